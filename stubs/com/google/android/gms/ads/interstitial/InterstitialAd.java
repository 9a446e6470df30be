// Stand-in for the mobile ads SDK (not served here): the interstitial ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.LoadAdError;

/**
 * Loads through MobileAds.answer, ignoring context, ad unit and request, unlike the SDK, which
 * requests that unit's ad.
 */
public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        MobileAds.answer(new InterstitialAd(), new MobileAds.Answer<InterstitialAd>() {
            public void loaded(InterstitialAd ad) {
                callback.onAdLoaded(ad);
            }

            public void failed(LoadAdError error) {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    public void show(Activity activity) {
        showContent(activity, null);
    }
}
