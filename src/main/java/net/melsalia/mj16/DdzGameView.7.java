package net.melsalia.mj16;

import layout.LayoutHelper;
import app.mj16.callbacks.ColorMark;
import app.mj16.callbacks.Position;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.Utils;
import java.util.Timer;

public class DdzGameView extends SurfaceView implements SurfaceHolder.Callback,
		GestureDetector.OnGestureListener {
	public final GestureDetector gestureDetector;
	public BitButtonArray buttons;
	// while set, only the loading screen is drawn
	public boolean bInputLocked = true;
	public final int[] cardCounts;
	public Bitmap adBackground = null;
	public Bitmap adIcon = null;

	public final ColorMark[] bottomCards;
	public final Position[] bitmapSprites;
	public final boolean[] answered;
	public final int[] askScores;
	public int bidScore;

	public final GameEngine engine;

	public Timer timer;
	public int gameState;

	public int owner;
	public boolean bHasBottomCards;
	public boolean bItemUsed;
	public boolean bLastTrick = false;



	public Bitmap gameCard[];
	public Bitmap gameAvatar[];
	public Bitmap gameBgrnd, gameUp;
	public OwnerPlayer SPlayer;
	public OwnerPlayer WPlayer;
	public OwnerPlayer EPlayer;
	public int nWeight, nHeight, nCardHeight, SHEIGHT, nCardBackWeight;
	public Bitmap bitmapCallBid, bitmapAniType1, bitmapAniType3, bitmapAniType2, bitmapAlert, bitmapNoBid, bitmapDoubled, bitmapMultiplier,
			bitmapScoreBack, bitmapAniType4;
	public Bitmap gameQiang, gameBuqiang, gameJiabei, gameBuJiabei;
	public Bitmap background = null ;

	public int m_nAlertIdx;
	public boolean bneedredraw;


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
			if (((gameState == 4) || (gameState == 3)||bLastTrick||(gameState ==0) ) && bHasBottomCards) {
				for (int k = 0; k < 3; k++) {
					DrawSmallCardDp(canvas, bottomCards[k], Utils.changePix_X(508+k*36), Utils.changePix_Y(6),
							true);
				}
			} else if (((gameState == 6) || (gameState == 2)) && bItemUsed) {
				for (int k = 0; k < 3; k++) {
					DrawSmallCardDp(canvas, bottomCards[k], Utils.changePix_X(508+k*36), Utils.changePix_Y(6),
							true);
				}
			}

			final int nPortraitHeight= Utils.changePix_Y(90);
			if ((gameState == 4) || (gameState == 5) || (gameState == 3)) {
				final int nTitlePosY = 30;
				final int nCardBackWeight1 = Utils.changePix_X(5);
				final int nCardBackWeight2 = nWeight
						- gameCard[54].getWidth() - Utils.changePix_X(20)
						- bitmapDoubled.getWidth();
				final int nCardBackWeight3 = Utils.changePix_X(20)
						+ gameCard[54].getWidth();
				if (SPlayer.bDao) {
					JoyDraw(canvas, bitmapDoubled, nCardBackWeight1, nHeight
							- SHEIGHT-Utils.changePix_Y(nTitlePosY), null);

				}
				if (EPlayer.bDao) {
					JoyDraw(canvas, bitmapDoubled, nCardBackWeight2, nPortraitHeight
							+ gameAvatar[0].getHeight()+Utils.changePix_Y(nTitlePosY - 4),null);
				}
				if (WPlayer.bDao) {
					JoyDraw(canvas, bitmapDoubled, nCardBackWeight3, nPortraitHeight
							+ gameAvatar[0].getHeight()+Utils.changePix_Y(nTitlePosY - 4),null);
				}
			}

			if (gameState == 2) {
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
			} else if (gameState == 6) {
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
			if (gameState == 4 || gameState == 5 || gameState == 3) {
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
				JoyDraw(canvas, bitmapScoreBack, Utils.changePix_X(0),
						nPortraitHeight+Utils.changePix_X_1280(0)+ gameAvatar[0].getHeight(), null);
				JoyDraw(canvas, bitmapScoreBack, engine.gameWidth
								- bitmapScoreBack.getWidth(),
						nPortraitHeight+Utils.changePix_X_1280(0)+ gameAvatar[0].getHeight(), null);
				DrawClockNum(canvas, EPlayer.Score, engine.gameWidth
								- bitmapScoreBack.getWidth()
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


			if ((gameState == 4) || (gameState == 5)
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
						alertX + bitmapAlert.getWidth() / 4,
						alertY + bitmapAlert.getHeight());
				// bitmapAlert is a strip of 4 frames. The clip above shows one quarter, and the
				// shift left by m_nAlertIdx quarters picks the frame, so m_nAlertIdx must stay
				// within 0..3 for a frame to show.
				JoyDraw(canvas, bitmapAlert, alertX - bitmapAlert.getWidth() / 4
								* m_nAlertIdx, alertY, null);
				canvas.restore();
			}
			if (EPlayer.CardNum <= 2 && gameState == 4) {
				int alertX = nWeight - Utils.changePix_X(110)
						- bitmapAlert.getWidth() / 4;
				int alertY = Utils.changePix_Y(80);
				canvas.save();
				canvas.clipRect(alertX, alertY, alertX + bitmapAlert.getWidth()
						/ 4, alertY + bitmapAlert.getHeight());
				JoyDraw(canvas, bitmapAlert, alertX - bitmapAlert.getWidth() / 4
						* m_nAlertIdx, alertY, null);
				canvas.restore();
			}
			if (WPlayer.CardNum <= 2 && gameState == 4) {
				int alertX = nGameBackWeight - Utils.changePix_X(20)
						+ Utils.changePix_X(100);
				int alertY = Utils.changePix_Y(80) + baseoffset_y;
				canvas.save();
				canvas.clipRect(alertX, alertY, alertX + bitmapAlert.getWidth()
						/ 4, alertY + bitmapAlert.getHeight());
				JoyDraw(canvas, bitmapAlert, alertX - bitmapAlert.getWidth() / 4
						* m_nAlertIdx, alertY, null);
				canvas.restore();
			}

			DrawChengji(canvas);

			if (engine.m_bDrawAni) {
				if (engine.m_nAniType == 1) {

					int ani_x = (nWeight - bitmapAniType1.getWidth() / 7) / 2;
					int ani_y = cardHeight - bitmapAniType1.getHeight() - nCardHeight;
					canvas.save();
					canvas.clipRect(ani_x, ani_y, ani_x
							+ bitmapAniType1.getWidth() / 7, ani_y
							+ bitmapAniType1.getHeight() - engine.m_nAniIdx * 15);
					// The bid animation strip holds 7 frames side by side. Each step moves the
					// bitmap up 15 px while the clip top stays at ani_y, so the top m_nAniIdx*15
					// px are cut off. At index 2, for example, 30 px are hidden.
					JoyDraw(canvas, bitmapAniType1, ani_x - bitmapAniType1.getWidth()
							* engine.m_nAniIdx / 7, ani_y - engine.m_nAniIdx
							* 15, null);
					canvas.restore();

				} else if (engine.m_nAniType == 2) {

					int ani_x = (nWeight - bitmapAniType2.getWidth() / 5) / 2;
					int ani_y = (cardHeight - bitmapAniType2.getHeight()) / 2
							- Utils.changePix_Y(100);
					canvas.save();
					canvas.clipRect(ani_x, ani_y, ani_x
							+ bitmapAniType2.getWidth() / 5, ani_y
							+ bitmapAniType2.getHeight());
					JoyDraw(canvas, bitmapAniType2, ani_x - bitmapAniType2.getWidth()
							* engine.m_nAniIdx / 5, ani_y, null);
					canvas.restore();

				} else if (engine.m_nAniType == 3) {


					// This animation has no clip and slides left by a tenth of the width for each
					// index step.
					JoyDraw(canvas, bitmapAniType3, nWeight
							- bitmapAniType3.getWidth() - (nWeight / 10)
							* engine.m_nAniIdx, (cardHeight - bitmapAniType3.getHeight()) / 2,null);


				} else if (engine.m_nAniType == 4) {
					int ani_x = (nWeight - bitmapAniType4.getWidth() / 10) / 2;
					// The 10-frame strip rises 20 px for each index step.
					int ani_y = cardHeight - bitmapAniType4.getHeight()- nCardHeight- Utils.changePix_Y(60) - engine.m_nAniIdx * 20;

					canvas.save();
					canvas.clipRect(ani_x, ani_y, ani_x + bitmapAniType4.getWidth() / 10, ani_y + bitmapAniType4.getHeight());
					JoyDraw(canvas, bitmapAniType4, ani_x - bitmapAniType4.getWidth()* engine.m_nAniIdx / 10, ani_y, null);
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
					&& (gameState == 0 || gameState == 5))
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
						buttons.GetButton(10).posX
								+ Utils.changePix_X(85),
						buttons.GetButton(10).posY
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
				else if (engine.roomId >= 5)
					text = "每天只能領取5次道具.請明日領取.";
				else if (engine.bPrizeAvailable) {

					// The wait applies only after the first claim (roomId > 0). For example, 125 s
					// shows as 2分5秒, and under a minute shows seconds only.
					if (engine.nCountdownSec > 0 && engine.roomId > 0) {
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
								+ "個道具(" + Integer.toString(engine.roomId)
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

}
