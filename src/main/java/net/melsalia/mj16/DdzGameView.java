package net.melsalia.mj16;

import app.mj16.callbacks.BitmapLoadTask;
import app.mj16.callbacks.CloseDialogListener;
import app.mj16.callbacks.ColorMark;
import app.mj16.callbacks.ConfirmDialogListener;
import app.mj16.callbacks.DdzTimerTask;
import app.mj16.callbacks.DdzItemCancelListener;
import app.mj16.callbacks.DrawThread;
import app.mj16.callbacks.ExitDialogClickListener;
import app.mj16.callbacks.ItemGrantDialogListener;
import app.mj16.callbacks.Position;
import app.mj16.callbacks.SaveGameClickListener;
import app.mj16.callbacks.SaveGameDialogListener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

import java.util.Calendar;
import java.util.Random;
import java.util.Timer;

import layout.LayoutHelper;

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
	public int dragStartSlot;
	public int dragEndSlot;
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

	public boolean bNeedShowAd = true;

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
		if (engine.inGame && (engine.bOnline == false)) {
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
		} else if (engine.inGame == false && (engine.bOnline == false)) {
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
		// The buttons' pressed images and the sounds load on their own thread, which then unlocks
		// input.
		bitmapLoadTask = new BitmapLoadTask(this);
		new Thread(bitmapLoadTask).start();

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
	}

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
	}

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
	public boolean bWaiting;
	public int nStage;
	public boolean bGameEnd;
	public boolean bShowResult;
	public int[] seatValues;

	/**
	 * Draws the result screen only in state 5 with both the result and end flags set. Before the
	 * table appears it plays the floating score animation.
	 */
	public void DrawChengji(Canvas canvas) {
		if (gameState == GAME_OVER1 && bShowResult && bGameEnd) {
			if (!engine.bOnline) {
				// The ad message is sent at most once per result screen, because the flag is
				// cleared here. It fires near the end of the 16-frame animation.
				if (bNeedShowAd && aniFrame >= 14) {
					engine.bcpclose = false;
					engine.bshowingad = true;
					engine.handler.sendEmptyMessage(21);
					bNeedShowAd = false;
				}
				// score labels float upwards and fade out while the animation runs
				if (aniFrame < 16 && aniFrame > 0) {
					for (int seat = 1; seat <= 3; seat++) {
						int score = getPlayer(seat).CurrScore;
						Position pos = bitmapSprites[seat - 1];
						DrawDefen(canvas, score, Utils.changePix_X(pos.x),
								Utils.changePix_Y(pos.y) - Utils.changePix_Y(4) * aniFrame, 100 - aniFrame * 8);
					}
				}
				// Each call advances one frame and asks for a redraw. The table below is only
				// reached after frame 16, and only while no ad is showing.
				if (aniFrame < 16) {
					buttons.GetButton(0).Visibled = false;
					aniFrame++;
					bneedredraw = true;
					return;
				}
				if (engine.bshowingad) {
					buttons.GetButton(0).Visibled = false;
					return;
				}
				buttons.GetButton(0).Visibled = true;
			}
			// When engine.bOnline is set, the animation and ad steps are skipped and the table
			// is drawn at once.
			bWaiting = false;
			Paint paint = new Paint();
			paint.setTextSize(Utils.changePix_Y(22));
			paint.setAntiAlias(true);
			paint.setColor(-1);
			int left = LayoutHelper.centerX(gameChengji, nWeight, 2);
			int top = Utils.changePix_Y(0);
			JoyDraw(canvas, gameChengji, left, top, null);
			if (engine.bOnline) {
				canvas.drawText(SPlayer.Name, Utils.changePix_X(350) + left, Utils.changePix_Y(148) + top, paint);
				canvas.drawText(EPlayer.Name, Utils.changePix_X(350) + left, Utils.changePix_Y(180) + top, paint);
				canvas.drawText(WPlayer.Name, Utils.changePix_X(350) + left, Utils.changePix_Y(212) + top, paint);
				canvas.drawText(Integer.toString(SPlayer.CurrScore), Utils.changePix_X(498) + left,
						Utils.changePix_Y(148) + top, paint);
				canvas.drawText(Integer.toString(EPlayer.CurrScore), Utils.changePix_X(498) + left,
						Utils.changePix_Y(180) + top, paint);
				canvas.drawText(Integer.toString(WPlayer.CurrScore), Utils.changePix_X(498) + left,
						Utils.changePix_Y(212) + top, paint);
			} else {
				DrawClockNum(canvas, SPlayer.CurrScore, Utils.changePix_X(468) + left,
						Utils.changePix_Y(232) + top);
				DrawClockNum(canvas, EPlayer.CurrScore, Utils.changePix_X(468) + left,
						Utils.changePix_Y(278) + top);
				DrawClockNum(canvas, WPlayer.CurrScore, Utils.changePix_X(468) + left,
						Utils.changePix_Y(320) + top);
			}
			// The banner follows the south player's score, but the win or lose figure below
			// follows the owner's score.
			if (SPlayer.CurrScore >= 0) {
				JoyDraw(canvas, gameWinBanner, LayoutHelper.centerX(gameWinBanner, engine.gameWidth, 2),
						Utils.changePix_Y(120), null);
			} else {
				JoyDraw(canvas, gameLoseBanner, LayoutHelper.centerX(gameLoseBanner, engine.gameWidth, 2),
						Utils.changePix_Y(120), null);
			}
			if (getPlayer(owner).CurrScore >= 0) {
				if (nChengjiAni == 1) {
					JoyDraw(canvas, gameWin1, Utils.changePix_X(440), Utils.changePix_Y(60), null);
					return;
				}
				JoyDraw(canvas, gameWin2, Utils.changePix_X(440), Utils.changePix_Y(60), null);
				return;
			}
			if (nChengjiAni == 1) {
				JoyDraw(canvas, gameLose1, Utils.changePix_X(440), Utils.changePix_Y(60), null);
				return;
			}
			JoyDraw(canvas, gameLose2, Utils.changePix_X(440), Utils.changePix_Y(60), null);
		}
	}

	/**
	 * Draws each seat's last play, or its pass marker, relative to the centred background bitmap.
	 * It starts at the seat after currentPlayer and advances three times. Nothing is drawn unless
	 * currentPlayer is 1 to 3.
	 */
	public void DrawPlayed3D(Canvas canvas) {
		int Clock=Utils.changePix_Y(140);
		int offsetx, offsetyL=(nHeight-gameBgrnd.getHeight())/2,left=0,top=0;
		offsetx=LayoutHelper.centerX(gameBgrnd, nWeight, 2);
		int cw23=Utils.changePix_X(20);
		int clockTop=Clock+offsetyL;

		if (currentPlayer>=1 && currentPlayer<=3)
		{
			int tmpPlayer= GetNextPlayer(currentPlayer);
			for (int i = 1; i <= 3; i++)
			{
			  OwnerPlayer player=getPlayer(tmpPlayer);
			  if(player.Pass){
			  switch(tmpPlayer)
			  {
			  case 1:
				  left = LayoutHelper.offsetX(38, nWeight, 2);
				  top = (nHeight-SHEIGHT) - Utils.changePix_Y(40);
				  if(nWeight>=800){
					  top=top-Utils.changePix_Y(10);
				  }
				  break;
			  case 2:
				  left = Utils.changePix_X(602)+offsetx;
				  top = Utils.changePix_Y(141)+offsetyL;
				  break;
			  case 3:
				  left = Utils.changePix_X(117)+offsetx;
				  top = Utils.changePix_Y(141)+offsetyL;
				  break;
			  default:
				  left = 0;
				  top = 0;
			  }
			  JoyDraw(canvas, gamePass, left, top, null);
			  }else{
			  switch(tmpPlayer)
			  {
			  case 1:
				  left = (nWeight-Utils.changePix_X(10)*player.SendCardNum-nCardWeight)/2;
				  top = (nHeight-SHEIGHT) - Utils.changePix_Y(80)-Utils.changePix_Y(30);
				  break;
			  case 2:
				  // The east row is right-aligned. With 3 cards the first one starts at scaled 700
				  // + offsetx - 2 * 20 - nCardWeightEW.
				  if (player.SendCardNum==1){
					  left=Utils.changePix_X(680)+offsetx-nCardWeightEW;
				  }else{
					  left=(Utils.changePix_X(700)+offsetx)-cw23*(player.SendCardNum-1)-nCardWeightEW;
				  }
				  top = clockTop-Utils.changePix_Y(20);
				  break;
			  case 3:
				  left = Utils.changePix_X(114)+offsetx;
				  top = clockTop-Utils.changePix_Y(20);
				  break;
			  default:
				  left = 0;
				  top = 0;
			  }

			      // PlayedCard is read from index 1 to SendCardNum, so slot 0 is never drawn. An
			      // empty play draws nothing.
			      for (int j = 1; j <=player.SendCardNum; j++)
			      {
					    if(tmpPlayer==1){
					    	DrawSmallCard(canvas,player.PlayedCard[j],Utils.changePix_X(25)*(j-1)+left,top,true);
							// The landlord marker sits on the owner's last card.
							if (j==player.SendCardNum &&  tmpPlayer==owner)
							{
								DrawSmallCardDiZhu(canvas,Utils.changePix_X(25)*(j-1)+left, top);
							}
					    }else if(gameState==GAME_OVER1){
					    	// at round end the side players' cards are drawn lower
					    	DrawSmallCard(canvas,player.PlayedCard[j],cw23*(j-1)+left,Utils.changePix_Y(30)+top,true);
							if (j==player.SendCardNum &&  tmpPlayer==owner)
							{
								DrawSmallCardDiZhu(canvas,cw23*(j-1)+left, Utils.changePix_Y(30)+top);
							}
					    }else{
					    	DrawSmallCard(canvas,player.PlayedCard[j],cw23*(j-1)+left,top,true);
							if (j==player.SendCardNum &&  tmpPlayer==owner)
							{
								DrawSmallCardDiZhu(canvas,cw23*(j-1)+left, top);
							}
					    }
			      }
			  }

			 tmpPlayer = GetNextPlayer(tmpPlayer);
			}
		}
	}

	/**
	 * Screen-anchored version of DrawPlayed3D, placing the side seats against the card-back
	 * columns.
	 */
	public void DrawPlayed(Canvas canvas) {
		int left = 0;
		int top = 0;
		int cw=Utils.changePix_X(25);
		int cw2=Utils.changePix_X(20);
		// Narrow screens use fixed, unscaled spacing of 20 and 15 pixels.
		if(nWeight<=480){
			cw2=15;
			cw=20;
		}

		int Clock=Utils.changePix_Y(140);

		if (currentPlayer>=1 && currentPlayer<=3)
		{
			int tmpPlayer= GetNextPlayer(currentPlayer);
			int currPlayer;
			for (int i = 1; i <= 3; i++)
			{
				currPlayer=tmpPlayer;
			  OwnerPlayer player=getPlayer(currPlayer);

			  if(player.Pass){
			  switch(currPlayer)
			  {
			  case 1:
				  left = LayoutHelper.offsetX(60, nWeight, 2);
				  top = (nHeight-SHEIGHT) - Utils.changePix_Y(40);
				  if(nWeight>=800){
					  top=top-Utils.changePix_Y(10);
				  }
				  break;
			  case 2:
				  left=nWeight-nCardBackWeight-Utils.changePix_X(40)-gamePass.getWidth();
				  top = Clock;
				  break;
			  case 3:
				  left = nCardBackWeight+Utils.changePix_X(35);
				  top = Clock;
				  break;
			  default:
				  left = 0;
				  top = 0;
			  }
			  JoyDraw(canvas, gamePass, left, top, null);
			  }else{
			  switch(currPlayer)
			  {
			  case 1:
				  // Centres the south row by narrowing the width passed in by the extra space the
				  // overlapping cards take.
				  left=LayoutHelper.offsetX(60, nWeight-(player.SendCardNum-1)*cw, 2);
				  top = (nHeight-SHEIGHT) - Utils.changePix_Y(80)-Utils.changePix_Y(30);
				  break;
			  case 2:
				  if (player.SendCardNum==1){
					  left=nWeight-nCardBackWeight-cw-nCardWeightEW;
				  }else{
					  left=nWeight-nCardBackWeight-(player.SendCardNum-1)*cw2-nCardWeightEW;
				  }
				  left=left-Utils.changePix_X(40);
				  top = Clock-Utils.changePix_Y(20);
				  break;
			  case 3:
				  left = Utils.changePix_X(35)+nCardBackWeight;
				  top = Clock-Utils.changePix_Y(20);
				  break;
			  default:
				  left = 0;
				  top = 0;
			  }

			      for (int j = 1; j <=player.SendCardNum; j++)
			      {
			    	if(currPlayer==1){
			    		DrawSmallCard(canvas,player.PlayedCard[j],left + (j-1)*cw,top,true);
					      if (j==player.SendCardNum &&    currPlayer==owner)
							{
							    DrawSmallCardDiZhu(canvas,left +(j-1)*cw, top);
							}
			    	}else if(gameState==GAME_OVER1 && aniFrame>=16){
			    		// once the score animation is over the side players' cards are drawn lower
			    		DrawSmallCard(canvas,player.PlayedCard[j],left + (j-1)*cw2,top+Utils.changePix_Y(30),true);
					      if (j==player.SendCardNum &&    currPlayer==owner)
							{
							    DrawSmallCardDiZhu(canvas,left +(j-1)*cw2, top+Utils.changePix_Y(30));
							}
				    }else{
				    	DrawSmallCard(canvas,player.PlayedCard[j],left + (j-1)*cw2,top,true);
							if (j==player.SendCardNum &&  currPlayer==owner)
							{
							DrawSmallCardDiZhu(canvas,left + (j-1)*cw2, top);
							}
				    }
			      }
			  }

			 tmpPlayer = GetNextPlayer(tmpPlayer);
			}
		}
	}

	/**
	 * Draws a count from 0 to 99 from the bannerB digit strip. Negative values and values of 100
	 * or more draw nothing.
	 */
	public void DrawKdpCount(Canvas canvas,int num,int left,int top){
		Paint paint;

		paint = new Paint();
	if(num>=0){

		int i,nd;
		int[] nums = new int[10];

		for(i=0;i<10;i++)nums[i]=0;

		// only counts below 100 are drawn
		if(num>=100)return;

		float clipx,clipy;

		nd=0;

		// split the number into decimal digits, nums[0] is the ones digit
		nums[5]=num/100000;
		nums[4]=(num-nums[5]*100000)/10000;
		nums[3]=(num-nums[5]*100000-nums[4]*10000)/1000;
		nums[2]=(num-nums[5]*100000-nums[4]*10000-nums[3]*1000)/100;
		nums[1]=(num-nums[5]*100000-nums[4]*10000-nums[3]*1000-nums[2]*100)/10;
		nums[0]=(num-nums[5]*100000-nums[4]*10000-nums[3]*1000-nums[2]*100-nums[1]*10)%10;

		// the digit strip holds ten glyphs side by side
		float cardzW = bannerB.getWidth() / 10;

			// Each glyph is cut out of the strip by clipping to one glyph-wide box and drawing the
			// whole strip shifted left by digit times glyph width. Leading zeros are skipped, but
			// the ones digit is always drawn, so 7 shows "7" and 42 shows "42".
			for (i = 5; i >= 0; i--){
				if (nums[i] >= 0 && nums[i] <= 9) {
					if (nd > 0 || nums[i] > 0 || i == 0) {
						int x = left + (int) (nd * (cardzW));
						float shift = nums[i] * cardzW;
						// Glyphs 7 to 9 are read 2 scaled pixels further right in the strip than
						// the plain digit index gives.
						if(nums[i]>=7){
							shift+=Utils.changePix_X(2);
						}
						canvas.save();
						clipx=x;
						clipy=top;
						canvas.clipRect(clipx, clipy,clipx+ cardzW,
								bannerB.getHeight()+top);
						JoyDraw(canvas, bannerB,
								clipx - shift, clipy, null);
						canvas.restore();
						nd++;
					}
				}
			}
	}
	}

	/**
	 * Draws a signed score from gameDefen, a strip of 12 equal slots.
	 */
	public void DrawDefen(Canvas canvas, int num,int left,int top,int alpha){
	  Paint paint = new Paint();

		paint.setAlpha(alpha);
	int i;
	int[] nums = new int[10];

	for(i=0;i<10;i++)nums[i]=0;

	float clipx,clipy;
	// the first twelfth of the strip is the sign, drawn from the slot before it for negative values
	if(num<0){
		num=-num;
		clipx=left;
		clipy=top;
		canvas.save();
		canvas.clipRect(clipx,clipy,clipx+gameDefen.getWidth()/12,clipy+gameDefen.getHeight());
		JoyDraw(canvas, gameDefen,left-gameDefen.getWidth()/12,top,null);
		canvas.restore();
	}else{
		clipx=left;
		clipy=top;
		canvas.save();
		canvas.clipRect(clipx,clipy,clipx+gameDefen.getWidth()/12,clipy+gameDefen.getHeight());
		JoyDraw(canvas, gameDefen,left,top,null);
		canvas.restore();
	}
	// Strip layout used here: a non-negative value shows slot 0 and a negative value shows slot 1,
	// because the strip is drawn one slot to the left. Digit d is read from slot d + 2.
	int x;
	float shift;

	// Digits start one slot to the right of the sign. The sign is drawn even when the digits are
	// skipped for values of a million or more.
	left=left+gameDefen.getWidth()/12;
	if(num<1000000){
	nums[5]=num/100000;
	nums[4]=(num-nums[5]*100000)/10000;
	nums[3]=(num-nums[5]*100000-nums[4]*10000)/1000;
	nums[2]=(num-nums[5]*100000-nums[4]*10000-nums[3]*1000)/100;
	nums[1]=(num-nums[5]*100000-nums[4]*10000-nums[3]*1000-nums[2]*100)/10;
	nums[0]=(num-nums[5]*100000-nums[4]*10000-nums[3]*1000-nums[2]*100-nums[1]*10)%10;

	float wd=gameDefen.getWidth()/12;

	// Same leading-zero rule as the other counters: for 305 the slots 5 to 3 are skipped, then
	// "3", "0", "5" are drawn.
	int drawn=0;
	for(int d=5;d>=0;d--){
		if(nums[d]>=0 && nums[d]<=9 ){
		if(drawn>0 || nums[d]>0 || d==0){
			x=(int)(wd*drawn)+left;
			// digit glyphs start at the third slot of the strip
			shift=(nums[d]+2)*wd;
		    clipx=x;
		    clipy=top;
		    canvas.save();
	    	canvas.clipRect(clipx,clipy,clipx+wd,gameDefen.getHeight()+top);
		    JoyDraw(canvas, gameDefen,clipx-shift,clipy,null);
		    canvas.restore();
	    	drawn=drawn+1;
		}
		}
	}
	}
	}

	/**
	 * Draws rank digits from gameRankBitmaps, which needs indices 0 to 9. Values of a million or
	 * more draw nothing.
	 */
	public void DrawNum(Canvas canvas,int num,int left,int top){
    Paint paint;

		int i;
		int[] nums = new int[10];

    // Negative values are drawn as opaque yellow text instead of bitmaps.
    if(num<0){
			paint = new Paint();
			paint.setTextSize(Utils.changePix_Y(22));
			paint.setAntiAlias(true);
			paint.setColor(0xffffff00);
			canvas.drawText(Integer.toString(num), left, top+Utils.changePix_Y(20), paint);
			return;
    }

		for(i=0;i<10;i++)nums[i]=0;

			int drawn,x,j;
			int wd;
			int fw = num;
			if(fw<1000000){
			nums[5]=fw/100000;
			nums[4]=(fw-nums[5]*100000)/10000;
			nums[3]=(fw-nums[5]*100000-nums[4]*10000)/1000;
			nums[2]=(fw-nums[5]*100000-nums[4]*10000-nums[3]*1000)/100;
			nums[1]=(fw-nums[5]*100000-nums[4]*10000-nums[3]*1000-nums[2]*100)/10;
			nums[0]=(fw-nums[5]*100000-nums[4]*10000-nums[3]*1000-nums[2]*100-nums[1]*10)%10;

				wd=gameRankBitmaps[0].getWidth();
				drawn=0;
				for(j=5;j>=0;j--){
					if(nums[j]>=0 && nums[j]<=9 ){
					  if(drawn>0 || nums[j]>0 || j==0){
					  	x=(int)(wd*drawn)+left;
					  	JoyDraw(canvas, gameRankBitmaps[nums[j]],x,top-Utils.changePix_Y(6),null);
				    	drawn=drawn+1;
					   }
					}
				}
			}
	}

	/**
	 * Draws clock digits, which needs clockDigits indices 0 to 10.
	 */
	public void DrawClockNum(Canvas canvas,int num,int left,int top){
		int i;
		int[] nums = new int[10];

    if(num<0){
    	// index 10 holds the minus sign
    	JoyDraw(canvas, clockDigits[10], left, top-Utils.changePix_Y(6),null);
    	// The minus sign uses one digit width, and the digits follow it.
    	left=clockDigits[0].getWidth()+left;
    	num=-num;
    }

		for(i=0;i<10;i++)nums[i]=0;

			int drawn,x,j;
			int wd;
			int fw = num;
			if(fw<1000000){
			nums[5]=fw/100000;
			nums[4]=(fw-nums[5]*100000)/10000;
			nums[3]=(fw-nums[5]*100000-nums[4]*10000)/1000;
			nums[2]=(fw-nums[5]*100000-nums[4]*10000-nums[3]*1000)/100;
			nums[1]=(fw-nums[5]*100000-nums[4]*10000-nums[3]*1000-nums[2]*100)/10;
			nums[0]=(fw-nums[5]*100000-nums[4]*10000-nums[3]*1000-nums[2]*100-nums[1]*10)%10;

				wd=clockDigits[0].getWidth();
				drawn=0;
				for(j=5;j>=0;j--){
					if(nums[j]>=0 && nums[j]<=9 ){
					  if(drawn>0 || nums[j]>0 || j==0){
					  	x=(int)(wd*drawn)+left;
					  	JoyDraw(canvas, clockDigits[nums[j]],x,top-Utils.changePix_Y(6),null);
				    	drawn=drawn+1;
					   }
					}
				}
			}
	}
	public final int[] cardCounts = new int[20];
	public boolean bRoundOver;
	public boolean bHasBottomCards;
	public int bottomCardCount;
	public int askScoreState;
	public int baseScore;

	public void DrawPlayer(Canvas canvas) {
		int nCard = this.SPlayer.CardNum;

		// Using at least 5 keeps the divisor nCard - 1 at 4 or more, so an empty or one-card hand
		// never divides by zero.
		if (nCard < 5)
			nCard = 5;

		nCardBetween = (this.nWeight - nCardWeight) / (nCard - 1);

		if (nCardBetween >= Utils.changePix_X(50)) {
			nCardBetween = Utils.changePix_X(50);
		}

		// This centres the actual hand. For example, with nWeight 1280, nCardWeight 100, 17 cards
		// and a 50 pixel cap, the spacing is 50 and startX is (1280 - 800 - 100) / 2 = 190.
		int startX = (this.nWeight - (SPlayer.CardNum - 1) * nCardBetween - nCardWeight) / 2;

		// Hand slots are 1-based, from 1 to CardNum. A set PlayCard entry draws the card raised by
		// nSelectHeight.
		for (int i = 1; i <= SPlayer.CardNum; i++) {
			if (SPlayer.PlayCard[i] == false) {
				DrawCard(canvas, SPlayer.Card[i], startX + nCardBetween * (i - 1), 
						this.nHeight - SHEIGHT, true);

				if (m_nSelectCardType == 2 && bDragging) {
					int high = dragEndSlot;
					int low = dragStartSlot;
					// The two drag ends are ordered so that low is the lower slot, and the
					// highlight covers low to high inclusive.
					if (low >= high) {
						int n = high;
						high = low;
						low = n;
					}

					if (high - low < 0)
						continue;
					
					
					if (i >= low && i <= high) {
						JoyDraw(canvas, gameSelectBitmap, startX + nCardBetween * (i - 1), 
								this.nHeight - SHEIGHT, null);
					}

					if (i == SPlayer.CardNum && owner == 1) {
						if (gameState == 4 || gameState == GAME_OVER1) {
							JoyDraw(canvas, gameCard[55], startX + nCardBetween * (i - 1), nHeight - SHEIGHT, null);
						}
					}
				}

				if (i == SPlayer.CardNum && owner == 1) {
					JoyDraw(canvas, gameCard[55], startX + nCardBetween * (i - 1), nHeight - SHEIGHT, null);
				}

				continue;
			}

			DrawCard(canvas, SPlayer.Card[i], startX + nCardBetween * (i - 1), nHeight - SHEIGHT - nSelectHeight, true);
			if (m_nSelectCardType == 2 && bDragging) {
				int high = dragEndSlot;
				int low = dragStartSlot;
				if (low >= high) {
					int n = high;
					high = low;
					low = n;
				}

				if (high - low < 0)
					continue;

				if (i >= low && i <= high) {
					JoyDraw(
							canvas,
							gameSelectBitmap,
							startX + nCardBetween * (i - 1),
							nHeight - SHEIGHT - nSelectHeight, null);
				}
			}

			if (i == SPlayer.CardNum && owner == 1) {
				if (gameState == 4 || gameState == GAME_OVER1)
					JoyDraw(
							canvas,
							gameCard[55],
							startX + nCardBetween * (i - 1),
							nHeight - SHEIGHT - nSelectHeight, null);
			}

		}
		// 画对家牌面
		int eStartX, wStartX, EW_CardBetween, EW_CardY;

		EW_CardY = Utils.changePix_Y(120);
		EW_CardBetween = Utils.changePix_X(25);

		// Skipping effects jumps straight to the final frame, so the other hands appear at once.
		if (engine.bOnline) {
			aniFrame = 16;
		}

		if (this.gameState == GAME_OVER1) {
			if (aniFrame >= 16) {

				wStartX = Utils.changePix_X(10);
				// This right-aligns the east hand so its last card ends nCardWeightEW from the
				// right edge.
				eStartX = this.nWeight - nCardWeightEW - (this.EPlayer.CardNum - 1) * EW_CardBetween;

				// draw player

				for (int i = 1; i <= this.EPlayer.CardNum; i++) {
					if (this.gameState == GAME_OVER1) {
						DrawSmallCard(canvas, this.EPlayer.Card[i], eStartX
								+ EW_CardBetween * (i - 1), EW_CardY, true);
					}
				}

			}
		}

		if (this.gameState == GAME_OVER1) {
			if (aniFrame >= 16) {

				// draw player

				for (int i = 1; i <= this.WPlayer.CardNum; i++) {
					if (this.gameState == GAME_OVER1) {
						DrawSmallCard(canvas, this.WPlayer.Card[i],
								EW_CardBetween * (i - 1), EW_CardY, true);
					}
				}
			}
		}

		// Button 21 is hidden on every frame and shown again only when the counter is off and the
		// state is neither 3 nor 4.
		buttons.GetButton(21).Visibled = false;

		if (engine.bPaused && (this.gameState == 4 || this.gameState == 3)) {

			int x = (this.nWeight - this.fullBitmap.getWidth()) / 2;
			buttons.GetButton(9).Visibled = true;

			if (bShowCards) {

				buttons.SetButtonPos(9, x, this.nHeight
						- Utils.changePix_Y(58));

				x = (this.nWeight - this.fullBitmap.getWidth()) / 2;
				Bitmap bitmapBackground = this.fullBitmap;
				int nbuttonWidht = this.buttons.GetButton(9).GetWidth();
				JoyDraw(canvas,
						bitmapBackground,
						x
								+ nbuttonWidht,
						nHeight - Utils.changePix_Y_1280(120), null);
			}
			else
				buttons.SetButtonPos(9, x, this.nHeight
					-	Utils.changePix_Y(30));

			// With the counter collapsed, only the button is moved and the counts are not drawn.
			if (!bShowCards) {
				return;
			}

			Paint paint = new Paint();
			paint.setTextSize(Utils.changePix_X_1280(30));
			paint.setAntiAlias(true);
			paint.setColor(Color.rgb(214, 107, 3));
			paint.setTypeface(Typeface.create(Typeface.SANS_SERIF,
					Typeface.BOLD));

			x = (this.nWeight - fullBitmap.getWidth()) / 2;
			x += this.buttons.GetButton(9).GetWidth();
			x += Utils.changePix_X_1280(28);
			// The 15 counts are drawn left to right, 32 scaled pixels apart, starting past button
			// 9 plus a 28 pixel gap.
			for (int i = 0; i < 15; i++) {
				canvas.drawText(Integer.toString(cardCounts[i]), x, nHeight - Utils.changePix_Y_1280(53), paint);
				x += Utils.changePix_X_1280(32);
			}
		} else {
			buttons.GetButton(9).Visibled = false;

			if (!engine.bPaused) {
				buttons.GetButton(21).Visibled = true;
			}
		}
	}

	public void DrawShuzi(Canvas canvas, int shuzi, int x, int y) {
		Paint paint = new Paint();
		paint.setTextSize(Utils.changePix_Y(22));
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);

		canvas.drawText(Integer.toString(shuzi), x,
				y + Utils.changePix_Y(20), paint);
	}

	public void DrawSmallCard(Canvas canvas, ColorMark Card, int left, int top,
			boolean bfront) {

		// Suit bases are 1, 14, 27 and 40, and Color 4 starts at 53, so the two jokers land on
		// images 52 and 53.
		int pType = 0;

		switch (Card.Color) {
		case 0:
			pType = 40;
			break;
		case 1:
			pType = 27;
			break;
		case 2:
			pType = 14;
			break;
		case 3:
			pType = 1;
			break;
		case 4:
			pType = 53;
			break;
		}

		int pos = Card.Point;

		// Aces and twos map to the first two images of a suit, the two jokers to the last two
		switch (pos) {
		case 14:
			if (Card.Color != 4) {
				pos = 1;
			}
			break;
		case 16:
			if (Card.Color != 4) {
				pos = 2;
			}
			break;
		case 19:
			if (Card.Color == 4) {
				pos = 1;
			}
			break;
		case 20:
			if (Card.Color == 4) {
				pos = 2;
			}
			break;
		}

		// Each suit takes 13 consecutive images, so the index is pos plus the suit base minus 2.
		// For example, Color 2 with Point 3 gives 3 + 14 - 2 = 15, and Color 3 with Point 14
		// (remapped to 1) gives 0.
		int currentInt = pos + pType - 2;

		// Card values only ever produce indices 0 to 54. Image 55 is drawn directly elsewhere and
		// is never reached here.
		if (currentInt < 0 || currentInt > 54) {
			return;
		}

		Rect scr = new Rect();
		scr.set(0, 0, gameCard[0].getWidth(), gameCard[0].getHeight());

		Rect dst = new Rect();

		int drawX = left;
		int drawY = top;

		dst.set(drawX, drawY, Utils.changePix_X_1280(90) + drawX,
				Utils.changePix_Y_1280(122) + drawY);

		if (canvas != null)
			if (gameCard[currentInt] != null
					&& !gameCard[currentInt].isRecycled()) {

				canvas.drawBitmap(gameCard[currentInt], scr, dst, null);

			}

	}
	
	public void DrawSmallCardDiZhu(Canvas canvas,int left, int top) {

		// 背景矩形
		Rect scr = new Rect();
		scr.set(0, 0, gameCard[55].getWidth(), gameCard[55].getHeight());

		Rect dst = new Rect();

		int drawX = left;
		int drawY = top;

		dst.set(drawX, drawY, Utils.changePix_X_1280(90) + drawX,
				Utils.changePix_Y_1280(122) + drawY);

		if (canvas != null)
			if (gameCard[55] != null
					&& !gameCard[55].isRecycled()) {

				canvas.drawBitmap(gameCard[55], scr, dst, null);
			}
	}
	
	public void DrawSmallCardDp(Canvas canvas, ColorMark Card, int left, int top,
			boolean bfront) {

		int pType = 0;

		switch (Card.Color) {
		case 0:
			pType = 40;
			break;
		case 1:
			pType = 27;
			break;
		case 2:
			pType = 14;
			break;
		case 3:
			pType = 1;
			break;
		case 4:
			pType = 53;
			break;
		}

		int pos = Card.Point;

		switch (pos) {
		case 14:
			if (Card.Color != 4) {
				pos = 1;
			}
			break;
		case 16:
			if (Card.Color != 4) {
				pos = 2;
			}
			break;
		case 19:
			if (Card.Color == 4) {
				pos = 1;
			}
			break;
		case 20:
			if (Card.Color == 4) {
				pos = 2;
			}
			break;
		}

		int currentInt = pos + pType - 2;

		if (currentInt < 0 || currentInt > 54) {
			return;
		}

		Rect scr = new Rect();
		// The source rectangle is a fixed scaled 80 by 108 region rather than the bitmap size.
		// Both the canvas and the image must be non-null here.
		scr.set(0, 0, Utils.changePix_X_1280(80), Utils.changePix_Y_1280(108));

		Rect dst = new Rect();

		int drawX = left;
		int drawY = top;

		dst.set(drawX, drawY, Utils.changePix_X_1280(45) + drawX,
				Utils.changePix_Y_1280(61) + drawY);

			canvas.drawBitmap(gameCard[currentInt], scr, dst, null);

	}

	public Bitmap From1280(Resources res, int id) {
		// An exact 1280 by 720 screen uses a different decoder from every other size.
		if (MelsaliaApplication.getInstance().screenWidth == 1280
				&& MelsaliaApplication.getInstance().screenHeight == 720)
			return Utils.decodeBgResource(res, id);
		return Utils.decode1280x(res, id);
	}

	/**
	 * Only slots 1 to num are counted, so slot 0 is ignored and num 0 gives 0.
	 */
	public int GetCardNum(ColorMark[] cards, int num, int point) {
		int nCount = 0;

		for (int i = 1; i <= num; i++) {
			if (cards[i].Point == point)
				nCount++;
		}

		return nCount;
	}

	public void GetGameStatus() {
		char[] result = new char[100];

		engine.ddzgetgameinfo(result);

		gameState = result[0];

		// bRoundOver latches, so the owner's hand and the bottom cards are read only once per
		// round.
		if ((gameState == 4 || gameState == 3) && !bRoundOver) {
			bRoundOver = true;
			owner = result[1];

			// When flagged, the three bottom cards follow at indices 6 to 8.
			if (result[5] == 1) {
				bHasBottomCards = true;
				for (int i = 0; i < 3; i++) {
					ColorMark colorMark = makeCard(result[6 + i]);
					CopyCard(bottomCards[i], colorMark);
				}

			}

			// The buffer is reused: the owner's card count comes back at index 0 and the cards at
			// index 11 onwards.
			engine.ddzgetplayerinfo(owner, result);
			OwnerPlayer player = getPlayer(owner);

			player.CardNum = result[0];
			for (int j = 1; j <= player.CardNum; j++) {
				ColorMark colorMark = makeCard(result[10 + j]);
				CopyCard(player.Card[j], colorMark);
			}
		}

		if (gameState == GAME_OVER1) {

			buttons.GetButton(0).Visibled = true;

			// bLastTrick latches, so the final plays, scores and result sound are handled only
			// once.
			if (!bLastTrick) {
				bLastTrick = true;
				bShowResult = bGameEnd = true;

				engine.ddzgetgameplayinfo(result);
				multiple = result[0];
				baseScore = result[2];
				bidFlag = result[3];
				bidScore = result[5];
				currentPlayer = result[7];
				// Each player's record starts at index 20 and holds a play flag, a card count,
				// that many cards, then the bDao flag. The next record's offset therefore depends
				// on the count: with 2 cards, player 1 uses 20 to 24 and player 2 starts at 25.
				int pos = 20;
				for (int i = 1; i <= 3; i++) {
					OwnerPlayer player = getPlayer(i);

					pos++;

					if (result[pos - 1] == 1) {
						player.Pass = false;
					} else {
						player.Pass = true;
					}

					pos++;

					player.SendCardNum = result[pos - 1];

					for (int j = 1; j <= player.SendCardNum; j++) {

						ColorMark colorMark = makeCard(result[pos]);
						CopyCard(player.PlayedCard[j], colorMark);
						pos++;
					}

					if (result[pos] == 1) {
						player.bDao = true;
					} else {
						player.bDao = false;
					}

					pos++;
				}

				int playingId = currentPlayer;

				int soundPlayer = playingId;

				if (engine.bOnline == false) {
					PlaySound(soundPlayer);
				}

				RequestPlayerCard();

				int[] scores = new int[10];

				// Scores come as current and total pairs, in the order SPlayer, EPlayer, WPlayer.
				engine.ddzgetgamepalyerscore(scores);

				SPlayer.CurrScore = scores[0];
				SPlayer.Score = scores[1];

				EPlayer.CurrScore = scores[2];
				EPlayer.Score = scores[3];

				WPlayer.CurrScore = scores[4];
				WPlayer.Score = scores[5];

				if (LoadedSound()) {
					if (SPlayer.CurrScore > 0) {
						if (engine.soundOn) {
							MelsaliaApplication.getInstance().ddzsoundPool
									.play(2);
						}

					} else {

						if (engine.soundOn) {
							MelsaliaApplication.getInstance().ddzsoundPool
									.play(3);
						}
					}
				}
			}
		} else if (gameState == GAME_START) {

			RequestPlayerCard();

			engine.ddzgetgameaskscoreinfo(result);
			bidScore = 0;
			owner = result[0];
			askScoreState = result[3];
			for (int i = 1; i <= 3; i++) {
				int score = result[3 + i];
				// A value of 9 marks a player who has not answered yet; it is stored as a score of
				// 0.
				if (score == 9) {
					answered[i] = false;
					askScores[i] = 0;
				} else {
					answered[i] = true;
					askScores[i] = score;
				}
			}

			if (askScoreState == 1) {
				engine.ddzgetgamebuttoninfo(result);

				for (int i = 1; i <= 4; i++) {

					// Only buttons 3 and 4 are refreshed here. Visibility is read from result[i]
					// and enablement from result[19 + i].
					if (i == 1 || i == 2)
						continue;

					if (result[i] == 1) {
						buttons.GetButton(i).Visibled = true;
					} else {
						buttons.GetButton(i).Visibled = false;
					}

					if (result[19 + i] == 1) {
						buttons.GetButton(i).Enabled = true;
					} else {
						buttons.GetButton(i).Enabled = false;
					}
				}

			}
		} else if (gameState == 3) {
			engine.ddzgetdaopaiinfo(result);

			bottomCardCount = result[3];

			if (result[4] == 1)
				SPlayer.bDao = true;
			else
				SPlayer.bDao = false;

			if (result[5] == 1) {
				// The animation and sound fire only when the flag turns on, not on every poll
				// while it stays on.
				if (EPlayer.bDao == false) {
					EPlayer.bDao = true;

					engine.m_nAniType = 4;
					engine.m_nAniIdx = 0;
					engine.m_bDrawAni = true;

					if (LoadedSound()) {
						if (engine.soundOn) {
							MelsaliaApplication.getInstance().ddzsoundPool
									.play(8);
						}
					}
				}
			}

			else
				EPlayer.bDao = false;

			if (result[6] == 1) {
				if (WPlayer.bDao == false) {
					WPlayer.bDao = true;

					engine.m_nAniType = 4;
					engine.m_nAniIdx = 0;
					engine.m_bDrawAni = true;

					if (LoadedSound()) {
						if (engine.soundOn) {
							MelsaliaApplication.getInstance().ddzsoundPool
									.play(8);
						}
					}
				}
			} else
				WPlayer.bDao = false;

			if (result[7] == 1)
				SPlayer.bSelectDao = true;
			else
				SPlayer.bSelectDao = false;

			if (result[8] == 1)
				EPlayer.bSelectDao = true;
			else
				EPlayer.bSelectDao = false;

			if (result[9] == 1)
				WPlayer.bSelectDao = true;
			else
				WPlayer.bSelectDao = false;

			bidScore = result[10];

			if (bottomCardCount == 1) {
				// 叫倒

				engine.ddzgetgamebuttoninfo(result);

				for (int i = 13; i <= 18; i++) {
					if (result[i] == 1) {
						buttons.GetButton(i).Visibled = true;
					} else {
						buttons.GetButton(i).Visibled = false;
					}

					if (result[19 + i] == 1) {
						buttons.GetButton(i).Enabled = true;
					} else {
						buttons.GetButton(i).Enabled = false;
					}
				}
			}
		} else if (gameState == GAME_DTQ) {


			engine.ddzgetgameqianginfo(result);
			owner = result[0];
			bidScore = result[1];
			askScoreState = result[3];
			for (int i = 1; i <= 3; i++) {
				// A zero flag marks an unanswered player, but the score at index 7 + i is copied
				// either way.
				if (result[3 + i] == 0) {//叫抢
					answered[i] = false;
					askScores[i] = result[3 + i + 4];
				} else {
					answered[i] = true;
					askScores[i] = result[3 + i + 4];
				}
			}

			if (askScoreState == 1) {
				engine.ddzgetgamebuttoninfo(result);

				for (int i = 1; i <= 2; i++) {

					if (result[i] == 1) {
						buttons.GetButton(i).Visibled = true;
					} else {
						buttons.GetButton(i).Visibled = false;
					}

					if (result[19 + i] == 1) {
						buttons.GetButton(i).Enabled = true;
					} else {
						buttons.GetButton(i).Enabled = false;
					}
				}
			}
		} 


		else if (gameState == 4) {

			engine.ddzgetgameplayinfo(result);
			multiple = result[0];
			baseScore = result[2];
			bidFlag = result[3];
			bidScore = result[5];
			currentPlayer = result[7];
			// This uses the same per-player layout as the end-of-round read: flag, count, that
			// many cards, then the bDao flag, starting at index 20.
			int pos = 20;
			for (int i = 1; i <= 3; i++) {
				OwnerPlayer player = getPlayer(i);

				pos++;

				if (result[pos - 1] == 1) {
					player.Pass = false;
				} else {
					player.Pass = true;
				}

				pos++;

				player.SendCardNum = result[pos - 1];

				for (int j = 1; j <= player.SendCardNum; j++) {

					ColorMark colorMark = makeCard(result[pos]);
					CopyCard(player.PlayedCard[j], colorMark);
					pos++;
				}

				if (result[pos] == 1) {
					player.bDao = true;
				} else {
					player.bDao = false;
				}

				pos++;
			}

			RequestPlayerCard();




			// Buttons 5 to 7 are refreshed only when currentPlayer is 1.
			if (currentPlayer == 1) {

				engine.ddzgetgamebuttoninfo(result);

				for (int i = 5; i <= 7; i++) {
					if (result[i] == 1) {
						buttons.GetButton(i).Visibled = true;
					} else {
						buttons.GetButton(i).Visibled = false;
					}
					if (result[19 + i] == 1) {
						buttons.GetButton(i).Enabled = true;
					} else {
						buttons.GetButton(i).Enabled = false;
					}
				}

			}

			int playingId = currentPlayer;
			// While button 5 is visible and currentPlayer is 1, the sound is played for id 3
			// instead.
			if (currentPlayer == 1 && buttons.GetButton(5).Visibled) {
				playingId = 3;
			}

			int soundPlayer = playingId;

			if (engine.bOnline == false) {
				PlaySound(soundPlayer);
			}

			int S_nCard = SPlayer.CardNum;
			int W_nCard = WPlayer.CardNum;
			int E_nCard = EPlayer.CardNum;

		}

		// At most 20 queued sounds are played per poll, stopping early when the list returns 0.
		for (int i = 0; i < 20; i++) {

			if(PlaySoundList() == 0){
				break;
			}

		}

		bneedredraw = true;
	}

    public void GetNetGameInfo()
    {
		int cpnum;
		OwnerPlayer CPlayer;
		
		char[] buf = new char[1000];
		engine.ddznetgetgameinfo(buf);
		
		int q = 3;
		for (int i = 1; i <= 3; i++) {
			CPlayer=getPlayer(i);
			if ((char)buf[q] == '\u0001') {
				CPlayer.initialised = true;
			} else {
				CPlayer.initialised = false;
			}
			q++;
			if ((char)buf[q] == '\u0001') {
				CPlayer.getClass();
			} else {
				CPlayer.getClass();
			}
			q++;
			if (buf[q] == '\u0001') {
				CPlayer.FaceId=6;
				engine.uniqueRandoms[i-1] = 6;
				cardCodes[i-1] =  6;				
			} else {
				CPlayer.FaceId=0;
				engine.uniqueRandoms[i-1] = 0;
				cardCodes[i-1]=0;
			}
			q++;
		}
		
		gameState = buf[q];
		q += 1;
		owner = buf[q];
		q += 1;
		cpnum = buf[q];
		q += 1;
		m_nWhoIsOnTurn = buf[q];
		q += 1;

		if (buf[q] == '\u0001')
		{
			bLastTrick = true;
		} else
		{
			bLastTrick =  false;
		}
			
		q += 1;
		for (int i = 1; i <= 3; i++)
		{
			CPlayer = getPlayer(i);
			if (CPlayer == null) {
				return;
			}
			CPlayer.CardNum = buf[q];
			q++;
			if (buf[q] == '\u0001') {
				CPlayer.bDao = true;
			} else {
				CPlayer.bDao = false;
			}
			q++;
			for (int j = 1; j <= CPlayer.CardNum; j++) {
				ColorMark CC = makeCard(buf[q]);
				CopyCard(CPlayer.Card[j], CC);
				q++;
			}
		}
		
		if ((char)buf[q] == '\u0001') {
			bHasBottomCards = true;
			q += 1;
			for (int i = 0; i < 3; i++) {
				ColorMark C = makeCard(buf[q]);
				CopyCard(bottomCards[i], C);
				q++;
			}
		} else {
			bHasBottomCards = false;
			q += 4;
		}

		for (int i = 1; i <= 3; i++) {
			int havs = buf[q];
			if (havs != 9) {
				answered[i] = true;
				askScores[i] = havs;
			} else {
				answered[i] = false;
				askScores[i] = 0;
			}
			q++;
		}
		
		multiple = buf[q];
		q++; // curr multiple
		q++;
		baseScore = buf[q];
		q++;
		bidFlag = buf[q];
		q++;
		q++;
		bidScore = buf[q];
		q++;
		PlayTurn = buf[q];
		q++;// playTurn
		
		currentPlayer = buf[q];
		q++;
		
		for (int i = 1; i <= 3; i++) {
			CPlayer = getPlayer(i);
			if (buf[q] == '\u0001') {
				CPlayer.Pass = false;
			} else {
				CPlayer.Pass = true;
			}
			q++;
			CPlayer.SendCardNum = buf[q];
			q++;

			for (int j = 1; j <= CPlayer.SendCardNum; j++) {
				ColorMark C = makeCard(buf[q]);
				CopyCard(CPlayer.PlayedCard[j], C);
				q++;
			}

		}

		// buttons
		for (int i = 0; i <= 18; i++) {
			if (i >= 0 && i <= 4 || i >= 5 && i <= 7 || i >= 13 && i <= 18) {
				if (buf[q] == '\u0001') {
					buttons.GetButton(i).Visibled = true;
				} else {
					buttons.GetButton(i).Visibled = false;
				}
				q++;
			} else {
				q++;
			}
		}

		for (int i = 0; i <= 18; i++) {
			if (i >= 0 && i <= 4 || i >= 5 && i <= 7 || i >= 13 && i <= 18) {
				if (buf[q] == '\u0001') {
					buttons.GetButton(i).Enabled = true;
				} else {
					buttons.GetButton(i).Enabled = false;
				}
				q++;
			} else {
				q++;
			}
		}
		
		char[] a = new char[40];
		for (int i = 0; i < 40; i++) {
			if (buf[q] == '\u0000') {
				a[i] = 0x20;// ' '
			} else {
				a[i] = buf[q];
			}
			
			q++;
		}

		for (int i = 0; i < 40; i++) {
			a[i] = buf[q];
			q++;
		}

		for (int i = 0; i < 40; i++) {
			a[i] = buf[q];
			q++;
		}
		
		boolean fatshou = (char)buf[q] == '\u0001';		
		// play score
		int[] sc = new int[10];
		engine.ddzgetgamepalyerscore(sc);
		SPlayer.CurrScore = sc[0];
		SPlayer.Score = sc[1];
		EPlayer.CurrScore = sc[2];
		EPlayer.Score = sc[3];
		WPlayer.CurrScore = sc[4];
		WPlayer.Score = sc[5];
		engine.myscore = SPlayer.CurrScore;
		
		bneedredraw=true;
		
    }

	public int GetSelect(int mx, int my) // 拖动方式
	{
		int xx, yy;
		int n = -1;
		yy = nHeight - SHEIGHT;
		if (my >= yy - nSelectHeight && my <= yy + nCardHeight) {
			xx = ((nWeight - (SPlayer.CardNum - 1) * nCardBetween -		nCardWeight) / 2);			
			if (mx >= xx && mx <= SPlayer.CardNum * nCardBetween + xx + nCardWeight		) {	
				n = ((mx - xx) / nCardBetween + 1);
				if (n > SPlayer.CardNum) {
					n = SPlayer.CardNum;
				} else {
					if (n < 1) {
						n = 1;
					}
				}
				if (SPlayer.PlayCard[n]) {
					if (my > yy + nCardHeight - nSelectHeight) {
						int sel = -1;
						for (int i = n - 1; i >= 1; i--) {
							if (SPlayer.PlayCard[i]) {
								continue;
							}
							if (mx < xx + (i - 1) * nCardBetween + nCardWeight && mx > xx + (i - 1) * nCardBetween) {
								sel = i;
								break;
							} else {
								sel = -1;
								break;
							}
						}
						n = sel;
					}
				} else {
					if (my < yy) {
						int sel = -1;
						for (int i = n - 1; i >= 1; i--) {
							if (!SPlayer.PlayCard[i]) {
								continue;
							}

							if (mx < xx + (i - 1) * nCardBetween + nCardWeight) {
								sel = i;
								break;
							} else {
								sel = -1;
								break;
							}
						}
						n = sel;
					}
				}
			}
		}
		return n;
	}
	
	public void JoyDraw(Canvas g, Bitmap im, float x, float y, Paint p)
	{
		 if (g!=null && im!=null && !im.isRecycled()) 
		 {
			 g.drawBitmap(im, x, y, null);
		 }
	}		
	
	public boolean LoadedSound()
	{
		if (bInputLocked) return false;
		return !(MelsaliaApplication.getInstance().ddzsoundPool == null);
	}

	public void NewGame() 
	{ //全新开局	
		SPlayer.Score = 100;
		WPlayer.Score = 100;
		EPlayer.Score = 100;
		PlayTurn = 0;
		NewPlay();
	}

	public void NewPlay()
	{		
		bHasBottomCards = false;
		bRoundOver = false;
		m_bAskTimer= false;
		PlayTurn ++;
		bLastTrick = false;
		answered[3]=false;
		answered[2]=false;
		answered[1]=false;
		m_nWhoIsOnTurn=1;
		EPlayer.Pass =  false;
		WPlayer.Pass = false;
		SPlayer.Pass = false;
		EPlayer.SendCardNum = 0;
		WPlayer.SendCardNum = 0;
		SPlayer.SendCardNum = 0;
		EPlayer.bDao = false;
		WPlayer.bDao = false;
		SPlayer.bDao = false;
		for (int i = 1; i <= 20; i++) {
			SPlayer.ShowCard[i] = true;
			SPlayer.PlayCard[i] = false;
		}
		
	}
	
	public int OnMouseUp(int x, int y)
	{
		 int rs = 0;
		 int i;
		
		if (m_nSelectCardType != 2 || bDragging == false) {
			return rs;
		}
		bDragging = false;

		int n = GetSelect(x, y);
		
		if (n == -1) {
			n = 0;
			x = x < n ? n : x;
			x = x < n ? n : x;
			int cx = ((nWeight - (SPlayer.CardNum - 1) * nCardBetween -	nCardWeight) / 2);
			int cy = cx + SPlayer.CardNum * nCardBetween	+ nCardWeight;
			if (x < cx) {
				n = 1;
			} else if (x > cy) {
				n = SPlayer.CardNum;
			} else {
				n = (x - cx) / nCardBetween + 1;
			}
			if (n <= 0) {
				n = 1;
			} else if (n > SPlayer.CardNum) {
				n = SPlayer.CardNum;
			}			
		}

		if (n == dragStartSlot) {
			for (i = 0; i < 21; i++){
				SPlayer.ShowCard[i] = savedShowCards[i];
			}
			if (SPlayer.ShowCard[n]) {
				SPlayer.ShowCard[n] = false;
				SPlayer.PlayCard[n] = true;
			} else {
				SPlayer.ShowCard[n] = true;
				SPlayer.PlayCard[n] = false;
			}

			if (SPlayer.ShowCard[n]) {
				SPlayer.PlayCardNum--;
			} else {
				SPlayer.PlayCardNum++;
			}
			CalcPlayCardNum();
			return rs;
		}

		if (n > dragStartSlot) {
			i = dragStartSlot;
			while (i <= n)			{
				if (SPlayer.ShowCard[i]) {
					SPlayer.ShowCard[i] = false;
					SPlayer.PlayCard[i] = true;
					SPlayer.PlayCardNum++;
				} else {
					SPlayer.ShowCard[i] = true;
					SPlayer.PlayCard[i] = false;
					SPlayer.PlayCardNum--;
				}
				i++;
			}
		} else {
			i=n;
			while (i <= dragStartSlot) {
				if (SPlayer.ShowCard[i]) {
					SPlayer.ShowCard[i] = false;
					SPlayer.PlayCard[i] = true;
					SPlayer.PlayCardNum++;
				} else {
					SPlayer.ShowCard[i] = true;
					SPlayer.PlayCard[i] = false;
					SPlayer.PlayCardNum--;
				}
				i++;
			}
		}
		
		CalcPlayCardNum();
		return rs;
	}
	
	public int OnMove(int x, int y)
	{
		int rs = 0;

		if (m_nSelectCardType != 2 || bDragging == false)
		{
			return rs;
		}

		int n = GetSelect(x, y);
		if (n == -1) {
			n=0;
			x = x < n ? n : x;			
			int cx = ((nWeight - (SPlayer.CardNum - 1) * nCardBetween - nCardWeight) / 2);			
			n = (x - cx) / nCardBetween + 1;
			if (n <= 0) {
				n = 1;
				} else if (n > SPlayer.CardNum) {
					n = SPlayer.CardNum;
				}
			}		
		if (n != dragEndSlot)	{
			dragEndSlot = n;
			bneedredraw=true;
		}
		return rs;
	}
		
	public void OnTimer() 
	{
		int n;
		
		if (engine.bOnline) {
			if (++nTurnTick >= 10) {
				nTurnTick=0;			
				if (engine.ddzontime()==0 && m_nWhoIsOnTurn == 1)
				{ //时间到了
					if (gameState == GAME_START && this.buttons.GetButton(4).Visibled) { // 叫分
						for (n = 1; n <= 4; n++) {
							buttons.GetButton(n).Visibled = false;
						}
						
						if (engine.bOnline)
						{
							char[] cs=new char[128+1];
							for(int i=0;i<128+1;i++)
								cs[i]='\0';
							cs[0]='\u0001';
							cs[3]='\u0000';
							engine.ddzsendmsg(cs);
						}
					} else if (gameState == 3) { // 加倍
						for (n = 13; n <= 18; n++) {
							buttons.GetButton(n).Visibled = false;
						}
						SPlayer.bDao= false;
						if (engine.bOnline)
						{
							char[] cs=new char[128+1];
							for(int i=0;i<128+1;i++)
								cs[i]='\0';
							cs[0]='\u0006';
							cs[3]='\u0000';
							engine.ddzsendmsg(cs);							
						}
					} else if (gameState == 4 && buttons.GetButton(5).Visibled && currentPlayer == 1) { // 出牌
						   if (bidFlag >= 2)  //先出最后一张单牌
							{
								for (n = 0; n <= SPlayer.CardNum; n++)
								{
									SPlayer.PlayCard[n] = false;
									SPlayer.ShowCard[n] = true;
								}
								SPlayer.PlayCardNum=1;
								SPlayer.PlayCard[SPlayer.CardNum] = true;
								SPlayer.ShowCard[SPlayer.CardNum] = false;
								SPlayer.Pass=false;
								SPlayer.SendCardNum = 1;
								int j=1;
								for (int i = 1; i<=SPlayer.CardNum; i++)
								{
									if (SPlayer.PlayCard[i] == true)
									{
										CopyCard(SPlayer.PlayedCard[j], SPlayer.Card[i]);
										j++;
									}
								}

								for (int i = 1; i <= 20; i++)
								{
									SPlayer.PlayCard[i] = false;
									SPlayer.ShowCard[i] = true;
								}

								SPlayer.PlayCardNum = 0;								
								char[] cs=new char[128+1];
								for(int i=0;i<128+1;i++)
									cs[i]='\0';
								cs[0]='\u0002';
								cs[3]=(char)SPlayer.SendCardNum;
								final int cs_num=4;
								int k=0;
								for (int i = 1; i<=SPlayer.SendCardNum; i++)
								{									
									cs[k+cs_num]=SPlayer.PlayedCard[i].mark;
									k++;
								}
								engine.ddzsendmsg(cs);
						   } else  //否则不出
							{
								buttons.GetButton(5).Visibled = false;
								buttons.GetButton(6).Visibled = false;
								buttons.GetButton(7).Visibled = false;
								SPlayer.Pass=true;
								SPlayer.SendCardNum = 0;
								
								char[] cs=new char[128+1];
								for(int i=0;i<128+1;i++)
									cs[i]='\0';
								cs[0]='\u0002';
								cs[3]='\u0000';
								engine.ddzsendmsg(cs);
							}
						
					}
				}
			}//tick 0 to 10

			if (++animFrame >= 2) {
				animFrame = 0;
				if (++nBlinkFrame > 1) {
					nBlinkFrame = 0;
				}
			} //end anim

			bneedredraw = true;
			
		} else { // not ddzplaying status
			if (++nStatusTick >= 4) {
				nStatusTick=0;
				
				n = engine.ddzontimer();
				if (n >= 1)
				{
					GetGameStatus();
				}
			}//tick 0 to 3			
		}//end not ddzplaying

		if (engine.m_bDrawAni) {
			if ((engine.m_nAniType == 3)) {
				engine.m_nAniIdx++;
				if (engine.m_nAniIdx >= 10) {
					engine.m_bDrawAni = false;
				}
				bneedredraw = true;
			} else if (engine.m_nAniType == 4) {
				engine.m_nAniIdx++;
				if (engine.m_nAniIdx >= 10) {
					engine.m_bDrawAni= false;
				}
				bneedredraw= true;
			}
		}		
		if (++alertIndex >= 2) {
			alertIndex = 0;

			if (engine.m_bDrawAni) {
				if (engine.m_nAniType == 1) {
					engine.m_nAniIdx++;
					if (engine.m_nAniIdx >= 7) {
						engine.m_bDrawAni= false;
					}
					bneedredraw=true;
				} else if (engine.m_nAniType == 2) {
					engine.m_nAniIdx++;
					if (engine.m_nAniIdx >= 5) {
						engine.m_bDrawAni = false;
					}
					bneedredraw= true;
				}
			}
			m_nAlertIdx++;
			if (m_nAlertIdx >= 4) {
				m_nAlertIdx = 0;
			}
			if ((WPlayer.CardNum > 2) || (EPlayer.CardNum > 2)) {
			}
		}
	}
	
	public void PlaySound(int plyIdx)
	{
		if (bInputLocked) return;
		if (MelsaliaApplication.getInstance().ddzsoundPool == null) return;
		
		if (SPlayer.CardNum+WPlayer.CardNum+EPlayer.CardNum < 54) {
			if (plyIdx >= 1 && plyIdx <= 3) {
				if (!getPlayer(plyIdx).Pass) {
					if (this.baseScore == 10 || this.baseScore == 9) {
						engine.m_nAniType = 3;
						engine.m_nAniIdx = 0;
						engine.m_bDrawAni = true;
					}
					if (this.baseScore == 7) {
						engine.m_nAniType = 2;
						engine.m_nAniIdx = 0;
						engine.m_bDrawAni = true;
					}
				}
				if (this.baseScore == 11 || this.baseScore == 12) {
					if (!getPlayer(plyIdx).Pass) {
						if (engine.soundOn) {
							MelsaliaApplication.getInstance().ddzsoundPool.play(7);
						}
						engine.m_nAniType =1;
						engine.m_nAniIdx = 0;
						engine.m_bDrawAni = true;
					}
				}
			}
		}		
		
		if (!engine.soundOn) return;		
		if (SPlayer.CardNum + WPlayer.CardNum + EPlayer.CardNum < 54) {			
			if (plyIdx >= 1 && plyIdx <= 3) {
				if (!getPlayer(plyIdx).Pass) { 
					if (cardCodes[plyIdx-1] < 6) {
						zhenrenyuyin(baseScore, multiple, false);
					} else {						
						zhenrenyuyin(baseScore, multiple, true);
					}
				} else {
					//要不起
					Random r = new Random();
					MelsaliaApplication.getInstance().ddzsoundPool.play(r.nextInt(4)+72);
				}
			}			
		}
	}
	
	public int PlaySoundList() {
		char[] sl = new char[10];
		int n = engine.ddzgetsoundlist( sl);
		if (bInputLocked) return n;
		if (MelsaliaApplication.getInstance().ddzsoundPool == null) return n;
		if (!engine.soundOn) return n;
		
		if ( n == 1) {
			if ((char)sl[0] == '\u000f') {
				MelsaliaApplication.getInstance().ddzsoundPool.play(69);
			} else if ((char)sl[0] == '\u0010'){
				MelsaliaApplication.getInstance().ddzsoundPool.play(68);
			} else if ((char)sl[0] == '\u0011'){
				MelsaliaApplication.getInstance().ddzsoundPool.play(76);
			} else if ((char)sl[0] == '\u0012'){
				MelsaliaApplication.getInstance().ddzsoundPool.play(77);
			} else if ((char)sl[0] == '\u0013'){
				MelsaliaApplication.getInstance().ddzsoundPool.play(78);
			} else if ((char)sl[0] == '\u0014'){
				MelsaliaApplication.getInstance().ddzsoundPool.play(79);
			}				
		}
		return n;
	}
    /**
     * This is a snapshot of ShowCard slots 0 to 20, taken when a drag starts.
     */
    public final boolean[] savedShowCards = new boolean[21];
    public Bitmap bitmapA0, bitmapB0, bitmapC0;
    public Bitmap bitmapQ, bitmapS, bitmapR, bitmapT, bitmapU, bitmapV, bitmapW;
    public Bitmap bitmapP1;

    public void destroyBitmap() {
        if (buttons != null) buttons.destroy();
        if (gameBgrnd != null) { gameBgrnd.recycle(); gameBgrnd = null; }
        if (gameUp != null) { gameUp.recycle(); gameUp = null; }
        if (bitmapBack != null) bitmapBack.recycle();
        if (gameWin1 != null) gameWin1.recycle();
        if (gameChengji != null) { gameChengji.recycle(); gameChengji = null; }
        if (gameDefen != null) gameDefen.recycle();
        if (gameWin2 != null) gameWin2.recycle();
        if (gameLose1 != null) gameLose1.recycle();
        if (gameLose2 != null) gameLose2.recycle();
        if (gameWinBanner != null) gameWinBanner.recycle();
        if (gameLoseBanner != null) gameLoseBanner.recycle();
        if (bitmapP1 != null) bitmapP1.recycle();
        if (gameTable != null) gameTable.recycle();
        if (bitmapU != null) bitmapU.recycle();
        if (bitmapQ != null) bitmapQ.recycle();
        if (bitmapS != null) bitmapS.recycle();
        if (bitmapR != null) bitmapR.recycle();
        if (bitmapT != null) bitmapT.recycle();
        if (bitmapV != null) bitmapV.recycle();
        if (bitmapW != null) bitmapW.recycle();
        if (bitmapA0 != null) bitmapA0.recycle();
        if (bitmapB0 != null) bitmapB0.recycle();
        if (bitmapC0 != null) bitmapC0.recycle();
        if (fullBitmap != null) fullBitmap.recycle();
        if (adBackground != null) adBackground.recycle();
        if (adIcon != null) adIcon.recycle();
        if (background != null) background.recycle();
        if (bannerB != null) bannerB.recycle();
        if (gamePass != null) gamePass.recycle();
        if (gameQiang != null) gameQiang.recycle();
        if (gameBuqiang != null) gameBuqiang.recycle();
        if (gameJiabei != null) gameJiabei.recycle();
        if (gameBuJiabei != null) gameBuJiabei.recycle();
        // gameCard, gameAvatar, gameRankBitmaps and clockDigits must be non-null here. Only the
        // card slots are set to null after recycling.
        for (int i = 0; i < gameCard.length; i++) {
            if (gameCard[i] != null) { gameCard[i].recycle(); gameCard[i] = null; }
        }
        for (Bitmap avatar : gameAvatar) if (avatar != null) avatar.recycle();
        for (Bitmap rank : gameRankBitmaps) if (rank != null) rank.recycle();
        for (Bitmap digit : clockDigits) if (digit != null) digit.recycle();
    }

    public void RequestPlayerCard() {
        int i, j, n;
        char[] ps = new char[100];

        for (i = 1; i <= 3; i++) {
            engine.ddzgetplayerinfo(i, ps);
            OwnerPlayer lpPlayer = getPlayer(i);
            lpPlayer.CardNum = ps[0];
            for (j = 1; j <= lpPlayer.CardNum; j++) {
                // ps[0] holds the card count, and the card indices start at ps[11], so card j is
                // at ps[j + 10].
                n = (int) ps[j + 10];
                ColorMark pt = makeCard(n);
                CopyCard(lpPlayer.Card[j], pt);
            }
        }

        // Counts cover only seats 2 and 3. Slot 0 is point 20 jokers, slot 1 is point 19 jokers,
        // slot 2 is point 16 and slot 3 is point 14. Slots 4 to 14 hold points 13 down to 3, for
        // example slot 4 is point 13 and slot 14 is point 3.
        for (i = 0; i < 20; i++) cardCounts[i] = 0;
        cardCounts[0] = countJokers(20);
        cardCounts[1] = countJokers(19);
        cardCounts[2] = countCardsWithPoint(16);
        cardCounts[3] = countCardsWithPoint(14);
        for (i = 13; i >= 3; i--) {
            cardCounts[17 - i] = countCardsWithPoint(i);
        }

        // The three bottom cards are fetched only in game states 2 and 6.
        if (gameState == GAME_START || gameState == GAME_DTQ) {
            ps = new char[10];
            engine.ddzgetdp(ps);
            bHasBottomCards = true;
            for (i = 0; i < 3; i++) {
                int x = (int) ps[i];
                ColorMark pt = makeCard(x);
                CopyCard(bottomCards[i], pt);
            }
        }
    }

    public boolean getPlayerPass(int playerIndex) {
        return getPlayer(playerIndex).Pass;
    }

    /**
     * Cards are 1-based in Card, ShowCard and PlayCard. ShowCard false means the card is selected,
     * and PlayCard mirrors that. Returns false when the point hits no card or the hand is empty.
     */
    public boolean SelectCard(int mouse_x, int mouse_y, int cardIdx) {
        int index = GetSelect(mouse_x, mouse_y);
        if (index == -1) return false;
        if (SPlayer.CardNum == 0) return false;

        if (cardIdx == 1) {
            if (m_nSelectCardType == 2) {
                bDragging = true;
                dragStartSlot = index;
                dragEndSlot = index;
                for (int i = 0; i < 21; i++) savedShowCards[i] = SPlayer.ShowCard[i];
            } else {
                SPlayer.ShowCard[index] = !SPlayer.ShowCard[index];
                if (!SPlayer.ShowCard[index]) {
                    SPlayer.PlayCardNum++;
                    SPlayer.PlayCard[index] = true;
                } else {
                    SPlayer.PlayCardNum--;
                    SPlayer.PlayCard[index] = false;
                }
            }
        } else {
            // This path toggles the whole run of equal points around the hit card, with both
            // jokers (points 19 and 20) counted as one group. It relies on the hand being sorted
            // so that equal points sit side by side.
            SPlayer.ShowCard[index] = !SPlayer.ShowCard[index];
            // 向前处理
            for (int i = index - 1; i >= 1; i--) {
                if (SPlayer.Card[i].Point == SPlayer.Card[index].Point) {
                    SPlayer.ShowCard[i] = SPlayer.ShowCard[index];
                } else if ((SPlayer.Card[index].Point == 19 || SPlayer.Card[index].Point == 20) &&
                           (SPlayer.Card[i].Point == 19 || SPlayer.Card[i].Point == 20)) {
                    SPlayer.ShowCard[i] = SPlayer.ShowCard[index];
                } else {
                    break;
                }
            }
            // 向后处理
            for (int i = index + 1; i <= SPlayer.CardNum; i++) {
                if (SPlayer.Card[i].Point == SPlayer.Card[index].Point) {
                    SPlayer.ShowCard[i] = SPlayer.ShowCard[index];
                } else if ((SPlayer.Card[index].Point == 19 || SPlayer.Card[index].Point == 20) &&
                           (SPlayer.Card[i].Point == 19 || SPlayer.Card[i].Point == 20)) {
                    SPlayer.ShowCard[i] = SPlayer.ShowCard[index];
                } else {
                    break;
                }
            }
            // 更新 PlayCard
            SPlayer.PlayCardNum = 0;
            for (int i = 1; i <= SPlayer.CardNum; i++) {
                SPlayer.PlayCard[i] = !SPlayer.ShowCard[i];
                if (!SPlayer.ShowCard[i]) SPlayer.PlayCardNum++;
            }
        }
        return true;
    }

    public void ShowItem() {
        buttons.GetButton(19).Visibled = true;
        buttons.GetButton(19).Enabled = true;
        engine.nCountdownSec = 0;
        Calendar c = Calendar.getInstance();
        // The date has no zero padding, for example 2024-3-7. Only equality with the stored string
        // matters, and a new day resets adRewardsToday to 0.
        String strDate = Integer.toString(c.get(Calendar.YEAR)) + "-" +
            Integer.toString(c.get(Calendar.MONTH) + 1) + "-" +
            Integer.toString(c.get(Calendar.DAY_OF_MONTH));
        if (!strDate.equals(engine.adDay)) {
            engine.adDay = strDate;
            engine.adRewardsToday = 0;
        }
        if (!engine.bPrizeAvailable && !engine.bPrizeTaken) {
            engine.handler.sendEmptyMessage(23);
        } else if (engine.bPrizeAvailable) {
            // These are the seconds left of a 600 s window from startTime. For example, 90 s
            // elapsed gives 510. The value is not clamped and goes below zero after 600 s.
            engine.nCountdownSec = 600L - ((c.getTime().getTime() - engine.startTime) / 1000L);
        }
    }

    /**
     * Arrays are 1-based with n cards. With plc 1 the hand is first sorted with sortBy 1, then
     * regrouped as jokers, fours, triples, pairs and singles. For example, 9 9 7 7 7 4 becomes 7 7
     * 7 9 9 4. sortBy 0 and 1 give opposite orders.
     */
    public void SortCardBy(ColorMark[] datas, int n, int sortBy, int plc) {
        int i, j, m;
        if (plc == 1) {
            SortCardBy(datas, n, 1, 0);
            ColorMark[] vTemp = new ColorMark[21];
            for (i = 0; i < 21; i++) vTemp[i] = new ColorMark();
            ColorMark dk = datas[1];
            int start;
            // 前两张都是王时先放入临时数组
            if (dk.Color == 4 && datas[2].Color == 4) {
                CopyCard(vTemp[1], dk);
                CopyCard(vTemp[2], datas[2]);
                m = 2;
                start = 4;
            } else {
                m = 0;
                start = 2;
            }
            // 依次收集四张、三张、对子、单张
            for (int size = 4; size >= 1; size--) {
                int runPoint = datas[start - 1].Point;
                int runLength = 1;
                for (j = start; j <= n; j++) {
                    int point = datas[j].Point;
                    if (point == runPoint) {
                        runLength++;
                    } else {
                        if (runLength == size) {
                            int fresh = 1;
                            // A point already collected is skipped, so no group is copied twice.
                            for (int k = 1; k <= m; k++) if (vTemp[k].Point == runPoint) fresh = 0;
                            if (fresh != 0) {
                                for (int k = 1; k <= n; k++) {
                                    ColorMark card = datas[k];
                                    if (card.Point == runPoint) {
                                        m++;
                                        // vTemp has 21 slots, so writes past slot 20 are dropped.
                                        if (m <= 20) CopyCard(vTemp[m], card);
                                    }
                                }
                            }
                        }
                        runLength = 1;
                        runPoint = point;
                    }
                }
                if (runLength == size) {
                    int fresh = 1;
                    for (int k = 1; k <= m; k++) if (vTemp[k].Point == runPoint) fresh = 0;
                    if (fresh != 0) {
                        for (int k = 1; k <= n; k++) {
                            ColorMark card = datas[k];
                            if (card.Point == runPoint) {
                                m++;
                                if (m <= 20) CopyCard(vTemp[m], card);
                            }
                        }
                    }
                }
            }
            // The regrouped order is copied back only when every card was collected. Otherwise
            // datas keeps the order from the first sort.
            if (m == n) {
                for (i = 1; i <= n; i++) CopyCard(datas[i], vTemp[i]);
            }
        } else {
            if (sortBy == 0) {
                for (i = 1; i < n; i++) {
                    for (j = i + 1; j <= n; j++) {
                        if (BigCard(datas[i], datas[j])) SwapCard(datas, i, j);
                    }
                }
            } else {
                for (i = 1; i < n; i++) {
                    for (j = i + 1; j <= n; j++) {
                        if (!BigCard(datas[i], datas[j])) SwapCard(datas, i, j);
                    }
                }
            }
        }
    }

    public void SortPlayer(OwnerPlayer lpPlayer) {
        int i, j;
        for (i = 1; i < lpPlayer.CardNum; i++) {
            for (j = i + 1; j <= lpPlayer.CardNum; j++) {
                if (BigCard(lpPlayer.Card[i], lpPlayer.Card[j])) SwapCard(lpPlayer, i, j);
            }
        }
    }

    /**
     * This copies field values through a temporary card, so the ColorMark objects stay in their
     * slots.
     */
    public void SwapCard(OwnerPlayer lpPlayer, int a, int b) {
        ColorMark dTemp = new ColorMark();
        CopyCard(dTemp, lpPlayer.Card[a]);
        CopyCard(lpPlayer.Card[a], lpPlayer.Card[b]);
        CopyCard(lpPlayer.Card[b], dTemp);
    }

    public void UserPlayCard() {
        // This only acts in game state 4 when it is seat 1's turn.
        if (gameState == 4 && m_nWhoIsOnTurn == 1) {
            buttons.GetButton(5).Visibled = false;
            buttons.GetButton(6).Visibled = false;
            buttons.GetButton(7).Visibled = false;
            for (int i = 1; i <= SPlayer.CardNum; i++) SPlayer.SendCard[i] = SPlayer.PlayCard[i];
        }
    }

    public final void sendPlayedCards() {
        int i, j;
        char[] ps;
        // Button 5 is hidden after a send is accepted, so this check stops the same selection from
        // being sent twice.
        if (SPlayer.PlayCardNum == 0) return;
        if (!buttons.GetButton(5).Visibled) return;

        ps = new char[100];
        // The request is laid out as ps[0] for the count, then the marks of the selected cards in
        // hand order from ps[1].
        ps[0] = (char) SPlayer.PlayCardNum;
        j = 1;
        for (i = 1; i <= SPlayer.CardNum; i++) {
            if (SPlayer.PlayCard[i]) {
                ps[j++] = SPlayer.Card[i].mark;
            }
        }

        if (engine.bOnline) {
            int nRet = engine.ddznetcheckplaycard(ps, 0);
            if (nRet == 1) {
                buttons.GetButton(5).Visibled = false;
                buttons.GetButton(6).Visibled = false;
                buttons.GetButton(7).Visibled = false;
                SPlayer.Pass = false;
                SPlayer.SendCardNum = SPlayer.PlayCardNum;
                j = 1;
                for (i = 1; i <= SPlayer.CardNum; i++) {
                    if (SPlayer.PlayCard[i]) {
                        CopyCard(SPlayer.PlayedCard[j++], SPlayer.Card[i]);
                    }
                }
                // Slots 1 to 20 are cleared whatever CardNum is, so stale flags beyond the hand
                // are reset too.
                for (i = 1; i <= 20; i++) {
                    SPlayer.PlayCard[i] = false;
                    SPlayer.ShowCard[i] = true;
                }
                SPlayer.PlayCardNum = 0;
                // This is the outgoing message: ps[0] is 2, ps[3] is the card count and the marks
                // start at ps[4]. Slots 1 and 2 stay 0.
                ps = new char[129];
                for (i = 0; i < 129; i++) ps[i] = 0;
                ps[0] = 2;
                ps[3] = (char) SPlayer.SendCardNum;
                j = 4;
                for (i = 1; i <= SPlayer.SendCardNum; i++) {
                    ps[j++] = SPlayer.PlayedCard[i].mark;
                }
                engine.ddzsendmsg(ps);
            } else {
                for (i = 1; i <= 20; i++) {
                    SPlayer.PlayCard[i] = false;
                    SPlayer.ShowCard[i] = true;
                }
                SPlayer.PlayCardNum = 0;
            }
        } else {
            int nRet = engine.ddzcheckplaycard(ps, 0);
            if (nRet == 1) {
                buttons.GetButton(5).Visibled = false;
                buttons.GetButton(6).Visibled = false;
                buttons.GetButton(7).Visibled = false;
                SPlayer.Pass = false;
                SPlayer.SendCardNum = SPlayer.PlayCardNum;
                j = 1;
                for (i = 1; i <= SPlayer.CardNum; i++) {
                    if (SPlayer.PlayCard[i]) {
                        CopyCard(SPlayer.PlayedCard[j++], SPlayer.Card[i]);
                    }
                }
                for (i = 1; i <= 20; i++) {
                    SPlayer.PlayCard[i] = false;
                    SPlayer.ShowCard[i] = true;
                }
                SPlayer.PlayCardNum = 0;
                // Offline, the hands and the game status are read back from the engine after an
                // accepted play.
                RequestPlayerCard();
                GetGameStatus();
            } else {
                for (i = 1; i <= 20; i++) {
                    SPlayer.PlayCard[i] = false;
                    SPlayer.ShowCard[i] = true;
                }
                SPlayer.PlayCardNum = 0;
            }
        }
    }

    // ==================== 牌数统计辅助方法 ====================

    /**
     * 统计另外两家手中花色为4、点数为指定值的王牌数量
     */
    public final int countJokers(int kingPoint) {
        int count = 0;
        for (int i = 2; i <= 3; i++) {
            OwnerPlayer p = getPlayer(i);
            // A card counts only with colour 4 and the given point.
            for (int j = 1; j <= p.CardNum; j++) {
                if (p.Card[j].Color == 4 && p.Card[j].Point == kingPoint) count++;
            }
        }
        return count;
    }

    /**
     * 统计另外两家手中指定点数的牌数量
     */
    public final int countCardsWithPoint(int point) {
        int count = 0;
        for (int i = 2; i <= 3; i++) {
            OwnerPlayer p = getPlayer(i);
            for (int j = 1; j <= p.CardNum; j++) {
                if (p.Card[j].Point == point) count++;
            }
        }
        return count;
    }

    /**
     * 按座位号取玩家：2 为东家，3 为西家，其余为本家
     */
    public final OwnerPlayer getPlayer(int playerIndex) {
        // Any index other than 2 or 3, including 1, returns SPlayer.
        if (playerIndex == 2) return EPlayer;
        if (playerIndex == 3) return WPlayer;
        return SPlayer;
    }
    public Bitmap headBitmap;
    public Bitmap avatarLeftBitmap;
    public Bitmap markBitmap;
    public Bitmap avatarRightBitmap;
    public Bitmap cornerBitmap;
    public Bitmap avatarUpBitmap;
    public Bitmap avatarDownBitmap;
    public Bitmap avatarMidBitmap;
    public Bitmap fullBitmap;
    public Bitmap seatBitmap;
    public Bitmap avatarBgBitmap;
    public Bitmap moneyBitmap;

    /**
     * Needs newbutton() to have run first, because every GetButton call below reads the array it
     * builds. SPlayer, WPlayer and EPlayer must also already be set, since they are dereferenced
     * at once.
     */
    public void init() {

        new Rect();
        new Rect();

        // Fixed display names for the three seats.
        SPlayer.Name="阿酷";
        WPlayer.Name="甜甜";
        EPlayer.Name="滑板小子";
        // Every slot from 0 to 55 is filled below. nCardWeight and nCardHeight are taken from
        // index 1.
        gameCard = new Bitmap[56];
        gameAvatar = new Bitmap[2];
        gameRankBitmaps = new Bitmap[10];
        clockDigits = new Bitmap[11];
        gameBgrnd = Utils.From1280Strech(getResources(), 2131165282);
        bitmapBack = From1280(getResources(), 2131165292);
        gameUp = From1280(getResources(), 2131165814);
        headBitmap = From1280(getResources(), 2131165588);
        avatarUpBitmap = From1280(getResources(), 2131165284);
        avatarLeftBitmap = From1280(getResources(), 2131165285);
        avatarRightBitmap = From1280(getResources(), 2131165790);
        markBitmap = From1280(getResources(), 2131165674);
        cornerBitmap = From1280(getResources(), 2131165266);
        avatarDownBitmap = From1280(getResources(), 2131165287);
        avatarMidBitmap = From1280(getResources(), 2131165286);
        fullBitmap = From1280(getResources(), 2131165763);
        seatBitmap = From1280(getResources(), 2131165475);
        moneyBitmap = From1280(getResources(), 2131165567);
        background = From1280(getResources(), 2131165813);
        avatarBgBitmap = From1280(getResources(), 2131165283);

        gamePass = From1280(getResources(), 2131165672);
        gameQiang = From1280(getResources(), 2131165727);

        gameBuqiang = From1280(getResources(), 2131165405);
        gameJiabei = From1280(getResources(), 2131165589);
        gameBuJiabei = From1280(getResources(), 2131165404);
        gameWin1 = From1280(getResources(), 2131165817);
        gameWin2 = From1280(getResources(), 2131165818);
        gameLose1 = From1280(getResources(), 2131165603);
        gameLose2 = From1280(getResources(), 2131165604);
        gameWinBanner = From1280(getResources(), 2131165819);
        gameLoseBanner = From1280(getResources(), 2131165605);
        gameChengji = Utils.From1280Strech(getResources(),
                2131165820);
        gameDefen = From1280(getResources(), 2131165658);
        bannerB = From1280(getResources(), 2131165338);

        gameRankBitmaps[0] = From1280(getResources(), 2131165661);
        gameRankBitmaps[1] = From1280(getResources(), 2131165662);
        gameRankBitmaps[2] = From1280(getResources(), 2131165663);
        gameRankBitmaps[3] = From1280(getResources(), 2131165664);
        gameRankBitmaps[4] = From1280(getResources(), 2131165665);
        gameRankBitmaps[5] = From1280(getResources(), 2131165666);
        gameRankBitmaps[6] = From1280(getResources(), 2131165667);
        gameRankBitmaps[7] = From1280(getResources(), 2131165668);
        gameRankBitmaps[8] = From1280(getResources(), 2131165669);
        gameRankBitmaps[9] = From1280(getResources(), 2131165670);

        clockDigits[0] = From1280(getResources(), 2131165647);
        clockDigits[1] = From1280(getResources(), 2131165648);
        clockDigits[2] = From1280(getResources(), 2131165650);
        clockDigits[3] = From1280(getResources(), 2131165651);
        clockDigits[4] = From1280(getResources(), 2131165652);
        clockDigits[5] = From1280(getResources(), 2131165653);
        clockDigits[6] = From1280(getResources(), 2131165654);
        clockDigits[7] = From1280(getResources(), 2131165655);
        clockDigits[8] = From1280(getResources(), 2131165656);
        clockDigits[9] = From1280(getResources(), 2131165657);
        clockDigits[10] = From1280(getResources(), 2131165649);

        gameSelectBitmap = From1280(getResources(), 2131165611);

        gameCard[0] = From1280(getResources(), 2131165499);
        gameCard[1] = From1280(getResources(), 2131165510);
        gameCard[2] = From1280(getResources(), 2131165521);
        gameCard[3] = From1280(getResources(), 2131165532);
        gameCard[4] = From1280(getResources(), 2131165543);
        gameCard[5] = From1280(getResources(), 2131165549);
        gameCard[6] = From1280(getResources(), 2131165550);
        gameCard[7] = From1280(getResources(), 2131165551);
        gameCard[8] = From1280(getResources(), 2131165552);
        gameCard[9] = From1280(getResources(), 2131165500);
        gameCard[10] = From1280(getResources(), 2131165501);
        gameCard[11] = From1280(getResources(), 2131165502);
        gameCard[12] = From1280(getResources(), 2131165503);
        gameCard[13] = From1280(getResources(), 2131165504);
        gameCard[14] = From1280(getResources(), 2131165505);
        gameCard[15] = From1280(getResources(), 2131165506);
        gameCard[16] = From1280(getResources(), 2131165507);
        gameCard[17] = From1280(getResources(), 2131165508);
        gameCard[18] = From1280(getResources(), 2131165509);
        gameCard[19] = From1280(getResources(), 2131165511);
        gameCard[20] = From1280(getResources(), 2131165512);
        gameCard[21] = From1280(getResources(), 2131165513);
        gameCard[22] = From1280(getResources(), 2131165514);
        gameCard[23] = From1280(getResources(), 2131165515);
        gameCard[24] = From1280(getResources(), 2131165516);
        gameCard[25] = From1280(getResources(), 2131165517);
        gameCard[26] = From1280(getResources(), 2131165518);
        gameCard[27] = From1280(getResources(), 2131165519);
        gameCard[28] = From1280(getResources(), 2131165520);
        gameCard[29] = From1280(getResources(), 2131165522);
        gameCard[30] = From1280(getResources(), 2131165523);
        gameCard[31] = From1280(getResources(), 2131165524);
        gameCard[32] = From1280(getResources(), 2131165525);
        gameCard[33] = From1280(getResources(), 2131165526);
        gameCard[34] = From1280(getResources(), 2131165527);
        gameCard[35] = From1280(getResources(), 2131165528);
        gameCard[36] = From1280(getResources(), 2131165529);
        gameCard[37] = From1280(getResources(), 2131165530);
        gameCard[38] = From1280(getResources(), 2131165531);
        gameCard[39] = From1280(getResources(), 2131165533);
        gameCard[40] = From1280(getResources(), 2131165534);
        gameCard[41] = From1280(getResources(), 2131165535);
        gameCard[42] = From1280(getResources(), 2131165536);
        gameCard[43] = From1280(getResources(), 2131165537);
        gameCard[44] = From1280(getResources(), 2131165538);
        gameCard[45] = From1280(getResources(), 2131165539);
        gameCard[46] = From1280(getResources(), 2131165540);
        gameCard[47] = From1280(getResources(), 2131165541);
        gameCard[48] = From1280(getResources(), 2131165542);
        gameCard[49] = From1280(getResources(), 2131165544);
        gameCard[50] = From1280(getResources(), 2131165545);
        gameCard[51] = From1280(getResources(), 2131165546);
        gameCard[52] = From1280(getResources(), 2131165547);
        gameCard[53] = From1280(getResources(), 2131165548);
        gameCard[54] = From1280(getResources(), 2131165677);
        gameCard[55] = From1280(getResources(), 2131165599);
        gameAvatar[0] = From1280(getResources(), 2131165615);
        gameAvatar[1] = From1280(getResources(), 2131165616);

        nWeight = engine.gameWidth;
        nHeight = engine.gameHeight;
        nCardWeight = gameCard[1].getWidth();
        nCardHeight = gameCard[1].getHeight();
        nCardBackWeight = gameCard[54].getWidth();
        nCardbackHeight = gameCard[54].getHeight();
        // These scaled constants overwrite the size just read from gameCard[54]. nCardBackWeight
        // and nCardbackHeight end up as changePix_X(44) by changePix_Y(59), whatever that bitmap
        // measures.
        nCardBackWeight = Utils.changePix_X(44);
        nCardbackHeight = Utils.changePix_Y(59);
        nCardWeightEW = Utils.changePix_X(60);
        nCardHeightEW = Utils.changePix_Y(80);
        nWeight = gameBgrnd.getWidth();
        gameBgrnd.getHeight();
        // The layout below uses the engine's game size, not the gameBgrnd width assigned two lines
        // up.
        nWeight = engine.gameWidth;
        nHeight = engine.gameHeight;
        // Card height plus changePix_Y(30) of margin; the button row is placed above this band.
        SHEIGHT = nCardHeight + Utils.changePix_Y(30);

        buttons.GetButton(1).bitButtonGray = From1280(getResources(),
                2131165375);
        buttons.GetButton(2).bitButtonGray = From1280(getResources(),
                2131165299);
        buttons.GetButton(3).bitButtonGray = From1280(getResources(),
                2131165333);
        buttons.GetButton(4).bitButtonGray = From1280(getResources(),
                2131165371);
        buttons.GetButton(6).bitButtonGray = From1280(getResources(),
                2131165294);
        buttons.GetButton(7).bitButtonGray = From1280(getResources(),
                2131165322);
        buttons.GetButton(19).bitButtonGray = From1280(getResources(),
                2131165363);

        // Only the buttons that received a gray bitmap above are enabled here.
        buttons.GetButton(1).Enabled = true;
        buttons.GetButton(2).Enabled = true;
        buttons.GetButton(3).Enabled = true;
        buttons.GetButton(4).Enabled = true;
        buttons.GetButton(6).Enabled = true;
        buttons.GetButton(7).Enabled = true;
        buttons.GetButton(19).Enabled = true;

        buttons.GetButton(11).Visibled = false;
        buttons.GetButton(12).Visibled = false;

        // Buttons 11 and 12 are placed on the same spot below, so exactly one of them is visible,
        // chosen by engine.soundOn.
        if (engine.soundOn) {
            buttons.GetButton(11).Visibled = true;
        } else {
            buttons.GetButton(12).Visibled = true;
        }
        int nxLeft = LayoutHelper.centeredStart(20, nWeight - buttons.GetButton(3).GetWidth() * 2, 2);
        // Shared y for the button rows, above the SHEIGHT band by changePix_Y(40) plus
        // changePix_X(40).
        int nY = nHeight - SHEIGHT
                - Utils.changePix_Y(40) - Utils.changePix_X(40);
        nSelectHeight = Utils.changePix_Y(20);

        int hSpace = 10;
        int available, xStart, xStep;

        buttons.SetButtonPos(
                0,
                (nWeight - buttons.GetButton(0).GetWidth()) / 2,
                Utils.changePix_Y(400));

        // buttons 1 and 2 share a row with buttons 3 and 4
        buttons.SetButtonPos(1, nxLeft, nY);
        buttons.SetButtonPos(2, nxLeft + Utils.changePix_X(10) + buttons.GetButton(1).GetWidth(), nY);
        buttons.GetButton(3).GetWidth();
        // Button 3 lands on the same x as button 1. Button 4 lands on button 2's x whenever
        // buttons 1 and 3 are equally wide, so the two pairs share one pair of slots.
        buttons.SetButtonPos(3, nxLeft + Utils.changePix_X(0), nY);
        buttons.SetButtonPos(4, nxLeft + Utils.changePix_X(10) + buttons.GetButton(3).GetWidth(), nY);

        // The right edge of button 10 sits changePix_X(30) before nxLeft, left of the pair.
        buttons.SetButtonPos(
                10,
                nxLeft - Utils.changePix_X(30) - buttons.GetButton(10).GetWidth(),
                nY);

        // three buttons in a row, each as wide as button 5
        nxLeft = LayoutHelper.centeredStart(20, nWeight - buttons.GetButton(5).GetWidth() * 3, 2);
        buttons.SetButtonPos(6, nxLeft, nY);
        buttons.SetButtonPos(7, nxLeft + Utils.changePix_X(10) + buttons.GetButton(5).GetWidth(), nY);
        // Offsets of 10 and 20 give an equal changePix_X(10) gap between neighbours. Button 5 is
        // the rightmost, after 6 and 7.
        buttons.SetButtonPos(5, nxLeft + Utils.changePix_X(20) + buttons.GetButton(5).GetWidth() * 2, nY);

        // Button 8 is pinned to the top-right corner at y 0, and 11 and 12 are placed just left of
        // it.
        buttons.SetButtonPos(8,
                nWeight - buttons.GetButton(8).GetWidth(), 0);
        buttons.SetButtonPos(9, nWeight / 2 + Utils.changePix_X(40),
                nHeight / 2 + Utils.changePix_Y(86));
        buttons.SetButtonPos(
                11,
                nWeight
                        - buttons.GetButton(8).GetWidth()
                        - buttons.GetButton(11).GetWidth()
                        - Utils.changePix_X(10), 0);
        // Same x and y as button 11, computed from button 11's width rather than its own.
        buttons.SetButtonPos(
                12,
                nWeight
                        - buttons.GetButton(8).GetWidth()
                        - buttons.GetButton(11).GetWidth()
                        - Utils.changePix_X(10), 0);

        // Buttons 13 and 14 form a centred pair with a gap of 10.
        available = nWeight - buttons.GetButton(13).GetWidth() * 2;
        hSpace = 10;
        xStart = LayoutHelper.centeredStart(hSpace, available, 2);
        xStep = Utils.changePix_X(hSpace) + buttons.GetButton(13).GetWidth();
        buttons.SetButtonPos(13, xStart, nY);
        buttons.SetButtonPos(14, xStart + xStep, nY);

        // In newbutton(), buttons 15 to 18 load the same resources as 13 and 14, so button 13's
        // width is used for their spacing too.
        available = nWeight - buttons.GetButton(13).GetWidth() * 2;
        hSpace = 40;
        xStart = LayoutHelper.centeredStart(hSpace, available, 2);
        xStep = Utils.changePix_X(hSpace) + buttons.GetButton(13).GetWidth();
        buttons.SetButtonPos(15, xStart, nY);
        buttons.SetButtonPos(16, xStart + xStep, nY);

        // Buttons 17 and 18 reuse the 15 and 16 slots, including the wider gap of 40.
        buttons.SetButtonPos(17, xStart, nY);
        buttons.SetButtonPos(18, xStart + xStep, nY);
        // Centred horizontally. Button 21 below is centred on the bottom edge.
        buttons.SetButtonPos(19, (nWeight - buttons.GetButton(19).GetWidth()) / 2, Utils.changePix_Y(282));
        buttons.SetButtonPos(20, Utils.changePix_X(600), Utils.changePix_Y(390));

        buttons.SetButtonPos(21, (nWeight - buttons.GetButton(21).GetWidth()) / 2, nHeight - buttons.GetButton(21).GetHeight());


        // Keeps resultwiny from going negative, so it is always 0 or more after init().
        if (resultwiny < 0) {
            resultwiny = 0;
        }

        // Final visibility: 0 to 10 and 13 to 20 are hidden, then 8 and 9 are shown again. Buttons
        // 11, 12 and 21 are left alone, so the engine.soundOn choice made earlier still holds.
        for (int i = 0; i <= 10; i++)
            buttons.GetButton(i).Visibled = false;
        buttons.GetButton(8).Visibled = true;
        for (int i = 13; i <= 20; i++)
            buttons.GetButton(i).Visibled = false;
        buttons.GetButton(9).Visibled = true;
        buttons.GetButton(8).Visibled = true;
    }
    public void newbutton()
    {
        nWeight = engine.gameWidth;
        nHeight = engine.gameHeight;
        // Replaces any earlier array, so buttons from a previous call are dropped. A button's
        // index is its position in the call order below, and init() refers to buttons only by that
        // index, so inserting or reordering a call shifts every later button.
        buttons = new BitButtonArray();

        buttons.NewButton1280(getResources(), 2131165383, "");// 0
        buttons.NewButton1280(getResources(), 2131165374, "");// 1
        buttons.NewButton1280(getResources(), 2131165298, "");// 2
        buttons.NewButton1280(getResources(), 2131165331, "");// 3
        buttons.NewButton1280(getResources(), 2131165369, "");// 4
        buttons.NewButton1280(getResources(), 2131165306, "");// 5
        buttons.NewButton1280(getResources(), 2131165292, "");// 6
        buttons.NewButton1280(getResources(), 2131165320, "");// 7
        buttons.NewButton1280(getResources(), 2131165553, "");// 8
        buttons.NewButton1280(getResources(), 2131165566, "");// 9
        buttons.NewButton1280(getResources(), 2131165336, "");// 10
        buttons.NewButton1280(getResources(), 2131165793, "");// 11
        buttons.NewButton1280(getResources(), 2131165791, "");// 12
        buttons.NewButton1280(getResources(), 2131165328, "");// 13
        buttons.NewButton1280(getResources(), 2131165295, "");// 14
        buttons.NewButton1280(getResources(), 2131165328, "");// 15
        buttons.NewButton1280(getResources(), 2131165295, "");// 16
        buttons.NewButton1280(getResources(), 2131165328, "");// 17
        buttons.NewButton1280(getResources(), 2131165295, "");// 18
        buttons.NewButton1280(getResources(), 2131165361, "");// 19
        buttons.NewButton1280(getResources(), 2131165364, "");// 20
        buttons.NewButton1280(getResources(), 2131165334, "");// 21
    }
    @Override
    public final void onDetachedFromWindow() {
        TLog.e("GameView", "onDetachedFromWindow");
        engine.releaseDdzGameView();
        destroyBitmap();
        MelsaliaApplication.getInstance().destroyddzSound();
        super.onDetachedFromWindow();
    }
	public Bitmap bitmapCallBid, bitmapNoBid, bitmapMultiplier;


	@Override
	public void onDraw(Canvas canvas) {

		Log.v("123", "ddz onDraw ");

		// A null canvas skips this frame. bneedredraw is set so a later pass draws it again.
		if (canvas == null) {
			Log.e("123", "onDraw ==null");
			bneedredraw = true;
			return;
		}

		int cardHeight = nHeight, cardWeight = nWeight;
		final  int nGameBackWeight=LayoutHelper.centerOffset(gameBgrnd,cardWeight,2);
		// This vertical offset centres the background in the view height.
		int baseoffset_y=(cardHeight-gameBgrnd.getHeight())/2;

		canvas.drawColor(Color.BLACK);


		if (bInputLocked) {
			 Log.e("123", "drawloading");

			// If no splash bitmap exists, nothing is drawn past the black fill while input is
			// locked.
			if (null != MelsaliaApplication.getInstance().splashBitmap) {

				JoyDraw(canvas, MelsaliaApplication.getInstance().splashBitmap, 0, 0, null);
			 return;
			 }

		} 	else {
			JoyDraw(canvas, gameBgrnd, 0, 0, null);
			JoyDraw(canvas, gameUp, Utils.changePix_X(498), 0, null);
			// In states 0, 3 and 4, or on the last trick, the three bottom cards show once known.
			// In states 2 and 6 they show only after the item is used. Their x positions are 508,
			// 544 and 580 before scaling.
			if (((gameState == 4) || (gameState == 3)||bLastTrick||(gameState ==GAME_NONE) ) && bHasBottomCards) {
				for (int k = 0; k < 3; k++) {
					DrawSmallCardDp(canvas, bottomCards[k], Utils.changePix_X(508+k*36), Utils.changePix_Y(6),
							true);
				}
			} else if (((gameState == GAME_DTQ) || (gameState == GAME_START)) && bItemUsed) {
				for (int k = 0; k < 3; k++) {
					DrawSmallCardDp(canvas, bottomCards[k], Utils.changePix_X(508+k*36), Utils.changePix_Y(6),
							true);
				}
			}

			final int nPortraitHeight= Utils.changePix_Y(90);
			if ((gameState == 4) || (gameState == GAME_OVER1) || (gameState == 3)) {
				final int nTitlePosY = 30;
				final int nCardBackWeight1 = Utils.changePix_X(5);
				final int nCardBackWeight2 = nWeight
						- gameCard[54].getWidth() - Utils.changePix_X(20)
						- markBitmap.getWidth();
				final int nCardBackWeight3 = Utils.changePix_X(20)
						+ gameCard[54].getWidth();
				if (SPlayer.bDao) {
					JoyDraw(canvas, markBitmap, nCardBackWeight1, nHeight
							- SHEIGHT-Utils.changePix_Y(nTitlePosY), null);

				}
				if (EPlayer.bDao) {
					JoyDraw(canvas, markBitmap, nCardBackWeight2, nPortraitHeight
							+ gameAvatar[0].getHeight()+Utils.changePix_Y(nTitlePosY - 4),null);
				}
				if (WPlayer.bDao) {
					JoyDraw(canvas, markBitmap, nCardBackWeight3, nPortraitHeight
							+ gameAvatar[0].getHeight()+Utils.changePix_Y(nTitlePosY - 4),null);
				}
			}

			if (gameState == GAME_START) {
				final int nBidScoreBackWeight_1 = Utils.changePix_X(350);
				final int nBidScoreBackHeight_1 = Utils.changePix_Y(240);

				final int nBidScoreBackWeight_2 = Utils.changePix_X(610);
				int nBidScoreBackHeight_23 = Utils.changePix_Y(140);

				// Below 480 px wide, the row height is a fixed 90 px and not scaled.
				if(nWeight<480)
					nBidScoreBackHeight_23=90;
				final int nBidScoreBackWeight_3 = nCardBackWeight
						+Utils.changePix_X(35);
				// Seats use indices 1..3 of answered and askScores, so both arrays need at least 4
				// entries.
				for (int idx = 1; idx <= 3; idx++) {
					if (answered[idx]) {
						int nx = 0, ny = 0;
						switch (idx) {
							case 1:
								nx = nBidScoreBackWeight_1;
								ny = nBidScoreBackHeight_1;
								break;
							case 2:
								nx = nBidScoreBackWeight_2;
								ny = nBidScoreBackHeight_23;
								break;
							case 3:
								nx = nBidScoreBackWeight_3;
								ny = nBidScoreBackHeight_23;
								break;
						}
						if (askScores[idx] > 0) {
							JoyDraw(canvas, bitmapCallBid, nx, ny, null);
						} else {
							JoyDraw(canvas, bitmapNoBid, nx, ny, null);
						}
					}
				}
			} else if (gameState == GAME_DTQ) {
				final int nBidScoreBackWeight_1 = Utils.changePix_X(350);
				final int nBidScoreBackHeight_1 = Utils.changePix_Y(240);

				final int nBidScoreBackWeight_2 = Utils.changePix_X(610);
				int nBidScoreBackHeight_23 = Utils.changePix_Y(140);

				final int nBidScoreBackWeight_3 = nCardBackWeight + Utils.changePix_X(35);
				if(nWeight<480)
					nBidScoreBackHeight_23=90;
				for (int idx = 1; idx <= 3; idx++) {
					int nx = 0, ny = 0;
					switch (idx) {
						case 1:
							nx = nBidScoreBackWeight_1;
							ny = nBidScoreBackHeight_1;
							break;
						case 2:
							nx = nBidScoreBackWeight_2;
							ny = nBidScoreBackHeight_23;
							break;
						case 3:
							nx = nBidScoreBackWeight_3;
							ny = nBidScoreBackHeight_23;
							break;
					}
					// An answered seat shows qiang. An unanswered seat shows buqiang only when its
					// askScores value is 2.
					if (answered[idx]) {
						JoyDraw(canvas, gameQiang, nx, ny, null);
					} else if (askScores[idx] == 2) {
						JoyDraw(canvas, gameBuqiang, nx, ny, null);
					}
				}
			} else if (gameState == 3) {
				final int nBidScoreBackWeight_1 = Utils.changePix_X(350);
				final int nBidScoreBackHeight_1 = Utils.changePix_Y(240);

				final int nBidScoreBackWeight_2 = Utils.changePix_X(610);
				int nBidScoreBackHeight_23 = Utils.changePix_Y(140);

				final int nBidScoreBackWeight_3 = nCardBackWeight + Utils.changePix_X(35);

				if(nWeight<480)
					nBidScoreBackHeight_23=90;

				for (int idx = 1; idx <= 3; idx++) {
					OwnerPlayer SJP = getPlayer(idx);
					int nx = 0, ny = 0;
					switch (idx) {
						case 1:
							nx = nBidScoreBackWeight_1;
							ny = nBidScoreBackHeight_1;
							break;
						case 2:
							nx = nBidScoreBackWeight_2;
							ny = nBidScoreBackHeight_23;
							break;
						case 3:
							nx = nBidScoreBackWeight_3;
							ny = nBidScoreBackHeight_23;
							break;
					}
					// A mark is drawn only once the seat has chosen whether to double.
					if (SJP.bSelectDao) {
						if (SJP.bDao) {
							JoyDraw(canvas, gameJiabei, nx, ny, null);
						} else {
							JoyDraw(canvas, gameBuJiabei, nx, ny, null);
						}

					}
				}
			}

			// Draw Avatar.
			if (gameState == 4 || gameState == GAME_OVER1 || gameState == 3) {
				// In states 3, 4 and 5 the owner's seat gets gameAvatar[0] and others get
				// gameAvatar[1]. Owner 3 is the W seat, 2 is E and 1 is S.
				int idx = owner == 3 ? 0 : 1;
				// Online, an avatar waits until that player is initialised. Offline it always
				// draws.
				if (!engine.bOnline || WPlayer.initialised)
					JoyDraw(canvas, gameAvatar[idx], 0, nPortraitHeight, null);

				idx = owner == 2 ? 0 : 1;
				if (!engine.bOnline || EPlayer.initialised)
					JoyDraw(canvas, gameAvatar[idx],  nWeight- gameAvatar[0].getWidth(), nPortraitHeight, null);
			} else {
				if (!engine.bOnline || WPlayer.initialised)
					JoyDraw(canvas, gameAvatar[1],
							0, nPortraitHeight, null);
				if (!engine.bOnline || EPlayer.initialised)
					JoyDraw(canvas, gameAvatar[1], nWeight- gameAvatar[0].getWidth(), nPortraitHeight, null);
			}

			Paint paint = new Paint();
			paint.setTextSize(Utils.changePix_Y(22));
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);

			final int nBeiposx=Utils.changePix_X(300);
			if (nWeight <=480)
				paint.setTextSize(12);
			int nTmp = 1;
			// The multiplier is 2^(bidScore-1), shown times 100. A bidScore of 3 gives 4 and shows
			// 400. A bidScore of 1 or less leaves 1 and shows 100.
			for (int i = 0; i < bidScore - 1; i++)
				nTmp *= 2;

			JoyDraw(canvas, bitmapMultiplier, Utils.changePix_X(665), Utils.changePix_Y(454), null);
			DrawClockNum(canvas, nTmp * 100, Utils.changePix_X(705),
					Utils.changePix_Y(464));
			if (engine.bOnline) {
				paint.setTextSize(Utils.changePix_Y(20));
				// Names longer than 12 chars are cut to 10 plus "..", so they end at 12 chars. The
				// player's field itself is changed, so the cut happens only once.
				if (EPlayer.Name.length() > 12) {
					EPlayer.Name = EPlayer.Name.substring(0, 10);
					EPlayer.Name += "..";
				}
				if (WPlayer.Name.length() > 12) {
					WPlayer.Name = WPlayer.Name.substring(0, 10);
					WPlayer.Name += "..";
				}
				canvas.drawText(SPlayer.Name,Utils.changePix_X(80), nHeight-SHEIGHT-Utils.changePix_Y(28), paint);
				canvas.drawText(Integer.toString(SPlayer.Score), Utils.changePix_X(80), nHeight-SHEIGHT -Utils.changePix_Y(28)+Utils.changePix_Y(25), paint);
				if (EPlayer.initialised) {
					// The E name is right-aligned at x 800. Alignment goes back to LEFT for the
					// texts after it.
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(EPlayer.Name, Utils.changePix_X(800),nPortraitHeight+ gameAvatar[0].getHeight()+ Utils.changePix_Y(22), paint);
					canvas.drawText(Integer.toString(EPlayer.Score), Utils.changePix_X(800), nPortraitHeight+ gameAvatar[0].getHeight()+ Utils.changePix_Y(67), paint);
					paint.setTextAlign(Paint.Align.LEFT);
				}
				if (WPlayer.initialised) {
					canvas.drawText(WPlayer.Name, 0,nPortraitHeight+ gameAvatar[0].getHeight()+ Utils.changePix_Y(22), paint);
					canvas.drawText(Integer.toString(WPlayer.Score), 0, nPortraitHeight+ gameAvatar[0].getHeight()+ Utils.changePix_Y(67), paint);
				}

				JoyDraw(canvas, gameCard[54], nWeight - gameCard[54].getWidth()
								- Utils.changePix_X(20),
						nPortraitHeight+ gameAvatar[0].getHeight()+ Utils.changePix_Y(31), null);
				JoyDraw(canvas, gameCard[54], Utils.changePix_X(20),
						nPortraitHeight+ gameAvatar[0].getHeight()+ Utils.changePix_Y(31), null);

				DrawNum(canvas, EPlayer.CardNum, nWeight
								- Utils.changePix_X(53),
						nPortraitHeight+ gameAvatar[0].getHeight()+ Utils.changePix_Y(30));
				DrawNum(canvas, WPlayer.CardNum, Utils.changePix_X(15),
						nPortraitHeight+ gameAvatar[0].getHeight()+ Utils.changePix_Y(30));

			} else {
				DrawClockNum(canvas, SPlayer.Score, Utils.changePix_X(120), Utils.changePix_Y(464));
				JoyDraw(canvas, moneyBitmap, Utils.changePix_X(0),
						nPortraitHeight+Utils.changePix_X_1280(0)+ gameAvatar[0].getHeight(), null);
				JoyDraw(canvas, moneyBitmap, engine.gameWidth
								- moneyBitmap.getWidth(),
						nPortraitHeight+Utils.changePix_X_1280(0)+ gameAvatar[0].getHeight(), null);
				DrawClockNum(canvas, EPlayer.Score, engine.gameWidth
								- moneyBitmap.getWidth()
								+ Utils.changePix_X(26),
						nPortraitHeight
								+Utils.changePix_X_1280(15)+ gameAvatar[0].getHeight());
				DrawClockNum(canvas, WPlayer.Score,
						 Utils.changePix_X(26),
						nPortraitHeight
								+Utils.changePix_X_1280(15)+ gameAvatar[0].getHeight());

				JoyDraw(canvas, gameCard[54], nWeight - gameCard[54].getWidth()
								- Utils.changePix_X(20),
						nPortraitHeight+gameAvatar[0].getHeight()+Utils.changePix_Y(26), null);
				JoyDraw(canvas, gameCard[54], Utils.changePix_X(20),
						nPortraitHeight+gameAvatar[0].getHeight()+Utils.changePix_Y(26), null);
				// Two-digit counts start further out (48 vs 41 for E, 21 vs 28 for W), so the
				// digits stay centred on the card back.
				if(EPlayer.CardNum>9) {
					DrawNum(canvas, EPlayer.CardNum, nWeight
									- Utils.changePix_X(48),
							nPortraitHeight+gameAvatar[0].getHeight()+Utils.changePix_Y(40));
				}else{

					DrawNum(canvas, EPlayer.CardNum, nWeight
									- Utils.changePix_X(41),
							nPortraitHeight+gameAvatar[0].getHeight()+Utils.changePix_Y(40));
				}
				if(WPlayer.CardNum>9) {
					DrawNum(canvas, WPlayer.CardNum, Utils.changePix_X(21),
							nPortraitHeight+gameAvatar[0].getHeight()+Utils.changePix_Y(40));
				}else {
					DrawNum(canvas, WPlayer.CardNum, Utils.changePix_X(28),
							nPortraitHeight+gameAvatar[0].getHeight()+Utils.changePix_Y(40));
				}

			}
			// This restores the text size that the online branch set to 20.
			paint.setTextSize(Utils.changePix_Y(22));

			DrawPlayer(canvas);


			if ((gameState == 4) || (gameState == GAME_OVER1)
					|| (gameState == 3)) {
				int idx = owner == 1 ? 0 : 1;
				// The S avatar is drawn after DrawPlayer, so it lies over whatever DrawPlayer drew
				// there.
				if (!engine.bOnline || SPlayer.initialised)
					JoyDraw(canvas, gameAvatar[idx], 0,
							nHeight - Utils.changePix_Y(80), null);
			} else if (!engine.bOnline || SPlayer.initialised)
				JoyDraw(canvas, gameAvatar[1], 0,
						nHeight - Utils.changePix_Y(80), null);
			DrawPlayed(canvas);

			if (SPlayer.CardNum <= 2 && gameState == 4) {
				int alertX = Utils.changePix_X(110);
				int alertY = nHeight - SHEIGHT	- Utils.changePix_Y(50);
				// Each save has a matching restore, so a sprite's clip never limits later drawing.
				canvas.save();
				canvas.clipRect(alertX,																		alertY,
						alertX + cornerBitmap.getWidth() / 4,
						alertY + cornerBitmap.getHeight());
				// cornerBitmap is a strip of 4 frames. The clip above shows one quarter, and the
				// shift left by m_nAlertIdx quarters picks the frame, so m_nAlertIdx must stay
				// within 0..3 for a frame to show.
				JoyDraw(canvas, cornerBitmap, alertX - cornerBitmap.getWidth() / 4
								* m_nAlertIdx, alertY, null);
				canvas.restore();
			}
			if (EPlayer.CardNum <= 2 && gameState == 4) {
				int alertX = nWeight - Utils.changePix_X(110)
						- cornerBitmap.getWidth() / 4;
				int alertY = Utils.changePix_Y(80);
				canvas.save();
				canvas.clipRect(alertX, alertY, alertX + cornerBitmap.getWidth()
						/ 4, alertY + cornerBitmap.getHeight());
				JoyDraw(canvas, cornerBitmap, alertX - cornerBitmap.getWidth() / 4
						* m_nAlertIdx, alertY, null);
				canvas.restore();
			}
			if (WPlayer.CardNum <= 2 && gameState == 4) {
				int alertX = nGameBackWeight - Utils.changePix_X(20)
						+ Utils.changePix_X(100);
				int alertY = Utils.changePix_Y(80) + baseoffset_y;
				canvas.save();
				canvas.clipRect(alertX, alertY, alertX + cornerBitmap.getWidth()
						/ 4, alertY + cornerBitmap.getHeight());
				JoyDraw(canvas, cornerBitmap, alertX - cornerBitmap.getWidth() / 4
						* m_nAlertIdx, alertY, null);
				canvas.restore();
			}

			DrawChengji(canvas);

			if (engine.m_bDrawAni) {
				if (engine.m_nAniType == 1) {

					int ani_x = (nWeight - headBitmap.getWidth() / 7) / 2;
					int ani_y = cardHeight - headBitmap.getHeight() - nCardHeight;
					canvas.save();
					canvas.clipRect(ani_x, ani_y, ani_x
							+ headBitmap.getWidth() / 7, ani_y
							+ headBitmap.getHeight() - engine.m_nAniIdx * 15);
					// The bid animation strip holds 7 frames side by side. Each step moves the
					// bitmap up 15 px while the clip top stays at ani_y, so the top m_nAniIdx*15
					// px are cut off. At index 2, for example, 30 px are hidden.
					JoyDraw(canvas, headBitmap, ani_x - headBitmap.getWidth()
							* engine.m_nAniIdx / 7, ani_y - engine.m_nAniIdx
							* 15, null);
					canvas.restore();

				} else if (engine.m_nAniType == 2) {

					int ani_x = (nWeight - avatarUpBitmap.getWidth() / 5) / 2;
					int ani_y = (cardHeight - avatarUpBitmap.getHeight()) / 2
							- Utils.changePix_Y(100);
					canvas.save();
					canvas.clipRect(ani_x, ani_y, ani_x
							+ avatarUpBitmap.getWidth() / 5, ani_y
							+ avatarUpBitmap.getHeight());
					JoyDraw(canvas, avatarUpBitmap, ani_x - avatarUpBitmap.getWidth()
							* engine.m_nAniIdx / 5, ani_y, null);
					canvas.restore();

				} else if (engine.m_nAniType == 3) {


					// This animation has no clip and slides left by a tenth of the width for each
					// index step.
					JoyDraw(canvas, avatarLeftBitmap, nWeight
							- avatarLeftBitmap.getWidth() - (nWeight / 10)
							* engine.m_nAniIdx, (cardHeight - avatarLeftBitmap.getHeight()) / 2,null);


				} else if (engine.m_nAniType == 4) {
					int ani_x = (nWeight - avatarMidBitmap.getWidth() / 10) / 2;
					// The 10-frame strip rises 20 px for each index step.
					int ani_y = cardHeight - avatarMidBitmap.getHeight()- nCardHeight- Utils.changePix_Y(60) - engine.m_nAniIdx * 20;

					canvas.save();
					canvas.clipRect(ani_x, ani_y, ani_x + avatarMidBitmap.getWidth() / 10, ani_y + avatarMidBitmap.getHeight());
					JoyDraw(canvas, avatarMidBitmap, ani_x - avatarMidBitmap.getWidth()* engine.m_nAniIdx / 10, ani_y, null);
					canvas.restore();

				}
			}



			// Button 20 is hidden unless one of the checks below shows it again.
			buttons.GetButton(20).Visibled = false;
			if (buttons.GetButton(0).Visibled && !engine.bOnline) {
				if (engine.HavePrize())
					buttons.GetButton(20).Visibled = true;
				else
					buttons.GetButton(20).Visibled = false;
			}
			// This runs after the offline prize check, so online play in states 0 or 5 always
			// shows button 20.
			if (engine.bOnline
					&& (gameState == GAME_NONE || gameState == GAME_OVER1))
				buttons.GetButton(20).Visibled = true;

			buttons.GetButton(10).Visibled = false;
			// Button 10 shows only while the item is unused and button 1 or 3 is visible.
			if (!bItemUsed
					&& (buttons.GetButton(1).Visibled || buttons
					.GetButton(3).Visibled))
				buttons.GetButton(10).Visibled = true;

			buttons.Draw(canvas);

			if (buttons.GetButton(10).Visibled) {
				// The item count is drawn after buttons.Draw so it sits on top of button 10.
				DrawKdpCount(
						canvas,
						engine.nItemCount,
						buttons.GetButton(10).x
								+ Utils.changePix_X(85),
						buttons.GetButton(10).y
								+ Utils.changePix_Y(22));
			}

			if (buttons.GetButton(19).Visibled) {
				// The ad button starts disabled on every frame. It is enabled only in the branch
				// below, once no countdown remains.
				buttons.GetButton(19).Enabled = false;
				// The bounds use <=, so one extra tile covers the partial strip at the right and
				// bottom edges. A width of 800 with 300 px tiles draws i = 0..2, covering 900.
				for (int i = 0; i <= (engine.gameWidth / background.getWidth()); i++)
					for (int j = 0; j <= (engine.gameHeight / background.getHeight()); j++)
						JoyDraw(canvas, background, background.getWidth()
										* i, background.getHeight() * j,
								null);
				// The ad bitmaps load on the first overlay frame and are kept for later frames.
				if (adBackground == null)
					adBackground = From1280(getResources(), R.drawable.ad_bg);
				if (adIcon == null)
					adIcon = From1280(getResources(), R.drawable.ad_icon);
				int baseX = Utils.changePix_X(200);
				int baseY = Utils.changePix_Y(120);
				JoyDraw(canvas, adBackground, baseX, baseY, null);
				JoyDraw(canvas, adIcon, baseX + Utils.changePix_X(110),
						baseY + Utils.changePix_Y(40), null);
				paint.setColor(Color.BLACK);
				paint.setTextSize(Utils.changePix_Y(20));
				paint.setTextAlign(Paint.Align.CENTER);

				String text = "";
				if (engine.bPrizeTaken)
					text = "正在获取广告，请稍候...";
				else if (engine.adRewardsToday >= 5)
					text = "每天只能領取5次道具.請明日領取.";
				else if (engine.bPrizeAvailable) {

					// The wait applies only after the first claim (adRewardsToday > 0). For example, 125 s
					// shows as 2分5秒, and under a minute shows seconds only.
					if (engine.nCountdownSec > 0 && engine.adRewardsToday > 0) {
						int moretime = (int) engine.nCountdownSec / 60;
						int secs = (int) engine.nCountdownSec % 60;
						if (moretime > 0) {
							text = "剩余" + Integer.toString(moretime) + "分"
									+ Integer.toString(secs) + "秒可以觀看廣告領取獎勵.";
						} else
							text = "剩余" + Integer.toString(secs)
									+ "秒可以觀看廣告領取獎勵.";
					} else {

						buttons.GetButton(19).Enabled = true;//启用可以看广告
						text = "觀看完成廣告，獲取"
								+ Integer.toString(5)
								+ "個道具(" + Integer.toString(engine.adRewardsToday)
								+ "/5)";
					}
				} else
					text = "暫時無法獲取廣告，請稍後重試..";

				canvas.drawText(text, Utils.changePix_X(400),
						Utils.changePix_Y(350), paint);
				// Button 19 is drawn again here because the tiled background above covers the pass
				// from buttons.Draw.
				buttons.GetButton(19).Draw(canvas);

			}
		}
	}
	private static final int GAME_NONE = 0;
	private static final int GAME_START = 2;
	private static final int GAME_OVER1 = 5;
	private static final int GAME_DTQ = 6;
	
	private static final int BUTTON_DEAL = 0;
	private static final int BUTTON_QIANG1 = 1;
	private static final int BUTTON_BQIANG1 = 2;
	private static final int BUTTON_QIANG = 3;
	private static final int BUTTON_BQIANG = 4;
	private static final int BUTTON_CARDPLAY = 5;
	private static final int BUTTON_CARDPASS = 6;
	private static final int BUTTON_CARDHINT = 7;
	private static final int BUTTON_RETURN = 8;
	private static final int BUTTON_TRUSTEESHIP = 9;
	private static final int BUTTON_ITEM = 10;
	private static final int BUTTON_EXIT = 11;
	private static final int BUTTON_ENTER = 12;
	private static final int BUTTON_NEXT = 13;
	private static final int BUTTON_NEXTT = 14;
	private static final int BUTTON_NEXTY = 15;
	private static final int BUTTON_NEXTTY = 16;
	private static final int BUTTON_NEXTR = 17;
	private static final int BUTTON_NEXTTR = 18;
	private static final int BUTTON_NEXTTU = 19;
	private static final int BUTTON_NEXTTN = 20;
	private static final int BUTTON_NEXTTD1 = 21;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int dy=(int) (e2.getY()-e1.getY());
		TLog.e("onFling", "dy="+dy);
		if ((Math.abs(dy) > 100) && (velocityY < 0)) {
			int flag = 0;
			for (int i = 1; i <= SPlayer.CardNum; i++) {
				if (SPlayer.PlayCard[i]){
					flag = 1;
				}
			}
			if (flag == 0){
				return false;
			}
				
			sendPlayedCards();
			bDragging = false;
				
			return true;      
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int nButton;
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		if (bInputLocked)
			return true;
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			bneedredraw = true;
			OnMouseUp((int) event.getX(), (int) event.getY());
			if (gameState == GAME_OVER1) {
				if (!bWaitingConfirm) {
					bneedredraw = true;
					bWaitingConfirm = true;
					return true;
				}
			}
			if (buttons.GetButton(BUTTON_NEXTTU).Visibled) {
				if ((buttons.GetButton(BUTTON_NEXTTU).OnMouseUp((int) event.getX(), (int) event.getY())))
					nButton = BUTTON_NEXTTU;
				else
					nButton = -1;
			} else
				nButton = buttons.OnMouseUp((int) event.getX(), (int) event
						.getY());

			switch (nButton) {
			case BUTTON_DEAL:
				buttons.GetButton(BUTTON_DEAL).Visibled = false;

				if (engine.bOnline) {
					char[] buffer = new char[129];
					for (int i = 0; i < 129; i++) {
						buffer[i] = '\0';
					}
					buffer[0] = 'g';
					engine.ddzsendmsg(buffer);
					break;
				} else {
					bNeedShowAd = true;
					engine.bshowingad = true;
					aniFrame = 0;
					bItemUsed = false;
					{
						// the game ends once any player has no money left
						int gameOver = 0;
						String outputStr = "";
						if (SPlayer.Score <= 0) {
							gameOver = 1;
							outputStr = outputStr.concat("\u4f60");
						}
						if (EPlayer.Score <= 0) {
							if (gameOver == 1) {
								outputStr = outputStr.concat("\u548c\u4e0b\u5bb6");
							} else {
								gameOver = 1;
								outputStr = "\u4e0b\u5bb6";
							}

						}
						if (WPlayer.Score <= 0) {
							if (gameOver == 1) {
								outputStr = outputStr.concat("\u548c\u4e0a\u5bb6");
							} else {
								gameOver = 1;
								outputStr = "\u4e0a\u5bb6";
							}
						}
						if (gameOver == 1) {
							resultstring = outputStr.concat(
									"\u7684\u8cc7\u91d1\u5df2\u7d93\u8f38\u5b8c\uff0c\u904a\u6232\u7d50\u675f\u3002");
							outputStr = resultstring + "\n\u7e3d\u5171\u9032\u884c\u4e86" + Integer.toString(PlayTurn)
									+ "\u5c40\u904a\u6232";
							new AlertDialog.Builder(engine.context)
									.setIcon(2131165565)
									.setTitle("\u5bcc\u8c6a\u9b25\u5730\u4e3b")
									.setMessage(outputStr)
									.setCancelable(false)
									.setPositiveButton("\u78ba\u5b9a",
											new SaveGameDialogListener(this)).show();
							break;

						}
					}

					if (bLastTrick) {
						NewPlay();
						char[] packagename = engine.context.getPackageName()
								.toCharArray();
						if (engine.ddznewplay(packagename) == 0) {
							try {
								throw new Exception("something wrong");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						NewGame();
						char[] packagename = engine.context.getPackageName()
								.toCharArray();
						if (engine.ddznewgame(packagename) == 0) {
							try {
								throw new Exception("something wrong");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						int[] s = new int[10];
						engine.ddzgetgamepalyerscore(s);
						SPlayer.CurrScore=s[0];
						SPlayer.Score=s[1];
						EPlayer.CurrScore=s[2];
						EPlayer.Score=s[3];
						WPlayer.CurrScore=s[4];
						WPlayer.Score=s[5];
					}
					RequestPlayerCard();
					gameState = GAME_START;
				}
				break;
			case BUTTON_QIANG1:
			case BUTTON_BQIANG1:
				if (gameState == GAME_DTQ) {
					int flag;
					for (int i = BUTTON_QIANG1; i <= BUTTON_BQIANG1; i++)
						buttons.GetButton(i).Visibled = false;
					if (nButton == BUTTON_QIANG1)
						flag = 1;
					else
						flag = 0;
					if (engine.bOnline) {
						char[] buffer = new char[129];
						for (int i = 0; i < 129; i++) {
							buffer[i] = '\0';
						}
						buffer[0] = '\u0001';
						buffer[3] = (char) flag;
						engine.ddzsendmsg(buffer);
					} else {
						engine.ddzpushqiang(flag);
						GetGameStatus();
					}					
				}
				break;
			case BUTTON_QIANG:
 			case BUTTON_BQIANG:
				if (gameState == GAME_START) {
					for (int i = BUTTON_QIANG1; i <= BUTTON_BQIANG; i++)
						buttons.GetButton(i).Visibled = false;
					int flag;
					if (nButton != BUTTON_BQIANG)
						flag = nButton;
					else
						flag = 0;
					if (engine.bOnline) {
						char[] buffer = new char[129];
						for (int i = 0; i < 129; i++) {
							buffer[i] = '\0';
						}
						buffer[0] = '\u0001';
						buffer[3] = (char) flag;
						engine.ddzsendmsg(buffer);
					} else {
						engine.ddzpushaskscore(flag);
						GetGameStatus();
					}
						
				}
				break;
			case BUTTON_CARDPLAY:
				sendPlayedCards();
				{
					return true;
				}
			case BUTTON_CARDPASS:
				if (bidFlag < 2) {
					for (int i = 1; i <= 20; i++) {
						SPlayer.PlayCard[i] = false;
						SPlayer.ShowCard[i] = true;
					}
					SPlayer.PlayCardNum = 0;
					char[] str = new char[100];
					str[0] = '\0';
					if (engine.bOnline) {
						if (engine.ddznetcheckplaycard(str, 1) == 1) {
							buttons.GetButton(BUTTON_CARDPLAY).Visibled = false;
							buttons.GetButton(BUTTON_CARDPASS).Visibled = false;
							buttons.GetButton(BUTTON_CARDHINT).Visibled = false;
							SPlayer.Pass = true;
							SPlayer.SendCardNum = 0;

							char[] buffer = new char[129];
							for (int i = 0; i < 129; i++) {
								buffer[i] = '\0';
							}
							buffer[0] = '\u0002';
							buffer[3] = (char) SPlayer.SendCardNum;
							engine.ddzsendmsg(buffer);							
							return true;
						} else {
							for (int i = 1; i <= 20; i++) {
								SPlayer.PlayCard[i] = false;
								SPlayer.ShowCard[i] = true;
							}
							SPlayer.PlayCardNum = 0;
						}
					} else {
						if (engine.ddzcheckplaycard(str, 1) == 1) {
							buttons.GetButton(BUTTON_CARDPLAY).Visibled = false;
							buttons.GetButton(BUTTON_CARDPASS).Visibled = false;
							buttons.GetButton(BUTTON_CARDHINT).Visibled = false;
							SPlayer.Pass = true;
							SPlayer.SendCardNum = 0;
							RequestPlayerCard();
							GetGameStatus();
							break;
						} else {
							for (int i = 1; i <= 20; i++) {
								SPlayer.PlayCard[i] = false;
								SPlayer.ShowCard[i] = true;
							}
							SPlayer.PlayCardNum = 0;
						}
					}
				}
				break;
			case BUTTON_CARDHINT:
				if (bidFlag < 2 && currentPlayer == 1) {
					char[] str = new char[100];
					int flag = engine.ddzhintgivecard(str);
					if (engine.bOnline) {
						switch (flag) {
						case 0:
							str[0] = 0;
							if (engine.ddznetcheckplaycard(str, 1) == 1) {
								buttons.GetButton(BUTTON_CARDPLAY).Visibled = false;
								buttons.GetButton(BUTTON_CARDPASS).Visibled = false;
								buttons.GetButton(BUTTON_CARDHINT).Visibled = false;
								SPlayer.Pass = true;
								SPlayer.SendCardNum = 0;

								char[] buffer = new char[129];
								for (int i = 0; i < 129; i++) {
									buffer[i] = '\0';
								}
								buffer[0] = '\u0002';
								buffer[3] = (char) SPlayer.SendCardNum;
								engine.ddzsendmsg(buffer);								
								return true;
							} else {
								for (int i = 1; i <= 20; i++) {
									SPlayer.PlayCard[i] = false;
									SPlayer.ShowCard[i] = true;
								}
								SPlayer.PlayCardNum = 0;
							}
							break;
						case 1:
							for (int i = 0; i <= SPlayer.CardNum; i++) {
								SPlayer.PlayCard[i] = false;
								SPlayer.ShowCard[i] = true;
							}
							SPlayer.PlayCardNum = (int) str[0];
							for (int i = 0; i < SPlayer.PlayCardNum; i++) {
								char d = str[i + 1];
								for (int j = 1; j <= SPlayer.CardNum; j++) {
									if (SPlayer.Card[j].mark == d) {
										SPlayer.PlayCard[j] = true;
										SPlayer.ShowCard[j] = false;
										break;
									}
								}
							}
							// no cards suggested: pass
							if (SPlayer.PlayCardNum == 0) {
								char[] buffer = new char[129];
								for (int i = 0; i < 129; i++) {
									buffer[i] = '\0';
								}
								buffer[0] = '\u0002';
								buffer[3] = '\0';
								engine.ddzsendmsg(buffer);
								return true;
							}
							break;
						default:
							for (int i = 0; i <= SPlayer.CardNum; i++) {
								SPlayer.PlayCard[i] = false;
								SPlayer.ShowCard[i] = true;
							}
							SPlayer.PlayCardNum = 0;
							break;
						}

					} else {
						switch (flag) {
						case 0:
							str[0] = 0;
							if (engine.ddzcheckplaycard(str, 1) == 1) {
								buttons.GetButton(BUTTON_CARDPLAY).Visibled = false;
								buttons.GetButton(BUTTON_CARDPASS).Visibled = false;
								buttons.GetButton(BUTTON_CARDHINT).Visibled = false;
								SPlayer.Pass = true;
								SPlayer.SendCardNum = 0;
								RequestPlayerCard();
								GetGameStatus();
								break;
							} else {
								for (int i = 1; i <= 20; i++) {
									SPlayer.PlayCard[i] = false;
									SPlayer.ShowCard[i] = true;
								}
								SPlayer.PlayCardNum = 0;
							}
							break;
						case 1:
							for (int i = 0; i <= SPlayer.CardNum; i++) {
								SPlayer.PlayCard[i] = false;
								SPlayer.ShowCard[i] = true;
							}
							SPlayer.PlayCardNum = str[0];
							for (int i = 0; i < SPlayer.PlayCardNum; i++) {
								char d = str[i + 1];
								for (int j = 1; j <= SPlayer.CardNum; j++) {
									if (SPlayer.Card[j].mark == d) {
										SPlayer.PlayCard[j] = true;
										SPlayer.ShowCard[j] = false;
										break;
									}
								}
							}
							break;
						default:
							for (int i = 0; i <= SPlayer.CardNum; i++) {
								SPlayer.PlayCard[i] = false;
								SPlayer.ShowCard[i] = true;
							}
							SPlayer.PlayCardNum = 0;
							break;
						}
					}
				}
				break;
			case BUTTON_RETURN:
				if (engine.bOnline&&(gameState==GAME_NONE||gameState==GAME_OVER1)) {
					char[] buffer = new char[129];
					for (int i = 0; i < 129; i++) {
						buffer[i] = '\0';
					}
					buffer[0] = 'f';
					engine.ddzsendmsg(buffer);
					engine.handler.sendEmptyMessage(4);
				}
				else {
					new AlertDialog.Builder(engine.context)
					.setIcon(2131165565)
					.setTitle("\u9b25\u5730\u4e3b")
					.setMessage("\u78ba\u5b9a\u8981\u8fd4\u56de\u4e3b\u83dc\u55ae\u55ce?")
					.setNegativeButton("\u53d6\u6d88",
							new ConfirmDialogListener())
					.setPositiveButton("\u78ba\u5b9a",
							new SaveGameClickListener(this)).show();
				}
				break;
			case BUTTON_TRUSTEESHIP:
				bShowCards = !bShowCards;
				bneedredraw = true;
				break;
			case BUTTON_ITEM:
				if (engine.nItemCount > 0) {
					engine.nItemCount--;
					engine.handler.sendEmptyMessage(25);
					buttons.GetButton(BUTTON_ITEM).Visibled = false;
					bItemUsed = true;
				} else {
					buttons.GetButton(BUTTON_NEXTTU).Visibled = true;
					buttons.GetButton(BUTTON_NEXTTU).Enabled = true;
					engine.nCountdownSec = 0;

					Calendar calendar = Calendar.getInstance();
					String strCurrentDate = Integer.toString(calendar
							.get(Calendar.YEAR))
							+ "-"
							+ Integer.toString(calendar.get(Calendar.MONTH) + 1)
							+ "-"
							+ Integer.toString(calendar.get(Calendar.DATE));
					if (!strCurrentDate.equals(engine.adDay)) {
						engine.adDay = strCurrentDate;
						engine.adRewardsToday = 0;
					}
					if (!engine.bPrizeAvailable && !engine.bPrizeTaken) {
						engine.handler.sendEmptyMessage(23);
					} else if (engine.bPrizeAvailable) {
						// seconds left of the ten-minute wait
						engine.nCountdownSec = 10 * 60L - (calendar.getTime()
								.getTime() - engine.startTime)
								/ 1000L;
					}
				}
				bneedredraw = true;
				break;
			case BUTTON_EXIT:
				engine.soundOn = false;
				buttons.GetButton(BUTTON_EXIT).Visibled = false;
				buttons.GetButton(BUTTON_ENTER).Visibled = true;
				break;
			case BUTTON_ENTER:
				engine.soundOn = true;
				buttons.GetButton(BUTTON_ENTER).Visibled = false;
				buttons.GetButton(BUTTON_EXIT).Visibled = true;
				if (nType == 1) {
					nType = 2;
				} else {
					nType = 1;
				}
				SortSPlayer(nType);
				break;
			case BUTTON_NEXTT:
			case BUTTON_NEXT:
			case BUTTON_NEXTTY:
			case BUTTON_NEXTY:
			case BUTTON_NEXTTR:
			case BUTTON_NEXTR:
				for (int i = BUTTON_NEXT; i <= BUTTON_NEXTTR; i++)
					buttons.GetButton(i).Visibled = false;
				SPlayer.bDao = nButton == BUTTON_NEXT || nButton == BUTTON_NEXTY || nButton == BUTTON_NEXTR;
				if (SPlayer.bDao) {
					engine.m_nAniType = 4;						
					engine.m_nAniIdx = 0;
					engine.m_bDrawAni = true;
				}
				if (engine.bOnline) {
					char[] buffer = new char[129];
					for (int i = 0; i < 129; i++) {
						buffer[i] = '\0';
					}
					buffer[0] = '\u0006';
					buffer[3] = (char) (SPlayer.bDao ? 1 : 0);
					engine.ddzsendmsg(buffer);
				} else {
					
					if (SPlayer.bDao && !bInputLocked) {
						if (MelsaliaApplication.getInstance().ddzsoundPool != null) {
							if (engine.soundOn)
								MelsaliaApplication.getInstance().ddzsoundPool.play(8);
						}
					}
					
					engine.ddzpushdaopai(SPlayer.bDao ? 1 : 0);
					GetGameStatus();
				}
				break;
			case BUTTON_NEXTTU:
				engine.nRoundState = 1;
				buttons.GetButton(BUTTON_NEXTTU).Enabled = false;
				engine.handler.sendEmptyMessage(28);
				break;
			case BUTTON_NEXTTN:
				ShowItem();
				break;
			case BUTTON_NEXTTD1:
				if (engine.nDefaultMode < 1) {
					new AlertDialog.Builder(engine.context)
							.setIcon(2131165565)
							.setTitle("\u9b25\u5730\u4e3b")
							.setMessage("\u4f7f\u7528\u8a18\u724c\u56681\u5929\u9700\u8981\u6d88\u80171\u500b\u904a\u6232\u9053\u5177\uff0c\u4f60\u53ef\u7121\u9700\u9053\u5177\u9ad4\u9a57\u58f9\u6b21")
							.setNegativeButton("\u53d6\u6d88",
									new DdzItemCancelListener())
							.setPositiveButton("\u4f53\u9a8c",
									new ItemGrantDialogListener(this)).show();
				} else {
					new AlertDialog.Builder(engine.context)
							.setIcon(2131165565)
							.setTitle("\u9b25\u5730\u4e3b")
							.setMessage("\u89c0\u770b\u8996\u983b\u5ee3\u544a\u4f7f\u7528\u8a18\u724c\u56681\u5929\uff0c\u78ba\u5b9a\u4f7f\u7528\u8a18\u724c\u5668\u55ce\uff1f")
							.setNegativeButton("\u53d6\u6d88",
									new CloseDialogListener())
							.setPositiveButton("\u78ba\u5b9a",
									new ExitDialogClickListener(this)).show();
				}
				break;
			}
			if (nButton >= 0) {
				bneedredraw = true;
				return true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			OnMove((int) event.getX(), (int) event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (buttons.GetButton(BUTTON_NEXTTU).Visibled) {
				if (!buttons.GetButton(BUTTON_NEXTTU).OnClick((int) event.getX(), (int) event.getY())) {
					buttons.GetButton(BUTTON_NEXTTU).Visibled = false;
					bneedredraw = true;
					return false;
				}
				nButton = BUTTON_NEXTTU;
			} else
				nButton = buttons.OnClick((int) event.getX(), (int) event.getY());
			if (nButton == -1 && gameState == GAME_OVER1) {
				bneedredraw = true;
				bWaitingConfirm = false;
				return true;
			} else if (nButton >= 0) {
				bneedredraw = true;
				return true;
			} else if (SelectCard((int) event.getX(), (int) event.getY(), 1)) {
				bneedredraw = true;
				return true;
			}
			SPlayer.PlayCardNum = 0;
			for (int i = 1; i <= SPlayer.CardNum; i++) {
				SPlayer.PlayCard[i] = false;
				SPlayer.ShowCard[i] = true;
			}
			
			bneedredraw = true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		bneedredraw = true;	
	}
    public DrawThread drawThread;
    public void Load3DAvatar() {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        TLog.v("123", "GameView::surfaceCreated");

        this.drawThread = new DrawThread(this.getHolder(), this);
        this.drawThread.setFlag(true);
        this.drawThread.start();

        this.timer = new Timer();
        // First tick runs at once, then every 100 ms.
        timer.schedule(new DdzTimerTask(this), 0, 100);
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        TLog.v("123", "GameView::surfaceDestroyed");

        boolean retry = true;

        this.drawThread.setFlag(false);
        // join is retried after an interrupt, so this method never returns while the draw thread
        // is still running.
        while (retry) {
            try {
                this.drawThread.join();
                retry = false;
            } catch (InterruptedException ex) {
            }
        }

        // Cancelled only after the draw thread has ended; the save below runs last.
        this.timer.cancel();

        if (!engine.bOnline) {
            this.engine.ddzsave();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }


    public void SwapCard(ColorMark card[], int a, int b) {
        // Exchanges contents through a scratch ColorMark via CopyCard rather than swapping the
        // array references.
        ColorMark temp = new ColorMark();

        CopyCard(temp, card[a]);
        CopyCard(card[a], card[b]);
        CopyCard(card[b], temp);
    }

    public int GetNextPlayer(int player) {
        // Seats cycle 1, 2, 3, 1; any other value, including 0, gives 1.
        switch (player) {
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 1;
        }
    }

    // Plays a voice sound chosen by event type m and, for types 1 and 2, card value i.
    public void zhenrenyuyin(int m, int i, boolean man) {
        if (this.bInputLocked) return;


        // Plays only when the pool exists and the sound is on; otherwise the call does
        // nothing.
        if (MelsaliaApplication.getInstance().ddzsoundPool != null && engine.soundOn) {
            switch (m) {
                case 1:
                    if (i == 19) {
                        MelsaliaApplication.getInstance().ddzsoundPool.play(43);
                    } else
                    if (i == 20) {
                        MelsaliaApplication.getInstance().ddzsoundPool.play(44);
                    } else
                    if (i == 16) {
                        MelsaliaApplication.getInstance().ddzsoundPool.play(31);
                    } else
                    if (i == 14) {
                        MelsaliaApplication.getInstance().ddzsoundPool.play(30);
                    } else
                    if (i >= 3 && i <= 14) {
                        MelsaliaApplication.getInstance().ddzsoundPool.play(29 + i);
                    }
                    break;
                case 2:
                    if (i == 16) {
                        MelsaliaApplication.getInstance().ddzsoundPool.play(46);
                    } else
                    if (i == 14) {
                        MelsaliaApplication.getInstance().ddzsoundPool.play(45);
                    } else
                    if (i >= 3 && i <= 14) {
                        MelsaliaApplication.getInstance().ddzsoundPool.play(44 + i);
                    }
                    break;
                case 3:
                    MelsaliaApplication.getInstance().ddzsoundPool.play(60);
                    break;
                case 4:
                    MelsaliaApplication.getInstance().ddzsoundPool.play(58);
                    break;
                case 5:
                    MelsaliaApplication.getInstance().ddzsoundPool.play(59);
                    break;
                case 6:
                    MelsaliaApplication.getInstance().ddzsoundPool.play(62);
                    break;
                case 7:
                    MelsaliaApplication.getInstance().ddzsoundPool.play(61);
                    break;
                case 9:
                case 10:
                    MelsaliaApplication.getInstance().ddzsoundPool.play(65);
                    break;
                case 11:
                    MelsaliaApplication.getInstance().ddzsoundPool.play(66);
                    break;
                case 12:
                    MelsaliaApplication.getInstance().ddzsoundPool.play(67);
                    break;
                // Type 8 and any unlisted type play nothing.
                default:
                    break;
            }
        }
    }

    public void DrawGame() {
    }
    public void DrawDiZhu(Canvas canvas) {
    }
    public void SortSPlayer(int player) {
    }
    public void myDraw() {
    }
}
