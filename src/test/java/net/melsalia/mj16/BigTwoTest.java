/*
 * Drives the Big Two game in the running app under Robolectric, tapping buttons and cards as a
 * player would and checking hand sizes, dialogs and scores. Tests reach a game with start, which
 * answers the triples question. Most then swap in a position through resume, which leaves for the
 * menu, writes a cdd.sav built by table and codes, and continues it. select finds cards by code in
 * the 1-based hand and playing taps play, so an unchanged CardNum means the play was refused.
 */
package net.melsalia.mj16;

import static net.melsalia.mj16.Screens.chooseGame;
import static net.melsalia.mj16.Screens.tap;
import static net.melsalia.mj16.Screens.tapCard;
import static net.melsalia.mj16.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class BigTwoTest {
    private mj16Activity activity;
    private CddGameView view;

    /** From the menu as a player: choose game, Big Two, then the triples answer. */
    private void start(boolean triples) throws Exception {
        activity = (mj16Activity) AppStart.start();
        // Removing cdd.sav first means the menu's dialog asks the rules question. The negative
        // answer turns triples on and the positive leaves them off, as
        // triplesFollowTheRuleChosenAtTheStart checks.
        new java.io.File(activity.getFilesDir(), "cdd.sav").delete();
        openBigTwo(triples ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
        frame();
    }

    /** Choose game, Big Two, and the dialog's answer: the triples rule, or continuing a save. */
    private void openBigTwo(int answer) throws Exception {
        ChooseGameView choose = chooseGame(activity);
        tap(choose, choose.buttons.GetButton(4));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(answer).performClick();
        // Running the messages the click posted is what makes activity.view the game view before
        // it is cast.
        shadowOf(Looper.getMainLooper()).idle();
        view = (CddGameView) activity.view;
    }

    /** Card names: rank 3-9, T J Q K A 2 then suit c d h s, the suit order under the triples rule. */
    static String codes(String names) {
        StringBuilder out = new StringBuilder();
        for (String n : names.trim().split("\\s+")) {
            // Code is the suit's index in cdhs times 13, plus the rank's place in A23456789TJQK,
            // plus 1: 5c gives 0*13+4+1 = 5, 9h gives 2*13+8+1 = 35, and 3s gives 3*13+2+1 = 42.
            out.append(' ').append("cdhs".indexOf(n.charAt(1)) * 13 + "A23456789TJQK".indexOf(n.charAt(0)) + 1);
        }
        return out.toString().trim();
    }

    /** A game in play, the player to act, the previous seat (W) having played last. */
    private static String table(String mine, String last, String... lines) {
        String[] m = codes(mine).split(" ");
        StringBuilder hand = new StringBuilder("hand");
        // Seventy entries, 14 for each of five slots (i / 14 runs 0 to 4). Slot 1 takes the
        // player's codes and slots 2 to 4 take five codes each from seat * 5 + k + 26, so slot 2
        // holds 36 to 40 and slot 4 holds 46 to 50; every other entry is 0.
        for (int i = 0; i < 70; i++) {
            int seat = i / 14, k = i % 14;
            String c = seat == 1 && k < m.length ? m[k] : seat > 1 && k < 5 ? "" + (seat * 5 + k + 26) : "0";
            hand.append(' ').append(c);
        }
        String played = last == null ? "lastn 0\n" : "last " + codes(last) + "\nlastn " + codes(last).split(" ").length + "\nlastseat 4\n";
        // The counts line is 0, then the player's count, then 5 for each other slot, matching the
        // hands laid out above; extra lines such as first 1 are appended as given.
        return "state 4\nturn 1\nwait 1\n" + hand + "\nn 0 " + m.length + " 5 5 5\n" + played + String.join("\n", lines) + "\n";
    }

    /** Leaves the game for the menu, then continues from the given save as a player does. */
    private void resume(String saved) throws Exception {
        // Message 1 to the engine's handler leaves for the menu before the new save is written, so
        // the continue answer loads it.
        activity.engine.handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        try (java.io.FileWriter out = new java.io.FileWriter(new java.io.File(activity.getFilesDir(), "cdd.sav"))) {
            out.write("cdd 1\n" + saved);
        }
        openBigTwo(DialogInterface.BUTTON_POSITIVE);
        frame();
    }

    private void select(String names) {
        for (String c : codes(names).split(" ")) {
            // Only slots 1 to CardNum that are still shown are matched, and the break stops after
            // one tap, so each name selects one card even when codes repeat.
            for (int i = 1; i <= view.SPlayer.CardNum; i++) {
                if (view.SPlayer.Card[i].mark == Integer.parseInt(c) && view.SPlayer.ShowCard[i]) {
                    tapCard(view, i);
                    break;
                }
            }
        }
    }

    private int playing(String names) {
        select(names);
        tap(view, view.buttons.GetButton(5));
        return view.SPlayer.CardNum;
    }

    @Test
    public void aPlayMustBeAHandThatBeatsTheTableAndSuitsBreakTies() throws Exception {
        start(true);
        resume(table("5c 6c 9s 9d Kd", "9h"));
        // The table holds 9h. 5c is lower, 5c 6c is no pair, and 9d loses because d comes before
        // h, so five cards stay each time; 9s wins on suit and leaves four.
        assertEquals(5, playing("5c"));
        assertEquals(5, playing("5c 6c"));
        assertEquals(5, playing("9d"));
        assertEquals(4, playing("9s"));
    }

    @Test
    public void triplesFollowTheRuleChosenAtTheStart() throws Exception {
        // The positive answer leaves triples off, so the triple is refused; after start(true) the
        // same play leaves 5 - 3 = 2.
        start(false);
        resume(table("5c 5d 5h 9s Kd", null));
        assertEquals(5, playing("5c 5d 5h"));
        start(true);
        resume(table("5c 5d 5h 9s Kd", null));
        assertEquals(2, playing("5c 5d 5h"));
    }

    @Test
    public void fiveCardHandsRankByKind() throws Exception {
        start(true);
        // Both straights run 3 to 7, but the player's tops out at 7c, below 7d, so eleven cards
        // stay; the heart flush beats a straight and leaves six.
        resume(table("4h 7h 9h Jh Kh 3c 4c 5d 6s 7c 8d", "3d 4d 5s 6d 7d"));
        assertEquals(11, playing("3c 4c 5d 6s 7c"));
        assertEquals(6, playing("4h 7h 9h Jh Kh"));
        // Eights over twos beat the flush on the table, leaving one of six cards.
        resume(table("8c 8d 8h 2c 2d 3s", "3h 4h 6h 9h Th"));
        assertEquals(1, playing("8c 8d 8h 2c 2d"));
    }

    @Test
    public void theFirstPlayHoldsTheLowestCard() throws Exception {
        start(true);
        // The first 1 line marks the deal's opening play, so the pair without 3c is refused with
        // this message and 3c alone goes out.
        resume(table("3c 4c 4d 9s Kd", null, "first 1"));
        assertEquals(5, playing("4c 4d"));
        assertEquals("第壹輪第壹手必須出梅花3.", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        assertEquals(4, playing("3c"));
    }

    @Test
    public void theHintAndTheSortButtons() throws Exception {
        start(true);
        resume(table("5c Kd 5s 9h 9d 3s", "7c 7d"));
        tap(view, view.buttons.GetButton(7));
        assertEquals(2, view.SPlayer.PlayCardNum);
        tap(view, view.buttons.GetButton(5));
        assertEquals(4, view.SPlayer.CardNum);
        // After button 2, the suit block (mark - 1) / 13 must never fall from left to right.
        tap(view, view.buttons.GetButton(2));
        int suit = -1;
        for (int i = 1; i <= view.SPlayer.CardNum; i++) {
            int block = (view.SPlayer.Card[i].mark - 1) / 13;
            assertTrue(block >= suit);
            suit = block;
        }
        // After button 1 the leftmost card is 3s (42), even though 5c has code 5, so this order
        // ranks 3 lowest rather than sorting by code.
        tap(view, view.buttons.GetButton(1));
        assertEquals(codes("3s"), "" + (int) view.SPlayer.Card[1].mark);
    }

    @Test
    public void aSavedGameIsResumedAsItWasLeft() throws Exception {
        start(true);
        // Ticks until the play button shows, so the hand is read on the player's turn.
        for (int i = 0; i < 400 && !view.buttons.GetButton(5).Visibled; i++) view.OnTimer();
        StringBuilder before = new StringBuilder();
        for (int i = 1; i <= view.SPlayer.CardNum; i++) before.append((int) view.SPlayer.Card[i].mark).append(' ');
        tap(view, view.buttons.GetButton(8));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.view instanceof MenuView);
        openBigTwo(DialogInterface.BUTTON_POSITIVE);
        StringBuilder after = new StringBuilder();
        for (int i = 1; i <= view.SPlayer.CardNum; i++) after.append((int) view.SPlayer.Card[i].mark).append(' ');
        assertEquals(before.toString(), after.toString());
    }

    /** Taps card n (1 is the leftmost) of the player's hand. */
    private void frame() {
        // Draws one frame onto a bitmap the size of the view, then runs whatever that posted to
        // the main looper.
        view.onDraw(new Canvas(Bitmap.createBitmap(view.nWeight, view.nHeight, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDealIsPlayedToAWinWithTheScoresShown() throws Exception {
        start(true);
        // Each step ticks until the play button shows or gameState is 5, the finished deal; it
        // then leads or takes the hint.
        for (int step = 0; step < 400 && view.gameState != 5; step++) {
            for (int i = 0; i < 400 && view.gameState != 5 && !view.buttons.GetButton(5).Visibled; i++) view.OnTimer();
            if (view.gameState == 5) break;
            // a lead: the lowest card, or the highest while the next seat holds one card
            if (view.lastPlayCount >= 3) tapCard(view, view.EPlayer.CardNum == 1 ? view.SPlayer.CardNum : 1);
            else tap(view, view.buttons.GetButton(7));
            if (view.SPlayer.PlayCardNum > 0) tap(view, view.buttons.GetButton(5));
        }
        frame();
        assertEquals(5, view.gameState);
        // Scores only pass between the four players, so they sum to zero.
        assertEquals(0, view.SPlayer.CurrScore + view.EPlayer.CurrScore + view.WPlayer.CurrScore + view.NPlayer.CurrScore);
    }
}
