/*
 * Receives the result of an interstitial ad load for mj16Activity. On success it stores the ad,
 * sets interstitialRetryCount to 1, turns on immersive mode and attaches an
 * InterstitialContentCallback. On failure it sets the count to 2 and clears the stored ad.
 */
package app.mj16.callbacks;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import net.melsalia.mj16.mj16Activity;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback
{
    public final mj16Activity activity;

    public InterstitialLoadCallback(mj16Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd)
    {
        mj16Activity a = activity;

        // MainMessageHandler treats a count of 2 as a failed load when it handles message 21, so
        // setting 1 here lets the ad be shown.
        a.interstitialRetryCount = 1;

        a.interstitialAd = interstitialAd;
        interstitialAd.setImmersiveMode(true);
        // The interstitialAd reference will be null until
        // an ad is loaded.

        Log.i("123", "InterstitialAd onAdLoaded");
        a.interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError)
    {
        mj16Activity a = activity;
        // Handle the error
        a.interstitialRetryCount = 2;
        Log.i("123", "InterstitialAd" + loadAdError.getMessage());
        a.interstitialAd = null;
    }


}
