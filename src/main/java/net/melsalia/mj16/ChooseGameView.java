/*
 * A game-selection screen on a SurfaceView. It shows the application's splash bitmap while
 * showSplash is set, and afterwards a black fill, the background and the button row. A
 * ChooseGameDrawThread started in surfaceCreated and joined in surfaceDestroyed does the drawing.
 * A ChooseGameRefreshTask thread starts in the constructor. Touches go to BitButtonArray, and
 * releasing on button 0, 3, 4 or 5 either sends a message to the engine's handler or calls one of
 * the danji methods. initBitmap must load the bitmaps before the splash is turned off, and
 * onDetachedFromWindow frees them.
 */
package net.melsalia.mj16;

import app.mj16.callbacks.RestartDouDiZhuListener;
import app.mj16.callbacks.ChooseGame3TiaoYesListener;
import app.mj16.callbacks.ChooseGame3TiaoNoListener;
import app.mj16.callbacks.ContinueDouDiZhuListener;
import app.mj16.callbacks.ContinueBigTwoListener;
import app.mj16.callbacks.RestartMahjongListener;
import app.mj16.callbacks.ChooseGameRefreshTask;
import app.mj16.callbacks.ContinueMahjongListener;
import app.mj16.callbacks.Ask3TiaoDialogListener;
import app.mj16.callbacks.ChooseGameDrawThread;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

