/*
 * Plays Dou Di Zhu in the running app under Robolectric, tapping buttons and cards as a player
 * would and checking hand sizes, stakes, saves and the end of a deal. Tests that need a set
 * position write a ddz.sav built by deal and codes and continue it through resume; start begins a
 * fresh deal instead. select finds cards by code and tapCard taps them by their on-screen
 * position, so a refused play shows as an unchanged CardNum. myTurn and playToTheEnd tick OnTimer
 * until the player has a button to press, then bid or play.
 */
package net.melsalia.mj16;

import static net.melsalia.mj16.Screens.chooseGame;
import static net.melsalia.mj16.Screens.tap;
import static net.melsalia.mj16.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DouDiZhuTest {
    private mj16Activity activity;
    private DdzGameView view;

    /** Card names: rank 3-9, T J Q K A 2 then suit s h c d, or SJ and BJ for the jokers. */
    static String codes(String names) {
        StringBuilder out = new StringBuilder();
        for (String n : names.trim().split("\\s+")) {
            int code;
            if (n.equals("SJ")) code = 53;
            else if (n.equals("BJ")) code = 54;
            else {
                // Code is the suit's index in dchs times 13, plus the rank's place in
                // A23456789TJQK, plus 1: 4d gives 0*13+3+1 = 4, 9h gives 2*13+8+1 = 35, and 3s
                // gives 3*13+2+1 = 42. The jokers take 53 and 54.
                int r = "A23456789TJQK".indexOf(n.charAt(0)) + 1;
                code = "dchs".indexOf(n.charAt(1)) * 13 + r;
            }
            out.append(' ').append(code);
        }
        return out.toString().trim();
    }

    /** A deal in play: the player to act, with the other two seats holding the given hands. */
    private static String deal(String mine, String east, String west, String lastSeat, String last) {
        StringBuilder hand = new StringBuilder("hand");
        int[] counts = new int[4];
        // Seat 0 has no cards, so its 21 entries are all 0. Seats 1 to 3 are the player, east and
        // west, each padded with 0 to 21 entries, and counts keeps their real sizes for the n
        // line.
        String[][] seats = {{}, codes(mine).split(" "), codes(east).split(" "), codes(west).split(" ")};
        for (int s = 0; s < 4; s++) {
            for (int i = 0; i < 21; i++) hand.append(' ').append(s > 0 && i < seats[s].length ? seats[s][i] : "0");
            if (s > 0) counts[s] = seats[s].length;
        }
        // With no last play, neither the last line nor the lastn line is written; the lastseat
        // line always is.
        String played = last == null ? "" : "last " + codes(last) + "\nlastn " + codes(last).split(" ").length + "\n";
        return "state 4\nturn 1\nwait 1\nlandlord 1\nmultiple 1\n" + hand + "\nn 0 " + counts[1] + " " + counts[2] + " " + counts[3]
                + "\nlastseat " + lastSeat + "\n" + played;
    }

    private void resume(String saved) throws Exception {
        activity = (mj16Activity) AppStart.start();
        // An empty save writes nothing, so the continue answer loads whatever save the previous
        // game left, which aSavedDealIsResumedAsItWasLeft relies on.
        if (!saved.isEmpty()) {
            try (java.io.FileWriter out = new java.io.FileWriter(new java.io.File(activity.getFilesDir(), "ddz.sav"))) {
                out.write("ddz 1\n" + saved);
            }
        }
        ChooseGameView choose = chooseGame(activity);
        // Button 3 of the choose screen opens this game, and the positive answer on its dialog
        // continues the save.
        tap(choose, choose.buttons.GetButton(3));
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view = (DdzGameView) activity.view;
        // Waits for the view's input lock to clear before the first frame and any taps.
        waitFor(() -> !view.bInputLocked);
        frame();
    }

    /** Selects the cards of the player's hand that carry these codes, by tapping them. */
    private void select(String names) {
        for (String c : codes(names).split(" ")) {
            for (int i = 1; i <= view.SPlayer.CardNum; i++) {
                // Only slots 1 to CardNum that are still shown are matched, and the break stops
                // after one tap, so each name selects one card.
                if (view.SPlayer.Card[i].mark == Integer.parseInt(c) && view.SPlayer.ShowCard[i]) {
                    tapCard(i);
                    break;
                }
            }
        }
    }

    private void start() throws Exception {
        activity = (mj16Activity) AppStart.start();
        // Unlike resume, no dialog is answered here; the game is taken straight from the choose
        // screen.
        ChooseGameView choose = chooseGame(activity);
        tap(choose, choose.buttons.GetButton(3));
        view = (DdzGameView) activity.view;
        waitFor(() -> !view.bInputLocked);
    }

    private void frame() {
        view.onDraw(new Canvas(Bitmap.createBitmap(view.nWeight, view.nHeight, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPlayMustBeAHandTypeThatBeatsTheTable() throws Exception {
        // The table holds a single 8s from seat 2. 3s is too low and 9h 4d is no hand type, so
        // seven cards stay both times. 9h beats 8s and leaves six, after which the play button
        // hides.
        resume(deal("3s 9h Th Jh Qh Kh 4d", "5s 5h 8c 8d", "6s 6h 7c 7d", "2", "8s"));
        select("3s");
        tap(view, view.buttons.GetButton(5));
        assertEquals(7, view.SPlayer.CardNum);
        select("9h 4d");
        tap(view, view.buttons.GetButton(5));
        assertEquals(7, view.SPlayer.CardNum);
        select("9h");
        tap(view, view.buttons.GetButton(5));
        assertEquals(6, view.SPlayer.CardNum);
        assertFalse(view.buttons.GetButton(5).Visibled);
    }

    @Test
    public void theHintChoosesCardsThatBeatTheTable() throws Exception {
        // Against the pair 8s 8h the hint picks two cards; playing them leaves 7 - 2 = 5, and
        // SendCardNum records the two sent.
        resume(deal("3s 9h Th Tc Qh Kh 4d", "5s 5h 8c 8d", "6s 6h 7c 7d", "3", "8s 8h"));
        tap(view, view.buttons.GetButton(7));
        assertEquals(2, view.SPlayer.PlayCardNum);
        tap(view, view.buttons.GetButton(5));
        assertEquals(5, view.SPlayer.CardNum);
        assertEquals(2, view.SPlayer.SendCardNum);
    }

    @Test
    public void bombsAndTheRocketBeatEverythingAndDoubleTheStakes() throws Exception {
        // The bomb beats the straight on the table and bidScore becomes 2. Once the play button
        // returns, the rocket goes out and bidScore reaches 3, leaving 8 - 4 - 2 = 2 cards.
        resume(deal("9s 9h 9c 9d SJ BJ 4d 3s", "5s 5h 8c 8d", "6s 6h 7c 7d", "2", "3h 4h 5h 6h 7h"));
        select("9s 9h 9c 9d");
        tap(view, view.buttons.GetButton(5));
        assertEquals(4, view.SPlayer.CardNum);
        assertEquals(2, view.bidScore);
        for (int i = 0; i < 100 && !view.buttons.GetButton(5).Visibled; i++) view.OnTimer();
        select("SJ BJ");
        tap(view, view.buttons.GetButton(5));
        assertEquals(2, view.SPlayer.CardNum);
        assertEquals(3, view.bidScore);
    }

    @Test
    public void eachHandTypeIsRecognisedWhenLeading() throws Exception {
        // a plane with wings, four with two, a run of pairs, a straight; a broken run is refused
        resume(deal("3s 3h 3c 4s 4h 4c 9d Td 6s 6h 6c 6d 7s 8s Ks Kh Js Jh Qs Qh", "5c 5d", "7c 7d", "1", null));
        // Two threes, a four and a nine make no hand type, so all twenty cards stay.
        select("3s 3h 4s 9d");
        tap(view, view.buttons.GetButton(5));
        assertEquals(20, view.SPlayer.CardNum);
        String[] plays = {"3s 3h 3c 4s 4h 4c 9d Td", "6s 6h 6c 6d 7s 8s", "Js Jh Qs Qh Ks Kh"};
        int left = 20;
        for (String play : plays) {
            // Before each lead the timer runs until the play button shows again. The play's text
            // is the assertion message, and 20 - 8 - 6 - 6 empties the hand by the end.
            for (int i = 0; i < 200 && !view.buttons.GetButton(5).Visibled; i++) view.OnTimer();
            select(play);
            tap(view, view.buttons.GetButton(5));
            left -= play.split(" ").length;
            assertEquals(play, left, view.SPlayer.CardNum);
        }
    }

    @Test
    public void aSavedDealIsResumedAsItWasLeft() throws Exception {
        start();
        // Ticks until the player has a button to press, then records the hand's codes and the game
        // state to compare after continuing.
        for (int i = 0; i < 400 && !myTurn(); i++) view.OnTimer();
        StringBuilder before = new StringBuilder();
        for (int i = 1; i <= view.SPlayer.CardNum; i++) before.append((int) view.SPlayer.Card[i].mark).append(' ');
        int state = view.gameState;
        tap(view, view.buttons.GetButton(8));
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.view instanceof MenuView);

        // An empty save writes no file, so the positive answer continues the save made when
        // leaving.
        resume("");
        StringBuilder after = new StringBuilder();
        for (int i = 1; i <= view.SPlayer.CardNum; i++) after.append((int) view.SPlayer.Card[i].mark).append(' ');
        assertEquals(before.toString(), after.toString());
        assertEquals(state, view.gameState);
    }

    /** Taps card n (1 is the leftmost) of the player's hand. */
    private void tapCard(int n) {
        // The row of cards is centred. With nWeight 1280, 17 cards, nCardBetween 40 and
        // nCardWeight 100, left is (1280 - 16*40 - 100) / 2 = 270.
        int left = (view.nWeight - (view.SPlayer.CardNum - 1) * view.nCardBetween - view.nCardWeight) / 2;
        // x is the middle of the nCardBetween-wide strip starting at card n's left edge; y is half
        // a card below nHeight - SHEIGHT, the top of the player's area.
        tap(view, left + (n - 1) * view.nCardBetween + view.nCardBetween / 2, view.nHeight - view.SHEIGHT + view.nCardHeight / 2);
    }

    private boolean myTurn() {
        // Any of these buttons showing means the player has a bid or play to make. A finished deal
        // also returns true, so the waiting loops stop there.
        for (int b : new int[] {1, 2, 3, 4, 5, 13, 14}) if (view.buttons.GetButton(b).Visibled) return true;
        return view.gameState == 5;
    }

    /** Bids and plays the deal on the table to its end as a player would. */
    private void playToTheEnd() {
        for (int step = 0; step < 400 && view.gameState != 5; step++) {
            for (int i = 0; i < 400 && !myTurn(); i++) view.OnTimer();
            frame();
            if (view.gameState == 5) break;
            // Buttons are tried in a fixed order: 3, then 2, then 14, and only after those the
            // play button 5.
            if (view.buttons.GetButton(3).Visibled) tap(view, view.buttons.GetButton(3));
            else if (view.buttons.GetButton(2).Visibled) tap(view, view.buttons.GetButton(2));
            else if (view.buttons.GetButton(14).Visibled) tap(view, view.buttons.GetButton(14));
            else if (view.buttons.GetButton(5).Visibled) {
                // With bidFlag at 2 or more the rightmost card is chosen, otherwise the hint
                // picks. Play is tapped only if cards ended up selected.
                if (view.bidFlag >= 2) tapCard(view.SPlayer.CardNum);
                else tap(view, view.buttons.GetButton(7));
                if (view.SPlayer.PlayCardNum > 0) tap(view, view.buttons.GetButton(5));
            }
        }
        assertEquals(5, view.gameState);
        // Thirty more frames let the drawn result advance, which the aniFrame check that follows
        // depends on.
        for (int i = 0; i < 30; i++) frame();
    }

    @Test
    public void aDealIsBidAndPlayedToAWin() throws Exception {
        start();
        // The first interstitial must be loaded before play, so that its replacement can be told
        // apart afterwards.
        waitFor(() -> activity.interstitialAd != null);
        Object ad = activity.interstitialAd;
        playToTheEnd();
        // Scores only pass between the three players, so they sum to zero, and one seat must have
        // emptied its hand.
        assertEquals(0, view.SPlayer.CurrScore + view.EPlayer.CurrScore + view.WPlayer.CurrScore);
        assertTrue(view.SPlayer.CardNum == 0 || view.EPlayer.CardNum == 0 || view.WPlayer.CardNum == 0);
        // the result table shows after its animation and the interstitial (message 21), sent once
        assertEquals(16, view.aniFrame);
        assertFalse(activity.engine.bshowingad);
        assertTrue(view.buttons.GetButton(0).Visibled);
        // Showing the ad loads a new one. After a further frame it must still be the same object,
        // so the ad was not asked for again.
        waitFor(() -> activity.interstitialAd != null && activity.interstitialAd != ad);
        Object next = activity.interstitialAd;
        frame();
        assertSame(next, activity.interstitialAd);

        // the next deals go on whoever calls first; within three the player calls first
        boolean playerFirst = false;
        // Each round confirms the result with two taps on button 0, then ticks up to 40 times
        // until the bid button shows or a computer seat answers. The player counts as first only
        // if button 3 shows before either has answered.
        for (int deal = 0; deal < 3 && !playerFirst; deal++) {
            if (deal > 0) playToTheEnd();
            tap(view, view.buttons.GetButton(0)); // the first tap on the result confirms it
            tap(view, view.buttons.GetButton(0));
            for (int i = 0; i < 40 && !view.buttons.GetButton(3).Visibled && !view.answered[2] && !view.answered[3]; i++) view.OnTimer();
            playerFirst = view.buttons.GetButton(3).Visibled && !view.answered[2] && !view.answered[3];
        }
        assertTrue(playerFirst);
    }
}
