/*
 * Background loop that redraws the help screen onto its SurfaceHolder about every 100 ms while the
 * running flag is true. Each pass locks the canvas, draws under the holder's monitor and posts the
 * canvas back. setFlag(true) must be called before start(), because the loop checks the flag first
 * and exits at once if it is false.
 */
package app.mj16.callbacks;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import net.melsalia.mj16.HelpView;

/**
 * 遊戲說明頁渲染執行緒
 */
public class HelpViewRenderThread extends Thread {
    
    /**
     * Pause between frames in milliseconds, which limits redrawing to about ten frames per second.
     */
    public final int sleepInterval = 100;
    
    // 說明頁畫面保持者
    public final SurfaceHolder holder;
    
    // 遊戲說明頁面
    public final HelpView helpView;
    
    // 說明頁渲染旗標
    public boolean running = false;
    
    public HelpViewRenderThread(SurfaceHolder holder, HelpView helpView) {
        
        this.holder = holder;
        this.helpView = helpView;
    }
    
    @Override
    public void run() {
        
        while (running) {
            
            Canvas canvas = null;
            
            try {
                
                // lockCanvas can return null when the surface is unavailable, and the null check
                // in finally then skips unlockCanvasAndPost.
                canvas = holder.lockCanvas(null);
                
                // Drawing while holding the holder's lock keeps other code that synchronizes on
                // the same holder from running during a frame.
                synchronized (holder) {
                    helpView.onDraw(canvas);
                }
            } catch (Exception ignore) {
            } finally {
                // do this in a finally so that if an exception is thrown
                // during the above, we don't leave the Surface in an inconsistent state
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            
            try {
                
                // The thread sleeps even after a failed draw, so repeated errors do not turn the
                // loop into a busy spin.
                Thread.sleep(sleepInterval);
            } catch (Exception e) {
                
                e.printStackTrace();
            }
        }
    }
    
    public void setFlag(boolean run) {
        
        this.running = run;
    }
}
