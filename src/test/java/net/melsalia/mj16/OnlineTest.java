/*
 * Robolectric tests of the app's online mode against a local GameServer from standin. Each test
 * starts the server on port 0, so the system picks a free port, and puts its address in the
 * "mj16.server" property before the app starts. A test then acts through engine calls (QuickReg,
 * NormalRegInfo, LoginGame) and the Screens helpers. It checks both the client's state and what
 * the server recorded: accounts, received frames and the online set. Tests that point the property
 * at port 1 or at a silent socket rely on stop() clearing it again.
 */
package net.melsalia.mj16;

import static net.melsalia.mj16.Screens.discardAny;
import static net.melsalia.mj16.Screens.tap;
import static net.melsalia.mj16.Screens.tapCard;
import static net.melsalia.mj16.Screens.tapTile;
import static net.melsalia.mj16.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import app.mj16.callbacks.CharPair;
import app.mj16.callbacks.MjPlayerState;
import android.widget.TextView;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameServer;

/** Registration, login, the room list, a refused login and the end of the server's games. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class OnlineTest {
    private mj16Activity activity;
    private GameServer server;

    @Before
    public void start() throws Exception {
        server = new GameServer(0);
        server.start();
        // Set before AppStart.start, so the app started on the next line is pointed at the port
        // the system chose for this server.
        System.setProperty("mj16.server", "localhost:" + server.socket.getLocalPort());
        activity = (mj16Activity) AppStart.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
        System.clearProperty("mj16.server");
    }

    /**
     * Gives the newest dialog's message text, or the empty string when no dialog is showing or it
     * has no message view, so waitFor can poll it with equals or startsWith without null checks.
     */
    private static String shownMessage() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        TextView text = dialog.findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void quickRegistrationLogsInListsTheRoomsAndTheServerStartsAGame() throws Exception {
        // QuickReg gives 1 once the request is under way; with no server it gives 0 (see the last
        // test).
        assertEquals(1, activity.engine.QuickReg());
        waitFor(() -> activity.view instanceof GameView);
        assertTrue(server.accounts.containsKey(activity.engine.playerName));
        assertEquals("新手場", activity.engine.roomNames[0]);
        assertEquals("高手場", activity.engine.roomNames[1]);
        assertEquals(1, activity.engine.playerScores[0]);
        assertEquals(activity.engine.playerName, activity.engine.playerNames[0]);
        waitFor(() -> activity.engine.myscore == 100); // the timer's OnTimer1 reads it
        waitFor(() -> !((GameView) activity.view).inputLocked);

        // the server going away ends the game: back to the menu with the disconnect message
        server.shutdown();
        waitFor(() -> activity.view instanceof MenuView);
        assertEquals("與遊戲服務器連接斷開。", shownMessage());
    }

    /** Quick registration, then the game that the server starts, once its screen is set up. */
    private GameView seated() throws Exception {
        assertEquals(1, activity.engine.QuickReg());
        waitFor(() -> activity.view instanceof GameView);
        GameView view = (GameView) activity.view;
        // A cleared inputLocked is what callers wait for before tapping the game's buttons.
        waitFor(() -> !view.inputLocked);
        return view;
    }

    @Test
    public void anOnlineHandIsDealtByTheServersTablePlayedToItsEndAndLeft() throws Exception {
        GameView view = seated();
        tap(view, view.buttons.GetButton(5)); // the player is ready: the table deals
        // Seat 1 as dealer holding 16 tiles is taken as the deal having reached this client.
        waitFor(() -> view.game.dealerSeat == 1 && view.game.players[1].CardNum == 16);
        // Plays turns until the dealer moves on to seat 2, which ends the hand. If the 60-second
        // cap runs out first, the loop just stops and the assert after it fails.
        for (long end = System.currentTimeMillis() + 60000; view.game.dealerSeat != 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
            MjPlayerState me = view.game.players[0];
            CharPair last = view.game.fixedHand;
            if (me.bAutoPlay) { // a chi of several runs: the tile below the claimed one picks one
                for (int i = 0; i < me.CardNum; i++) {
                    // Matches the same suit (second) one rank lower (first): a claimed (5, s)
                    // picks the held (4, s).
                    if (me.Mj[i].second == last.second && me.Mj[i].first == last.first - 1) {
                        tapTile(view, i);
                        break;
                    }
                }
            } else if (view.buttons.GetButton(3).Visibled) { // win, else peng, else chi, else pass
                // Button indices in order of preference. The while loop takes the first visible
                // one and stops at index 3 at the latest, because this branch runs only while
                // button 3 is visible.
                int[] choice = {2, 0, 6, 3};
                int b = 0;
                while (!view.buttons.GetButton(choice[b]).Visibled) b++;
                tap(view, view.buttons.GetButton(choice[b]));
            } else if (view.game.currentSeat == 0 && view.game.isPlaying && me.bHand) {
                discardAny(view);
            }
        }
        assertEquals(2, view.game.dealerSeat);
        waitFor(() -> { // the view reads the new dealer, then each seat's payment, on its own thread
            int sum = 0;
            for (int i = 0; i < 4; i++) sum += view.game.players[i].currscore;
            // The four currscore values adding to 0 is taken as every payment having arrived, e.g.
            // +30, -10, -10, -10.
            return sum == 0;
        });
        assertTrue(view.game.players[0].GivedMjNum > 0); // the player's discards went to the table

        // Button 8 opens a confirming dialog; its positive button leaves the table for the menu.
        tap(view, view.buttons.GetButton(8));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.view instanceof MenuView);
    }

    /** The last play frame (type 2) that the server received, or null. */
    private byte[] played() {
        // received is filled on the server's threads, so it is scanned, newest frame first, while
        // holding its lock.
        synchronized (server.received) {
            for (int i = server.received.size() - 1; i >= 0; i--) if (server.received.get(i)[0] == 2) return server.received.get(i);
        }
        return null;
    }

    @Test
    public void bigTwoOnlineChecksAPlayByTheRulesBeforeItGoesToTheServer() throws Exception {
        seated();
        CddGameView cdd = null;
        // Up to 60 redeals. After each, idle runs the handler's message so that activity.view is
        // the new CddGameView before it is read.
        for (int deal = 0; deal < 60 && (cdd == null || !cdd.buttons.GetButton(5).Visibled); deal++) {
            activity.engine.handler.sendEmptyMessage(14); // dealt again until the player leads
            shadowOf(Looper.getMainLooper()).idle();
            cdd = (CddGameView) activity.view;
        }
        int lowest = 0;
        // Cards are numbered 1 to CardNum; the last one with mark 3 is taken as the lowest card.
        for (int i = 1; i <= cdd.SPlayer.CardNum; i++) if (cdd.SPlayer.Card[i].mark == 3) lowest = i;
        // Picks a card other than the lowest: card 2 when the lowest is card 1, else card 1.
        tapCard(cdd, lowest == 1 ? 2 : 1);
        tap(cdd, cdd.buttons.GetButton(5));
        assertTrue(cdd.buttons.GetButton(5).Visibled); // the first play must hold the lowest card
        tapCard(cdd, lowest);
        tap(cdd, cdd.buttons.GetButton(5));
        // A legal play hides the play button and counts one card as sent.
        assertFalse(cdd.buttons.GetButton(5).Visibled);
        assertEquals(1, cdd.SPlayer.SendCardNum);
        waitFor(() -> played() != null); // the play reaches the server whole: type 2, count, cards
        // Byte 3 is the count, 1; byte 4, the single card, is checked to be 3.
        assertEquals(1, played()[3]);
        assertEquals(3, played()[4]);
        for (int i = 0; i < 10; i++) cdd.OnTimer(); // the turn clock (ontime)
    }

    @Test
    public void douDiZhuOnlineOffersTheDealWhichTheTableRefusesDuringAHandAndLeaves() throws Exception {
        // An online mahjong seat is needed first; message 13 then swaps the view for the Dou Di
        // Zhu screen.
        GameView mahjong = seated();
        String me = activity.engine.playerName;
        tap(mahjong, mahjong.buttons.GetButton(5)); // the server's table deals
        waitFor(() -> mahjong.game.dealerSeat == 1);
        activity.engine.handler.sendEmptyMessage(13);
        // The handler's work is queued on the main looper, so idle must run before the view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        DdzGameView ddz = (DdzGameView) activity.view;
        waitFor(() -> !ddz.bInputLocked);
        assertTrue(ddz.EPlayer.initialised && ddz.WPlayer.initialised); // ddznetgetgameinfo's seats
        for (int i = 0; i < 10; i++) ddz.OnTimer(); // the turn clock (ddzontime)
        tap(ddz, ddz.buttons.GetButton(0)); // the deal, sent by ddzsendmsg
        waitFor(() -> shownMessage().equals("你已经在游戏中")); // the seat error 'g' 5

        tap(ddz, ddz.buttons.GetButton(8)); // with no hand it leaves the table at once
        waitFor(() -> activity.view instanceof MenuView);
        waitFor(() -> {
            // The server's online set is read under the server's own lock while the server's
            // threads may change it.
            synchronized (server) {
                return !server.online.contains(me);
            }
        });
    }

    @Test
    public void normalRegistrationTakesTheGivenAccountAndLogsIn() throws Exception {
        activity.engine.NormalRegInfo("mei", "secret", false);
        waitFor(() -> activity.view instanceof GameView);
        // accounts maps each name to the password the server received.
        assertEquals("secret", server.accounts.get("mei"));
        assertEquals("mei", activity.engine.playerName);
    }

    @Test
    public void aRegistrationWhoseConnectionDropsBeforeTheReplySaysSo() throws Exception {
        // A bare socket that takes the registration but never answers, so the client sees the
        // connection close with no reply.
        try (ServerSocket dropping = new ServerSocket(0)) {
            System.setProperty("mj16.server", "localhost:" + dropping.getLocalPort());
            activity.engine.NormalRegInfo("mei", "secret", false);
            try (Socket registration = dropping.accept()) {
                // readNBytes blocks until those bytes arrive or the stream ends, so the socket is
                // closed only after the request has been sent.
                registration.getInputStream().readNBytes(129); // the request, then no reply
            }
            waitFor(() -> shownMessage().startsWith("連接到服務器失敗"));
        }
    }

    @Test
    public void aLoginThatCannotGoThroughFailsAndLeavesTheEngineOffline() throws Exception {
        // The 25-character name is refused with 0 even though the server is still running.
        assertEquals(0, activity.engine.LoginGame("a-name-of-twenty-five-chs", "secret"));
        server.shutdown();
        // Nothing is expected to listen on port 1, so the connection fails.
        System.setProperty("mj16.server", "localhost:1");
        assertEquals(0, activity.engine.LoginGame("mei", "secret"));
        assertFalse(activity.engine.bOnline); // so the offline games save again
        assertFalse(activity.engine.bWaitingReply);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        server.accounts.put("mei", "secret");
        // Gives 1 even though the password is wrong: the refusal comes later, as a dialog over the
        // menu.
        assertEquals(1, activity.engine.LoginGame("mei", "wrong"));
        waitFor(() -> shownMessage().equals("用戶名或者密碼錯誤。"));
        assertTrue(activity.view instanceof MenuView);
    }

    @Test
    public void quickRegistrationWithNoServerSaysSo() throws Exception {
        server.shutdown();
        // With the server gone, QuickReg fails at once with 0 and then shows the connection error.
        System.setProperty("mj16.server", "localhost:1");
        assertEquals(0, activity.engine.QuickReg());
        waitFor(() -> shownMessage().startsWith("連接到服務器失敗"));
    }
}
