package net.melsalia.mj16;

import layout.LayoutHelper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.Utils;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    public String[] RoleName;
    public String[] FanName;
    public final int[] buhuaCounts = new int[4];

    public boolean adEnabled = true;
    public final int[] avatarIds = new int[4];
    public Bitmap tileBitmap, backgroundTile = null, dealerBitmap, markBitmap, hintBitmap, cursorBitmap, bannerBitmap;
    public final GameEngine engine;
    public final Game game;
    public BitButtonArray buttons;
    public final int[] buffer;
    public boolean isHu;
    public final int[] cardTypes;
    public Bitmap[] arrowIcons;
    public boolean gameOver, exitPending, adPending;
    public int nWidth = 480;

    /**
     * Draws the settlement panel. exitPending is cleared first and set again only when the full
     * panel gets drawn.
     */
    public void DrawScore(Canvas scanvas) {
        exitPending = false;
        int HuPlayer = -1;
        boolean bGang2 = false;
        if (game.dealerSeat != 2) {
            boolean isShowAd = engine.isShowAd;
        }
        buttons.GetButton(5).Visibled = false;
        buttons.GetButton(11).Visibled = false;
        buttons.GetButton(12).Visibled = false;
        if (engine.bUseNames) {
            buttons.GetButton(17).Visibled = false;
        } else {
            buttons.GetButton(17).Visibled = true;
        }
        // The panel is drawn only while button 26 is hidden, ranking is off and the game is not
        // over.
        if (!buttons.GetButton(26).Visibled && !game.m_bRanking && !gameOver) {
            // At least one player must still hold cards; otherwise nothing is drawn.
            if (game.players[0].CardNum != 0 || game.players[1].CardNum != 0 || game.players[2].CardNum != 0
                    || game.players[3].CardNum != 0) {
                // HuPlayer ends as the highest seat with bhu set, or -1 when nobody won.
                for (int i = 0; i < 4; i++) {
                    if ((game.players[i]).bhu) {
                        HuPlayer = i;
                    }
                }
                // Any player with a positive action sets bGang2, which suppresses both the ad
                // request and the panel.
                for (int i = 0; i < 4; i++) {
                    if (game.players[i].action > 0) {
                        bGang2 = true;
                    }
                }
                // Whether or not someone won, a pending ad request sends message 21 exactly once,
                // because adPending is cleared straight after.
                if ((game.dealerSeat == 2) && (!bGang2)) {
                    if (HuPlayer == -1) {
                        //提示广告
                        if (adPending) {
                            HaveItems();
                            engine.bshowingad = true;
                            engine.handler.sendEmptyMessage(21);
                            adPending = false;
                        }
                    } else if (bGang2 == false) {
                        if (adPending) {
                            HaveItems();
                            engine.bshowingad = true;
                            engine.handler.sendEmptyMessage(21);
                            adPending = false;
                        }
                    }
                }
                if (game.dealerSeat == 2) {
                    if (adEnabled && bGang2 == false) {
                        buttons.GetButton(5).Visibled = true;
                        buttons.GetButton(17).Visibled = false;
                        // While an ad is showing, the panel is not drawn at all. The return leaves
                        // exitPending false.
                        if (engine.bshowingad) {
                            buttons.GetButton(5).Visibled = false;
                            return;
                        }
                        // The background tile is loaded on first use and then reused on later
                        // frames.
                        if (backgroundTile == null) {
                            backgroundTile = Utils.From1280Strech(getResources(), R.drawable.w_backgroundding);
                        }
                        //背景全铺
                        for (int t = 0; t <= (engine.gameWidth / backgroundTile.getWidth()); t++) {
                            for (int t1 = 0; t1 <= (engine.gameHeight / backgroundTile.getHeight()); t1++) {
                                JoyDraw(scanvas, backgroundTile, t * backgroundTile.getWidth(),
                                        t1 * backgroundTile.getHeight(), null);
                            }
                        }

                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setTextSize(Utils.changePix_X_1280(28));
                        paint.setAntiAlias(true);
                        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
                        paint.setTypeface(font);
                        exitPending = true;
                        // With no winner, only dealerBitmap is shown.
                        if (HuPlayer == -1) {
                            JoyDraw(scanvas, dealerBitmap, LayoutHelper.centerX(dealerBitmap, nWidth, 2),
                                    Utils.changePix_Y_1280(150), null);
                        } else {
                            isHu = true;
                            // Message 65 is sent on every redraw that reaches this point with a
                            // winner, not just once.
                            engine.handler.sendEmptyMessage(65);
                            int midx = LayoutHelper.centerX(hintBitmap, nWidth, 2);
                            int midy = Utils.changePix_Y_1280(5);
                            JoyDraw(scanvas, hintBitmap, midx, midy + Utils.changePix_Y_1280(20), null);

                            // Four banner slots are spaced 266 units apart (0, 266, 532, 798). The
                            // second slot uses cursorBitmap instead.
                            JoyDraw(scanvas, bannerBitmap, midx, midy + Utils.changePix_Y_1280(225), null);
                            JoyDraw(scanvas, cursorBitmap, midx + Utils.changePix_X_1280(266),
                                    midy + Utils.changePix_Y_1280(225), null);
                            JoyDraw(scanvas, bannerBitmap, midx + Utils.changePix_X_1280(532), midy + Utils.changePix_Y_1280(225), null);
                            JoyDraw(scanvas, bannerBitmap, midx + Utils.changePix_X_1280(798), midy + Utils.changePix_Y_1280(225), null);

                            paint.setColor(0xff888888);
                            paint.setColor(0xFFFFFF00);
                            paint.setColor(0xFFFFFFFF);
                            // The footer shows the round-end prompt when winnerSeat is 1 and
                            // lastDiscard exceeds 4, or when any score is not positive. Otherwise
                            // it shows the round text with stakes.
                            if (game.winnerSeat == 1) {
                                if (game.lastDiscard > 4) {
                                    scanvas.drawText("*一將已結束，點擊開始查看排名", midx, midy + Utils.changePix_Y_1280(445), paint);
                                } else {
                                    scanvas.drawText(this.getJuText() + "   100底 50/臺", midx + Utils.changePix_X_1280(0), midy + Utils.changePix_Y_1280(445), paint);
                                }
                            } else if ((game.players[0]).score > 0 && (game.players[1]).score > 0
                                    && (game.players[2]).score > 0 && (game.players[3]).score > 0) {
                                scanvas.drawText(this.getJuText() + "    100底 50/臺", midx + Utils.changePix_X_1280(0), midy + Utils.changePix_Y_1280(445),
                                        paint);
                            } else {
                                scanvas.drawText("*游戲結束，點擊開始查看排名", midx, midy + Utils.changePix_Y_1280(445),
                                        paint);
                            }
                            String lijia = Integer.toString(game.players[HuPlayer].fan - 1)
                                    + "臺";
                            paint.setColor(0xFFFFFFFF);
                            for (int i = 0; i < 4; i++) {
                                // Player i goes to banner slot (i + 1) mod 4, so player 0 sits in
                                // slot 1 and player 3 in slot 0. For example, i = 3 gives tempx =
                                // midx and i = 0 gives midx + 266 scaled units.
                                int tempx = midx + Utils.changePix_X_1280(266 * ((i + 1) >= 4 ? 0 : (i + 1)));
                                int tempy = midy + Utils.changePix_Y_1280(230);
                                // The arrow is centred in a 264-unit slot. arrowIcons[0] sizes
                                // every arrow, so all icons are assumed to be the same size.
                                JoyDraw(scanvas, arrowIcons[i], tempx + (Utils.changePix_X_1280(264) - arrowIcons[0].getWidth()) / 2, tempy, null);

                                // The mark sits at the bottom-right corner of the arrow for the
                                // seat equal to scoreDelta.
                                if (game.scoreDelta == i)

                                    JoyDraw(scanvas, markBitmap, tempx + (Utils.changePix_X_1280(264) - arrowIcons[0].getWidth()) / 2 + arrowIcons[0].getWidth() - markBitmap.getWidth(), tempy + arrowIcons[0].getHeight() - markBitmap.getHeight(), null);
                                int TSize = 24;
                                tempy = midy + Utils.changePix_Y_1280(230);
                                int tempy1 = tempy + Utils.changePix_Y_1280(125);


                                String PlayerName = "";
                                if (i == 0) {
                                    PlayerName = "我";
                                } else {
                                    // lijia is reused here as the seat prefix: 1 next, 2 opposite,
                                    // 3 previous.
                                    if (i == 1) lijia = "[下家]";
                                    else if (i == 2) lijia = "[對家]";
                                    else if (i == 3) lijia = "[上家]";
                                    if (engine.bUseNames) {
                                        PlayerName = lijia + engine.playerNames[i];
                                    } else {
                                        // uniqueRandoms[i] must be a valid index into RoleName.
                                        PlayerName = lijia + RoleName[engine.uniqueRandoms[i]];
                                    }
                                }
                                paint.setTextSize(Utils.changePix_X_1280(TSize));
                                paint.setColor(Color.rgb(254, 255, 196));
                                int textlen = 0;
                                int Plen = getTextWidth(paint, PlayerName);
                                textlen = Plen;
                                // The name is centred within the banner using its measured width.
                                scanvas.drawText(PlayerName, tempx + (bannerBitmap.getWidth() - textlen) / 2, tempy1, paint);
                                // Positive round scores use a warm color; zero and negative scores
                                // use a cool one.
                                if ((game.players[i]).currscore > 0) {
                                    paint.setColor(Color.rgb(255, 219, 177));
                                } else {
                                    paint.setColor(Color.rgb(230, 252, 255));
                                }
                                TSize = 36;
                                paint.setTextSize(Utils.changePix_X_1280(TSize));
                                lijia = Integer.toString((game.players[i]).currscore);
                                int Slen = lijia.length();
                                // The width is estimated as character count times text size rather
                                // than measured. For example, "-150" at size 36 counts as 4 × 36 =
                                // 144 scaled units.
                                textlen = Utils.changePix_X_1280(TSize) * Slen;
                                tempy = midy + Utils.changePix_Y_1280(230);
                                tempy1 = tempy + Utils.changePix_Y_1280(165);
                                scanvas.drawText(lijia, tempx + (bannerBitmap.getWidth() - textlen)
                                        / 2, tempy1, paint);
                            }

                            int allheight = 156;
                            changePix_Y(allheight);
                            int k = HuPlayer;

                            // Despite the names, top is the x position that advances along the
                            // row, and left is the fixed y.
                            int top = midx + Utils.changePix_X_1280(50);
                            int left = midy + Utils.changePix_X_1280(135);
                            // The winning tile is always drawn at a fixed spot 966 units right of
                            // midx. In the extraFan 0 case it is drawn again at the end of the
                            // hand.
                            DrawCCMj(scanvas, game.players[k].tempTile, midx + Utils.changePix_X_1280(966), left, 0);

                            int record = 0;
                            // With extraFan 0, the layout is exposed melds, then the concealed
                            // hand, a 10-unit gap, and the winning tile. Otherwise the exposed
                            // melds are followed by extraFan groups from m_MaxGetMj, and the
                            // concealed hand is not drawn.
                            if ((game.players[k]).extraFan == 0) {
                                while (record < (game.players[k]).gMjNum) {
                                    // Melds of up to three tiles are drawn in one row. A four-tile
                                    // meld draws three in a row, then lays the fourth over the
                                    // middle one: top - 2 widths is the second tile's x, raised by
                                    // 12.
                                    if ((game.players[k]).gMj[record].count <= 3) {
                                        for (int l = 0; l < (game.players[k]).gMj[record].count; l++) {
                                            DrawCCMj(scanvas, (game.players[k]).gMj[record].cells[l], top,
                                                    left, 0);
                                            top += tileBitmap.getWidth();
                                        }
                                    } else {
                                        for (int l = 0; l < 3; l++) {
                                            DrawCCMj(scanvas, (game.players[k]).gMj[record].cells[l], top,
                                                    left, 0);
                                            top += tileBitmap.getWidth();
                                        }
                                        DrawCCMj(scanvas, (game.players[k]).gMj[record].cells[3], top
                                                - tileBitmap.getWidth() * 2, left - changePix_Y(12), 0);
                                    }
                                    // Leaves a 3-unit gap between melds.
                                    top += changePix_X(3);
                                    record++;
                                }
                                for (int l = 0; l < (game.players[k]).CardNum; l++) {
                                    DrawCCMj(scanvas, (game.players[k]).Mj[l], top, left, 0);
                                    top += tileBitmap.getWidth();
                                }
                                top += changePix_X(10);
                                DrawCCMj(scanvas, game.players[k].tempTile, top, left, 0);
                            } else {

                                while (record < (game.players[k]).gMjNum) {
                                    if ((game.players[k]).gMj[record].count <= 3) {
                                        for (int l = 0; l < (game.players[k]).gMj[record].count; l++) {
                                            DrawCCMj(scanvas, (game.players[k]).gMj[record].cells[l], top,
                                                    left, 0);
                                            top += tileBitmap.getWidth();
                                        }
                                    } else {
                                        for (int l = 0; l < 3; l++) {
                                            DrawCCMj(scanvas, (game.players[k]).gMj[record].cells[l], top,
                                                    left, 0);
                                            top += tileBitmap.getWidth();
                                        }
                                        DrawCCMj(scanvas, (game.players[k]).gMj[record].cells[3], top
                                                - tileBitmap.getWidth() * 2, left - changePix_Y(12), 0);
                                    }
                                    top += changePix_X(3);
                                    record++;
                                }
                                record = 0;
                                while (record < game.players[k].extraFan) {
                                    if ((game.players[k]).m_MaxGetMj[record].count <= 3) {
                                        for (int l = 0; l < (game.players[k]).m_MaxGetMj[record].count; l++) {
                                            if ((game.players[k]).m_MaxGetMj[record].chars[l] == 1)
                                                DrawCCMj(scanvas, (game.players[k]).m_MaxGetMj[record].cells[l],
                                                        top,
                                                        left, 0);
                                            else
                                                DrawCCMj(scanvas, (game.players[k]).m_MaxGetMj[record].cells[l],
                                                        top,
                                                        left, 0);
                                            top += tileBitmap.getWidth();
                                        }
                                    } else {
                                        for (int l = 0; l < (game.players[k]).m_MaxGetMj[record].count; l++) {
                                            if ((game.players[k]).m_MaxGetMj[record].chars[l] == 1)
                                                DrawCCMj(scanvas, (game.players[k]).m_MaxGetMj[record].cells[l],
                                                        top,
                                                        left, 0);
                                            else
                                                DrawCCMj(scanvas, (game.players[k]).m_MaxGetMj[record].cells[l],
                                                        top,
                                                        left, 0);
                                            top += tileBitmap.getWidth();
                                        }
                                        if ((game.players[k]).m_MaxGetMj[record].chars[3] == 1)
                                            DrawCCMj(scanvas, (game.players[k]).m_MaxGetMj[record].cells[3], top
                                                            - tileBitmap.getWidth() * 2,
                                                    left - changePix_Y(12), 0);
                                        else
                                            DrawCCMj(scanvas, (game.players[k]).m_MaxGetMj[record].cells[3], top
                                                            - tileBitmap.getWidth() * 2,
                                                    left - changePix_Y(12), 0);
                                    }
                                    top += changePix_X(3);
                                    record++;
                                }
                            }
                            // This flag is written to the player from inside the draw routine, so
                            // it persists across redraws. Index 81 lies outside the 0..40 range
                            // scanned below.
                            if ((game.players[k]).m_nBuhua > 0)
                                (game.players[k]).tileSeen[81] = true;
                            allheight = 206;
                            changePix_Y(allheight);
                            String DaoLab = "";
                            boolean full = true;
                            int fan = 0;
                            // Every set flag in tileSeen[0..40] appends "name:points " to DaoLab.
                            // FanName must therefore hold at least 41 entries.
                            for (int j = 0; j <= 40; j++) {
                                if ((game.players[HuPlayer]).tileSeen[j] == true) {


                                    String TipStr;
                                    // Item 10 builds its label from gameState and scores gameState
                                    // * 2, or 0 when gameState is not positive. For example,
                                    // gameState 2 gives "連2拉2:4".
                                    if (j == 10) {
                                        TipStr = "連" + Integer.toString(game.gameState) + "拉" + Integer.toString(game.gameState);
                                    } else {
                                        // Item 5 changes both its label and its points when
                                        // tileSeen[23] is set: it shows "半求" worth 1, otherwise
                                        // FanName[5] worth 2.
                                        if (j == 5) {
                                            TipStr = game.players[HuPlayer].tileSeen[23] ? "半求" : FanName[j];
                                        } else {
                                            TipStr = FanName[j];
                                        }
                                    }
                                    // points of each scoring item
                                    if (j == 3) {
                                        fan = 1;
                                    } else {
                                        if (j == 19) {
                                            fan = 16;
                                        } else if (j == 20 || j == 21) {
                                            fan = 8;
                                        } else if (j == 22) {
                                            fan = 4;
                                        } else if (j == 18) {
                                            fan = 8;
                                        } else if (j == 17) {
                                            fan = 5;
                                        } else if (j == 16) {
                                            fan = 2;
                                        } else if (j == 13 || j == 14) {
                                            fan = 8;
                                        } else if (j == 15 || j == 8) {
                                            fan = 4;
                                        } else if (j == 5) {
                                            if ((game.players[HuPlayer]).tileSeen[23])
                                                fan = 1;
                                            else
                                                fan = 2;
                                        } else if (j == 7) {
                                            fan = 2;
                                        } else if (j == 1 || j == 2 || j == 25 || j == 26 || j == 24 || j == 23 || j == 12 || j == 9) {
                                            fan = 1;
                                        } else if (j == 10) {
                                            if (game.gameState > 0) {
                                                fan = game.gameState * 2;
                                            } else {
                                                fan = 0;
                                            }
                                        } else if (j == 11) {
                                            fan = 1;
                                        } else if (j == 36) {
                                            fan = 8;
                                        } else if (j == 37) {
                                            fan = 3;
                                        } else if (j == 38) {
                                            // Item 38 scores one point per m_nJianke.
                                            fan = (game.players[HuPlayer]).m_nJianke;
                                        } else if (j == 27) {
                                            fan = 0;
                                            // Counts the first m_nBuhua meldTiles whose value
                                            // folds onto m_nMenFeng through ((value - 1) % 4) + 1.
                                            // For example, value 6 gives (5 % 4) + 1 = 2. k equals
                                            // HuPlayer here, so the bound and the array belong to
                                            // the same player. meldTiles must hold at least
                                            // m_nBuhua entries.
                                            for (int k1 = 0; k1 < (game.players[k]).m_nBuhua; k1++) {
                                                if ((((game.players[HuPlayer]).meldTiles[k1].value - 1) % 4) + 1 == (game.players[HuPlayer]).m_nMenFeng) {
                                                    fan++;
                                                }
                                            }
                                        } else if (j == 39) {
                                            fan = 1;
                                        } else if (j == 33 || j == 34) {
                                            fan = 16;
                                        } else if (j == 35) {
                                            fan = 8;
                                        } else if (j == 6) {
                                            fan = 1;
                                        } else if (j == 40) {
                                            fan = 6;
                                        } else if (j == 29 || j == 30) {
                                            fan = 8;
                                        } else {
                                            fan = 0;
                                        }
                                    }
                                    String b = TipStr + ":" + Integer.toString(fan) + " ";
                                    DaoLab = DaoLab + b;
                                    changePix_Y(25);
                                    full = false;
                                }
                            }
                            // When no flag is set, the line falls back to "屁胡:0".
                            if (full) {
                                DaoLab = "屁胡:0";
                            }
                            // The total shown is fan - 1 from the player record, not the sum of
                            // the listed items. For example, fan = 9 prints "總計:8臺".
                            DaoLab += "  總計:" + Integer.toString(game.players[HuPlayer].fan - 1) + "臺";
                            // save/restore keeps the translate from shifting later drawing.
                            scanvas.save();
                            TextPaint tp = new TextPaint();
                            tp.setTextSize(Utils.changePix_X_1280(30));
                            tp.setTypeface(font);
                            tp.setColor(Color.rgb(119, 71, 26));
                            // Wraps the item list at 980 scaled units, left-aligned.
                            StaticLayout layout = new StaticLayout(DaoLab, tp,
                                    Utils.changePix_X_1280(980), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                            scanvas.translate(midx + Utils.changePix_X_1280(40),
                                    midy + Utils.changePix_Y_1280(23));
                            layout.draw(scanvas);
                            scanvas.restore();
                        }
                    }
                }
            }
        }
    }

}
