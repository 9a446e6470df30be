package app.mj16.callbacks;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import net.melsalia.mj16.InputView;

public class InputViewRenderThread extends Thread {
    
    /**
     * Milliseconds between checks of bneedredraw.
     */
    public final int sleepInterval = 100;
    
    // 輸入界面畫面保持者
    public final SurfaceHolder holder;
    
    // 請選擇規則界面
    public final InputView inputView;
    
    // 界面渲染旗標
    public boolean running = false;
    
    public InputViewRenderThread(SurfaceHolder holder, InputView inputView) {
        
        this.holder = holder;
        this.inputView = inputView;
    }
    
    @Override
    public void run() {
        
        // running starts false, so setFlag(true) must be called before start().
        while (running) {
            
            // The flag is cleared before drawing. A redraw asked for during onDraw gets one more
            // frame.
            if(inputView.bneedredraw){
                inputView.bneedredraw = false;
                Canvas canvas = null;
                
                try {
                    
                    // If the canvas is null or onDraw throws, the frame is lost. It is not
                    // retried, since the flag is already clear.
                    canvas = holder.lockCanvas(null);
                    
                    synchronized (holder) {
                        inputView.onDraw(canvas);
                    }
                } catch (Exception ignore) {
                } finally {
                    // do this in a finally so that if an exception is thrown
                    // during the above, we don't leave the Surface in an inconsistent state
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    } //if
                } //finally
            }
            
            // Sleeps whether or not it drew, so an idle screen is still polled about ten times a
            // second.
            try {
                Thread.sleep(sleepInterval);
            } catch (Exception e) {
                e.printStackTrace();
            } // try
        } // while
    } // run()
    
    public void setFlag(boolean run) {
        
        this.running = run;
    }
}
