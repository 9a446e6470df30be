package app.mj16.callbacks;

import net.melsalia.mj16.mj16Activity;

public final class ActivityVisibilityTask implements Runnable {
	public final mj16Activity activity;
	public final boolean visible;

	public ActivityVisibilityTask(mj16Activity mjGameActivity, boolean visible) {
		this.activity = mjGameActivity;
		this.visible = visible;
	}

	@Override
	public void run() {
		// Showing needs bannerEnabled. Hiding happens unconditionally.
		if (this.visible) {
			if (this.activity.bannerEnabled) {
				// GONE (8) then VISIBLE (0). Hiding uses INVISIBLE (4), which keeps the banner's
				// layout space.
				this.activity.bannerView.setVisibility(8);
				this.activity.bannerView.setVisibility(0);
			}
		} else {
			this.activity.bannerView.setVisibility(4);
		}
	}
}
