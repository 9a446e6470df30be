package net.melsalia.mj16;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;
import app.mj16.callbacks.BitmapLoadTask;
import app.mj16.callbacks.ColorMark;
import app.mj16.callbacks.DrawThread;
import app.mj16.callbacks.Position;
import java.util.Timer;

public class DdzGameView extends SurfaceView implements
		SurfaceHolder.Callback,
		GestureDetector.OnGestureListener {

	/** Card suits; JK is the suit of the two jokers. */
	public final static int FK = 0, MH = 1, RT = 2, BT = 3, JK = 4;

	/** Seats of the three players. */
	public final static int PS = 1, PE = 2, PW = 3;

	/** Card combination types. */
	public final static int NONE = 0, SINGLE = 1, PAIR = 2, THREE = 3,
			TAS = 4,
			TAP = 5,
			PAIRLINE = 6,
			SINGLELINE = 7,
			THREELINE = 8,
			PLANESI = 9,
			PLANEP = 10,
			BOMB = 11,
			SUPPER = 12,
			BAP = 13;

	/** Game states. */
	public final static int gsNoStar = 0, gsSend = 1,
			gsAskScore = 2,
			gsDao = 3,
			gsPlay = 4,
			gsGameOver = 5,
			gsQiang = 6;

	public int bidScore;
	public int bidFlag;
	public int lastPlayerIndex;
	public int lastPlayCount;
	public boolean bWaitingConfirm;
	public int multiple;

	public Bitmap gameSelectBitmap;
	public Bitmap gameTableBitmap;
	public Bitmap landlordIcon, farmerIcon, clockBitmap, bitmapBack,
			smallCardBackBitmap, bottomCardBackBitmap, turnArrowBitmap,
			passBannerBitmap, bombBitmap, planeBitmap, rocketBitmap,
			multipleBitmap;

	public Timer timer;

	public Bitmap[] gameRankBitmaps;
	public Bitmap[] clockDigits;

	public BitButtonArray buttons;

	public Bitmap[] gameAvatar;
	public Bitmap gameBgrnd;
	public Bitmap gameBuJiabei;
	public Bitmap gameBuqiang;
	public Bitmap[] gameCard;
	public Bitmap gameChengji;
	public Bitmap gameDefen;
	public Bitmap gameGive;
	public Bitmap gameHint;
	public Bitmap gameJiabei;
	public Bitmap gameLeftCardBk;
	public Bitmap gameLose1;
	public Bitmap gameLose2;
	public Bitmap gameLoseBanner;
	public Bitmap gameNoScore;
	public Bitmap gamePass;
	public Bitmap gameQiang;
	public Bitmap gameRightCardBk;
	public Bitmap gameScore1;
	public Bitmap gameScore2;
	public Bitmap gameScore3;
	public Bitmap gameUp;
	public Bitmap gameWin1;
	public Bitmap gameWin2;
	public Bitmap gameWinBanner;

	public boolean m_bSelect;
	public BitmapLoadTask bitmapLoadTask;
	public int animFrame;

	public boolean bShowCards = true;
	public Bitmap adIcon = null;
	public Bitmap adBackground = null;
	public Bitmap background = null;
	public Bitmap bannerB = null;

	public boolean bInputLocked = true;

	public final DrawThread gameLoop = new DrawThread(this);

	public boolean AutoPlay = false;
	public int gameState = gsNoStar;
	public boolean bDragging = false;
	public boolean bItemUsed = false;
	public int alertCnt = 0;
	public int currentPlayer = 0;
	public boolean bSelectDone = false;
	public int owner = 1;
	public boolean bIsFirstSeat = true;
	public boolean bLastTrick = false;
	public int m_nWhoIsOnTurn = 1;
	public boolean m_bYuYin = false;
	public int nHintIndex = 0;

	public int m_nSelectCardType = 2;

	public int nWeight = 480;
	public int nHeight = 320;
	public int nCardBetween = 20;

	public int nCardWeight = 44;
	public int nCardHeight = 59;
	public int nSelectHeight = 12;

	public int SHEIGHT = Utils.changePix_Y(59);

	public int nCardBackWeight = 44;
	public int nCardbackHeight = 59;

	public int nCardWeightEW = 44;
	public int nCardHeightEW = 59;

	public Bitmap gameTable = null;

	public int nBlinkFrame = 0;

	public int PlayTurn = 0;
	public int nType = 1;

	public int nChengjiAni = 0;

	public boolean m_bAskTimer = false;
	public int m_nAskTimer = 1;
	public int m_nAlertIdx = 0;
	public int alertIndex = 0;

	public int resultwinx = 0;
	public int resultwiny = 0;
	public String resultstring = "";

	public int nStatusTick = 0;
	public int nTurnTick = 0;
	public int aniFrame = 0;
	public int nResultTick = 0;

	public boolean pendingAd = true;

	public boolean bneedredraw = true;

	public final GameEngine engine;

	public final GestureDetector gestureDetector;

	public String[] RoleName;

	public final boolean[] selectedCards;
	public final boolean[] answered;
	public final int[] askScores;
	public final int[] selectedCardBuf;

	public OwnerPlayer SPlayer;
	public OwnerPlayer EPlayer;
	public OwnerPlayer WPlayer;

	public final int[] cardCodes;
	public final ColorMark[] bottomCards;
	public final Position[] bitmapSprites;

	public final int[] cardDrawX;
	public final int[] cardDrawY;
	public final int[] handDrawX;
	public final int[] handDrawY;

	public DdzGameView(Context context, GameEngine gameEngine) {
		super(context);
		engine = gameEngine;
		if (engine != null) {
			engine.setDdzGameView(this);
		}
		gestureDetector = new GestureDetector(DdzGameView.this);
		gestureDetector.setIsLongpressEnabled(true);
		getHolder();
		getHolder().addCallback(this);

		this.setFocusable(true);
		bInputLocked = true;
		RoleName = new String[12];
		RoleName[0] = "小靜";
		RoleName[1] = "兔兔";
		RoleName[2] = "甜甜";
		RoleName[3] = "阿花";
		RoleName[4] = "阿梅";
		RoleName[5] = "胡小美";
		RoleName[6] = "小白";
		RoleName[7] = "滑板小子";
		RoleName[8] = "小金";
		RoleName[9] = "怪叔叔";
		RoleName[10] = "阿酷";
		RoleName[11] = "Boy";

		newbutton();
		buttons.GetButton(0).Visibled = true;

		selectedCards = new boolean[21];
		answered = new boolean[4];
		askScores = new int[4];
		selectedCardBuf = new int[20];

		SPlayer = new OwnerPlayer();
		EPlayer = new OwnerPlayer();
		WPlayer = new OwnerPlayer();

		cardCodes = new int[3];

		bottomCards = new ColorMark[3];
		bottomCards[0] = new ColorMark();
		bottomCards[1] = new ColorMark();
		bottomCards[2] = new ColorMark();

		bitmapSprites = new Position[3];
		for (int i = 0; i < 3; i++) {
			bitmapSprites[i] = new Position();
		}

		bitmapSprites[0].x = 440;
		bitmapSprites[0].y = 320;
		bitmapSprites[1].x = 620;
		bitmapSprites[1].y = 180;
		bitmapSprites[2].x = 60;
		bitmapSprites[2].y = 180;

		for (int i = 0; i < 3; i++) {
			cardCodes[i] = engine.uniqueRandoms[i];
			// Keeps each code within 0..11, the same range as the twelve RoleName entries;
			// anything else becomes 0.
			if (cardCodes[i] < 0 || cardCodes[i] >= 12) {
				cardCodes[i] = 0;
			}
		}

		// Slot 0 is never set; the hand uses slots 1..20, which is why selectedCards has 21
		// entries.
		for (int i = 1; i <= 20; i++) {
			SPlayer.ShowCard[i] = true;
			SPlayer.PlayCard[i] = false;
		}

		// A ddzhaverec result of 1 restores the saved game; anything else deals a new one. When
		// waitForStart is true neither branch runs and button 0 stays visible.
		if (engine.inGame && (engine.waitForStart == false)) {
			int ret = engine.ddzhaverec();
			if (ret == 1) {
				buttons.GetButton(0).Visibled = false;
				engine.ddzloadgame();
				int[] tmpBuf = new int[10];
				// Scores come back in pairs of CurrScore then Score, for the S, E and W seats in
				// that order.
				engine.ddzgetgamepalyerscore(tmpBuf);
				SPlayer.CurrScore = tmpBuf[0];
				SPlayer.Score = tmpBuf[1];
				EPlayer.CurrScore = tmpBuf[2];
				EPlayer.Score = tmpBuf[3];
				WPlayer.CurrScore = tmpBuf[4];
				WPlayer.Score = tmpBuf[5];

				// Status is read before the hand is requested, which is the order the restore path
				// relies on.
				GetGameStatus();
				RequestPlayerCard();
				char[] id = new char[10];
				engine.ddzgetplayerid(id);
				// Restored ids replace the random codes in both the view and the engine, so the
				// two keep the same three values.
				cardCodes[0] = id[0];
				cardCodes[1] = id[1];
				cardCodes[2] = id[2];
				engine.uniqueRandoms[0] = id[0];
				engine.uniqueRandoms[1] = id[1];
				engine.uniqueRandoms[2] = id[2];
			} else {
				buttons.GetButton(0).Visibled = false;
				NewGame();
				ret = engine.ddznewgame(engine.context.getPackageName()
						.toCharArray());
				// A result of 0 only prints a stack trace; setup carries on and reads scores and
				// cards anyway.
				if (ret == 0) {
					try {
						throw new Exception("something wrong");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				int[] tmpBuf = new int[10];
				engine.ddzgetgamepalyerscore(tmpBuf);
				SPlayer.CurrScore = tmpBuf[0];
				SPlayer.Score = tmpBuf[1];
				EPlayer.CurrScore = tmpBuf[2];
				EPlayer.Score = tmpBuf[3];
				WPlayer.CurrScore = tmpBuf[4];
				WPlayer.Score = tmpBuf[5];

				RequestPlayerCard();
				// A freshly dealt game always starts in the bidding state.
				gameState = gsAskScore;
			}
		} else if (engine.inGame == false && (engine.waitForStart == false)) {
			buttons.GetButton(0).Visibled = false;
			NewGame();
			int ret = engine.ddznewgame(engine.context.getPackageName()
					.toCharArray());
			if (ret == 0) {
				try {
					throw new Exception("something wrong");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			int[] tmpBuf = new int[10];
			engine.ddzgetgamepalyerscore(tmpBuf);
			SPlayer.CurrScore = tmpBuf[0];
			SPlayer.Score = tmpBuf[1];
			EPlayer.CurrScore = tmpBuf[2];
			EPlayer.Score = tmpBuf[3];
			WPlayer.CurrScore = tmpBuf[4];
			WPlayer.Score = tmpBuf[5];

			RequestPlayerCard();
			gameState = gsAskScore;
		}

		cardDrawX = new int[20];
		cardDrawY = new int[20];
		handDrawX = new int[20];
		handDrawY = new int[20];
		// Design-pixel positions scaled by changePix; each slot steps +6 in x and +6 in y, from
		// (567,200) to (681,314).
		this.cardDrawX[0] = Utils.changePix_X(567);
		this.cardDrawY[0] = Utils.changePix_Y(200);
		this.cardDrawX[1] = Utils.changePix_X(573);
		this.cardDrawY[1] = Utils.changePix_Y(206);
		this.cardDrawX[2] = Utils.changePix_X(579);
		this.cardDrawY[2] = Utils.changePix_Y(212);
		this.cardDrawX[3] = Utils.changePix_X(585);
		this.cardDrawY[3] = Utils.changePix_Y(218);
		this.cardDrawX[4] = Utils.changePix_X(591);
		this.cardDrawY[4] = Utils.changePix_Y(224);
		this.cardDrawX[5] = Utils.changePix_X(597);
		this.cardDrawY[5] = Utils.changePix_Y(230);
		this.cardDrawX[6] = Utils.changePix_X(603);
		this.cardDrawY[6] = Utils.changePix_Y(236);
		this.cardDrawX[7] = Utils.changePix_X(609);
		this.cardDrawY[7] = Utils.changePix_Y(242);
		this.cardDrawX[8] = Utils.changePix_X(615);
		this.cardDrawY[8] = Utils.changePix_Y(248);
		this.cardDrawX[9] = Utils.changePix_X(621);
		this.cardDrawY[9] = Utils.changePix_Y(254);
		this.cardDrawX[10] = Utils.changePix_X(627);
		this.cardDrawY[10] = Utils.changePix_Y(260);
		this.cardDrawX[11] = Utils.changePix_X(633);
		this.cardDrawY[11] = Utils.changePix_Y(266);
		this.cardDrawX[12] = Utils.changePix_X(639);
		this.cardDrawY[12] = Utils.changePix_Y(272);
		this.cardDrawX[13] = Utils.changePix_X(645);
		this.cardDrawY[13] = Utils.changePix_Y(278);
		this.cardDrawX[14] = Utils.changePix_X(651);
		this.cardDrawY[14] = Utils.changePix_Y(284);
		this.cardDrawX[15] = Utils.changePix_X(657);
		this.cardDrawY[15] = Utils.changePix_Y(290);
		this.cardDrawX[16] = Utils.changePix_X(663);
		this.cardDrawY[16] = Utils.changePix_Y(296);
		this.cardDrawX[17] = Utils.changePix_X(669);
		this.cardDrawY[17] = Utils.changePix_Y(302);
		this.cardDrawX[18] = Utils.changePix_X(675);
		this.cardDrawY[18] = Utils.changePix_Y(308);
		this.cardDrawX[19] = Utils.changePix_X(681);
		this.cardDrawY[19] = Utils.changePix_Y(314);

		// x steps down by 6 per slot: 492-336=156, then 150, 144, and on to 606-564=42, while y
		// rises by 6 from 197.
		this.handDrawX[0] = Utils.changePix_X(492 - 336);
		this.handDrawY[0] = Utils.changePix_Y(197);
		this.handDrawX[1] = Utils.changePix_X(498 - 348);
		this.handDrawY[1] = Utils.changePix_Y(203);
		this.handDrawX[2] = Utils.changePix_X(504 - 360);
		this.handDrawY[2] = Utils.changePix_Y(209);
		this.handDrawX[3] = Utils.changePix_X(510 - 372);
		this.handDrawY[3] = Utils.changePix_Y(215);
		this.handDrawX[4] = Utils.changePix_X(516 - 384);
		this.handDrawY[4] = Utils.changePix_Y(221);
		this.handDrawX[5] = Utils.changePix_X(522 - 396);
		this.handDrawY[5] = Utils.changePix_Y(227);
		this.handDrawX[6] = Utils.changePix_X(528 - 408);
		this.handDrawY[6] = Utils.changePix_Y(233);
		this.handDrawX[7] = Utils.changePix_X(534 - 420);
		this.handDrawY[7] = Utils.changePix_Y(239);
		this.handDrawX[8] = Utils.changePix_X(540 - 432);
		this.handDrawY[8] = Utils.changePix_Y(245);
		this.handDrawX[9] = Utils.changePix_X(546 - 444);
		this.handDrawY[9] = Utils.changePix_Y(251);
		this.handDrawX[10] = Utils.changePix_X(552 - 456);
		this.handDrawY[10] = Utils.changePix_Y(257);
		this.handDrawX[11] = Utils.changePix_X(558 - 468);
		this.handDrawY[11] = Utils.changePix_Y(263);
		this.handDrawX[12] = Utils.changePix_X(564 - 480);
		this.handDrawY[12] = Utils.changePix_Y(269);
		this.handDrawX[13] = Utils.changePix_X(570 - 492);
		this.handDrawY[13] = Utils.changePix_Y(275);
		this.handDrawX[14] = Utils.changePix_X(576 - 504);
		this.handDrawY[14] = Utils.changePix_Y(281);
		this.handDrawX[15] = Utils.changePix_X(582 - 516);
		this.handDrawY[15] = Utils.changePix_Y(287);
		this.handDrawX[16] = Utils.changePix_X(588 - 528);
		this.handDrawY[16] = Utils.changePix_Y(293);
		this.handDrawX[17] = Utils.changePix_X(594 - 540);
		this.handDrawY[17] = Utils.changePix_Y(299);
		this.handDrawX[18] = Utils.changePix_X(600 - 552);
		this.handDrawY[18] = Utils.changePix_Y(305);
		this.handDrawX[19] = Utils.changePix_X(606 - 564);
		this.handDrawY[19] = Utils.changePix_Y(311);

		for (int i = 0; i < 20; i++) {
			cardDrawX[i] = cardDrawX[i];
			handDrawX[i] = handDrawX[i];
			cardDrawY[i] = cardDrawY[i];
			handDrawY[i] = handDrawY[i];
		}
		bneedredraw = true;

		// Input stays locked until later game logic releases it.
		bInputLocked = true;
		init();
		// The draw thread is started last, so it never sees a field the constructor has not yet
		// set.
		new Thread(gameLoop).start();

	}

	/** Builds a card from its code 1..54; 53 and 54 are the jokers. */
	public static ColorMark makeCard(int code) {
		ColorMark card = new ColorMark();
		if (code >= 1 && code <= 54) {
			card.mark = (char) code;
			// Suit is (code-1)/13 and point is code%13; e.g. 14 gives suit 1, point 1, and 53 and
			// 54 give suit 4 with points 1 and 2.
			card.Color = (code - 1) / 13;
			card.Point = code % 13;
			// Jokers take points 19 and 20 so they outrank every other card, and they return
			// before the remapping below.
			if (card.Color == 4) {
				if (card.Point == 1) {
					card.Point = 19;
				} else {
					card.Point = 20;
				}
				return card;
			}
			// Remap so a plain point orders by rank: king 0→13, ace 1→14, two 2→16, leaving 15
			// unused. For example, 13 gives suit 0, point 13.
			if (card.Point == 0) {
				card.Point = 13;
			} else if (card.Point == 1) {
				card.Point = 14;
			} else if (card.Point == 2) {
				card.Point = 16;
			}
		}
		// A code outside 1..54 returns the ColorMark as its constructor left it.
		return card;
	}

	public int CalcPlayCardNum() {
		// Hand slots are 1-based, 1..CardNum. A slot whose ShowCard is false counts as chosen to
		// play, and every PlayCard flag up to CardNum is rewritten.
		SPlayer.PlayCardNum = 0;
		int i = 1;
		while (i <= SPlayer.CardNum) {
			if (!SPlayer.ShowCard[i]) {
				SPlayer.PlayCard[i] = true;
				SPlayer.PlayCardNum++;
			} else {
				SPlayer.PlayCard[i] = false;
			}
			i++;
		}
		return SPlayer.PlayCardNum;
	}

	public boolean BigCard(ColorMark card1, ColorMark card2) {
		// Higher point wins; equal points fall back to the suit value, so two distinct cards never
		// compare equal both ways.
		if (card1.Point > card2.Point) {
			return true;
		} else if ((card1.Point == card2.Point)
				&& (card1.Color > card2.Color)) {
			return true;// 黑,红,梅,方
		} else {
			return false;
		}
	};

	/**
	 * @param src
	 *            card that receives the values
	 * @param dest
	 *            card whose values are copied
	 */
	public void CopyCard(ColorMark src, ColorMark dest) {
		src.Color = dest.Color;
		src.Point = dest.Point;
		src.mark = dest.mark;
	};

	/**
	 * Draws one card image at the given position.
	 * 
	 * @param clip
	 *            not used
	 */
	public void DrawCard(Canvas canvas, ColorMark card, int x, int y,
			boolean clip) {
		int base = 0;
		switch (card.Color) {
		case 0:
			base = 40;
			break;
		case 1:
			base = 27;
			break;
		case 2:
			base = 14;
			break;
		case 3:
			base = 1;
			break;
		case 4:
			base = 53;
			break;
		}
		// aces and twos (and the two jokers) map to the first two images of a suit
		int rank = card.Point;
		if (card.Color != 4) {
			if (card.Point == 14) {
				rank = 1;
			} else if (card.Point == 16) {
				rank = 2;
			}
		} else {
			if (card.Point == 19) {
				rank = 1;
			} else if (card.Point == 20) {
				rank = 2;
			}
		}
		// Index into gameCard. Suit 3's ace gives 1+1-2=0, suit 0's king gives 40+13-2=51, and the
		// point-20 joker gives 53+2-2=53.
		int temp = base + rank - 2;

		// Suits outside 0..4 keep base 0, so the index can fall below 0; such cards are skipped
		// rather than drawn.
		if ((temp < 0) || (temp > 54)) {
			return;
		}
		JoyDraw(canvas, gameCard[temp], x, y, null);
	}

}
