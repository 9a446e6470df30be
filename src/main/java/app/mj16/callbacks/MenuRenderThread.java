/*
 * Menu counterpart of the game render loop: every 100 ms it draws the menu view into its surface
 * when bneedredraw is set or when 800 ms have passed since lastRedrawTime. The loop runs only
 * while running is true, so setFlag(true) must come before start, and setFlag(false) ends it after
 * the current sleep.
 */
package app.mj16.callbacks;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.Calendar;

import net.melsalia.mj16.MenuView;

public class MenuRenderThread extends Thread {

    public final SurfaceHolder holder;

    public final MenuView view;

    public long lastRedrawTime = 0;

    public final int frameDelay = 100;

    public boolean running = false;

    public MenuRenderThread(SurfaceHolder holder, MenuView view) {
        this.holder = holder;
        this.view = view;
        lastRedrawTime = Calendar.getInstance().getTime().getTime();
    }

    @Override
    public void run() {
        while (running) {
            long t = Calendar.getInstance().getTime().getTime();
            if (t - lastRedrawTime >= 800) {
                view.bneedredraw = true;
            }
            if (view.bneedredraw) {
                view.bneedredraw = false;

                Canvas c = null;
                try {
                    c = holder.lockCanvas(null);
                    synchronized (holder) {
                        view.onDraw(c);
                    }
                } catch (Exception e) {
                } finally {
                    // unlockCanvasAndPost runs only for a canvas that was actually obtained,
                    // because lockCanvas returns null while the surface is unavailable.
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
