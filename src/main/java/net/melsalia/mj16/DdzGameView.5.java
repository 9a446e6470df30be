package net.melsalia.mj16;

import app.mj16.callbacks.ColorMark;
import app.mj16.callbacks.Position;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Calendar;
import java.util.Timer;

/**
 * 斗地主游戏视图
 */
public class DdzGameView extends SurfaceView implements SurfaceHolder.Callback, GestureDetector.OnGestureListener {

    public final GestureDetector gestureDetector;
    public final GameEngine engine;

    // UI状态
    public int m_nSelectCardType;
    public boolean bDragging;
    /**
     * This is a snapshot of ShowCard slots 0 to 20, taken when a drag starts.
     */
    public final boolean[] savedShowCards;
    public int lastPlayCount;
    public int lastPlayerIndex;

    // 按钮控制器
    public BitButtonArray buttons;
    public Timer timer;

    // 位图资源
    public Bitmap gameBgrnd;
    public Bitmap gameTable;
    public Bitmap gameUp;
    public Bitmap gameWin1, gameWin2, gameLose1, gameLose2;
    public Bitmap gameWinBanner, gameLoseBanner;
    public Bitmap bitmapBack, bitmapA0, bitmapB0, bitmapC0;
    public Bitmap bitmapQ, bitmapS, bitmapR, bitmapT, bitmapU, bitmapV, bitmapW;
    public Bitmap gameChengji, gameDefen;
    public Bitmap gamePass, gameQiang, gameBuqiang, gameJiabei, gameBuJiabei;
    public Bitmap adBackground = null, adIcon = null, background = null, bannerB = null;
    public Bitmap bitmapP1, bitmapL;
    public Bitmap[] gameCard, gameAvatar, gameRankBitmaps, clockDigits;

    // 游戏状态
    public int gameState;
    public int bidFlag;
    public boolean bHasBottomCards;
    public int m_nWhoIsOnTurn;

    /**
     * Filled by RequestPlayerCard with per-point counts of the cards held by seats 2 and 3.
     */
    public final int[] cardCounts;
    public final ColorMark[] bottomCards;

    public OwnerPlayer SPlayer;
    public OwnerPlayer EPlayer;
    public OwnerPlayer WPlayer;
    public final int[] cardCodes;
    public final Position[] bitmapSprites;
    public final int[] cardDrawY;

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
        if (bitmapL != null) bitmapL.recycle();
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
                ColorMark pt = cardFromIndex(n);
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
        if (gameState == 2 || gameState == 6) {
            ps = new char[10];
            engine.ddzgetdp(ps);
            bHasBottomCards = true;
            for (i = 0; i < 3; i++) {
                int x = (int) ps[i];
                ColorMark pt = cardFromIndex(x);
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
                lastPlayerIndex = index;
                lastPlayCount = index;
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
        // matters, and a new day resets roomId to 0.
        String strDate = Integer.toString(c.get(Calendar.YEAR)) + "-" +
            Integer.toString(c.get(Calendar.MONTH) + 1) + "-" +
            Integer.toString(c.get(Calendar.DAY_OF_MONTH));
        if (!strDate.equals(engine.strLastMessage)) {
            engine.strLastMessage = strDate;
            engine.roomId = 0;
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
                int i0 = datas[start - 1].Point;
                int n0 = 1;
                for (j = start; j <= n; j++) {
                    int i1 = datas[j].Point;
                    if (i1 == i0) {
                        n0++;
                    } else {
                        if (n0 == size) {
                            int i2 = 1;
                            // A point already collected is skipped, so no group is copied twice.
                            for (int k = 1; k <= m; k++) if (vTemp[k].Point == i0) i2 = 0;
                            if (i2 != 0) {
                                for (int k = 1; k <= n; k++) {
                                    ColorMark dk1 = datas[k];
                                    if (dk1.Point == i0) {
                                        m++;
                                        // vTemp has 21 slots, so writes past slot 20 are dropped.
                                        if (m <= 20) CopyCard(vTemp[m], dk1);
                                    }
                                }
                            }
                        }
                        n0 = 1;
                        i0 = i1;
                    }
                }
                if (n0 == size) {
                    int i2 = 1;
                    for (int k = 1; k <= m; k++) if (vTemp[k].Point == i0) i2 = 0;
                    if (i2 != 0) {
                        for (int k = 1; k <= n; k++) {
                            ColorMark dk1 = datas[k];
                            if (dk1.Point == i0) {
                                m++;
                                if (m <= 20) CopyCard(vTemp[m], dk1);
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
}
