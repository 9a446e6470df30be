package net.melsalia.mj16;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;

/**
 * Draws each seat's tiles onto the surface. Seat 0 is drawn at the bottom, seat 2 at the top and
 * seat 3 down the left side.
 */
public class GameView extends SurfaceView
		implements SurfaceHolder.Callback
{

	public Bitmap[] tileBitmaps;
	public Bitmap[] gangBitmaps; // 暗杠牌背
	public Bitmap[] backBitmaps; // 其他玩家手牌背面
	public Bitmap backdrop; // 本家碰杠牌
	public Bitmap flatTileBitmap;
	public Bitmap dialogBitmap; // 不可出的牌上的遮罩
	public Bitmap[] effectBitmaps;
	public Bitmap dealerBitmap2;
	public BitButtonArray buttons;
	public int animStep = 0;
	public boolean animating = false;
	/**
	 * Indexed by hand slot, and slot CardNum is the drawn tile, so CardNum must stay below 20.
	 */
	public final boolean[] cardMarked = new boolean[20]; // 各张手牌是否显示标记
	public Bitmap avatarBitmap = null; // 标记的牌上方绘制的标志
	public Bitmap avatarFrame = null;
	public int nWidth = 480;
	public int nHeight = 320;
	public int delayTicks;
	public boolean dragging;
	public final GameEngine engine;
	public final Game game;
	public final int[] buffer;

	// 绘制对家（上方）的手牌与碰杠牌
	public void DrawFlatPN(Canvas g) {
		int cx = 171;
		// Starts the top row further left when dealerSeat is 2 or a delay is running.
		if (game.dealerSeat == 2 || delayTicks > 0) {
			cx = 136;
		}
		int cy = changePix_Y(70, nHeight);
		int zx = changePix_X(32, nWidth); // 每张麻将横间距
		int wx = changePix_X(32, nWidth);
		int yy = changePix_Y(48, nHeight);
		int vx = changePix_X(cx, nWidth);
		int vy = changePix_X(15, nWidth);
		int dx = changePix_Y(43, nHeight);

		if (game.players[2].bhu) { // 胡牌
			DrawCCMj(g, game.players[2].tempTile, vx, cy, 2);
			vx += wx + changePix_X(5, nWidth);
		} else if (game.players[2].bHand) {
			// The held tile's back goes to the left of the hand, ending 3 scaled pixels before vx.
			JoyDraw(g, backBitmaps[2], vx - backBitmaps[2].getWidth() - changePix_X(3, nWidth),
					cy, null);
		}
		// When dealerSeat is 1 and no delay is running, this hand is drawn as backs instead of
		// faces.
		if (game.dealerSeat == 1 && delayTicks == 0) {
			for (int con = 0; con < game.players[2].CardNum; con++) {
				JoyDraw(g, backBitmaps[2], vx + con * backBitmaps[2].getWidth(), cy, null);
			}
			vx += backBitmaps[2].getWidth() * game.players[2].CardNum
					+ changePix_X(10, nWidth);
		} else {
			for (int con = 0; con < game.players[2].CardNum; con++) {
				DrawCCMj(g, game.players[2].Mj[con], vx + con * zx, cy, 2);
			}
			vx += zx * game.players[2].CardNum + changePix_X(10, nWidth);
		}
		// [Top]碰杠牌绘制
		for (int con = 0; con < game.players[2].gMjNum; con++) {
			if ( game.players[2].gMj[con].count == 4
					&& game.players[2].m_nGangType[con] == 0) { // 暗杠
				// Under the same dealerSeat rule, concealed kong faces are hidden. The back drawn
				// just below always covers the middle tile as the fourth tile.
				if (game.dealerSeat == 1) {
					JoyDraw(g, gangBitmaps[0], vx, cy, null);
					JoyDraw(g, gangBitmaps[0], vx + wx, cy, null);
					JoyDraw(g, gangBitmaps[0], vx + wx + wx, cy, null);
				} else {
					DrawCCMj(g, game.players[2].gMj[con].cells[0], vx, cy, 2);
					DrawCCMj(g, game.players[2].gMj[con].cells[1], vx + wx, cy, 2);
					DrawCCMj(g, game.players[2].gMj[con].cells[2], vx + wx + wx, cy,
							2);
				}
				JoyDraw(g, gangBitmaps[0], vx + wx, cy
						- Utils.changePix_Y(45 - 34), null);
				// A kong takes only three widths, because its fourth tile is stacked on the middle
				// one.
				vx += zx * 3 + changePix_X(5, nWidth);
			} else {
				DrawCCMj(g, game.players[2].gMj[con].cells[0], vx, cy, 2);
				DrawCCMj(g, game.players[2].gMj[con].cells[1], vx + wx, cy, 2);
				DrawCCMj(g, game.players[2].gMj[con].cells[2], vx + wx + wx, cy, 2);
				if (game.players[2].gMj[con].count == 4) {
					DrawCCMj(g, game.players[2].gMj[con].cells[3], vx + wx, cy - changePix_Y(10, nHeight),
							2);
				}
				vx += zx * 3 + changePix_X(5, nWidth);
			}
		}
	}

	// 16张版对家（上方）绘制，整行水平居中，牌按0.8倍缩放
	public void DrawFlatPN16(Canvas g) {
		int cx = 123;
		if (game.dealerSeat == 2 || delayTicks > 0) {
			cx = 88;
		}
		int cy = changePix_Y(82, nHeight);
		Utils.changePix_X_1280((int) 40.8F);
		int tileW = (int) (flatTileBitmap.getWidth() * 0.8F); // 缩放后每张麻将宽度
		int zx = changePix_X(32, nWidth);
		changePix_Y(48, nHeight);
		changePix_X(cx, nWidth);

		// 计算整行总宽度以便居中
		int meldNum = game.players[2].gMjNum;
		int meldW;
		if (meldNum > 0) {
			int gap = changePix_X(5, nWidth);
			// Gaps fall only between melds, and each meld counts three widths even for a kong. For
			// example, 3 melds with tileW 30 and gap 5 give 2*5 + 3*30*3 = 280.
			meldW = (game.players[2].gMjNum - 1) * gap + meldNum * tileW * 3;
		} else {
			meldW = 0;
		}
		int rowW;
		if (game.dealerSeat == 1 && delayTicks == 0) {
			rowW = backBitmaps[2].getWidth() * game.players[2].CardNum + meldW
					+ changePix_X(10, nWidth);
		} else {
			rowW = game.players[2].CardNum * tileW + meldW
					+ changePix_X(10, nWidth);
		}
		// Centers the row. A row wider than nWidth gives a negative start, and the row is then
		// clipped on both sides.
		int vx = (nWidth - rowW) / 2;
		changePix_X(15, nWidth);
		changePix_Y(43, nHeight);

		if (game.players[2].bhu) { // 胡牌
			DrawCCMj(g, game.players[2].tempTile, vx, cy, 2, 0.8F);
			vx += zx + Utils.changePix_X_1280(5);
		} else if (game.players[2].bHand) {
			JoyDraw(g, backBitmaps[2], vx - backBitmaps[2].getWidth() - changePix_X(3, nWidth),
					cy, null);
		}
		if (game.dealerSeat == 1 && delayTicks == 0) {
			for (int con = 0; con < game.players[2].CardNum; con++) {
				JoyDraw(g, backBitmaps[2], vx + con * backBitmaps[2].getWidth(), cy, null);
			}
			vx += backBitmaps[2].getWidth() * game.players[2].CardNum
					+ changePix_X(10, nWidth);
		} else {
			for (int con = 0; con < game.players[2].CardNum; con++) {
				DrawCCMj(g, game.players[2].Mj[con], vx + con * tileW, cy, 2, 0.8F);
			}
			vx += tileW * game.players[2].CardNum + changePix_X(10, nWidth);
		}
		// [Top]碰杠牌绘制
		for (int con = 0; con < game.players[2].gMjNum; con++) {
			if (game.players[2].gMj[con].count == 4
					&& game.players[2].m_nGangType[con] == 0) { // 暗杠
				if (game.dealerSeat == 1) {
					// The kong backs use a 0.9 scale while the tiles here use 0.8.
					drawByScale(g, gangBitmaps[0], vx, cy, 0.9F, false, 0.0F);
					drawByScale(g, gangBitmaps[0], vx + tileW, cy, 0.9F, false, 0.0F);
					drawByScale(g, gangBitmaps[0], vx + tileW + tileW, cy, 0.9F, false, 0.0F);
				} else {
					DrawCCMj(g, game.players[2].gMj[con].cells[0], vx, cy, 2, 0.8F);
					DrawCCMj(g, game.players[2].gMj[con].cells[1], vx + tileW, cy, 2, 0.8F);
					DrawCCMj(g, game.players[2].gMj[con].cells[2], vx + tileW + tileW, cy, 2, 0.8F);
				}
				drawByScale(g, gangBitmaps[0], vx + tileW, cy
						- Utils.changePix_Y_1280(12), 0.9F, false, 0.0F);
				vx += tileW * 3 + changePix_X(5, nWidth);
			} else {
				DrawCCMj(g, game.players[2].gMj[con].cells[0], vx, cy, 2, 0.8F);
				DrawCCMj(g, game.players[2].gMj[con].cells[1], vx + tileW, cy, 2, 0.8F);
				DrawCCMj(g, game.players[2].gMj[con].cells[2], vx + tileW * 2, cy, 2, 0.8F);
				if (game.players[2].gMj[con].count == 4) {
					DrawCCMj(g, game.players[2].gMj[con].cells[3], vx + tileW,
							cy - Utils.changePix_Y_1280(8), 2, 0.8F);
				}
				vx += tileW * 3 + changePix_X(5, nWidth);
			}
		}
	}

	// 绘制本家（下方）的手牌、碰杠牌与摸到的牌
	public void DrawFlatPS(Canvas g) {
		// 碰杠牌 长宽（横x纵）
		int bgX = backdrop.getWidth();
		int bgY = backdrop.getHeight();
		// 手牌 长宽（横x纵）
		int backX = tileBitmaps[42].getWidth();
		int backY = tileBitmaps[42].getHeight();

		int x = 0;
		int y = nHeight - backY;
		// Leaves room for 16 hand tiles, one drawn tile and a 22-pixel gap. For example, nWidth
		// 1280, backX 70 and gap 22 give (1280 - 1190 - 22) / 2 = 34.
		x = (nWidth - (16 + 1) * backX
				- Utils.changePix_X_1280(22 * 16 / 16)) / 2;
		if (!game.m_bFapaiAni) { // 手牌靠右对齐
			// Shifts the hand right by one width per missing tile, so 13 tiles shift by 3 widths.
			// The melds later fill the space freed on the left.
			x += (16 - game.players[0].CardNum) * backX;
		}

		/** -------------------麻将手牌绘制------------------------ **/
		if (game.m_bFapaiAni && game.m_nFapaiAni >= 20) { // 发牌动画阶段
			for (int con = 0; con < game.players[0].CardNum; con++) {
				JoyDraw(g, avatarFrame, x + con * backX, y, null);
			}
			if (game.players[0].bHand) {
				x += Utils.changePix_X_1280(22 * 16 / 16)
						+ (game.players[0].CardNum * backX);
				JoyDraw(g, avatarFrame, x, y, null);
			}
			return;
		}
		int lift; // 选中的牌抬起的高度
		if (engine.bAutoPlay) {
			lift = changePix_Y(250 - 225);
		} else {
			lift = backY - Utils.changePix_Y_1280(170 - 160);
		}

		// While button 21 is shown, several tiles can be raised through m_bSelected by a fixed 15.
		// Otherwise only SelectIndex is raised, and only while dragging.
		if (buttons.GetButton(21).Visibled) {
			for (int con = 0; con < game.players[0].CardNum; con++) {
				if (game.players[0].m_bSelected[con]) { // 被选中的牌抬起
					DrawMj(g, game.players[0].Mj[con],
							x + (con * backX), y - changePix_Y(15), 0);
				} else {
					DrawMj(g, game.players[0].Mj[con],
							x + (con * backX), y, 0);
				}
			}
		} else {
			for (int con = 0; con < game.players[0].CardNum; con++) {
				if (con == game.players[0].SelectIndex && dragging) { // 当前选中的牌抬起
					DrawMj(g, game.players[0].Mj[con], x + (con * backX),
							y - lift, 0);
					if (animating && cardMarked[con]) { // 标记的牌上方绘制标志
						// The mark is centered over the tile and sits 22 above it, plus any lift.
						JoyDraw(g, avatarBitmap,
								x
										+ (con * backX)
										+ ((backX - avatarBitmap.getWidth()) / 2),
								y - changePix_Y(22) - lift, null);
					}
				} else { // 普通绘制，不可出的牌加遮罩
					DrawMj(g, game.players[0].Mj[con],
							x + (con * backX), y, 0);
					if (!game.players[0].m_bEnabled[con]) {
						JoyDraw(g, dialogBitmap,
								x + (con * backX), y, null);
					}
					if (animating && cardMarked[con]) { // 标记的牌上方绘制标志
						JoyDraw(g, avatarBitmap,
								x
										+ (con * backX)
										+ ((backX - avatarBitmap.getWidth()) / 2),
								y - changePix_Y(22), null);
					}
				}
			}
		}

		// Places the drawn tile after the hand plus the same 22-pixel gap.
		x += game.players[0].CardNum * backX
				+ Utils.changePix_X_1280(22 * 16 / 16);
		int x1 = x; // 摸到的牌的位置

		// [Bottom]碰杠牌从左侧起始位置开始绘制
		x = (nWidth - (16 + 1) * backX
				- Utils.changePix_X_1280(22 * 16 / 16)) / 2;
		for (int i = 0; i < game.players[0].gMjNum; i++) {
			DrawCCMj(g, game.players[0].gMj[i].cells[0], x, changePix_Y(480, nHeight)
					- bgY, 0);
			DrawCCMj(g, game.players[0].gMj[i].cells[1], x + backdrop.getWidth(),
					changePix_Y(480, nHeight) - bgY, 0);
			DrawCCMj(g, game.players[0].gMj[i].cells[2], x + backdrop.getWidth()
					* 2, changePix_Y(480, nHeight) - bgY, 0);

			if (game.players[0].gMj[i].count == 4) {
				// The fourth tile of a concealed kong is a back; other kongs show the tile face.
				if (game.players[0].m_nGangType[i] == 0) {
					JoyDraw(g, gangBitmaps[0],
							x + backdrop.getWidth(),
							nHeight - backdrop.getHeight()
									- Utils.changePix_Y_1280(175 - 165), null);
				} else {
					DrawCCMj(g, game.players[0].gMj[i].cells[3],
							x + backdrop.getWidth(),
							nHeight - backdrop.getHeight()
									- Utils.changePix_Y_1280(175 - 165), 0);
				}
			}

			x += bgX * 3 + changePix_X(10, nWidth);
		}
		if (buttons.GetButton(21).Visibled) {
			if (game.players[0].bHand) {
				// The drawn tile uses slot CardNum in the selection and enabled arrays.
				if (game.players[0].m_bSelected[game.players[0].CardNum]) {
					DrawMj(g, game.players[0].HandMj, x1, y
							- changePix_X(15), 0);
				} else {
					DrawMj(g, game.players[0].HandMj, x1, y, 0);
				}
			}
		} else {
			if (game.players[0].bhu) { // 胡牌
				DrawMj(g, game.players[0].tempTile, x1, y, 0);
			} else if (game.players[0].bHand) {
				if (game.isDealing) {
					JoyDraw(g, dealerBitmap2, x1
							- Utils.changePix_X_1280(60 - 20),
							y - Utils.changePix_Y_1280(120 - 40), null);
				}
				if ((game.players[0].SelectIndex == game.players[0].CardNum) && dragging) { // 摸到的牌被选中时抬起
					DrawMj(g, game.players[0].HandMj, x1, y
							- lift, 0);
					if (animating && cardMarked[game.players[0].CardNum]) { // 标记的牌上方绘制标志
						JoyDraw(g, avatarBitmap,
							x1+((backX - avatarBitmap.getWidth()) / 2),
							y - changePix_Y(22) - lift, null);
					}
				} else {
					DrawMj(g, game.players[0].HandMj, x1, y, 0);
					if (!game.players[0].m_bEnabled[game.players[0].CardNum]) {
						JoyDraw(g, dialogBitmap, x1, y, null);
					}
					if (animating && cardMarked[game.players[0].CardNum]) { // 标记的牌上方绘制标志
						JoyDraw(g, avatarBitmap,
								x1+((backX - avatarBitmap.getWidth()) / 2),
								y - changePix_Y(22), null);
					}
				}

				if (game.isDealing) {
					// Any value outside 0 to 6 is reset to 6 and written back into game before it
					// indexes effectBitmaps.
					if (game.tileLeft < 0 || game.tileLeft >= 7)
						game.tileLeft = 6;
					JoyDraw(g,
							effectBitmaps[game.tileLeft],
							x1 - Utils.changePix_X_1280(60 - 20),
							y - Utils.changePix_Y_1280(160), null);
				}
			}
		}
	}

	// 绘制左侧玩家的碰杠牌与手牌（竖向排列）
	public void DrawFlatPW(Canvas g) {
		int cy = changePix_Y(delayTicks > 0 || game.dealerSeat == 2 ? 50
				: 70, nHeight);
		int zy = changePix_Y(23, nHeight); // 麻将上下间隔
		int zx = changePix_X(40, nWidth);
		int yy = changePix_Y(40, nHeight);
		int zz = changePix_X(86, nWidth);

		// 优先绘制碰后场面
		for (int con = 0; con < game.players[3].gMjNum; con++) {
			if (game.players[3].gMj[con].count == 4
					&& game.players[3].m_nGangType[con] == 0) {
				if (game.dealerSeat == 1) {
					JoyDraw(g, gangBitmaps[1], zz, cy, null);
					JoyDraw(g, gangBitmaps[1], zz, cy + zy, null);
					JoyDraw(g, gangBitmaps[1], zz, cy + zy + zy, null);
				} else {
					DrawCCMj(g, game.players[3].gMj[con].cells[0], zz, cy, 3);
					DrawCCMj(g, game.players[3].gMj[con].cells[1], zz, cy + zy, 3);
					DrawCCMj(g, game.players[3].gMj[con].cells[2], zz, cy + zy + zy, 3);
				}

				JoyDraw(g, gangBitmaps[1], zz, cy + zy - Utils.changePix_Y(46 - 34),
						null);
				cy += zy * 3 + Utils.changePix_Y(25 - 20);
			} else {
				DrawCCMj(g, game.players[3].gMj[con].cells[0], zz, cy, 3);
				DrawCCMj(g, game.players[3].gMj[con].cells[1], zz, cy + zy, 3);
				DrawCCMj(g, game.players[3].gMj[con].cells[2], zz, cy + zy + zy, 3);
				if (game.players[3].gMj[con].count == 4) {
					DrawCCMj(g, game.players[3].gMj[con].cells[3], zz, cy + zy
							- changePix_Y(10, nHeight), 3);
				}
				cy += zy * 3 + changePix_Y(5, nHeight);
			}
		}
		if (game.dealerSeat == 1 && delayTicks == 0) {
			for (int con = 0; con < game.players[3].CardNum; con++) {
				// The backs overlap at a 13 step, which is tighter than the 23 face step.
				JoyDraw(g, backBitmaps[3], zz, cy + changePix_Y(13, nHeight) * con, null);
			}
			cy += changePix_Y(13, nHeight) * game.players[3].CardNum + changePix_Y(5, nHeight);
		} else {
			cy += changePix_Y(5, nHeight);
			for (int con = 0; con < game.players[3].CardNum; con++) {
				DrawCCMj(g, game.players[3].Mj[con], zz, cy + con * zy, 3);
			}
			// This puts the held tile yy below the top of the last hand tile. With CardNum 0, cy
			// first moves up by zy.
			cy += (game.players[3].CardNum - 1) * zy + yy;
		}

		if (game.players[3].bhu) { // 胡牌
			DrawCCMj(g, game.players[3].tempTile, zz, cy + changePix_Y(3, nHeight), 3);
		} else if (game.players[3].bHand) {
			JoyDraw(g, backBitmaps[3], zz, cy, null);
		}

	}

}
