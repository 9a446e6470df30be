/*
 * Background render loop for DdzGameView. While running is true, it wakes about every 60 ms,
 * decides whether a redraw is due, and if so draws the view onto the holder's canvas. A redraw is
 * due when the view sets bneedredraw, while input is locked, when the engine raises bcpclose, or
 * when 3 seconds have passed since the last draw. setFlag(true) must be called before start, or
 * run exits at once.
 */
package app.mj16.callbacks;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.Calendar;

import net.melsalia.mj16.DdzGameView;

public class DrawThread extends Thread
{
    /**
     * This is the sleep in ms between loop passes, so a requested redraw waits up to about 60 ms
     * plus the time taken to draw.
     */
    public final int frameDelay = 60;
    public long lastDrawTime = 0;
    public boolean running = false;
    public final SurfaceHolder holder;
    public final DdzGameView gameView;

    public DrawThread(SurfaceHolder holder, DdzGameView gameView)
    {
        super();
        this.holder = holder;
        this.gameView = gameView;

        Calendar c = Calendar.getInstance();
        // lastDrawTime starts at the creation time, so the first forced redraw comes about 3 s
        // after construction unless something else requests one sooner.
        lastDrawTime = c.getTime().getTime();
    }

    public DrawThread(DdzGameView gameView)
    {
        this(gameView.getHolder(), gameView);
    }

    public void setFlag(boolean run)
    {
        this.running = run;
    }

    @Override
    public void run()
    {
        Calendar c = null;
        while (running)
        {
            if (gameView.bInputLocked)
            {
                Log.e("123", "thread loading");
                gameView.bneedredraw = true;
            }

            c = Calendar.getInstance();
            // force a redraw at least every 3 seconds
            if (c.getTime().getTime() - lastDrawTime >= 3000)
                gameView.bneedredraw = true;
            if (gameView.engine.bcpclose)
            {
                gameView.bneedredraw = true;
                // Resetting bcpclose consumes the signal, so each raise triggers a single redraw.
                gameView.engine.bcpclose = false;
            }
            if (gameView.bneedredraw)
            {
                // The flag is cleared before drawing, so a request set while onDraw runs stays set
                // for the next pass.
                lastDrawTime = c.getTime().getTime();
                gameView.bneedredraw = false;
                Canvas c2 = null;
                try
                {
                    c2 = holder.lockCanvas(null);
                    synchronized (holder)
                    {
                        gameView.onDraw(c2);
                    }
                }
                catch (Exception ex)
                {
                }
                finally
                {
                    if (c2 != null)
                    {
                        // The canvas is unlocked only when lockCanvas returned one; posting it
                        // shows the frame and releases the surface for the next lock.
                        holder.unlockCanvasAndPost(c2);
                    }
                }
            }

            try
            {
                Thread.sleep(frameDelay);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }

    }
}
