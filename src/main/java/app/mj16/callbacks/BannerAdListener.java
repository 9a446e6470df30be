/*
 * Records banner load results on the activity so AdLoadTask knows when to request again; the other
 * callbacks do nothing.
 */
package app.mj16.callbacks;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import net.melsalia.mj16.mj16Activity;

public final class BannerAdListener extends AdListener {

    public final mj16Activity activity;

    public BannerAdListener(mj16Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.i("1234", "banner onAdFailedToLoad");
        // A nonzero count, here 2, lets the next AdLoadTask run request a new ad.
        activity.bannerRetryCount = 2;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
        activity.bannerLoaded = true;
        // Also nonzero, so a later AdLoadTask run reloads even after a success.
        activity.bannerRetryCount = 1;
        Log.v("1234", "banner onAdLoaded");
    }

    @Override
    public void onAdImpression() {
    }

    @Override
    public void onAdClicked() {
    }

}
