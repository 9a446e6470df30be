/*
 * Runnable that calls jump on the splash activity, so the call can be posted to run later.
 */
package app.mj16.callbacks;

import net.melsalia.mj16.SplashActivity;

public final class SplashJumpTask implements Runnable {
	public final SplashActivity activity;

	public SplashJumpTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.jump();
	}
}
