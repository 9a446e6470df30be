/*
 * Shows a rule-selection screen on a SurfaceView: a background, an options panel, check marks for
 * two exclusive pairs of choices and a row of bitmap buttons, painted by a separate
 * RuleDrawThread. The constructor starts a RuleViewInitTask on its own thread, and initBitmap
 * loads the bitmaps and lays out the buttons. onDraw paints only while paused is false. Presses
 * toggle the checked array, and a release on the confirm button writes the chosen rule and mode
 * into the GameEngine and posts a handler message. Surface callbacks start and stop the draw
 * thread, and detaching from the window recycles the bitmaps.
 */
package net.melsalia.mj16;

import layout.LayoutHelper;

import app.mj16.callbacks.RuleViewInitTask;
import app.mj16.callbacks.RuleDrawThread;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.Utils;

public class RuleView extends SurfaceView implements SurfaceHolder.Callback
{
	public Bitmap bgBitmap;
	public Bitmap panelBitmap;
	public Bitmap checkBitmap;
	public BitButtonArray buttons;

	public int nLeft=0;
	public int nTop=0;
	public int ndensity;

	/**
	 * Raised whenever a button hit or a surface change calls for a fresh frame.
	 */
	public boolean bneedredraw=true;
	public boolean paused=true;

	/**
	 * Two mutually exclusive pairs: indexes 0 and 1 follow buttons 0 and 1, and indexes 2 and 3
	 * follow buttons 4 and 5; pressing one sets it and clears its partner.
	 */
	public final boolean[] checked;
	public RuleDrawThread drawThread;
	public final GameEngine engine;

	public RuleView(Context context, GameEngine aEngine) 
	{
		super(context);
		RuleViewInitTask ruleTask = new RuleViewInitTask(this);
		engine = aEngine;
		getHolder().addCallback(this);
		checked = new boolean[6];
		checked[0] = false;
		checked[1] = true;
		checked[2] = true;
		checked[3] = false;
		checked[4] = true;
		checked[5] = false;
		
		
		paused=true;
		
		// The init thread starts last, so engine, the surface callback and checked are all set
		// before the task runs, even though the task was built with this before they were
		// assigned.
		Thread initTask = new Thread(ruleTask);
		initTask.start(); 
		
	}

	public Bitmap From1280(Resources res,int aid)
	{
		Bitmap result=null;
		// Only an exact 1280x720 screen takes decodeBgResource; any other size, such as 1920x1080
		// or 1280x800, takes decode1280x.
		if(MelsaliaApplication.getInstance().screenWidth==1280 && MelsaliaApplication.getInstance().screenHeight==720 )
			result=Utils.decodeBgResource(res, aid);
		else
			result=Utils.decode1280x(res, aid);

		return result;
	}
	
	public void JoyDraw(Canvas canvas,Bitmap abm,float aflx,float afty,Paint apaint)
	{
		// Skips silently on a missing canvas or a null or recycled bitmap, so a draw after
		// destroyBitmap does not throw.
		if(canvas!=null&&abm!=null&&!abm.isRecycled())
			canvas.drawBitmap(abm,aflx,afty, null);
	}
	
	public void destroyBitmap()
	{
		// Needs initBitmap to have run first, since buttons is dereferenced without a null check.
		buttons.destroy();
		Utils.recycle(bgBitmap);
		Utils.recycle(checkBitmap);
		Utils.recycle(panelBitmap);
	}

	public void initBitmap()
	{
		bgBitmap = Utils.From1280Strech(getResources(),R.drawable.rule_bg);
		checkBitmap = From1280(getResources(),2131165758);
		panelBitmap = From1280(getResources(),R.drawable.rule_options_panel);
		GameEngine lgameengine;
		lgameengine=engine;
		int lscreenwidth = lgameengine.gameWidth;
		nLeft = LayoutHelper.centerOffset(bgBitmap, lscreenwidth,2);
		// Vertical centring: a 720-high game area and a 600-high background give nTop 60.
		nTop = (lgameengine.gameHeight - bgBitmap.getHeight()) / 2;

		
		
		buttons = new BitButtonArray();
		// 英约
		buttons.NewButton1280(getResources(),2131165757, "");
		// 百变
		buttons.NewButton1280(getResources(),2131165757, "");
		buttons.NewButton1280(getResources(),R.drawable.btn_main, "");
		buttons.NewButton1280(getResources(),R.drawable.rule_btns, "");
		buttons.NewButton1280(getResources(),2131165757, "");
		buttons.NewButton1280(getResources(),2131165757, "");

		// Only buttons 2 and 3 get a pressed-state bitmap.
		buttons.GetButton(2).bitButtonDown = From1280(getResources(),R.drawable.btn_main_down);
		buttons.GetButton(3).bitButtonDown =From1280(getResources(),R.drawable.rule_btns_down);

		int lpx_c = bgBitmap.getWidth();
		
		int rulePanelPx=LayoutHelper.centerOffset(panelBitmap, lpx_c,2);
		int rulePanelPy=Utils.changePix_Y_1280(180);
		// The option buttons form a 2x2 grid inside the panel, with columns at 205 and 495 and
		// rows at 30 and 107 in 1280-based units from the panel origin.
		buttons.SetButtonPos(0, rulePanelPx+Utils.changePix_X_1280(205),rulePanelPy+Utils.changePix_Y_1280(30));
		buttons.SetButtonPos(1, rulePanelPx+Utils.changePix_X_1280(495),rulePanelPy+Utils.changePix_Y_1280(30));
		
		buttons.SetButtonPos(4, rulePanelPx+Utils.changePix_X_1280(205),rulePanelPy+Utils.changePix_Y_1280(107));
		buttons.SetButtonPos(5, rulePanelPx+Utils.changePix_X_1280(495),rulePanelPy+Utils.changePix_Y_1280(107));
		
		buttons.SetButtonPos(2, nLeft + Utils.changePix_X(350), nTop
				+ Utils.changePix_Y(400));
		// Right-aligned at the top: the left edge is the converted 800 mark minus the button's own
		// width, with y at 0.
		buttons.SetButtonPos(3, Utils.changePix_X(800)
				- buttons.GetButton(3).bitButton.getWidth(), 0);
		
		
	}

	

