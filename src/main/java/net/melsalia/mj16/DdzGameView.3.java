package net.melsalia.mj16;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;
import app.mj16.callbacks.ColorMark;
import app.mj16.callbacks.Position;

public class DdzGameView extends SurfaceView implements SurfaceHolder.Callback,
		GestureDetector.OnGestureListener {
	public final GameEngine engine;
	public final int[] cardDrawX;
	public OwnerPlayer SPlayer;
	public OwnerPlayer WPlayer;
	public OwnerPlayer EPlayer;
	public int nWeight;
	public int nHeight;
	public int nCardBetween;
	public int nCardWeight;
	public int nCardWeightEW;
	public int SHEIGHT;
	public int nSelectHeight;
	public final int[] cardCounts;
	public final ColorMark[] bottomCards;
	public Bitmap[] gameCard;
	public final int[] cardCodes;
	public Bitmap gameSelectBitmap;
	public final Position[] bitmapSprites;
	public Bitmap bitmapL;
	public boolean bDragging;
	public int m_nSelectCardType;
	public int lastPlayCount;
	public int lastPlayerIndex;
	public BitButtonArray buttons;
	public int gameState;
	public int owner;
	public boolean bShowCards = true;
	public boolean bRoundOver;
	public final int[] askScores;
	public final boolean[] answered;
	public boolean bHasBottomCards;
	public int bottomCardCount;
	public int askScoreState;
	public int multiple;
	public int baseScore;
	public int bidScore;
	public int bidFlag;
	public int currentPlayer;
	public boolean bLastTrick;
	public boolean bneedredraw;

	public int aniFrame;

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
					int m1 = lastPlayCount;
					int m2 = lastPlayerIndex;
					// The two drag ends are ordered so that m2 is the lower slot, and the
					// highlight covers m2 to m1 inclusive.
					if (m2 >= m1) {
						int n = m1;
						m1 = m2;
						m2 = n;
					}

					if (m1 - m2 < 0)
						continue;
					
					
					if (i >= m2 && i <= m1) {
						JoyDraw(canvas, gameSelectBitmap, startX + nCardBetween * (i - 1), 
								this.nHeight - SHEIGHT, null);
					}

					if (i == SPlayer.CardNum && owner == 1) {
						if (gameState == 4 || gameState == 5) {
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
				int m1 = lastPlayCount;
				int m2 = lastPlayerIndex;
				if (m2 >= m1) {
					int n = m1;
					m1 = m2;
					m2 = n;
				}

				if (m1 - m2 < 0)
					continue;

				if (i >= m2 && i <= m1) {
					JoyDraw(
							canvas,
							gameSelectBitmap,
							startX + nCardBetween * (i - 1),
							nHeight - SHEIGHT - nSelectHeight, null);
				}
			}

			if (i == SPlayer.CardNum && owner == 1) {
				if (gameState == 4 || gameState == 5)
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
		if (engine.bSkipEffects) {
			aniFrame = 16;
		}

		if (this.gameState == 5) {
			if (aniFrame >= 16) {

				wStartX = Utils.changePix_X(10);
				// This right-aligns the east hand so its last card ends nCardWeightEW from the
				// right edge.
				eStartX = this.nWeight - nCardWeightEW - (this.EPlayer.CardNum - 1) * EW_CardBetween;

				// draw player

				for (int i = 1; i <= this.EPlayer.CardNum; i++) {
					if (this.gameState == 5) {
						DrawSmallCard(canvas, this.EPlayer.Card[i], eStartX
								+ EW_CardBetween * (i - 1), EW_CardY, true);
					}
				}

			}
		}

		if (this.gameState == 5) {
			if (aniFrame >= 16) {

				// draw player

				for (int i = 1; i <= this.WPlayer.CardNum; i++) {
					if (this.gameState == 5) {
						DrawSmallCard(canvas, this.WPlayer.Card[i],
								EW_CardBetween * (i - 1), EW_CardY, true);
					}
				}
			}
		}

		// Button 21 is hidden on every frame and shown again only when the counter is off and the
		// state is neither 3 nor 4.
		buttons.GetButton(21).Visibled = false;

		if (engine.bCardCounter && (this.gameState == 4 || this.gameState == 3)) {

			int x = (this.nWeight - this.bitmapL.getWidth()) / 2;
			buttons.GetButton(9).Visibled = true;

			if (bShowCards) {

				buttons.SetButtonPos(9, x, this.nHeight
						- Utils.changePix_Y(58));

				x = (this.nWeight - this.bitmapL.getWidth()) / 2;
				Bitmap bitmapBackground = this.bitmapL;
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

			x = (this.nWeight - bitmapL.getWidth()) / 2;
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

			if (!engine.bCardCounter) {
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
			return Utils.decodeBgResource123(res, id);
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
					ColorMark colorMark = cardFromIndex(result[6 + i]);
					CopyCard(bottomCards[i], colorMark);
				}

			}

			// The buffer is reused: the owner's card count comes back at index 0 and the cards at
			// index 11 onwards.
			engine.ddzgetplayerinfo(owner, result);
			OwnerPlayer player = getPlayer(owner);

			player.CardNum = result[0];
			for (int j = 1; j <= player.CardNum; j++) {
				ColorMark colorMark = cardFromIndex(result[10 + j]);
				CopyCard(player.Card[j], colorMark);
			}
		}

		if (gameState == 5) {

			buttons.GetButton(0).Visibled = true;

			// bLastTrick latches, so the final plays, scores and result sound are handled only
			// once.
			if (!bLastTrick) {
				bLastTrick = true;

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

						ColorMark colorMark = cardFromIndex(result[pos]);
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

				if (engine.bSkipEffects == false) {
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
						if (engine.bSoundOn) {
							MelsaliaApplication.getInstance().ddzsoundPool
									.play(2);
						}

					} else {

						if (engine.bSoundOn) {
							MelsaliaApplication.getInstance().ddzsoundPool
									.play(3);
						}
					}
				}
			}
		} else if (gameState == 2) {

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
						if (engine.bSoundOn) {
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
						if (engine.bSoundOn) {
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
		} else if (gameState == 6) {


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

					ColorMark colorMark = cardFromIndex(result[pos]);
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

			if (engine.bSkipEffects == false) {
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
}
