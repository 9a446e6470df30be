/*
 * Shows or hides the activity's banner view as a Runnable, so the change can be posted and run
 * later. Showing happens only when bannerEnabled is set, while hiding applies whatever that flag
 * holds.
 */
package app.mj16.callbacks;

import android.view.View;

import net.melsalia.mj16.mj16Activity;

public final class ActivityVisibilityTask implements Runnable {
	public final mj16Activity activity;
	public final boolean visible;

	public ActivityVisibilityTask(mj16Activity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void run() {
		if (this.visible) {
			if (this.activity.bannerEnabled) {
				// GONE then VISIBLE. Hiding uses INVISIBLE, which keeps the banner's layout space.
				this.activity.bannerView.setVisibility(View.GONE);
				this.activity.bannerView.setVisibility(View.VISIBLE);
			}
		} else {
			this.activity.bannerView.setVisibility(View.INVISIBLE);
		}
	}
}
