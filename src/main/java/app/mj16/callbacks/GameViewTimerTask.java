/*
 * Adapts java.util.TimerTask to GameView: each scheduled run calls OnTimer once, so the Timer's
 * schedule sets the tick rate. An exception escaping OnTimer ends the Timer's thread and every
 * later tick.
 */
package app.mj16.callbacks;

import java.util.TimerTask;

import net.melsalia.mj16.GameView;

/**
 * Each tick is forwarded to OnTimer on the Timer's own thread, not the UI thread.
 */
public final class GameViewTimerTask extends TimerTask {
	public final GameView view;

	public GameViewTimerTask(GameView gameView) {
		this.view = gameView;
	}

	@Override
	public void run() {
		view.OnTimer();
	}
}
