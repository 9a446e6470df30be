/*
 * Timer task that passes each scheduled run to the DDZ game view's OnTimer, on the Timer's own
 * thread.
 */
package app.mj16.callbacks;

import java.util.TimerTask;

import net.melsalia.mj16.DdzGameView;

public final class DdzTimerTask extends TimerTask
{
    public final DdzGameView view;

    public DdzTimerTask(DdzGameView view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        view.OnTimer();
    }
}
