/*
 * Helpers that act on the app's views as a player would. They send synthetic touches at
 * coordinates that follow each view's layout, and they poll conditions while running the main
 * looper. Robolectric leaves posted messages queued until idle() is called, so every helper that
 * changes the screen idles afterwards.
 */
package net.melsalia.mj16;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.mj16.callbacks.MjPlayerState;

import com.melsalia.utils.Utils;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests do as a player would: wait for a screen, tap a button, let the looper run. */
final class Screens {
    /**
     * Polls up to 250 times, idling and sleeping 20 ms each round (about 5 s), then asserts once
     * more, so a condition still false fails the test.
     */
    static void waitFor(BooleanSupplier ready) throws InterruptedException {
        for (int wait = 0; wait < 250 && !ready.getAsBoolean(); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ready.getAsBoolean());
    }

    /** The choose-game screen, opened as the menu opens it (message 5), once it shows. */
    static ChooseGameView chooseGame(mj16Activity activity) throws InterruptedException {
        activity.engine.handler.sendEmptyMessage(5);
        shadowOf(Looper.getMainLooper()).idle();
        ChooseGameView choose = (ChooseGameView) activity.view;
        waitFor(() -> !choose.showSplash);
        return choose;
    }

    /**
     * A down and an up at one point, 50 ms apart in event time, then idle so that work the tap
     * posts gets run.
     */
    static void tap(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View view, BitButton button) {
        tap(view, button.x + button.GetWidth() / 2, button.y + button.GetHeight() / 2);
    }

    static void tapCard(CddGameView view, int n) {
        // Follows the card row's layout: centred, cards nCardBetween apart, the last card full
        // width. E.g. width 1280, 13 cards, spacing 40, card width 100: left = (1280 - 480 - 100)
        // / 2 = 350, and card 1 is tapped at x 370.
        int left = (view.nWeight - (view.SPlayer.CardNum - 1) * view.nCardBetween - view.nCardWeight) / 2;
        tap(view, left + (n - 1) * view.nCardBetween + view.nCardBetween / 2, view.nHeight - view.SHEIGHT + view.nCardHeight / 2);
    }

    static void tapTile(GameView view, int index) {
        int w = view.tileBitmaps[42].getWidth(), n = view.game.players[0].CardNum;
        // The row is laid out as 17 tiles plus a 22-pixel gap scaled from a 1280 width. A hand of
        // n tiles is shifted right by (16 - n) tiles, and index n, the extra tile, sits past the
        // gap.
        int left = (view.nWidth - 17 * w - Utils.changePix_X_1280(22)) / 2 + (16 - n) * w;
        int x = index < n ? left + index * w + w / 2 : left + n * w + Utils.changePix_X_1280(22) + w / 2;
        tap(view, x, view.nHeight - 10);
    }

    /** Plays the rightmost tile that may go out. */
    static void discardAny(GameView view) {
        MjPlayerState me = view.game.players[0];
        // Starts at CardNum, the tile past the gap, so the newest tile is tried first.
        for (int i = me.CardNum; i >= 0; i--) {
            if (me.m_bEnabled[i]) {
                tapTile(view, i);
                return;
            }
        }
    }
}
