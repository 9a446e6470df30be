/*
 * Runs a setup screen on a SurfaceView. The constructor fills engine.uniqueRandoms with four role
 * indexes in 0..11, mostly distinct, and starts the drawLoop task, while surfaceCreated and
 * surfaceDestroyed start and stop a render thread. Until showSplash is cleared, onDraw shows only
 * the application's splash and onTouchEvent ignores input. After that it draws the background,
 * four role portraits and six buttons, placed in an 800x480 design space and scaled to the
 * engine's size. Releasing a button sends a message to the engine handler, cycles the bottom
 * portrait, or opens the rules dialog, and redraws are requested by setting bneedredraw.
 */
package net.melsalia.mj16;

import app.mj16.callbacks.InputViewRefreshTask;
import app.mj16.callbacks.InputViewRenderThread;
import app.mj16.callbacks.RuleModeDialogListener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

import java.util.Random;

public class InputView extends SurfaceView implements SurfaceHolder.Callback {
	public Bitmap background;
	public Bitmap[] roleBitmaps;
	public BitButtonArray buttons;
	public Bitmap titleBitmap;
	public int nLeft = 0;
	public int nTop = 0;
	public boolean showSplash = true;
	public final GameEngine engine;
	public final Context context;

	/**
	 * Scales an x coordinate from the 800-wide design space to engine.gameWidth with integer
	 * truncation; with gameWidth 1280, 573 becomes 1280*573/800 = 916.
	 */
	public int changePix_X(int x) {
		return (engine.gameWidth * x) / 800;
	}

	/**
	 * Same scaling as above, but against a width the caller passes instead of the engine's.
	 */
	public int changePix_X(int x, int width) {
		return (width * x) / 800;
	}

	/**
	 * Scales y from the 480-high design space to engine.gameHeight; with gameHeight 720, 400
	 * becomes 720*400/480 = 600.
	 */
	public int changePix_Y(int y) {
		return (engine.gameHeight * y) / 480;
	}

	public int changePix_Y(int y, int height) {
		return (height * y) / 480;
	}

	/**
	 * Recycles the bitmaps built by initBitmap. buttons and roleBitmaps are dereferenced without
	 * checks, so initBitmap must have run first; only individual null portraits are skipped.
	 */
	public void destroyBitmap() {
		buttons.destroy();
		Utils.recycle(background);
		Utils.recycle(titleBitmap);
		for (int i = 0; i < roleBitmaps.length; i++) {
			if (roleBitmaps[i] != null) {
				roleBitmaps[i].recycle();
			}
		}
	}

	/**
	 * Loads all images and lays out the buttons. It reads engine.gameWidth, engine.gameHeight and
	 * engine.uniqueRandoms, so those must be set first. It must also run before showSplash is
	 * cleared, because onDraw and onTouchEvent use what it builds.
	 */
	public void initBitmap() {
		roleBitmaps = new Bitmap[4];
		background = Utils.From1280Strech(getResources(), R.drawable.setup0);
		titleBitmap = From1280(getResources(), R.drawable.setup_sounds_on);
		// Each stored index in 0..11 is shifted by one because InitRole expects 1..12.
		roleBitmaps[0] = InitRole(engine.uniqueRandoms[0] + 1);
		roleBitmaps[1] = InitRole(engine.uniqueRandoms[1] + 1);
		roleBitmaps[2] = InitRole(engine.uniqueRandoms[2] + 1);
		roleBitmaps[3] = InitRole(engine.uniqueRandoms[3] + 1);

		// The order of creation fixes the indexes onTouchEvent switches on: 0 sends message 7, 1
		// and 2 cycle portrait 0, 3 and 4 open the rules dialog, and 5 sends message 1.
		buttons = new BitButtonArray();

		buttons.NewButton1280(getResources(), R.drawable.welcome_button, "");
		buttons.NewButton1280(getResources(), R.drawable.game_back, "");
		buttons.NewButton1280(getResources(), R.drawable.lang_left_on, "");
		buttons.NewButton1280(getResources(), R.drawable.sound_off, "");
		buttons.NewButton1280(getResources(), R.drawable.sound_off, "");
		buttons.NewButton1280(getResources(), R.drawable.dialog_close, "");

		// Only buttons 0, 1, 2 and 5 get a pressed image; buttons 3 and 4 keep just their normal
		// one.
		buttons.GetButton(0).bitButtonDown = From1280(getResources(), R.drawable.welcome_button_off);
		buttons.GetButton(1).bitButtonDown = From1280(getResources(), R.drawable.game_back_off);
		buttons.GetButton(2).bitButtonDown = From1280(getResources(), R.drawable.lang_left);
		buttons.GetButton(5).bitButtonDown = From1280(getResources(), R.drawable.dialog_close_press);

		buttons.SetButtonPos(0, changePix_X(573), changePix_Y(400));
		buttons.SetButtonPos(1, changePix_X(235), changePix_Y(320));
		buttons.SetButtonPos(2, changePix_X(455), changePix_Y(320));
		buttons.SetButtonPos(3, changePix_X(8), changePix_Y(420));
		buttons.SetButtonPos(4, changePix_X(250), changePix_Y(420));
		// changePix_X(800) equals the full game width, so subtracting the button's own width pins
		// the close button to the top-right corner at y 0.
		buttons.SetButtonPos(5, changePix_X(800) - buttons.GetButton(5).GetWidth(), 0);

	}

