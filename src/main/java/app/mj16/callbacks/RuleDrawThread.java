/*
 * Draw loop for RuleView. While running is true, it draws only when bneedredraw is set, clearing
 * that flag first, and then sleeps 100 ms. Unlike GameDrawThread, it never forces a periodic
 * redraw.
 */
package app.mj16.callbacks;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import net.melsalia.mj16.RuleView;

public class RuleDrawThread extends Thread {
	public final int delay = 100;
	public final RuleView ruleView;
	public final SurfaceHolder holder;
	public boolean running = false;
	
	public RuleDrawThread(SurfaceHolder holder, RuleView ruleView) {
		this.holder = holder;
		this.ruleView = ruleView;
	}
	
	@Override
	public void run(){
		while(running){
			if(this.ruleView.bneedredraw)
			{
				this.ruleView.bneedredraw = false;
				Canvas canvas = null;
				// Exceptions from lockCanvas or onDraw are dropped without any report; the finally
				// block still posts any locked canvas.
				try{
					canvas = this.holder.lockCanvas(null);
					synchronized(this.holder)
					{
						this.ruleView.onDraw(canvas);
					}
				}
				catch(Exception e)
				{				
				}
				finally
				{
					if(canvas != null)
					{
						this.holder.unlockCanvasAndPost(canvas);
					}
				}
			}
			try{
				Thread.sleep(delay);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
	}
    public void setFlag(boolean flag) {
        running = flag;
    }	
}
