package net.melsalia.mj16;

import static net.melsalia.mj16.Screens.discardAny;
import static net.melsalia.mj16.Screens.tap;
import static net.melsalia.mj16.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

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
        System.setProperty("mj16.server", "localhost:" + server.socket.getLocalPort());
        activity = (mj16Activity) AppStart.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
        System.clearProperty("mj16.server");
    }

    private static String shownMessage() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        TextView text = dialog.findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void quickRegistrationLogsInListsTheRoomsAndTheServerStartsAGame() throws Exception {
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

    @Test
    public void anOnlineHandIsDealtByTheServersTablePlayedToItsEndAndLeft() throws Exception {
        activity.engine.QuickReg();
        waitFor(() -> activity.view instanceof GameView);
        GameView view = (GameView) activity.view;
        waitFor(() -> !view.inputLocked);
        tap(view, view.buttons.GetButton(5)); // the player is ready: the table deals
        waitFor(() -> view.game.dealerSeat == 1 && view.game.players[1].CardNum == 16);
        for (long end = System.currentTimeMillis() + 60000; view.game.dealerSeat != 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
            if (view.buttons.GetButton(3).Visibled) { // win, else peng, else pass
                tap(view, view.buttons.GetButton(view.buttons.GetButton(2).Visibled ? 2 : view.buttons.GetButton(0).Visibled ? 0 : 3));
            } else if (view.game.currentSeat == 0 && view.game.isPlaying && view.game.players[0].bHand) {
                discardAny(view);
            }
        }
        assertEquals(2, view.game.dealerSeat);
        int sum = 0;
        for (int i = 0; i < 4; i++) sum += view.game.players[i].currscore;
        assertEquals(0, sum);
        assertTrue(view.game.players[0].GivedMjNum > 0); // the player's discards went to the table

        tap(view, view.buttons.GetButton(8));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.view instanceof MenuView);
    }

    @Test
    public void normalRegistrationTakesTheGivenAccountAndLogsIn() throws Exception {
        activity.engine.NormalRegInfo("mei", "secret", false);
        waitFor(() -> activity.view instanceof GameView);
        assertEquals("secret", server.accounts.get("mei"));
        assertEquals("mei", activity.engine.playerName);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        server.accounts.put("mei", "secret");
        assertEquals(1, activity.engine.LoginGame("mei", "wrong"));
        waitFor(() -> shownMessage().equals("用戶名或者密碼錯誤。"));
        assertTrue(activity.view instanceof MenuView);
    }

    @Test
    public void quickRegistrationWithNoServerSaysSo() throws Exception {
        server.shutdown();
        System.setProperty("mj16.server", "localhost:1");
        assertEquals(0, activity.engine.QuickReg());
        waitFor(() -> shownMessage().startsWith("連接到服務器失敗"));
    }
}