	/**
	 * Draws bit with its top-left at (x, y) and does nothing when the canvas or bitmap is null;
	 * the paint argument is ignored and null is passed instead.
	 */
	public void JoyDraw(Canvas c, Bitmap bit, float x, float y, Paint p) {
		if (c == null)
			return;
		if (bit == null)
			return;
		c.drawBitmap(bit, x, y, null);
	}

	/**
	 * drawLoop is a field initializer, so it already holds a task built on this view when the
	 * thread is started at the end, even though that task was created before engine was assigned.
	 */
	public InputView(Context context, GameEngine inEngineGame) {
		super(context);
		engine = inEngineGame;
		getHolder();
		getHolder().addCallback(this);
		this.context = context;
		Random rand = new Random();
		int i;
		int j;
		// pick four different role indexes, giving up on uniqueness after 1000 tries
		for (i = 0; i < 4; i++) {
			int nLoop = 0;
			// The inner loop leaves j equal to i only when no earlier slot holds the drawn value;
			// a match breaks early with j < i and the draw repeats. For example, if slot 0 holds 5
			// and slot 1 draws 5, the loop breaks at j = 0 and draws again; if it then draws 8, j
			// runs up to 1 and the loop ends.
			do {
				nLoop++;
				engine.uniqueRandoms[i] = rand.nextInt(12);
				for (j = 0; j < i; j++) {
					if (engine.uniqueRandoms[i] == engine.uniqueRandoms[j]) {

						break;
					}
				}
			} while (((j != i) && (nLoop < 1000)));
			engine.uniqueRandoms[i] = engine.uniqueRandoms[i];
		}
		showSplash = true;
		new Thread(drawLoop).start();
	}

	/**
	 * Redraw request flag, raised by touches, surface changes and myDraw; nothing in this class
	 * clears it.
	 */
	public boolean bneedredraw = true;
	public final InputViewRefreshTask drawLoop = new InputViewRefreshTask(this);

	/**
	 * Requests a redraw by raising bneedredraw; it draws nothing itself.
	 */
	public void myDraw() {
		bneedredraw = true;
	}

	/**
	 * Bitmaps are recycled as the view leaves the window, so they must not be drawn after this
	 * point.
	 */
	@Override
	public final void onDetachedFromWindow() {
		TLog.e("GameView", "onDetachedFromWindow");
		destroyBitmap();
		super.onDetachedFromWindow();
	}

