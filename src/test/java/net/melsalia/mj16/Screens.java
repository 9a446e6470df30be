package net.melsalia.mj16;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests do as a player would: wait for a screen, tap a button, let the looper run. */
final class Screens {
    static void waitFor(BooleanSupplier ready) throws InterruptedException {
        for (int wait = 0; wait < 250 && !ready.getAsBoolean(); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ready.getAsBoolean());
    }

    static void tap(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View view, BitButton button) {
        tap(view, button.x + button.GetWidth() / 2, button.y + button.GetHeight() / 2);
    }
}
