/*
 * Timer task that passes each scheduled run to the CDD game view's OnTimer, on the Timer's own
 * thread.
 */
package app.mj16.callbacks;

import java.util.TimerTask;

import net.melsalia.mj16.CddGameView;

public final class CddTimerTask extends TimerTask
{
    public final CddGameView view;

    public CddTimerTask(CddGameView view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        view.OnTimer();
    }
}
