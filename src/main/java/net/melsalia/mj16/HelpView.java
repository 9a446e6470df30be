/*
 * Shows a vertically scrollable help image with one button on a SurfaceView, laid out in an
 * 800x480 design space and scaled to the real screen. The constructor starts HelpInitTask on its
 * own thread; while isLoading is true, drawing and touches are ignored. Creating the surface
 * starts the render thread and a 100 ms timer, and destroying it cancels the timer and waits for
 * the thread. Dragging changes scrollY, and a button release for which OnMouseUp returns 0 sends
 * message 1 to the engine's handler.
 */
package net.melsalia.mj16;

import app.mj16.callbacks.HelpInitTask;
import app.mj16.callbacks.HelpTimerTask;
import app.mj16.callbacks.HelpViewRenderThread;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.Utils;

import java.util.Timer;

public class HelpView extends SurfaceView implements SurfaceHolder.Callback {
    public final GameEngine mObject;
    public Timer MyTimer;
    public boolean isLoading;
    public int ndensity;
    public Bitmap helpBitmap;
    public Bitmap backgroundBitmap;
    public BitButtonArray buttons;
    public HelpViewRenderThread animThread;
    public int nLeft;
    public int nTop;
    /**
     * Cycles 0..3 in OnTimer.
     */
    public int frameIndex;
    /**
     * Toggles between 0 and 1 in OnTimer.
     */
    public int blinkFrame;
    /**
     * Scroll offset in 480-high design units, kept between 0 and the image height minus 420.
     */
    public int scrollY;
    public int lastTouchY;

