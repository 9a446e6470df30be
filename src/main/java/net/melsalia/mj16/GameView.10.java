package net.melsalia.mj16;

import layout.LayoutHelper;
import app.mj16.callbacks.CharPair;
import app.mj16.callbacks.MjPlayerState;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;
import java.util.Timer;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    public final GameEngine owner;
    public Bitmap[] bgStrip;
    public boolean bGameOver;
    public Bitmap adPanelBitmap = null;
    public Bitmap nameBitmap = null;
    public Bitmap backgroundTile = null;
    public int nGameOverType;
    public int nTimecount;
    public boolean bIsHu;
    public boolean bQuitRoom;
    public boolean bshowAd = false;
    public boolean bShowRanking = true;
    public BitButtonArray buttonArray;
    public Timer timerObj;
    public BitButton btnCancel;
    public final Game game;
    public final CharPair l4Mj;
    public Bitmap[] bArrowArray;
    public Bitmap bArrow2 = null;
    public Bitmap hideHand = null;
    public final CharPair[] pairArray = new CharPair[40];
    public final int[] nBuhuaArray = new int[4];
    public final int[] nSeatArray = new int[4];
    public Bitmap bkGround;
    public Bitmap mjBitmap;
    public final int[] nDeal3;
    public final int[] nDeal4;
    public boolean bHide = false;
    public int bResult;
    public boolean bGameStop;
    public Bitmap closeAd = null;
    public Bitmap adBgBitmap = null;
    public boolean adCloseSCLChange;
    public int nWidth = 480;
    public int nHeight = 320;
    public int nAllLeft = 0;
    public int nAllTop = 0;


    public void myDraw() {
        Canvas canvas = null;
        try {
            canvas = getHolder().lockCanvas(null);
            // Drawing holds the holder's lock so other users of the same holder cannot interleave
            // with this frame.
            synchronized (getHolder()) {
                onDraw(canvas);
            }
        }
        finally {
            // Do this in a finally so that if an exception is thrown
            // inside the try block, we don't leave the Surface in
            // an inconsistent state
            if (canvas != null) {
                // Unlocks only when lockCanvas returned a canvas. A null canvas was never locked.
                getHolder().unlockCanvasAndPost(canvas);
            }
        }

    }

    /**
     * Observers get two fixed images plus roles 3 and 4. Players get roles taken from
     * uniqueRandoms shifted by one, so role numbers start at 1.
     */
    public void newavatar() {
        bArrowArray = new Bitmap[4];
        if (owner.isObserver) {
            this.bArrowArray[0] = From1280(getResources(), 2131165268);
            this.bArrowArray[1] = From1280(getResources(), 2131165277);
            this.bArrowArray[2] = InitRole(3);
            this.bArrowArray[3] = InitRole(4);
        } else {
            this.bArrowArray[0] = InitRole(this.owner.uniqueRandoms[0] + 1);
            this.bArrowArray[1] = InitRole(this.owner.uniqueRandoms[1] + 1);
            this.bArrowArray[2] = InitRole(this.owner.uniqueRandoms[2] + 1);
            this.bArrowArray[3] = InitRole(this.owner.uniqueRandoms[3] + 1);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        TLog.e("GameView", "onDetachedFromWindow");
        owner.releaseGameView();
        destroyBitmap();
        MelsaliaApplication.getInstance().destroySound();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With no canvas there is nothing to draw, so the owner is flagged to redraw later.
        if (canvas == null) {
            this.owner.bneedgameredraw = true;
            return;
        }

        nAllLeft = 0;
        nAllTop = 0;
        //draw background
        canvas.drawColor(Color.BLACK);
        // While stopped, only the splash image is drawn (if loaded) over black, and none of the
        // game state is read.
        if (this.bGameStop) {
            if (MelsaliaApplication.getInstance().splashBitmap != null) {
                JoyDraw(canvas, MelsaliaApplication.getInstance().splashBitmap, 0, 0, null);
            }
            return;
        } else {

            JoyDraw(canvas, this.bkGround, 0, 0, null);
            JoyDraw(canvas, this.bgStrip[0], LayoutHelper.centerOffset(this.bgStrip[1], this.nWidth, 2), (this.nHeight - this.bgStrip[1].getHeight()) / 2, null);
            float f;
            if (!owner.isObserver) {
                if (this.game.nMain == 1 || this.game.m_bFapaiAni || this.game.nMain == 2) {
                    // seat holding the east wind, 0 if none
                    int nMainPos = 0;
                    while (true) {
                        if (nMainPos >= 4) {
                            nMainPos = 0;
                            break;
                        }
                        if (this.game.players[nMainPos].m_nMenFeng == 1) {
                            break;
                        }
                        nMainPos++;
                    }
                    // The centre strip turns toward the east-wind seat: seat 0 gives 90 degrees, 1
                    // gives 0, 2 gives 270 and 3 gives 180. If no seat holds wind 1, the loop
                    // leaves seat 0.
                    f = nMainPos == 0 ? 90.0f : nMainPos == 2 ? 270.0f : nMainPos == 3 ? 180.f : 0.0f;
                    Utils.drawRotateBitmap(canvas, this.bgStrip[5], LayoutHelper.centerOffset(this.bgStrip[1], this.nWidth, 2), (this.nHeight - this.bgStrip[1].getHeight()) / 2, f);
                    if (this.game.nMain == 1
                            && this.game.currentSeat >= 0
                            && this.game.currentSeat < 4) {
                        // The turn marker uses a different mapping from the east strip: seat 0
                        // gives 0, 1 gives 270, 2 gives 180 and 3 gives 90.
                        f = (this.game.currentSeat == 3 ? 90 : (this.game.currentSeat == 2 ? 180 : (this.game.currentSeat == 1 ? 270 : 0)));
                        // The marker image is chosen by the current player's m_nMenFeng, so that
                        // value must be a valid bgStrip index.
                        Utils.drawRotateBitmap(canvas, this.bgStrip[this.game.players[this.game.currentSeat].m_nMenFeng], LayoutHelper.centerOffset(this.bgStrip[1], this.nWidth, 2), (this.nHeight - this.bgStrip[1].getHeight()) / 2, f);
                    }
                }
            }
            int remainCount = 0;
            // Sums the 72 entries of tiles (4 * 9 * 2) to get the wall count shown in the centre.
            for (int index = 0; index < 4 * 9 * 2; index++) {
                remainCount += this.game.tiles[index];
            }
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(Utils.changePix_X_1280(28));
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            paint.setColor(Color.rgb(2, 26, 2)); //dark green
            if (this.game.m_bFapaiAni) {
                remainCount = 144;
                for (int seat = 0; seat < 4; seat++) {
                    MjPlayerState player =
                            this.game.players[seat];
                    // During the deal animation the tile counts are not settled yet, so the
                    // remaining count is derived from 144 minus what players already hold. For
                    // example, four hands of 16 with 3 flowers in total and one player holding a
                    // drawn tile gives 144 - 64 - 3 - 1 = 76.
                    remainCount = remainCount - player.CardNum - player.m_nBuhua;
                    if (player.bHand) {
                        remainCount--;
                    }
                }
            }
            canvas.drawText("剩餘張數:" + String.valueOf(remainCount), this.nWidth / 2 - Utils.changePix_X_1280(65 + 20), this.nHeight / 2 + Utils.changePix_Y_1280(75), paint);
            DrawFlatAvatar(canvas);
            DrawText(canvas);
            DrawFlatPE16(canvas);
            DrawFlatPN16(canvas);
            DrawFlatPW16(canvas);
            DrawFlatGived(canvas);
            DrawFlatPS(canvas);
            DrawFlatAction(canvas);

            DrawPlayCurrMj(canvas);
            DrawTing(canvas);

            // The ranking view returns early. Score, button states, ad panels and the handler
            // messages below are all skipped for that frame.
            if (this.game.m_bRanking && !this.owner.isObserver && bShowRanking) {
                DrawRanking(canvas);
                this.buttonArray.Draw(canvas);
                return;
            }

            // Cleared before DrawScore. If it is still false afterwards, message 66 is sent on
            // every frame.
            bIsHu = false;
            DrawScore(canvas);
            if (!bIsHu) {
                owner.handler.sendEmptyMessage(66);
            }
            drawSezi(canvas);

            if (owner.isObserver) {
                if (this.game.nMain == 1) {
                    if (this.game.hasCaiShen) {
                        JoyDraw(canvas, bgStrip[4], LayoutHelper.centerOffset(this.bgStrip[1], this.nWidth, 2), (this.nHeight - this.bgStrip[1].getHeight()) / 2, null);
                    } else if (this.game.currentSeat >= 0 && this.game.currentSeat < 4) {
                        JoyDraw(canvas, bgStrip[this.game.currentSeat], LayoutHelper.centerOffset(this.bgStrip[1], this.nWidth, 2), (this.nHeight - this.bgStrip[1].getHeight()) / 2, null);
                    }
                    int OffsetX = LayoutHelper.centerOffset(this.bgStrip[1], this.nWidth, 2);
                    int DicOffsetX = (this.nHeight - this.bgStrip[1].getHeight()) / 2;
                    DrawNum(canvas, 0, OffsetX + Utils.changePix_X(22), DicOffsetX + Utils.changePix_Y(22));
                }
            }

            if (this.buttonArray.GetButton(21).Visibled) {
                // Loaded on first use and kept for later frames.
                if (this.bArrow2 == null) {
                    bArrow2 = From1280(getResources(), 2131165586);
                }
                JoyDraw(canvas, bArrow2, LayoutHelper.centerOffset(bArrow2, this.owner.gameWidth, 2), changePix_Y(260), null);
            }
            if (bHide) {
                if (hideHand == null) {
                    hideHand = From1280(getResources(), 2131165587);
                }
                JoyDraw(canvas, hideHand, LayoutHelper.centerOffset(hideHand, this.owner.gameWidth, 2), changePix_Y(260), null);
            }

            // The quit button is hidden once leaving the room has been requested.
            this.buttonArray.GetButton(9).Visibled = !bQuitRoom;
            this.buttonArray.GetButton(17).Enabled = false;
            // Button 17 is enabled only on seat 0's turn in the main phase, with button 3 hidden,
            // seat 0 not ting, a game in play and a drawn tile in hand. Every other case leaves it
            // disabled.
            if (this.game.currentSeat == 0
                    && !this.buttonArray.GetButton(3).Visibled
                    && this.game.nMain == 1
                    && !this.game.players[0].bting) {
                if (!this.game.isPlaying
                        || !this.game.players[0].bHand) {
                    this.buttonArray.GetButton(17).Enabled = false;
                } else {
                    this.buttonArray.GetButton(17).Enabled = true;
                }
            } else {
                this.buttonArray.GetButton(17).Enabled = false;
            }

            drawMayHu(canvas);

            //show ad
            this.buttonArray.GetButton(18).Visibled = this.bshowAd;
            this.buttonArray.GetButton(19).Visibled = this.bshowAd;
            this.buttonArray.GetButton(20).Visibled = this.bshowAd;
            this.buttonArray.GetButton(23).Visibled = this.bshowAd;
            // Buttons 25 to 28 always follow the visibility of button 24.
            for (int buttonId = 25; buttonId <= 28; buttonId++) {
                this.buttonArray.GetButton(buttonId).Visibled =
                        this.buttonArray.GetButton(24).Visibled;
            }
            // Button 29 starts hidden each frame. It may then copy button 5 only for a
            // non-observer with adCloseSCLChange set outside game over, and the checks below can
            // hide it again.
            this.buttonArray.GetButton(29).Visibled = false;
            if (!owner.isObserver
                    && adCloseSCLChange
                    && !isGameOver()){
                this.buttonArray.GetButton(29).Visibled = this.buttonArray.GetButton(5).Visibled;
            }

            if (this.game.m_bRanking) {
                this.buttonArray.GetButton(29).Visibled = false;
            }
            // In phase 2 these are the same two conditions isGameOver uses, but both are tested
            // here, not just one branch.
            if (this.game.nMain == 2)
            {
                if (this.game.prevSeat == 1
                        && this.game.nKillAceDir > 4
                        ) {
                    this.buttonArray.GetButton(29).Visibled = false;
                }
                if (this.game.players[0].score <= 0
                        || this.game.players[1].score <= 0
                        || this.game.players[2].score <= 0
                        || this.game.players[3].score <= 0) {
                    this.buttonArray.GetButton(29).Visibled = false;
                }
            }
            this.buttonArray.Draw(canvas);


            // tiles of each visible chi option, three per option
            final int hu_tile_show_x = 685, hu_tile_show_y = 302;
            final int hu_tile_showpiv_width = 120;
            int hu_tile_item = 1;
            // Draws three tiles for each visible chi button. Button 13 puts the discarded tile at
            // the right (first-2, first-1, first), 14 puts it in the middle, and 15 puts it at the
            // left. Only visible buttons take a slot, so the first one sits at 685 - 120 = 565
            // design units, the next at 445, then 325.
            for (int buttonId = 13; buttonId <= 15; ++buttonId)
            {
                if (this.buttonArray.GetButton(buttonId).Visibled) {
                    CharPair mj = new CharPair();
                    if (buttonId == 13) {
                        mj.second = this.game.qipaiMj.second;
                        // Rank is shifted by char arithmetic on first while second keeps the suit.
                        mj.first = (char) (this.game.qipaiMj.first - 2);
                        DrawCCMj(canvas, mj,
                                changePix_X(hu_tile_show_x - (hu_tile_showpiv_width * hu_tile_item)),
                                changePix_Y(hu_tile_show_y),
                                0);
                        mj.first = (char) (this.game.qipaiMj.first - 1);
                        DrawCCMj(canvas, mj,
                                changePix_X(hu_tile_show_x - (hu_tile_showpiv_width * hu_tile_item)) + mjBitmap.getWidth(),
                                changePix_Y(hu_tile_show_y),
                                0);
                        mj.first = this.game.qipaiMj.first;
                        DrawCCMj(canvas, mj,
                                changePix_X(hu_tile_show_x - (hu_tile_showpiv_width * hu_tile_item)) + mjBitmap.getWidth() * 2,
                                changePix_Y(hu_tile_show_y),
                                0);
                    } else if (buttonId == 14) {
                        mj.second = this.game.qipaiMj.second;
                        mj.first = (char) (this.game.qipaiMj.first - 1);
                        DrawCCMj(canvas, mj,
                                changePix_X(hu_tile_show_x - (hu_tile_showpiv_width * hu_tile_item)),
                                changePix_Y(302),
                                0);
                        mj.first = this.game.qipaiMj.first;
                        DrawCCMj(canvas, mj,
                                changePix_X(hu_tile_show_x - (hu_tile_showpiv_width * hu_tile_item)) + mjBitmap.getWidth(),
                                changePix_Y(302),
                                0);
                        mj.first = (char) (this.game.qipaiMj.first + 1);
                        DrawCCMj(canvas, mj,
                                changePix_X(hu_tile_show_x - (hu_tile_showpiv_width * hu_tile_item)) + mjBitmap.getWidth() * 2,
                                changePix_Y(302),
                                0);
                    } else {
                        mj.second = this.game.qipaiMj.second;
                        mj.first = this.game.qipaiMj.first;
                        DrawCCMj(canvas, mj,
                                changePix_X(hu_tile_show_x - (hu_tile_showpiv_width * hu_tile_item)),
                                changePix_Y(302),
                                0);
                        mj.first = (char) (this.game.qipaiMj.first + 1);
                        DrawCCMj(canvas, mj,
                                changePix_X(hu_tile_show_x - (hu_tile_showpiv_width * hu_tile_item)) + mjBitmap.getWidth(),
                                changePix_Y(302),
                                0);
                        mj.first = (char) (this.game.qipaiMj.first + 2);
                        DrawCCMj(canvas, mj,
                                changePix_X(hu_tile_show_x - (hu_tile_showpiv_width * hu_tile_item)) + mjBitmap.getWidth() * 2,
                                changePix_Y(302),
                                0);
                    }
                    hu_tile_item++;
                }
            }


            // The ad panel and the game-over panel are exclusive, and the ad panel wins when both
            // flags are set.
            if (this.bshowAd) {
                if (this.adPanelBitmap == null) {
                    this.adPanelBitmap = Utils.From1280Strech(getResources(), 2131165682);
                }
                if (this.backgroundTile == null) {
                    this.backgroundTile = Utils.From1280Strech(getResources(), 2131165813);
                }
                // Tiles the background with <= so a partial tile covers the last edge. For
                // example, a width of 1280 with a 100-pixel tile draws columns 0 to 12, which is
                // 1300 pixels.
                for (int col = 0; col <= this.owner.gameWidth / this.backgroundTile.getWidth(); ++col) {
                    for (int row = 0; row <= this.owner.gameHeight / this.backgroundTile.getHeight(); ++row) {
                        JoyDraw(canvas, this.backgroundTile, this.backgroundTile.getWidth() * col, this.backgroundTile.getHeight() * row, null);
                    }
                }

                int panelX = Utils.changePix_X(170);
                int panelY = Utils.changePix_Y(120);
                JoyDraw(canvas, this.adPanelBitmap, panelX, panelY, null);
                paint.setColor(Color.rgb(255, 244, 216));
                paint.setTextSize(Utils.changePix_X_1280(30));
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(Color.WHITE);
                paint.setTextSize(Utils.changePix_Y(20));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(Integer.toString(this.owner.nItemCount),
                        Utils.changePix_X(267), Utils.changePix_Y(158), paint);
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(Color.BLACK);
                // Button 23 stays disabled unless the ready branch below enables it. The messages
                // are checked in priority order: fetching, daily limit, unavailable, ready, then
                // countdown.
                this.buttonArray.GetButton(23).Enabled = false;
                if (this.owner.bPrizeTaken) {
                    canvas.drawText("正在获取广告，请稍候...",
                            Utils.changePix_X(190), Utils.changePix_Y(365), paint);
                } else if (this.owner.roomId >= 5) {
                    canvas.drawText("每天只能領取5次道具.請明日領取",
                            Utils.changePix_X(190), Utils.changePix_Y(365), paint);
                } else if (!this.owner.bPrizeAvailable) {
                    canvas.drawText("暫時無法獲取廣告，請稍後重試..",
                            Utils.changePix_X(190), Utils.changePix_Y(365), paint);
                } else if (this.owner.nCountdownSec <= 0 ||
                        this.owner.roomId <= 0) {
                    this.buttonArray.GetButton(23).Enabled = true;
                    canvas.drawText("觀看完成廣告，獲取" + Integer.toString(5) +
                                    "個道具(" + Integer.toString(this.owner.roomId) + "/" + "5" + ")",
                            Utils.changePix_X(190), Utils.changePix_Y(365), paint);
                } else {
                    // Splits the countdown into minutes and seconds, so 125 becomes 2 min 5 s. The
                    // minute part is dropped when it is zero.
                    int seconds = (int) this.owner.nCountdownSec,
                            minutes = seconds / 60;
                    seconds = seconds % 60;
                    if (minutes > 0) {
                        canvas.drawText("剩余" + Integer.toString(minutes) + "分" +
                                        Integer.toString(seconds) + "秒可以觀看廣告領取獎勵.",
                                Utils.changePix_X(190), Utils.changePix_Y(365), paint);
                    } else {
                        canvas.drawText("剩余" + Integer.toString(seconds) + "秒可以觀看廣告領取獎勵.",
                                Utils.changePix_X(190), Utils.changePix_Y(365), paint);
                    }
                }
                for (int buttonId = 18; buttonId <= 20; buttonId++) {
                    this.buttonArray.GetButton(buttonId).Draw(canvas);
                }
                this.buttonArray.GetButton(23).Draw(canvas);
            } else if (this.bGameOver) {
                if (this.nameBitmap == null) {
                    this.nameBitmap = Utils.From1280Strech(getResources(), 2131165678);
                }
                if (this.backgroundTile == null) {
                    this.backgroundTile = Utils.From1280Strech(getResources(), 2131165813);
                }
                for (int col = 0; col <= this.owner.gameWidth / this.backgroundTile.getWidth(); ++col) {
                    for (int row = 0; row <= this.owner.gameHeight / this.backgroundTile.getHeight(); ++row) {
                        JoyDraw(canvas, this.backgroundTile, this.backgroundTile.getWidth() * col, this.backgroundTile.getHeight() * row, null);
                    }
                }

                int panelX = Utils.changePix_X(190);
                int panelY = Utils.changePix_Y(120);
                JoyDraw(canvas, this.nameBitmap, panelX, panelY, null);
                // Type 0 shows button 25's image and one prize text. Any other type shows button
                // 24's image and the other text.
                if (this.nGameOverType == 0) {
                    JoyDraw(canvas, this.buttonArray.GetButton(25).bitButton,
                            panelX + Utils.changePix_X(20),
                            panelY + Utils.changePix_Y(40), null);
                } else {
                    JoyDraw(canvas, this.buttonArray.GetButton(24).bitButton,
                            panelX + Utils.changePix_X(20),
                            panelY + Utils.changePix_Y(40), null);
                }
                paint.setColor(Color.BLACK);
                paint.setTextSize(Utils.changePix_Y(16));
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText("剩余" + Integer.toString(this.nTimecount) + "秒可以觀看廣告領取獎勵.",
                        Utils.changePix_X(335), Utils.changePix_Y(250), paint);
                paint.setTextSize(Utils.changePix_Y(20));
                if (this.nGameOverType == 0) {
                    if (this.bResult == 3) {
                        canvas.drawText("連莊啦，是否使用清一色道具獲取好牌?",
                                Utils.changePix_X(335), Utils.changePix_Y(200), paint);
                    } else if (this.bResult == 2) {
                        canvas.drawText("手氣不錯，使用清一色道具連贏吧!",
                                Utils.changePix_X(335), Utils.changePix_Y(200), paint);
                    } else {
                        canvas.drawText("看廣告使用清一色道具吧？",
                                Utils.changePix_X(335), Utils.changePix_Y(200), paint);
                    }
                } else {
                    if (this.bResult == 3) {
                        canvas.drawText("連莊啦，是否使用對對和道具獲取好牌?",
                                Utils.changePix_X(335), Utils.changePix_Y(200), paint);

                    } else if (this.bResult == 2) {
                        canvas.drawText("手氣不錯，使用對對和道具連贏吧!",
                                Utils.changePix_X(335), Utils.changePix_Y(200), paint);
                    } else {
                        canvas.drawText("看廣告使用對對和道具吧？",
                                Utils.changePix_X(335), Utils.changePix_Y(200), paint);
                    }
                }
                this.buttonArray.GetButton(30).Draw(canvas);
                this.buttonArray.GetButton(31).Draw(canvas);
            }

            // Drawn after the panels above so this overlay covers them. It also loads its own
            // bitmaps, because the branches above may not have run.
            if (this.buttonArray.GetButton(26).Visibled) {
                if (this.adBgBitmap == null) {
                    this.adBgBitmap = Utils.From1280Strech(getResources(), 2131165456);
                }

                if (this.backgroundTile == null) {
                    this.backgroundTile = Utils.From1280Strech(getResources(), 2131165813);
                }

                if (this.closeAd == null) {
                    this.closeAd = From1280(getResources(), 2131165490);
                }

                for (int col = 0; col <= this.owner.gameWidth / this.backgroundTile.getWidth(); ++col) {
                    for (int row = 0; row <= this.owner.gameHeight / this.backgroundTile.getHeight(); ++row) {
                        JoyDraw(canvas, this.backgroundTile, this.backgroundTile.getWidth() * col, this.backgroundTile.getHeight() * row, null);
                    }
                }
                int panelX = Utils.changePix_X(130);
                int panelY = Utils.changePix_Y(100);
                JoyDraw(canvas, this.adBgBitmap, panelX, panelY, null);

                // The close image is drawn only while adCloseSCLChange is off. When it is on,
                // closing goes through button 29 instead.
                if (!this.adCloseSCLChange) {
                    JoyDraw(canvas, this.closeAd, Utils.changePix_X(530), Utils.changePix_Y(345), null);
                }
                for (int buttonId = 24; buttonId <= 28; buttonId++) {
                    this.buttonArray.GetButton(buttonId).Draw(canvas);
                }
            }

            // Every frame posts handler messages by state: 60 and 64 when quitting outside
            // ranking, 61 and 64 during ranking, otherwise 61 plus 63 when the ranking is allowed.
            if (this.bQuitRoom && !this.game.m_bRanking) {
                owner.handler.sendEmptyMessage(60);
                owner.handler.sendEmptyMessage(64);
            } else if (this.game.m_bRanking) {
                owner.handler.sendEmptyMessage(61);
                owner.handler.sendEmptyMessage(64);
            } else {
                owner.handler.sendEmptyMessage(61);
                if (bShowRanking) {
                    owner.handler.sendEmptyMessage(63);
                }
            }
            //gOver close dialog
            if (this.bGameOver) {
                // When the countdown reaches 0, the game-over dialog closes once. Clearing
                // bGameOver stops this from repeating. nRoundState becomes 3 for type 0 and 2 for
                // any other type before message 58 is sent.
                if (this.nTimecount == 0) {
                    this.bGameOver = false;
                    this.buttonArray.GetButton(30).Visibled = this.bGameOver;
                    this.buttonArray.GetButton(31).Visibled = this.bGameOver;
                    this.owner.nRoundState = 3;
                    if (this.nGameOverType != 0) {
                        this.owner.nRoundState = 2;
                    }
                    owner.handler.sendEmptyMessage(58);
                }
            }
        }

    }

    /**
     * When prevSeat is 1, only nKillAceDir decides the result and scores are ignored. Otherwise
     * any seat with a score of 0 or less ends the game.
     */
    public boolean isGameOver() {
        if (this.game.prevSeat == 1) {
            if (this.game.nKillAceDir > 4) {
                return true;
            }
        } else if (this.game.players[0].score <= 0
                || this.game.players[1].score <= 0
                || this.game.players[2].score <= 0
                || this.game.players[3].score <= 0) {
            return true;
        }
        return false;
    }

}