	/**
	 * In splash mode it draws only the shared splash bitmap at the origin, if one is loaded.
	 * Otherwise it clears to black and layers back to front: background at (nLeft, nTop), then the
	 * four portraits, then the buttons on top.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		if (showSplash) {
			if (MelsaliaApplication.getInstance().splashBitmap != null) {
				JoyDraw(canvas, MelsaliaApplication.getInstance().splashBitmap, 0, 0, null);
			}
		} else {
			canvas.drawColor(Color.BLACK);
			JoyDraw(canvas, background, nLeft, nTop, null);

			// Portrait 0 sits at the bottom centre, (340, 250) in design units, and the other
			// three sit at the right, top and left.
			JoyDraw(canvas, roleBitmaps[1], changePix_X(535), changePix_Y(108), null);
			JoyDraw(canvas, roleBitmaps[2], changePix_X(340), changePix_Y(30), null);
			JoyDraw(canvas, roleBitmaps[3], changePix_X(150), changePix_Y(108), null);
			JoyDraw(canvas, roleBitmaps[0], changePix_X(340), changePix_Y(250), null);

			buttons.Draw(canvas);
		}
	}

	/**
	 * Returning false while the splash shows declines the gesture, so none of its later events
	 * arrive. A press on a button returns true so the move and release events keep coming. The
	 * chosen action runs only on release, from the index OnMouseUp reports.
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
			bneedredraw = true;
			int nButton = buttons.OnMouseUp((int) event.getX(), (int) event.getY());
			if (nButton == 0) {
				engine.handler.sendEmptyMessage(7);
			} else if (nButton == 1) {
				// Steps portrait 0 back with wrap-around: index 0 becomes -1, then 11, and its
				// bitmap is reloaded for the new index.
				engine.uniqueRandoms[0]--;
				if (engine.uniqueRandoms[0] < 0) {
					engine.uniqueRandoms[0] = 11;
				}
				roleBitmaps[0] = InitRole(engine.uniqueRandoms[0] + 1);
			} else if (nButton == 2) {
				// Steps forward with wrap-around: index 11 becomes 12, then 0, and its bitmap is
				// reloaded for the new index.
				engine.uniqueRandoms[0]++;
				if (engine.uniqueRandoms[0] > 11) {
					engine.uniqueRandoms[0] = 0;
				}
				roleBitmaps[0] = InitRole(engine.uniqueRandoms[0] + 1);

			} else if (nButton == 3 || nButton == 4) {
				ShowHuaSet();
			} else if (nButton == 5) {
				engine.handler.sendEmptyMessage(1);
			}
			// A negative index means the release hit no button, so myDraw is skipped; bneedredraw
			// was already raised above either way.
			if (nButton >= 0) {
				myDraw();
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {
		bneedredraw = true;
	}

	public InputViewRenderThread renderThread;

	/**
	 * A new render thread is made for every created surface, since a Java Thread that has finished
	 * cannot be started again.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		renderThread = new InputViewRenderThread(getHolder(), this);
		renderThread.setFlag(true);
		renderThread.start();


	}

	/**
	 * Stops the render thread and joins it, retrying after each interrupt, so this returns only
	 * once the thread has ended and nothing draws to the surface after it is destroyed.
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


	/**
	 * Only an exact 1280x720 screen takes the decodeBgResource path. Any other size, including
	 * the unset -1, uses decode1280x.
	 */
	public Bitmap From1280(Resources res, int nID) {
		if ((MelsaliaApplication.getInstance().screenWidth == 1280) && (MelsaliaApplication.getInstance().screenHeight == 720)) {
			return Utils.decodeBgResource(res, nID);
		}
		return Utils.decode1280x(res, nID);
	}


	/**
	 * Maps 1..12 to the twelve portrait images; any other value, such as 0 or 13, falls back to
	 * the ch11 image.
	 */
	public Bitmap InitRole(int nIndex) {
		if (nIndex == 1) {
			return From1280(getResources(), R.drawable.ch1);
		} else if (nIndex == 2) {
			return From1280(getResources(), R.drawable.ch2);
		} else if (nIndex == 3) {
			return From1280(getResources(), R.drawable.ch3);
		} else if (nIndex == 4) {
			return From1280(getResources(), R.drawable.ch4);
		} else if (nIndex == 5) {
			return From1280(getResources(), R.drawable.ch5);
		} else if (nIndex == 6) {
			return From1280(getResources(), R.drawable.ch6);
		} else if (nIndex == 7) {
			return From1280(getResources(), R.drawable.ch7);
		} else if (nIndex == 8) {
			return From1280(getResources(), R.drawable.ch8);
		} else if (nIndex == 9) {
			return From1280(getResources(), R.drawable.ch9);
		} else if (nIndex == 10) {
			return From1280(getResources(), R.drawable.ch10);
		} else if (nIndex == 11) {
			return From1280(getResources(), R.drawable.ch11);
		} else if (nIndex == 12) {
			return From1280(getResources(), R.drawable.ch12);
		} else {
			return From1280(getResources(), R.drawable.ch11);
		}
	}


	/**
	 * Opens a rules dialog that cannot be cancelled, so only its positive button closes it; the
	 * listener is handed this view and the inflated layout.
	 */
	public void ShowHuaSet() {
		Context context = this.context;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View ViewDialog = layoutInflater.inflate(R.layout.dialog_setting, null);

		AlertDialog.Builder dialog = new AlertDialog.Builder(context)
				.setView(ViewDialog)
				.setTitle("規則設置")
				.setCancelable(false)
				.setPositiveButton("確定", new RuleModeDialogListener(this,ViewDialog));
		dialog.create().show();
	}


}
