/*
 * A render loop on its own thread for ChooseGameView. It polls the view's bneedredraw flag once
 * per pass, and for each request it locks the SurfaceHolder's canvas, has the view draw into it
 * while holding the holder's monitor, and posts the frame. setFlag(false) stops the loop, but only
 * at the next check, after the current sleep, so up to one tick later.
 */
package app.mj16.callbacks;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import net.melsalia.mj16.ChooseGameView;

/**
 * Draws the view at most once per 100 ms tick, and only while bneedredraw is set.
 */
public class ChooseGameDrawThread extends Thread {
    /**
     * A 100 ms tick caps drawing at ten frames a second, and a new redraw request waits up to one
     * tick before it is drawn.
     */
    public final int delayMillis = 100;
    public final SurfaceHolder holder;
    public boolean running;
    public final ChooseGameView view;

    public ChooseGameDrawThread(SurfaceHolder holder, ChooseGameView view) {
        this.running = false;
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void run() {
        // running starts false, so setFlag(true) must come before start() or run returns at once.
        while (this.running) {
            if (this.view.bneedredraw) {
                // The flag is cleared before drawing, so a request raised during the frame
                // triggers another one.
                this.view.bneedredraw = false;
                Canvas canvas = null;
                try {
                    canvas = this.holder.lockCanvas(null);
                    // Any other code that synchronizes on the same holder is kept out while the
                    // view draws.
                    synchronized (this.holder) {
                        this.view.onDraw(canvas);
                    }
                } catch (Exception e) {
                    // a failed frame is skipped
                } finally {
                    // The canvas is posted only when locking returned one; lockCanvas gives null
                    // when the surface is unavailable.
                    if (canvas != null) {
                        this.holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
            try {
                // The sleep runs on every pass, whether or not a frame was drawn, so an idle view
                // still costs one wake-up per tick.
                Thread.sleep(this.delayMillis);
            } catch (Exception e2) {
                // An interrupt is only printed and the loop goes on; the thread stops only after
                // setFlag(false).
                e2.printStackTrace();
            }
        }
    }

    public void setFlag(boolean z) {
        this.running = z;
    }
}
