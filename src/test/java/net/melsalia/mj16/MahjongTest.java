/*
 * Plays the mahjong game in the running app under Robolectric. Positions are mostly written to
 * mj16.sav and continued through resume, then runUntilPlayer ticks the game until the player must
 * act. table lays out a wall that cycles through every kind, seat writes one seat's hand, count
 * and drawn tile, and kinds turns tile names into those kind numbers. Tests then tap the view's
 * buttons and check the game's players, melds, scores and marks, calling frame where a drawn frame
 * sets the buttons. B9_TO_COME and QUIET_SEATS fill the computer seats.
 */
package net.melsalia.mj16;

import static net.melsalia.mj16.Screens.chooseGame;
import static net.melsalia.mj16.Screens.discardAny;
import static net.melsalia.mj16.Screens.tap;
import static net.melsalia.mj16.Screens.tapTile;
import static net.melsalia.mj16.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import app.mj16.callbacks.GameButton24HideListener;
import app.mj16.callbacks.MjPlayerState;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MahjongTest {
    private mj16Activity activity;
    private GameView view;

    /** Tile names: w1-w9, t1-t9, b1-b9, E S W N C F P, f1-f8, as libmj16 numbers them. */
    static String kinds(String names) {
        StringBuilder out = new StringBuilder();
        for (String n : names.trim().split("\\s+")) {
            int k;
            char c = n.charAt(0);
            // Honours take 27 plus their place in ESWNCFP (E 27, C 31, P 33). Flowers take 33 plus
            // the digit (f1 34, f3 36). Suits take 9 times their place in wtb, plus the digit
            // minus 1 (w1 0, t1 9, b9 2*9+8 = 26).
            if (n.length() == 1) k = 27 + "ESWNCFP".indexOf(c);
            else if (c == 'f') k = 33 + (n.charAt(1) - '0');
            else k = "wtb".indexOf(c) * 9 + n.charAt(1) - '1';
            out.append(' ').append(k);
        }
        return out.toString().trim();
    }

    /**
     * Writes one seat's three save lines from tile names, for example seat(3, ..., "b9") giving
     * seat3_drawn 26.
     */
    private static String seat(int i, String hand, String drawn) {
        String[] h = kinds(hand).split(" ");
        StringBuilder line = new StringBuilder("seat" + i + "_hand " + String.join(" ", h));
        // Hands are padded with 0 to 20 entries; the _n line keeps the real count, and -1 marks no
        // drawn tile.
        for (int j = h.length; j < 20; j++) line.append(" 0");
        return line + "\nseat" + i + "_n " + h.length + "\nseat" + i + "_drawn " + (drawn == null ? "-1" : kinds(drawn)) + "\n";
    }

    /** A hand in play: the rest of the wall repeats every tile in turn. */
    private static String table(String... lines) {
        StringBuilder wall = new StringBuilder("wall");
        // (i * 5) % 34 visits every kind 0 to 33 before repeating, because 5 and 34 share no
        // factor: 0, 5, 10, ... 30, 1, 6, and so on.
        for (int i = 0; i < 144; i++) wall.append(' ').append((i * 5) % 34);
        return "phase 1\nfront 70\nback 144\nwait 1\n" + wall + "\n" + String.join("\n", lines) + "\n";
    }

    /** The computer seats as the previous seat's b9 is about to go out. */
    private static final String B9_TO_COME = seat(1, "w9 w9 w9 t1 t1 t1 t2 t2 t2 t3 t3 t3 S S S N", null)
            + seat(2, "w8 w8 w8 t9 t9 t9 b1 b1 b1 b2 b2 b2 W W W C", null)
            + seat(3, "E S W N C F P w5 w5 t4 t4 b3 b3 b5 b5 b5", "b9");

    /** Computer seats that hold none of what the player's hand waits for. */
    private static final String QUIET_SEATS = seat(1, "w9 w9 w9 t1 t1 t1 t2 t2 t2 t3 t3 t3 S S S W", null)
            + seat(2, "w8 w8 w8 t9 t9 t9 b1 b1 b1 b3 b3 b3 W W W F", null)
            + seat(3, "E S W E C F P w5 w5 t4 t4 b6 b6 b5 b5 b5", null);

    /** The player resumes the saved game as a player does: choose game, mahjong, continue. */
    private void resume(String saved) throws Exception {
        activity = (mj16Activity) AppStart.start();
        // A null save starts a new game through the input and rule screens. An empty string writes
        // nothing and continues the save already on disk. Anything else is written after the mj16
        // 1 header and then continued.
        if (saved != null && !saved.isEmpty()) {
            try (FileWriter out = new FileWriter(new File(activity.getFilesDir(), "mj16.sav"))) {
                out.write("mj16 1\n" + saved);
            }
        }
        ChooseGameView choose = chooseGame(activity);
        tap(choose, choose.buttons.GetButton(5));
        if (saved != null) {
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            InputView input = (InputView) activity.view;
            // Waits for the splash to end and for the rule screen to unpause before each tap, as a
            // player would wait for them.
            waitFor(() -> !input.showSplash);
            tap(input, input.buttons.GetButton(0));
            RuleView rule = (RuleView) activity.view;
            waitFor(() -> !rule.paused);
            tap(rule, rule.buttons.GetButton(2));
        }
        view = (GameView) activity.view;
        waitFor(() -> !view.inputLocked);
    }

    /** Ticks the game as its timer does until the player must act or the hand ends. */
    private void runUntilPlayer() {
        // At most 20000 ticks. It returns early when dealerSeat becomes 2, which these tests read
        // as the hand being over, or when button 3 shows an offer to claim.
        for (int i = 0; i < 20000; i++) {
            view.OnTimer();
            Game g = view.game;
            if (g.dealerSeat == 2 || view.buttons.GetButton(3).Visibled) return;
            // Also stops on seat 0's turn in play while it holds a drawn tile, that is, when a
            // throw is due.
            if (g.currentSeat == 0 && g.isPlaying && g.players[0].bHand) return;
        }
    }

    /** A frame as the render thread draws it, which also sets the buttons each frame shows. */
    private void frame() {
        view.onDraw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.nWidth, view.nHeight,
                android.graphics.Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String hand(int seat) {
        MjPlayerState p = view.game.players[seat];
        List<String> tiles = new ArrayList<>();
        // Each tile is written as second:first, and the drawn tile follows after + when bHand, so
        // equal strings mean the same tiles in the same order.
        for (int i = 0; i < p.CardNum; i++) tiles.add((int) p.Mj[i].second + ":" + (int) p.Mj[i].first);
        return tiles + (p.bHand ? " +" + (int) p.HandMj.second + ":" + (int) p.HandMj.first : "");
    }

    @Test
    public void aHandIsPlayedToTheEndWithTheScoresShown() throws Exception {
        resume(null);
        // When an offer shows, the player takes button 2 if it is visible and button 3 otherwise;
        // when a throw is due, discardAny throws one tile.
        for (int turn = 0; turn < 300 && view.game.dealerSeat != 2; turn++) {
            runUntilPlayer();
            if (view.game.dealerSeat == 2) break;
            if (view.buttons.GetButton(3).Visibled) {
                tap(view, view.buttons.GetButton(view.buttons.GetButton(2).Visibled ? 2 : 3));
            } else {
                discardAny(view);
            }
        }
        assertEquals(2, view.game.dealerSeat);
        int sum = 0;
        // Points only pass between the four seats, so the hand's scores sum to zero.
        for (int i = 0; i < 4; i++) sum += view.game.players[i].currscore;
        assertEquals(0, sum);
        // A tap at (5, 5), then ticks with a frame each, until button 5 shows to go on to the next
        // hand.
        tap(view, 5, 5);
        for (int i = 0; i < 400 && !view.buttons.GetButton(5).Visibled; i++) {
            view.OnTimer();
            frame();
        }
        assertTrue(view.buttons.GetButton(5).Visibled);
        tap(view, view.buttons.GetButton(5));
        if (view.buttons.GetButton(31).Visibled) {
            // the rescue item on offer after a losing streak is turned down
            tap(view, view.buttons.GetButton(31));
        }
        // Once the next hand is under way, dealerSeat must have moved to 3 or 1.
        assertTrue(view.game.dealerSeat == 3 || view.game.dealerSeat == 1);
    }

    @Test
    public void claimsAreOfferedWhenTheRulesAllowAndTaken() throws Exception {
        // the previous seat's single b9 goes out; the player holds b7 b8 b9 b9
        resume(table("rule 0", "state 0", "cur 3",
                seat(0, "w1 w1 w1 w2 w3 w4 t5 t6 t7 b7 b8 b9 b9 E E S", null), B9_TO_COME));
        // With b7 b8 b9 b9, the b9 allows a pung (button 0) and a chi (button 6) beside button 3,
        // but no kong (1) and no win (2). Taking the pung makes one meld of three, leaves the
        // player holding a tile to throw, and makes it seat 0's turn.
        runUntilPlayer();
        assertTrue(view.buttons.GetButton(3).Visibled);
        assertTrue(view.buttons.GetButton(6).Visibled);
        assertTrue(view.buttons.GetButton(0).Visibled);
        assertFalse(view.buttons.GetButton(1).Visibled);
        assertFalse(view.buttons.GetButton(2).Visibled);
        tap(view, view.buttons.GetButton(0));
        assertEquals(1, view.game.players[0].gMjNum);
        assertEquals(3, view.game.players[0].gMj[0].count);
        assertTrue(view.game.players[0].bHand);
        assertEquals(0, view.game.currentSeat);
    }

    @Test
    public void aKongDrawsItsReplacementAndAChiIsTaken() throws Exception {
        resume(table("rule 0", "state 0", "cur 3",
                seat(0, "w1 w1 w1 w2 w3 w4 t5 t6 t7 b7 b9 b9 b9 E E S", null), B9_TO_COME));
        // Three b9 in hand make the discard a kong: the meld holds four, a replacement is drawn so
        // bHand is set, and 16 - 3 = 13 tiles stay in hand.
        runUntilPlayer();
        assertTrue(view.buttons.GetButton(1).Visibled);
        tap(view, view.buttons.GetButton(1));
        assertEquals(4, view.game.players[0].gMj[0].count);
        assertTrue(view.game.players[0].bHand);
        assertEquals(13, view.game.players[0].CardNum);

        // With b7 b8 and no pair of b9, only the chi is offered; its meld holds three tiles with
        // marker 2.
        resume(table("rule 0", "state 0", "cur 3",
                seat(0, "w1 w1 w1 w2 w3 w4 t5 t6 t7 b7 b8 C C E E S", null), B9_TO_COME));
        runUntilPlayer();
        assertTrue(view.buttons.GetButton(6).Visibled);
        assertFalse(view.buttons.GetButton(0).Visibled);
        tap(view, view.buttons.GetButton(6));
        assertEquals(2, view.game.players[0].gMj[0].marker);
        assertEquals(3, view.game.players[0].gMj[0].count);
        assertEquals(0, view.game.currentSeat);
    }

    @Test
    public void noChiFromTheNextSeat() throws Exception {
        resume(table("rule 0", "state 0", "cur 1",
                seat(0, "w1 w1 w1 w2 w3 w4 t5 t6 t7 b7 b8 C F E E E", null),
                seat(1, "E S W N C F P w5 w5 t4 t4 b3 b3 b5 b5 b5", "b9"),
                seat(2, "w8 w8 w8 t9 t9 t9 b1 b1 b1 b2 b2 b2 W W W C", null),
                seat(3, "w9 w9 w9 t1 t1 t1 t2 t2 t2 t3 t3 t3 S S S N", null)));
        // Here seat 1, the player's next seat, throws the b9, so neither a chi nor an offer to
        // claim appears; by the player's turn, seats 1 and 2 have thrown two tiles between them.
        runUntilPlayer();
        assertFalse(view.buttons.GetButton(6).Visibled);
        assertFalse(view.buttons.GetButton(3).Visibled);
        assertEquals(2, view.game.players[1].GivedMjNum + view.game.players[2].GivedMjNum);
    }

    @Test
    public void huOnADiscardEndsTheHandWithItsFan() throws Exception {
        // five pungs and a single b9: the previous seat's b9 wins, all pungs (對對和), concealed;
        // the previous seat, with 50 left, runs out of money and the game ends in the ranking;
        // the north round's last dealer passes on, so a 循環 game goes round again from east
        resume(table("rule 0", "state 0", "cur 3", "dealer 3", "quan 4", "seat3_score 50",
                seat(0, "w1 w1 w1 w4 w4 w4 t5 t5 t5 t8 t8 t8 b2 b2 b2 b9", null),
                seat(1, "w9 w9 w9 t1 t1 t1 t2 t2 t2 t3 t3 t3 S S S N", null),
                seat(2, "w8 w8 w8 t9 t9 t9 b1 b1 b1 b3 b3 b3 W W W C", null),
                seat(3, "E S W N C F P w5 w5 t4 t4 b6 b6 b5 b5 b5", "b9")));
        runUntilPlayer();
        assertTrue(view.buttons.GetButton(2).Visibled);
        tap(view, view.buttons.GetButton(2));
        assertEquals(2, view.game.dealerSeat);
        MjPlayerState me = view.game.players[0];
        // tileSeen is indexed by kind number: 8 is w9, 3 is w4, 18 is b1 and 9 is t1.
        assertTrue(me.bhu);
        assertTrue(me.tileSeen[8]);
        assertTrue(me.tileSeen[3]);
        assertTrue(me.tileSeen[18]);
        assertTrue(me.tileSeen[9]);
        // 對對和 4, 門清 1, 五暗刻 8, and the dealer pays 坐莊 1: 14 台, shown as fan - 1
        assertEquals(15, me.fan);
        // Fourteen at 50 each on a base of 100 gives 800, all of it paid by seat 3.
        assertEquals(100 + 50 * 14, me.currscore);
        assertEquals(-me.currscore, view.game.players[3].currscore);
        assertEquals(1, me.m_nQuanFeng);
        // Seat 3 had 50, so it drops to 50 - 800 and the game moves to the ranking; the other
        // seats keep the 18888 they started with, and rankidx lists the seats by score.
        assertTrue(view.game.m_bRanking);
        frame();
        assertArrayEquals(new int[] {0, 1, 2, 3}, view.game.rankidx);
        assertArrayEquals(new int[] {18888 + 800, 18888, 18888, 50 - 800}, view.game.rank);
    }

    @Test
    public void theBetterHandItemDealsTheWholeHandAgainEachTime() throws Exception {
        resume(table("rule 0", "state 0", "cur 3",
                seat(0, "w1 w1 w1 w4 w4 w4 t5 t5 t5 t8 t8 t8 b2 b2 b2 b9", null), B9_TO_COME));
        runUntilPlayer();
        tap(view, view.buttons.GetButton(2));
        // Twenty deals in a row, each made by the positive answer on the item's dialog once a
        // rewarded ad is loaded.
        for (int deal = 0; deal < 20; deal++) {
            // the item's dialog answered yes: the rewarded video plays and RewardAdCallback deals
            waitFor(() -> activity.rewardedAd != null);
            new GameButton24HideListener(view).onClick(null, DialogInterface.BUTTON_POSITIVE);
            shadowOf(Looper.getMainLooper()).idle();
            runUntilPlayer();
            int tiles = 0;
            // Tiles left in the wall stacks, plus every hand, drawn tile and set-aside flower,
            // must total 144, so a new deal neither loses nor duplicates a tile.
            for (char stack : view.game.tiles) tiles += stack;
            for (MjPlayerState p : view.game.players) {
                tiles += p.CardNum + (p.bHand ? 1 : 0) + p.m_nBuhua;
                // Every hand tile's second value stays below 4, and the player is always dealt a
                // full 16.
                for (int i = 0; i < p.CardNum; i++) assertTrue(p.Mj[i].second < 4);
            }
            assertEquals(16, view.game.players[0].CardNum);
            assertEquals(144, tiles);
        }
    }

    @Test
    public void aWildTileCompletesTheHandOnlyUnderTheWildRule() throws Exception {
        String hand = seat(0, "w1 w1 w1 w4 w4 w4 t5 t5 t5 t8 t8 t8 b2 b2 C b9", null);
        String others = seat(1, "w9 w9 w9 t1 t1 t1 t2 t2 t2 t3 t3 t3 S S S N", null)
                + seat(2, "w8 w8 w8 t9 t9 t9 b1 b1 b1 b3 b3 b3 W W W F", null)
                + seat(3, "E S W N E F P w5 w5 t4 t4 b6 b6 b5 b5 b5", "b9");
        // Under rule 1 with C as caishen, the C completes the hand and a win is offered; under
        // rule 0 the same position offers none.
        resume(table("rule 1", "caishen " + kinds("C"), "state 0", "cur 3", hand, others));
        runUntilPlayer();
        assertTrue(view.buttons.GetButton(2).Visibled);

        resume(table("rule 0", "state 0", "cur 3", hand, others));
        runUntilPlayer();
        assertFalse(view.buttons.GetButton(2).Visibled);
    }

    @Test
    public void flowersAreReplacedFromTheBackOfTheWall() throws Exception {
        StringBuilder wall = new StringBuilder("wall");
        // Only wall slots 70 and 143 leave the usual cycle, holding f3 and P; the save also sets
        // front 70 and back 144.
        for (int i = 0; i < 144; i++) wall.append(' ').append(i == 70 ? kinds("f3") : i == 143 ? kinds("P") : "" + (i * 5) % 34);
        resume("phase 1\nfront 70\nback 144\nwait 1\n" + wall + "\nrule 0\nstate 1\ncur 3\nfrom 3\nlast " + kinds("N") + "\n"
                + seat(0, "w1 w1 w1 w4 w4 w4 t5 t5 t5 t8 t8 t8 b2 b2 b6 b9", null) + QUIET_SEATS);
        runUntilPlayer();
        MjPlayerState me = view.game.players[0];
        // The player's draw was a flower, so one flower is set aside as a meld and replaced,
        // leaving a drawn tile in HandMj.
        assertEquals(1, me.m_nBuhua);
        assertEquals(3, (int) me.meldTiles[0].first);
        assertEquals(4, (int) me.meldTiles[0].second);
        assertEquals(3, (int) me.HandMj.second);
        assertEquals(7, (int) me.HandMj.first);
    }

    @Test
    public void theEndOfTheWallDrawsTheHand() throws Exception {
        // front 127 leaves the wall near its end, so drawing and throwing carries the hand to a
        // draw where nobody wins and no score moves.
        resume(table("rule 0", "state 1", "cur 2", "from 2", "last " + kinds("N"), "front 127", "dealer 2",
                seat(0, "w1 w1 w1 w4 w4 w4 t5 t5 t5 t8 t8 t8 b2 b2 b6 b9", null), QUIET_SEATS));
        for (int i = 0; i < 5000 && view.game.dealerSeat != 2; i++) {
            runUntilPlayer();
            if (view.game.dealerSeat != 2 && view.buttons.GetButton(3).Visibled) tap(view, view.buttons.GetButton(3));
            else if (view.game.dealerSeat != 2) discardAny(view);
        }
        assertEquals(2, view.game.dealerSeat);
        for (int i = 0; i < 4; i++) {
            assertFalse(view.game.players[i].bhu);
            assertEquals(0, view.game.players[i].currscore);
        }
        assertEquals(2, view.game.scoreDelta);
        assertEquals(1, view.game.gameState);
    }

    @Test
    public void tingHintsMarkTheTilesThatMakeTheHandReady() throws Exception {
        resume(table("rule 0", "state 0", "cur 0",
                seat(0, "w1 w1 w1 w4 w4 w4 t5 t5 t5 t8 t8 t8 b2 b2 b2 E", "N"), QUIET_SEATS));
        // GetGameInfo loads the state that ProcessTingList uses to mark the throws that leave the
        // hand ready: slots 15 and 16, but not slot 0.
        view.GetGameInfo();
        view.ProcessTingList();
        assertTrue(view.animating);
        assertTrue(view.cardMarked[15]);
        assertTrue(view.cardMarked[16]);
        assertFalse(view.cardMarked[0]);
        // GetMayHu(3, 4) sets animStep to 1 and fills tileSlots[0] with second 3 and first 1.
        view.GetMayHu(3, 4);
        assertEquals(1, view.animStep);
        assertEquals(3, (int) view.tileSlots[0].second);
        assertEquals(1, (int) view.tileSlots[0].first);
        frame(); // the panel, its frame scaled to the one entry
        view.ProcessTingList(); // a tick with news keeps the hint while the hand is unchanged
        assertEquals(1, view.animStep);
    }

    @Test
    public void aSavedHandIsResumedAsItWasLeft() throws Exception {
        resume(null);
        runUntilPlayer();
        if (view.buttons.GetButton(3).Visibled) tap(view, view.buttons.GetButton(3));
        // Records seats 0 and 1 and how many tiles seat 2 has thrown, to compare after leaving and
        // continuing.
        String before = hand(0) + hand(1) + view.game.players[2].GivedMjNum;
        tap(view, view.buttons.GetButton(8));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.view instanceof MenuView);

        resume("");
        assertEquals(before, hand(0) + hand(1) + view.game.players[2].GivedMjNum);
    }

    @Test
    public void theRuleOptionsChangeTheGame() throws Exception {
        activity = (mj16Activity) AppStart.start();
        // Message 3 opens the input screen. Its button 4 opens the rules dialog, where two radio
        // choices are set before the positive answer starts the game.
        activity.engine.handler.sendEmptyMessage(3);
        shadowOf(Looper.getMainLooper()).idle();
        InputView input = (InputView) activity.view;
        waitFor(() -> !input.showSplash);
        tap(input, input.buttons.GetButton(4));
        AlertDialog rules = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((android.widget.RadioGroup) rules.findViewById(R.id.RG_HAND_TYPE)).check(R.id.R_2HAND);
        ((android.widget.RadioGroup) rules.findViewById(R.id.RG_GAME_TYPE)).check(R.id.BTN_RETURN);
        rules.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view = (GameView) activity.view;
        waitFor(() -> !view.inputLocked);
        runUntilPlayer();
        // With those choices the game runs without caishen, and winnerSeat is 1.
        assertFalse(view.game.g_bUseCaiShen);
        assertEquals(1, view.game.winnerSeat);

        // Message 7 opens the rule screen, and its button 2 starts a game that uses caishen again.
        activity.engine.handler.sendEmptyMessage(7);
        shadowOf(Looper.getMainLooper()).idle();
        RuleView rule = (RuleView) activity.view;
        waitFor(() -> !rule.paused);
        tap(rule, rule.buttons.GetButton(2));
        view = (GameView) activity.view;
        waitFor(() -> !view.inputLocked);
        runUntilPlayer();
        assertTrue(view.game.g_bUseCaiShen);
    }

    @Test
    public void aBrokenHandIsReportedToTheReportServer() throws Exception {
        // GameView sends its report to the address in the mj16.report property. Here that points
        // at the server's own local port, and the finally block always clears the property and
        // closes the socket.
        standin.ReportServer server = new standin.ReportServer(0, null);
        server.start();
        System.setProperty("mj16.report", "127.0.0.1:" + server.socket.getLocalPort());
        try {
            // nineteen tiles in a hand is more than GameView accepts: it reports error 21
            resume(table("rule 0", "state 0", "cur 1",
                    seat(0, "w1 w1 w1 w4 w4 w4 t5 t5 t5 t8 t8 t8 b2 b2 b2 E N S W", null), QUIET_SEATS));
            // Waits under the list's lock, up to 50 times for 100 ms each, until a report arrives.
            synchronized (server.received) {
                for (int i = 0; i < 50 && server.received.isEmpty(); i++) server.received.wait(100);
            }
            assertEquals(1, server.received.size());
            assertEquals(20, server.received.get(0).length);
            // Exactly one report of 20 values must arrive, led by the error number 21.
            assertEquals(21, server.received.get(0)[0]);
        } finally {
            System.clearProperty("mj16.report");
            server.socket.close();
        }
    }

    @Test
    public void theSwapItemExchangesTheChosenTiles() throws Exception {
        resume(table("rule 0", "state 0", "cur 0",
                seat(0, "w1 w1 w1 w4 w4 w4 t5 t5 t5 t8 t8 t8 b2 b2 b2 E", "N"), QUIET_SEATS));
        view.GetGameInfo();
        // The item count before the swap; using the swap spends one.
        int items = activity.engine.nItemCount;
        assertTrue(view.buttons.GetButton(17).Visibled); // offline, the items show from the start
        assertFalse(view.buttons.GetButton(19).Visibled);
        frame();
        // Buttons 17 and then 18 open the swap, which shows button 21. Choosing tile 15 and
        // pressing 21 spends one item and hides 21 again.
        tap(view, view.buttons.GetButton(17));
        frame();
        tap(view, view.buttons.GetButton(18));
        assertTrue(view.buttons.GetButton(21).Visibled);
        tapTile(view, 15);
        tap(view, view.buttons.GetButton(21));
        assertEquals(items - 1, activity.engine.nItemCount);
        assertFalse(view.buttons.GetButton(21).Visibled);
    }
}
