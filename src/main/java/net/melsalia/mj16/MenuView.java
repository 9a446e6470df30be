/*
 * Draws and drives the main menu on a SurfaceView. The constructor starts a MenuInitRunnable on
 * its own thread and leaves showSplash set, during which onDraw paints only the shared splash and
 * touches are declined. Once showSplash is cleared it draws the background, logo, a version label
 * and three buttons. Releasing button 0 clears engine.inGame and sends handler message 5, and
 * button 1 sends message 6. surfaceCreated starts a MenuRenderThread and surfaceDestroyed stops
 * and joins it, while bneedredraw serves as the shared redraw request.
 */
package net.melsalia.mj16;

import app.mj16.callbacks.MenuInitRunnable;
import app.mj16.callbacks.MenuRenderThread;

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

public class MenuView extends SurfaceView implements SurfaceHolder.Callback {


	public final GameEngine engine;
	public Bitmap background;
	public BitButtonArray buttons;
	public Bitmap logoBitmap;
	public int ndensity;
	public boolean showSplash = true;

	/**
	 * bneedredraw is declared below with initializer false, but field initializers run before this
	 * constructor body, so the true set here stands.
	 */
	public MenuView(Context context, GameEngine inEngineGame) {
		super(context);
		MenuInitRunnable menuinitRunnable = new MenuInitRunnable(this);
		bneedredraw = true;
		engine = inEngineGame;
		getHolder();
		getHolder().addCallback(this);
		showSplash = true;
		new Thread(menuinitRunnable).start();
	}

	/**
	 * Null-checks buttons and nulls every field after recycling, so a repeated call does no
	 * further work.
	 */
	public void destroyBitmap() {
		if (buttons != null) {
			buttons.destroy();
			buttons = null;
		}
		Utils.recycle(background);
		background = null;
		Utils.recycle(logoBitmap);
		logoBitmap = null;
	}

	/**
	 * Buttons 0 and 1 sit at design (205, 385) and (425, 385). Button 2 is right-aligned 10 design
	 * units from the edge, at the top, and marked not visible.
	 */
	public void initBitmap() {
		buttons = new BitButtonArray();

		buttons.NewButton1280(getResources(), R.drawable.play_game, "");
		buttons.NewButton1280(getResources(), R.drawable.game_exit, "");
		buttons.NewButton1280(getResources(), R.drawable.version, "");
		buttons.GetButton(0).bitButtonDown = From1280(getResources(), R.drawable.play_game_off);
		buttons.GetButton(1).bitButtonDown = From1280(getResources(), R.drawable.game_exit_off);
		buttons.GetButton(2).bitButtonDown = From1280(getResources(), R.drawable.version_off);

		background = Utils.From1280Strech(getResources(), R.drawable.menu);
		logoBitmap = From1280(getResources(), R.drawable.logo);
		buttons.SetButtonPos(0, Utils.changePix_X(205), Utils.changePix_Y(385));
		buttons.SetButtonPos(1, Utils.changePix_X(425), Utils.changePix_Y(385));
		buttons.SetButtonPos(2, engine.gameWidth - buttons.GetButton(2).GetWidth() - Utils.changePix_X(10), Utils.changePix_Y(2));
		buttons.GetButton(2).Visibled = false;
	}

	/**
	 * Uses decodeBgResource only for an exact 1280x720 screen, and decode1280x otherwise.
	 */
	public Bitmap From1280(Resources res, int nID) {
		if ((MelsaliaApplication.getInstance().screenWidth == 1280)
				&& (MelsaliaApplication.getInstance().screenHeight == 720)) {
			return Utils.decodeBgResource(res, nID);
		}
		return Utils.decode1280x(res, nID);
	}

	public void JoyDraw(Canvas c, Bitmap bit, float x, float y, Paint p) {
		if (c == null)
			return;
		if (bit == null)
			return;
		c.drawBitmap(bit, x, y, null);
	}

	@Override
	public final void onDetachedFromWindow() {
		destroyBitmap();
		super.onDetachedFromWindow();
	}

	/**
	 * Background and logo are both drawn at the origin, with the version label at design (740,
	 * 470) and the buttons last. Any exception is swallowed, so a frame drawn before initBitmap
	 * has set buttons ends early instead of propagating.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		try {
			if (showSplash) {
				if (MelsaliaApplication.getInstance().splashBitmap != null) {

					JoyDraw(canvas, MelsaliaApplication.getInstance().splashBitmap, 0,
							0, null);
				}
			} else {
				canvas.drawColor(Color.BLACK);
				JoyDraw(canvas, background, 0, 0, null);
				JoyDraw(canvas, logoBitmap, 0, 0, null);
				Paint painttext = new Paint();
				painttext.setColor(Color.GRAY);
				painttext.setTextSize(Utils.changePix_Y(22));
				painttext.setAntiAlias(true);
				canvas.drawText("v4.5", Utils.changePix_X(740),Utils.changePix_Y(470), painttext);
				buttons.Draw(canvas);
			}
		}
		catch(Exception e)
		{			
		}
	}

	/**
	 * Declines gestures while the splash shows. A press on a button returns true to keep receiving
	 * the gesture, and actions run on release from OnMouseUp's index; every release requests a
	 * redraw.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (showSplash) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int nButton = buttons.OnClick((int) event.getX(), (int) event.getY());
			if (nButton >= 0) {
				bneedredraw = true;
				return true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			buttons.OnMove((int) event.getX(), (int) event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int nButton = buttons.OnMouseUp((int) event.getX(), (int) event.getY());
			bneedredraw = true;
			if (nButton == 0) {
			// inGame is cleared before message 5 is sent, so the handler sees it false.
			engine.inGame = false;
			engine.handler.sendEmptyMessage(5);
			}else if (nButton == 1) {	
				engine.handler.sendEmptyMessage(6);			
			}
		}
		return super.onTouchEvent(event);
	}

	public boolean bneedredraw = false;

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		bneedredraw = true;
	}

	public MenuRenderThread renderThread;

	/**
	 * A fresh render thread is made for each created surface, since a finished Thread cannot be
	 * restarted.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		renderThread = new MenuRenderThread(getHolder(), this);
		renderThread.setFlag(true);
		renderThread.start();

	}

	/**
	 * Joins the render thread, retrying after each interrupt, so this returns only after the
	 * thread has ended.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean bretry = true;
		renderThread.setFlag(false);
		while (bretry == true) {
			try {
				renderThread.join();
				bretry = false;
			} catch (InterruptedException ex) {
			}
		}
	}
}