    public HelpView(Context context, GameEngine po) {
        super(context);
        this.nLeft = 0;
        this.nTop = 0;
        this.frameIndex = 0;
        this.blinkFrame = 0;
        this.isLoading = true;
        HelpInitTask helpinit = new HelpInitTask(this);
        this.scrollY = 0;
        this.lastTouchY = 0;
        this.mObject = po;
        this.getHolder();

        this.getHolder().addCallback(this);
        this.isLoading = true;
        (new Thread(helpinit)).start();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        this.animThread = new HelpViewRenderThread(this.getHolder(), this);
        this.animThread.setFlag(true);
        this.animThread.start();
        this.MyTimer = new Timer();
        this.MyTimer.schedule(new HelpTimerTask(this), 0L, 100L);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // The timer is stopped before the render thread, so no timer task runs against a view that
        // is shutting down.
        this.MyTimer.cancel();
        this.animThread.setFlag(false);

        // Keep waiting for the render thread until the join is not interrupted
        boolean retry = true;
        // An interrupted join is retried, so this method returns only after the render thread has
        // ended.
        while (retry) {
            try {
                this.animThread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }

    }

    public void initBitmap() {
        this.buttons = new BitButtonArray();
        this.buttons.NewButton1280(this.getResources(), 2131165553, "");
        this.buttons.GetButton(0).bitButtonDown = this.From1280(this.getResources(), 2131165554);
        this.backgroundBitmap = Utils.From1280Strech(this.getResources(), 2131165555);
        this.helpBitmap = this.From1280(this.getResources(), 2131165760);
        // Right-aligns the button at the top edge; on a 1280-wide screen its x is 1280 minus its
        // own width.
        this.buttons.SetButtonPos(0, this.changePix_X(800) - this.buttons.GetButton(0).GetWidth(), 0);
    }

    /**
     * Each counter wraps on its own; with a 100 ms period, frameIndex would repeat every 400 ms
     * and blinkFrame every 200 ms.
     */
    public void OnTimer() {
        ++this.frameIndex;
        if (this.frameIndex > 3) {
            this.frameIndex = 0;
        }

        ++this.blinkFrame;
        if (this.blinkFrame > 1) {
            this.blinkFrame = 0;
        }

    }

    public void onDraw(Canvas canvas) {
        if (canvas != null) {
            if (!this.isLoading) {
                canvas.drawColor(-16777216);
                canvas.drawBitmap(this.backgroundBitmap, (float) this.nLeft, (float) this.nTop, (Paint) null);
                if (this.helpBitmap != null) {
                    Rect srcRect = new Rect();
                    Rect desRect = new Rect();
                    srcRect.left = 0;
                    // Worked example on a 1600x960 screen with scrollY 100: the source top is 200
                    // and the bottom is 200 + 870 = 1070, and the destination spans 110 to 980, so
                    // a 435-unit window is copied below a 55-unit header.
                    srcRect.right = this.changePix_X(this.helpBitmap.getWidth());
                    srcRect.top = this.changePix_Y(this.scrollY);
                    srcRect.bottom = srcRect.top + this.changePix_Y(435);
                    desRect.left = this.changePix_X(0);
                    desRect.right = this.changePix_X(0) + this.changePix_X(this.helpBitmap.getWidth());
                    desRect.top = this.changePix_Y(55);
                    desRect.bottom = desRect.top + this.changePix_Y(435);
                    canvas.drawBitmap(this.helpBitmap, srcRect, desRect, (Paint) null);
                } else {
                    Log.e("123", "help view=null");
                }

                this.buttons.Draw(canvas);
            }
        }
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.isLoading) {
            return false;
        } else {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                this.buttons.OnClick((int) motionEvent.getX(), (int) motionEvent.getY());
                this.lastTouchY = (int) motionEvent.getY();
                return true;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                // Dragging the finger up raises scrollY by the raw pixel distance moved since the
                // last event.
                this.scrollY += this.lastTouchY - (int) motionEvent.getY();
                this.lastTouchY = (int) motionEvent.getY();
                if (this.scrollY < 0) {
                    this.scrollY = 0;
                }

                // Upper clamp: an image 1920 px high on a 960-px screen is 960 design units, so
                // scrollY stops at 540.
                if (this.scrollY > this.toDesignY(this.helpBitmap.getHeight()) - 420) {
                    this.scrollY = this.toDesignY(this.helpBitmap.getHeight()) - 420;
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP && this.buttons.OnMouseUp((int) motionEvent.getX(), (int) motionEvent.getY()) == 0) {
                this.mObject.handler.sendEmptyMessage(1);
            }

            return super.onTouchEvent(motionEvent);
        }
    }

    public void destroyBitmap() {
        this.buttons.destroy();
        Utils.recycle(this.backgroundBitmap);
        Utils.recycle(this.helpBitmap);
    }

    /**
     * destroyBitmap needs buttons, so initBitmap must have run before the view is detached.
     */
    @Override
    public final void onDetachedFromWindow() {
        this.destroyBitmap();
        super.onDetachedFromWindow();
    }

    /**
     * Integer scaling from 800-wide design units, truncated; for example, 123 on a 1280-wide
     * screen gives 196.
     */
    public int changePix_X(int x) {
        return x * MelsaliaApplication.getInstance().screenWidth / 800;
    }

    public int changePix_Y(int y) {
        return y * MelsaliaApplication.getInstance().screenHeight / 480;
    }

    /**
     * The inverse of changePix_Y, done in float and then truncated.
     */
    public int toDesignY(int y) {
        return (int) (480.0F / MelsaliaApplication.getInstance().screenHeight * y);
    }

    public int changePix_X(int x, int screenWidth) {
        return x * screenWidth / 800;
    }

    public int changePix_Y(int y, int screenHeight) {
        return y * screenHeight / 480;
    }

    public Bitmap From1280(Resources res, int id) {
        // Picks decodeBgResource only for an exact 1280x720 screen, and decode1280x for any other
        // size.
        return MelsaliaApplication.getInstance().screenWidth == 1280 && MelsaliaApplication.getInstance().screenHeight == 720 ? Utils.decodeBgResource(res, id) : Utils.decode1280x(res, id);
    }
}
