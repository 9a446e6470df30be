package net.melsalia.mj16;

import static net.melsalia.mj16.Screens.tap;
import static net.melsalia.mj16.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.mj16.callbacks.MjPlayerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MahjongTest {
    private mj16Activity activity;
    private GameView view;

    private void startGame() throws Exception {
        activity = (mj16Activity) AppStart.start();
        activity.engine.inGame = false;
        activity.engine.handler.sendEmptyMessage(2);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        view = (GameView) activity.view;
        waitFor(() -> !view.inputLocked);
    }

    /** Ticks the game as its timer does until the player must act or the hand ends. */
    private void runUntilPlayer() {
        for (int i = 0; i < 20000; i++) {
            view.OnTimer();
            Game g = view.game;
            if (g.dealerSeat == 2) return;
            if (view.buttons.GetButton(3).Visibled) return;
            if (g.currentSeat == 0 && g.isPlaying && g.players[0].bHand) return;
        }
    }

    @Test
    public void aHandIsPlayedToItsEnd() throws Exception {
        startGame();
        for (int turn = 0; turn < 200 && view.game.dealerSeat != 2; turn++) {
            runUntilPlayer();
            if (turn == 5) {
                android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(view.nWidth, view.nHeight, android.graphics.Bitmap.Config.ARGB_8888);
                view.onDraw(new android.graphics.Canvas(bmp));
                try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/mj_mid.png")) { bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); }
            }
            if (view.game.dealerSeat == 2) break;
            if (view.buttons.GetButton(3).Visibled) {
                tap(view, view.buttons.GetButton(view.buttons.GetButton(2).Visibled ? 2 : 3));
                continue;
            }
            MjPlayerState me = view.game.players[0];
            int x = view.nWidth / 2, y = view.nHeight - 10;
            // the drawn tile, right of the hand
            int w = view.tileBitmaps[42].getWidth();
            int xsta = (view.nWidth - 17 * w - com.melsalia.utils.Utils.changePix_X_1280(22)) / 2;
            x = com.melsalia.utils.Utils.changePix_X_1280(22) + 16 * w + xsta + w / 2;
            tap(view, x, y);
        }
        for (int i = 0; i < 100; i++) view.OnTimer();
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(view.nWidth, view.nHeight, android.graphics.Bitmap.Config.ARGB_8888);
        view.onDraw(new android.graphics.Canvas(bmp));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/mj_end.png")) { bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); }
        for (int i = 0; i < 4; i++) System.out.println("SEAT " + i + " hu=" + view.game.players[i].bhu + " curr=" + view.game.players[i].currscore + " score=" + view.game.players[i].score + " fan=" + view.game.players[i].fan + " cards=" + view.game.players[i].CardNum + " melds=" + view.game.players[i].gMjNum + " disc=" + view.game.players[i].GivedMjNum);
        assertEquals(2, view.game.dealerSeat);
        int sum = 0;
        for (int i = 0; i < 4; i++) sum += view.game.players[i].currscore;
        assertEquals(0, sum);
    }
}
