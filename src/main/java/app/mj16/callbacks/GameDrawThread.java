/*
 * Draw loop for GameView. While running is true, it draws a frame only when the engine's
 * bneedgameredraw flag is set, and it sets that flag itself after 4000 ms without a draw.
 * setFlag(true) must come before start(), or run returns at once.
 */
package app.mj16.callbacks;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.Calendar;

import net.melsalia.mj16.GameView;

public class GameDrawThread extends Thread {
    public boolean running = false;
    public final SurfaceHolder holder;
    public final GameView gameView;
    public final int delay = 100;
    public long nLastDraw = 0L;

    public GameDrawThread(SurfaceHolder surfaceholder, GameView view) {
        nLastDraw = 0L;
        holder = surfaceholder;
        gameView = view;
        nLastDraw = java.util.Calendar.getInstance().getTime().getTime();
    }

    @Override
    public void run() {
        while(running)
        {
            Calendar calendar = Calendar.getInstance();
            // force a redraw at least every 4 seconds
            if(calendar.getTime().getTime() - nLastDraw >= 4000L)
                gameView.engine.bneedgameredraw = true;
            // Clearing the flag before onDraw means a request raised during the draw survives to
            // the next pass.
            if(gameView.engine.bneedgameredraw) {
                nLastDraw = calendar.getTime().getTime();
                gameView.engine.bneedgameredraw = false;
                Canvas canvas = null;
                try {
                    canvas = holder.lockCanvas(null);
                    synchronized(holder) {
                        gameView.onDraw(canvas);
                    }
                }
                catch(Exception exception) {
                    // Draw failures are reported and the loop continues; a locked canvas is still
                    // posted.
                    gameView.Reportondrawbug(exception.toString());
                }
                finally {
                    if(canvas != null)
                        holder.unlockCanvasAndPost(canvas);
                }
            }
            try {
				// Waits 10 ms between passes while animating, otherwise 100 ms.
				if(gameView.animating)
					Thread.sleep(10L);
				else
					Thread.sleep(delay);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }

    }

    public void setFlag(boolean flag) {
        running = flag;
    }
}