public class ChooseGameView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * The shared engine supplies the screen size for scaling, the handler that receives screen
     * messages, the saved-game checks and the bOnline and inGame flags.
     */
    public final GameEngine engine;
    public ChooseGameDrawThread drawThread;
    public final int buttonCount;
    public Bitmap background;
    /**
     * Set to true on every touch release, every button hit on touch-down and every surface change.
     */
    public boolean bneedredraw;
    public BitButtonArray buttons;
    public int nLeft= 0;
    public int nTop= 0;
    /**
     * Starts true. While it holds, onDraw shows only the splash and onTouchEvent ignores all
     * touches.
     */
    public boolean showSplash;
    public final Context context;

    public ChooseGameView(Context context, GameEngine engine) {
        super(context);
        ChooseGameRefreshTask drawtask = new ChooseGameRefreshTask(this);
        buttonCount = 3;
        bneedredraw = true;
        this.engine = engine;
        // Registering for surface callbacks ties the draw thread's lifetime to the surface.
        getHolder().addCallback(this);
        this.context = context;
        showSplash = true;

        // Starts before any surface or bitmap exists. No bitmaps are loaded here.
        new Thread(drawtask).start();
    }

    public Bitmap From1280(Resources res, int id) {
        // Same rule as in BitButtonArray: only an exact 1280x720 screen takes decodeBgResource.
        if (MelsaliaApplication.getInstance().screenWidth == 1280 && MelsaliaApplication.getInstance().screenHeight == 720) {
            Bitmap temp = Utils.decodeBgResource(res, id);
            return temp;
        } else {
            Bitmap temp = Utils.decode1280x(res, id);
            return temp;
        }
    }

    public void JoyDraw(Canvas g, Bitmap bitmap, float x, float y, Paint p) {//对Bitmap输出的封装
        // Draws nothing for a null canvas or a null or recycled bitmap, so it is a no-op after
        // destroyBitmap.
        if (g == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        g.drawBitmap(bitmap, x, y, null);
    }

    public int changePix_X(int x) {
        // Maps an 800-wide layout coordinate to the engine width. Multiplying before dividing
        // limits truncation. With gameWidth 1280, x=735 gives 735*1280/800 = 1176.
        return x * engine.gameWidth / 800;
    }
    public int changePix_Y(int y) {
        // With gameHeight 720, y=106 gives 159 and y=200 gives 300.
        return y * engine.gameHeight / 480;
    }

    public void danjicdd() {
        engine.bOnline = false;

        // A saved game (result 1) opens a continue-or-restart dialog. Otherwise the rule is set to
        // 3, inGame is cleared, and a rule question is asked.
        if (engine.cddhaverec() == 1) {
            new AlertDialog.Builder(engine.context)
                    .setIcon(R.drawable.icon)
                    .setTitle("大老二")
                    .setMessage("是否繼續之前的游戲進度？")
                    .setNegativeButton("重新開始", new Ask3TiaoDialogListener(ChooseGameView.this))
                    .setPositiveButton("繼續游戲", new ContinueBigTwoListener(ChooseGameView.this))
                    .show();
        } else {

            engine.cddsetgamerull(3);
            engine.inGame = false;
            // setCancelable(false) means the dialog closes only through one of its two buttons,
            // each with its own listener.
            new AlertDialog.Builder(context)
                    .setIcon(R.drawable.icon)
                    .setTitle(R.string.message)
                    .setCancelable(false)
                    .setMessage("是否可以出3條")
                    .setNegativeButton("可以", new ChooseGame3TiaoYesListener(ChooseGameView.this))
                    .setPositiveButton("不能", new ChooseGame3TiaoNoListener(ChooseGameView.this)).show();

        }
    }

    public void danjiddz() {
        engine.bOnline = false;
        // Only in the no-record branch is inGame cleared here before message 13 goes to the engine
        // handler.
        if (engine.ddzhaverec() == 1) {
            new AlertDialog.Builder(engine.context)
                    .setIcon(R.drawable.icon)
                    .setTitle("鬥地主")
                    .setMessage("是否繼續之前的遊戲進度？")
                    .setNegativeButton("重新開始", new RestartDouDiZhuListener(ChooseGameView.this))
                    .setPositiveButton("繼續遊戲", new ContinueDouDiZhuListener(ChooseGameView.this))
                    .show();
        } else {
            engine.inGame = false;
            engine.handler.sendEmptyMessage(13);

        }
    }

    public void danjitwmj() {
        engine.bOnline = false;
        // Unlike the other two paths, inGame is cleared before the saved-game check.
        engine.inGame = false;
        if (engine.haverec() == 1) {
            new AlertDialog.Builder(context)
                    .setIcon(R.drawable.icon)
                    .setTitle(R.string.message)
                    .setMessage("是否繼續之前的遊戲進度？")
                    .setNegativeButton("重新開始", new RestartMahjongListener(ChooseGameView.this))
                    .setPositiveButton("繼續遊戲", new ContinueMahjongListener(ChooseGameView.this))
                    .show();
        } else {

            engine.handler.sendEmptyMessage(3);
        }
    }

    public void destroyBitmap() {
        // Both fields are nulled after release, so a second call finds nothing left to free.
        if (buttons != null) {
            buttons.destroy();
            buttons = null;
        }
        Utils.recycle(background);
        background = null;
    }

    public void initBitmap() {

        final Resources r = getResources();
        background = Utils.From1280Strech(r, R.drawable.background);

        // The order of these six calls fixes the indices that onTouchEvent switches on: 0 is
        // btn_back, and 3, 4 and 5 start the three game paths.
        buttons = new BitButtonArray();

        buttons.NewButton1280(r, R.drawable.btn_back, "");
        buttons.NewButton1280(r, R.drawable.option3tiao, "");
        buttons.NewButton1280(r, R.drawable.option13tiao, "");
        buttons.NewButton1280(r, R.drawable.btn_ddz, "");
        buttons.NewButton1280(r, R.drawable.btn_cdd, "");
        buttons.NewButton1280(r, R.drawable.btn_twm, "");

        // These six calls need all six buttons in place. With fewer, GetButton falls back to index
        // 0 and its down bitmap would be overwritten.
        buttons.GetButton(0).bitButtonDown = From1280(r, R.drawable.btn_backdown);
        buttons.GetButton(1).bitButtonDown = From1280(r, R.drawable.option3tiaoqt);
        buttons.GetButton(2).bitButtonDown = From1280(r, R.drawable.option13tiaoqt);
        buttons.GetButton(3).bitButtonDown = From1280(r, R.drawable.btn_ddzqt);
        buttons.GetButton(4).bitButtonDown = From1280(r, R.drawable.btn_cddqt);
        buttons.GetButton(5).bitButtonDown = From1280(r, R.drawable.btn_twmqt);

        int topY = changePix_Y(106);
        int middleY = changePix_Y(200);

        // Button 0 is right-aligned: the scaled right edge minus its own width. This only works
        // after its bitmap has been loaded above, because GetWidth returns 0 without it.
        buttons.SetButtonPos(0, changePix_X(800) - buttons.GetButton(0).GetWidth(), 0);
        buttons.SetButtonPos(1, changePix_X(10), middleY);
        buttons.SetButtonPos(2, changePix_X(735), middleY);
        buttons.SetButtonPos(3, changePix_X(120), topY);
        buttons.SetButtonPos(4, changePix_X(320), topY);
        buttons.SetButtonPos(5, changePix_X(520), topY);

        for (int i = 0; i < buttonCount; i++) {
        }
        // Hidden buttons are neither drawn nor clickable, so index 1 and index 2 never come back
        // from OnClick or OnMouseUp.
        buttons.GetButton(1).Visibled = false;

        buttons.GetButton(2).Visibled = false;


    }

    @Override
    public final void onDetachedFromWindow() {
        TLog.e("choosegameview","onDetachedFromWindow");

        // Frees the bitmaps before the view finishes detaching.
        destroyBitmap();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas g) {
        try {
        // Any exception during drawing is swallowed, so a frame that fails is simply skipped.
        if (g == null) return;

        if (!showSplash) {
            // The black fill clears areas the background bitmap does not cover.
            g.drawColor(Color.BLACK);
            JoyDraw(g, background, nLeft, nTop, null);

            buttons.Draw(g);

        } else {
            if (MelsaliaApplication.getInstance().splashBitmap != null)
                JoyDraw(g, MelsaliaApplication.getInstance().splashBitmap, 0, 0, null);
        }
        } catch (Exception ex) {}
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int nClickButton = -1;
        if (showSplash)
            return false;
        // Returning true when a button is hit on touch-down keeps the gesture's later move and up
        // events coming to this view. On a miss, super's result decides that.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            nClickButton = buttons.OnClick((int) event.getX(), (int) event.getY());
            if (nClickButton >= 0) {
                bneedredraw = true;
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The result is ignored, and moving never changes any button's pressed state.
            buttons.OnMove((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            // Any other result, including -1, triggers no action and only sets the redraw flag.
            nClickButton = buttons.OnMouseUp((int) event.getX(), (int) event.getY());
            if (nClickButton == 3) {
                danjiddz();

            } else if (nClickButton == 4) {
                danjicdd();
            } else if (nClickButton == 5) {
                danjitwmj();
            } else if (nClickButton == 0) {
                // Button 0 sends message 1 to the engine handler and does nothing else here.
                engine.handler.sendEmptyMessage(1);
            }

            bneedredraw = true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, final int width, final int height) {
        this.bneedredraw = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new thread is built each time the surface is created. The flag is set before start so
        // the thread begins in its running state.
        drawThread = new ChooseGameDrawThread(getHolder(), this);
        drawThread.setFlag(true);
        drawThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean retry = true;
        // Clearing the flag before joining lets the thread's loop end. The join is retried after
        // each interrupt, so this returns only once the draw thread has finished, before the
        // surface goes away.
        drawThread.setFlag(false);
        while (retry) {
            try {
                drawThread.join();
                retry = false;
            } catch (InterruptedException e) {

            }
        }

    }

    public int changePix_X(int x, int width) {
        // Same scaling as the one-argument versions, but against an explicit size: with width
        // 1280, x=120 gives 192.
        return width * x / 800;
    }

    public int changePix_Y(int y, int height) {
        return height * y / 480;
    }
}