	@Override
	public final void onDetachedFromWindow() 
	{
		// Bitmaps are recycled before the superclass detaches; the isRecycled check in JoyDraw
		// keeps a late draw from using them.
		destroyBitmap();
		super.onDetachedFromWindow();
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		// Nothing is drawn until paused is cleared, because the constructor sets it true.
		if(canvas==null || paused)
			return;
		canvas.drawColor(Color.BLACK);
		JoyDraw(canvas,bgBitmap,nLeft,nTop,null);
		int lpx_c = bgBitmap.getWidth();
		
		int rulePanelPx=LayoutHelper.centerOffset(panelBitmap, lpx_c,2);
		int rulePanelPy=Utils.changePix_Y_1280(180);
		JoyDraw(canvas,panelBitmap,rulePanelPx,rulePanelPy,null);
		
		//英约
		if (checked[0])
			JoyDraw(canvas,checkBitmap,rulePanelPx+Utils.changePix_X_1280(205+10),rulePanelPy+Utils.changePix_Y_1280(30+5),null);
		//百变
		if (checked[1])
			JoyDraw(canvas,checkBitmap,rulePanelPx+Utils.changePix_X_1280(495+10),rulePanelPy+Utils.changePix_Y_1280(30+5),null);
		//初始模式
		if (checked[2])
			JoyDraw(canvas,checkBitmap,rulePanelPx+Utils.changePix_X_1280(205+10),rulePanelPy+Utils.changePix_Y_1280(102+10),null);
			//回归模式
		if (checked[3])
			JoyDraw(canvas,checkBitmap,rulePanelPx+Utils.changePix_X_1280(495+10),rulePanelPy+Utils.changePix_Y_1280(102+10),null);
	
		
		buttons.Draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (paused)
			return false;
		int laction = event.getAction();
		int n;
		
		if (laction == MotionEvent.ACTION_DOWN) {
			n = buttons.OnClick((int) event.getX(), (int) event.getY());
			if(n>=0)
				bneedredraw=true;
			// A press on an option that is already checked falls through every branch and changes
			// nothing, so neither pair can end with both entries false.
			if ((n == 0) && (!checked[0])) 
			{
				checked[0] = true;
				checked[1] = false;
			}
			else if((n==1) &&(!checked[1]))
			{
				checked[1]=true;
				checked[0]=false;
			}
			else if ((n == 4) && (!checked[2])) 
			{
				checked[2] = true;
				checked[3] = false;
			} 
			else if((n==5) &&(!checked[3]))
			{
				checked[3]=true;
				checked[2]=false;
			}
			else if ((n == 2) || (n == 3))
			{
				return true; // 搵到一個,返回即可
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			buttons.OnMove((int) event.getX(), (int) event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			n = buttons.OnMouseUp((int) event.getX(), (int) event.getY());
			if(n>=0)
				bneedredraw=true;
			GameEngine lgameengine=engine;
			// On release over button 2, checked[1] selects rule 0 and otherwise rule 1, and
			// checked[2] selects mode 0 and otherwise mode 1; message 2 is posted afterwards.
			if (n == 2) // 确定
			{
				if(checked[1])
					lgameengine.setrull(0, 0);//百变
				else
					lgameengine.setrull(1, 0);//英约
				if(checked[2])
					lgameengine.setgamemode(0);//循环
				else
					lgameengine.setgamemode(1);//回归	
				lgameengine.handler.sendEmptyMessage(2);	
			} else if (n == 3)
			{
				// Button 3 only posts message 1 and leaves the engine's rule and mode unchanged.
				lgameengine.handler.sendEmptyMessage(1);
			}
			

		}
		
		return super.onTouchEvent(event);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		bneedredraw = true;

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is made on every surface creation, because a Java thread that has finished
		// cannot be started again.
		drawThread = new RuleDrawThread(getHolder(), this);
		drawThread.setFlag(true);
		drawThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		drawThread.setFlag(false);
		boolean retry = true;
		// The join is retried until the draw thread has really ended, so it never touches the
		// surface after this callback returns; interrupts are swallowed.
		while (retry) {
			try {
				drawThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
		
	}
}
