package net.melsalia.mj16;

import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.TLog;
import app.mj16.callbacks.ColorMark;
import app.mj16.callbacks.DdzTimerTask;
import app.mj16.callbacks.DrawThread;
import java.util.Timer;

/**
 * Surface callbacks start and stop a per-surface draw thread and a 100 ms timer, so each
 * surfaceCreated must be matched by surfaceDestroyed.
 */
public class DdzGameView extends SurfaceView implements SurfaceHolder.Callback,
        GestureDetector.OnGestureListener {
    public final GameEngine engine;
    public DrawThread gameTable;

    public Timer timer;
    /**
     * Starts locked, so zhenrenyuyin plays nothing until this is cleared.
     */
    public boolean bInputLocked = true;
    public void Load3DAvatar() {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        TLog.v("123", "GameView::surfaceCreated");

        this.gameTable = new DrawThread(this.getHolder(), this);
        this.gameTable.setFlag(true);
        this.gameTable.start();

        this.timer = new Timer();
        // First tick runs at once, then every 100 ms.
        timer.schedule(new DdzTimerTask(this), 0, 100);
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        TLog.v("123", "GameView::surfaceDestroyed");

        boolean retry = true;

        this.gameTable.setFlag(false);
        // join is retried after an interrupt, so this method never returns while the draw thread
        // is still running.
        while (retry) {
            try {
                this.gameTable.join();
                retry = false;
            } catch (InterruptedException ex) {
            }
        }

        // Cancelled only after the draw thread has ended; the save below runs last.
        this.timer.cancel();

        if (!engine.skipSave) {
            this.engine.ddzsave();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }


    public void SwapCard(ColorMark card[], int a, int b) {
        // Exchanges contents through a scratch ColorMark via CopyCard rather than swapping the
        // array references.
        ColorMark temp = new ColorMark();

        CopyCard(temp, card[a]);
        CopyCard(card[a], card[b]);
        CopyCard(card[b], temp);
    }

    public int GetNextPlayer(int player) {
        // Seats cycle 1, 2, 3, 1; any other value, including 0, gives 1.
        switch (player) {
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 1;
        }
    }

    // Plays a voice sound chosen by event type m and, for types 1 and 2, card value i.
    public void zhenrenyuyin(int m, int i, boolean man) {
        if (this.bInputLocked) return;


        // Plays only when the pool exists and the engine is ready; otherwise the call does
        // nothing.
        if (MelsaliaApplication.getInstance().ddzsoundPool != null && engine.ready) {
            switch (m) {
                case 1:
                    if (i == 19) {
                        MelsaliaApplication.getInstance().ddzsoundPool.play(43);
                    } else
                    if (i == 20) {
                        MelsaliaApplication.getInstance().ddzsoundPool.play(44);
                    } else
                    if (i == 16) {
                        MelsaliaApplication.getInstance().ddzsoundPool.play(31);
                    } else
                    if (i == 14) {
                        MelsaliaApplication.getInstance().ddzsoundPool.play(30);
                    } else
                    if (i >= 3 && i <= 14) {
                        MelsaliaApplication.getInstance().ddzsoundPool.play(29 + i);
                    }
                    break;
                case 2:
                    if (i == 16) {
                        MelsaliaApplication.getInstance().ddzsoundPool.play(46);
                    } else
                    if (i == 14) {
                        MelsaliaApplication.getInstance().ddzsoundPool.play(45);
                    } else
                    if (i >= 3 && i <= 14) {
                        MelsaliaApplication.getInstance().ddzsoundPool.play(44 + i);
                    }
                    break;
                case 3:
                    MelsaliaApplication.getInstance().ddzsoundPool.play(60);
                    break;
                case 4:
                    MelsaliaApplication.getInstance().ddzsoundPool.play(58);
                    break;
                case 5:
                    MelsaliaApplication.getInstance().ddzsoundPool.play(59);
                    break;
                case 6:
                    MelsaliaApplication.getInstance().ddzsoundPool.play(62);
                    break;
                case 7:
                    MelsaliaApplication.getInstance().ddzsoundPool.play(61);
                    break;
                case 9:
                case 10:
                    MelsaliaApplication.getInstance().ddzsoundPool.play(65);
                    break;
                case 11:
                    MelsaliaApplication.getInstance().ddzsoundPool.play(66);
                    break;
                case 12:
                    MelsaliaApplication.getInstance().ddzsoundPool.play(67);
                    break;
                // Type 8 and any unlisted type play nothing.
                default:
                    break;
            }
        }
    }

    public void DrawGame() {
    }
    public void DrawDiZhu(Canvas canvas) {
    }
    public void SortSPlayer(int player) {
    }
    public void myDraw() {
    }
}
