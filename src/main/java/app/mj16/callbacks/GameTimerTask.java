/*
 * Timer task that calls the game engine's OnTimer1 on each scheduled run, on the Timer's own
 * thread.
 */
package app.mj16.callbacks;

import java.util.TimerTask;

import net.melsalia.mj16.GameEngine;

public final class GameTimerTask extends TimerTask
{
    public final GameEngine engine;

    public GameTimerTask(GameEngine engine)
    {
        this.engine = engine;
    }

    @Override
    public void run()
    {
        engine.OnTimer1();
    }
}
