package net.melsalia.mj16;

import layout.LayoutHelper;

import app.mj16.callbacks.CharPair;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	public Bitmap[] tbitmaps;
	public Bitmap[] tgangBitmaps;
	public Bitmap[] tbackBitmaps;
	public Bitmap[] tarrowIcons;
	public Bitmap[] tbubbleBitmaps;
	public Bitmap[] bitmaps;
	public BitButtonArray buttons;
	public final int[] buhuaCounts = new int[4];
	public final int[] avatarIds = new int[4];
	public Bitmap rankPanelBg = null;
	public Bitmap rankTitleBg = null;
	public Bitmap m_tran = null;
	/**
	 * 麻将的宽高
	 */
	public int mjwidth = 45, mjheight = 71;
	public int nWidth = 480;
	public int nHeight = 320;
	public int nAllLeft = 0;// 屏幕中所有节点对应偏移
	public int nAllTop = 0;// 屏幕中所有节点对应偏移
	public int m_delayCount;
	public boolean m_draging;
	public final GameEngine engine;
	public final Game game;
	public final int[] seatValues;
	public String[] RoleName;

	// 上家（座位3）的直向牌面
	public void DrawFlatPW16(Canvas canvas) {
		int initPos = 0;
		int offsetX = 0;
		int offsetY = 0;
		int offsetGap = 0;

		if (m_delayCount > 0)
			initPos = 25;
		else
			initPos = game.dealerSeat;

		offsetY = changePix_Y(78, nHeight);
		offsetGap = Utils.changePix_Y_1280(30);
		changePix_X(40, nWidth);
		changePix_Y(40, nHeight);
		offsetX = changePix_X(93, nWidth);
		for (int i = 0; i < game.players[3].gMjNum; i++)
		{
			// Only a four-tile meld with gang type 0 counts as concealed. Its fourth tile is drawn
			// overlapping the middle one, 15 px higher.
			if (game.players[3].gMj[i].count == 4 && game.players[3].m_nGangType[i] == 0) {
				if (game.dealerSeat == 1)
				{
					// 暗杠只顯示牌背
					drawByScale(canvas, tgangBitmaps[1], offsetX, offsetY, 0.9f, false, 0f);
					drawByScale(canvas, tgangBitmaps[1], offsetX, offsetY + offsetGap, 0.9f, false, 0f);
					drawByScale(canvas, tgangBitmaps[1], offsetX, offsetY + offsetGap * 2, 0.9f, false, 0f);
				} else {
					DrawCCMj(canvas, game.players[3].gMj[i].cells[0], offsetX, offsetY, 3, 0.8f);
					DrawCCMj(canvas, game.players[3].gMj[i].cells[1], offsetX, offsetY + offsetGap, 3, 0.8f);
					DrawCCMj(canvas, game.players[3].gMj[i].cells[2], offsetX, offsetY + offsetGap * 2, 3, 0.8f);
				}

				drawByScale(canvas, tgangBitmaps[1], offsetX, offsetY + offsetGap - Utils.changePix_Y_1280(15), 0.9f, false, 0f);
				// Every meld uses three gaps plus 5 px, even when it has four tiles.
				offsetY += (offsetGap * 3);
				offsetY += Utils.changePix_Y_1280(5);

			} else {

				DrawCCMj(canvas, game.players[3].gMj[i].cells[0], offsetX, offsetY, 3, 0.8f);
				DrawCCMj(canvas, game.players[3].gMj[i].cells[1], offsetX, offsetY + offsetGap, 3, 0.8f);
				DrawCCMj(canvas, game.players[3].gMj[i].cells[2], offsetX, offsetY + offsetGap * 2, 3, 0.8f);
				if (game.players[3].gMj[i].count == 4)
					DrawCCMj(canvas, game.players[3].gMj[i].cells[3], offsetX, offsetY + offsetGap - changePix_Y(7, nHeight), 3, 0.8f);
				offsetY += (offsetGap * 3);
				offsetY += Utils.changePix_Y_1280(5);

			}
		}

		int i;
		// Hidden hands are stacked at 21 px per back instead of offsetGap, so the winning or drawn
		// tile after them starts at a different offset.
		if (game.dealerSeat == 1 && m_delayCount == 0) {

			for (i = 0; i < game.players[3].CardNum; i++) {
				drawByScale(canvas, tbackBitmaps[3], offsetX, offsetY + Utils.changePix_Y_1280(21) * i, 0.8f, false, 0f);
			}
			offsetY += (Utils.changePix_Y_1280(21) * game.players[3].CardNum);
			offsetY += changePix_Y(5, nHeight);
		} else {
			offsetY += Utils.changePix_Y_1280(5);
			for (i = 0; i < game.players[3].CardNum; i++) {
				DrawCCMj(canvas, game.players[3].Mj[i], offsetX, offsetY + offsetGap * i, 3, 0.8f);
			}
			offsetY += offsetGap * game.players[3].CardNum + Utils.changePix_Y_1280(10);
		}

		if (game.players[3].bhu) {
			DrawCCMj(canvas, game.players[3].HuMj, offsetX, offsetY + changePix_Y(3, nHeight), 3, 0.8f);

		} else if (game.players[3].bHand) {

			drawByScale(canvas, tbackBitmaps[3], offsetX, offsetY, 0.8f, false, 0f);
		}

	}

	/**
	 * 以平放樣式畫一張牌（底圖加牌面）
	 * 
	 * @param canvas
	 * @param item
	 * @param nX
	 * @param nY
	 * @param nSeat
	 */

	public void DrawMj(Canvas canvas, CharPair item, int nX, int nY, int nSeat) {
		int nValue = 1;
		if (item.second != '\0' || item.first != '\0') {
			int nBase = 0;
			switch (item.second) {
			case 0:
				nBase = 0;
				break;
			case 1:
				nBase = 9;
				break;
			case 2:
				nBase = 18;
				break;
			case 3:
				nBase = 27;
				break;
			case 4:
				nBase = 34;
				break;
			}
			// Tiles index a flat table: suits 0–3 start at 0, 9, 18 and 27, and suit 4 at 34. So
			// suit 3 holds at most seven faces. Example: first 5, suit 1 gives 4 + 9 = 13. A pair
			// with both parts '\0' keeps nValue 1, and an unknown suit keeps base 0.
			nValue = item.first - 1 + nBase;
		}
		// Out-of-range values draw nothing at all, not even the tile base, so tbitmaps needs
		// entries 0–42.
		if (nValue < 0 || nValue >= 42) {
			return;
		}
		Bitmap bitb = null;

		bitb = tbitmaps[42];// 牌底
		Bitmap bit = null;

		JoyDraw(canvas, bitb, nX, nY, null);

		bit = tbitmaps[nValue];
		drawByScale(canvas, bit, nX, nY, 0.8315f, false, 0f);// 正面image

	}

	public void DrawNum(Canvas canvas, int num, int nX, int nY) {
		Paint paint = new Paint();
		paint.setTextSize(Utils.changePix_Y_1280(24));
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		// The 20 px offset moves the text baseline so the digits sit below nY.
		canvas.drawText(Integer.toString(num), nX, Utils.changePix_Y_1280(20) + nY, paint);
	}

	/**
	 * 拖曳時把選中的自家牌畫在上方
	 * 
	 * @param canvas
	 */
	public void DrawPSSelect(Canvas canvas) {
		int left = changePix_X(800);
		int nBeg = left;
		// The row is right-aligned at 800: it leaves room for CardNum tiles plus one slot for the
		// hand tile and an 18 px gap.
		nBeg -= mjwidth * game.players[0].CardNum;
		nBeg -= mjwidth;
		nBeg -= changePix_X(18);
		if (game.players[0].bhu)
		{
			// After a win the spare slot and gap are dropped and nAllLeft is added.
			nBeg = nAllLeft + (changePix_X(800) - mjwidth * game.players[0].CardNum);
		}
		int nYNeg = changePix_Y(480);
		nYNeg -= mjheight;
		int i = 0;

		for (i = 0; i < game.players[0].CardNum; i++)
		{
			if (m_draging) {
				if (game.players[0].SelectIndex == i) {
					// The dragged tile is raised one full tile height above the hand row. At most
					// one tile matches SelectIndex.
					int nffff = nYNeg - mjheight;
					DrawMj(canvas, game.players[0].Mj[i], mjwidth * i + nBeg, nffff, 0);
				}

			}
		}
		if (game.players[0].bHand)
		{
			if (m_draging) {
				// After the loop i equals CardNum, so the extra hand tile counts as selected when
				// SelectIndex is CardNum.
				if (game.players[0].SelectIndex == i) {
					int nffff = nYNeg - mjheight;
					DrawMj(canvas, game.players[0].HandMj, changePix_X(800) - mjwidth, nffff, 0);

				}
			}

		}
	}

	/**
	 * 各家剛打出的牌
	 * 
	 * @param canvas
	 */
	public void DrawPlayCurrMj(Canvas canvas) {
		int nX = LayoutHelper.centerX(tbitmaps[42], nWidth, 2);
		int nY = changePix_Y(280, nHeight);
		int nRight = changePix_X(615, nWidth);
		int nTop = changePix_Y(150, nHeight);
		int nAcross = LayoutHelper.centerX(tbitmaps[42], nWidth, 2);
		int nBottom = changePix_Y(88, nHeight);
		int nLeft = changePix_X(130, nWidth);
		int nFight = changePix_Y(150, nHeight);
		boolean show = buttons.GetButton(3).Visibled;

		for (int i = 0; i < 4; i++) {
			if (!game.players[i].bDrawPlay)
				continue;
			switch (i) {
			case 0:
				DrawMj(canvas, game.players[i].PlayedMj, nX, nY, 0);

				break;
			case 1:
				DrawMj(canvas, game.players[i].PlayedMj, nRight, nTop, 0);
				break;
			case 2:
				DrawMj(canvas, game.players[i].PlayedMj, nAcross, nBottom, 0);
				break;
			case 3:
				DrawMj(canvas, game.players[i].PlayedMj, nLeft, nFight, 0);
				break;
			}
		}
	}

	public void DrawRanking(Canvas canvas) {
		if (game.m_bRanking) {// 确定是否显示胜负结果
			GameEngine t = null;
			t = engine;
			t.handler.sendEmptyMessage(61);
			t.handler.sendEmptyMessage(64);
			// select off
			{
				buttons.GetButton(29).Visibled = false;
				buttons.GetButton(11).Visibled = false;
				buttons.GetButton(12).Visibled = false;
				buttons.GetButton(17).Visibled = false;
				buttons.GetButton(5).Visibled = false;
				buttons.GetButton(24).Visibled = false;
				// Buttons 25–28 copy button 24, which has just been hidden, so all four end up
				// hidden.
				for (int i = 25; i <= 28; i++) {
					buttons.GetButton(i).Visibled = buttons.GetButton(24).Visibled;
				}
			}
			// Bitmaps load once and are then reused on every frame.
			if (rankPanelBg == null) {

				rankPanelBg = Utils.From1280Strech(getResources(), R.drawable.kong_0);// 每家结果的底图

			}
			if (rankTitleBg == null) {
				rankTitleBg = From1280(getResources(), R.drawable.gamemain_tbg_sv);// 背景图
			}
			GetRank();

			if (tbubbleBitmaps[0] == null)
				tbubbleBitmaps[0] = From1280(getResources(), R.drawable.bubble_0);
			if (tbubbleBitmaps[1] == null)
				tbubbleBitmaps[1] = From1280(getResources(), R.drawable.bubble_1);
			if (tbubbleBitmaps[2] == null)
				tbubbleBitmaps[2] = From1280(getResources(), R.drawable.bubble_2);
			if (tbubbleBitmaps[3] == null)
				tbubbleBitmaps[3] = From1280(getResources(), R.drawable.bubble_3);
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextSize(Utils.changePix_X_1280(28));
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
			if (m_tran == null) {

				m_tran = Utils.From1280Strech(getResources(), R.drawable.tran_bg_cm2);// 换算成1280
			}

			// 铺满整个画面
			for (int i = 0; i <= t.gameWidth / m_tran.getWidth(); i++) {
				for (int j = 0; j <= t.gameHeight / m_tran.getHeight(); j++) {
					JoyDraw(canvas, m_tran, i * m_tran.getWidth(), j * m_tran.getHeight(), null);
				}

			}

			canvas.drawBitmap(rankTitleBg, LayoutHelper.centerX(rankTitleBg, nWidth, 2), nAllTop, null);
			// Four panels with three 10 px gaps (30 in total) are centred. Example: nWidth 1280
			// and panel 280 give left = (1280 − 1120 − 30) / 2 = 65.
			int left = (nWidth - rankPanelBg.getWidth() * 4 - Utils.changePix_X_1280(30)) / 2;
			int top = Utils.changePix_Y_1280(225) + nAllTop;

			for (int i = 0; i < 4; i++) {
				canvas.drawBitmap(rankPanelBg, left, top, null);
				canvas.drawBitmap(tbubbleBitmaps[i], left, top, null);

				JoyDraw(canvas, tarrowIcons[game.rankidx[i]], (rankPanelBg.getWidth() - tarrowIcons[0].getWidth()) / 2 + left, Utils.changePix_Y_1280(20) + top, null);

				// rankidx[i] is the seat at rank i. The seat picks the arrow, name and score. Seat
				// 0 is always shown as "我", and other seats get a relative-position prefix.
				String msg = RoleName[t.uniqueRandoms[game.rankidx[i]]];
				if (game.rankidx[i] == 0) {
					msg = "我";
				} else {
					if (game.rankidx[i] == 1) {
						msg = LayoutHelper.concat("[下家]", msg);
					} else {
						if (game.rankidx[i] == 2) {
							msg = LayoutHelper.concat("[對家]", msg);
						} else {
							if (game.rankidx[i] == 3) {
								msg = LayoutHelper.concat("[上家]", msg);
							}
						}
					}
				}
				int w = getTextWidth(paint, msg);
				canvas.drawText(msg, (rankPanelBg.getWidth() - w) / 2 + left, Utils.changePix_Y_1280(140) + top, paint);

				msg = Integer.toString(game.players[game.rankidx[i]].score);// 分數
				w = getTextWidth(paint, msg);
				canvas.drawText(msg, (rankPanelBg.getWidth() - w) / 2 + left, Utils.changePix_Y_1280(190) + top, paint);

				// 下一格
				left += rankPanelBg.getWidth() + Utils.changePix_X_1280(10);

			}

		}
	}

}
