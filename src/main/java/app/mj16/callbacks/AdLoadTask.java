/*
 * Requests a banner ad on the activity's adView, but only when the view exists and
 * bannerRetryCount is nonzero.
 */
package app.mj16.callbacks;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;

import net.melsalia.mj16.mj16Activity;

public final class AdLoadTask implements Runnable {

    public final mj16Activity activity;

    public AdLoadTask(mj16Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.adView != null &&
                activity.bannerRetryCount != 0) {
            AdRequest request = new AdRequest.Builder().build();
            activity.adView.loadAd(request);
            activity.adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Zeroing the count blocks further requests until BannerAdListener sets it to 1 or 2
            // again.
            activity.bannerRetryCount = 0;
        }
    }
}
