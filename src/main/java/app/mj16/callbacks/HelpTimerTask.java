/*
 * Forwards each tick of a java.util.Timer to the help view's OnTimer, which then runs on the
 * timer's thread.
 */
package app.mj16.callbacks;

import java.util.TimerTask;

import net.melsalia.mj16.HelpView;

public final class HelpTimerTask extends TimerTask {
    public final HelpView helpView;

    public HelpTimerTask(HelpView helpView) {
        this.helpView = helpView;
    }

    @Override
    public final void run() {
        this.helpView.OnTimer();
    }
}
