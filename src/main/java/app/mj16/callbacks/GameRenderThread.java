/*
 * Redraws the game view on its surface from a background loop that wakes every 60 ms. A frame is
 * drawn when the view sets bneedredraw, when the engine raises bcpclose, or when 3 seconds pass
 * without a draw. setFlag(true) must be called before start, since the loop exits as soon as
 * running is false.
 */
package app.mj16.callbacks;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.Calendar;

import net.melsalia.mj16.CddGameView;

public class GameRenderThread extends Thread {

    public final SurfaceHolder holder;

    public final CddGameView view;

    public long lastRedrawTime = 0;

    public final int frameDelay = 60;

    public boolean running = false;

    public GameRenderThread(SurfaceHolder surfaceHolder, CddGameView parent) {
        this.holder = surfaceHolder;
        this.view = parent;
        lastRedrawTime = Calendar.getInstance().getTime().getTime();
    }

    @Override
    public void run() {
        while (running) {
            long t = Calendar.getInstance().getTime().getTime();
            // Forces a periodic refresh; for example, a last draw at 10000 ms and a current time
            // of 13000 ms triggers one.
            if (t - lastRedrawTime >= 3000) {
                view.bneedredraw = true;
            }
            if (view.gameEngine.bcpclose) {
                view.bneedredraw = true;
                view.gameEngine.bcpclose = false;
            }
            if (view.bneedredraw) {
                lastRedrawTime = t;
                // Clearing the flag before drawing keeps any redraw request made during onDraw for
                // the next pass.
                view.bneedredraw = false;

                Canvas c = null;
                try {
                    c = holder.lockCanvas(null);
                    synchronized (holder) {
                        view.onDraw(c);
                    }
                } catch (Exception e) {
                } finally {
                    if (c != null) {
                        holder.unlockCanvasAndPost(c);
                    }
                }//finally
            }
            try {
                Thread.sleep(frameDelay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }//run

    public void setFlag(boolean flag) {
        running = flag;
    }
}
