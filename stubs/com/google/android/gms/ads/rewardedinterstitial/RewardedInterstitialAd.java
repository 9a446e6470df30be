// Stand-in for the mobile ads SDK (not served here): the rewarded interstitial ad, which grants
// its reward while it is shown.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardedInterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        MobileAds.answer(new RewardedInterstitialAd(), new MobileAds.Answer<RewardedInterstitialAd>() {
            public void loaded(RewardedInterstitialAd ad) {
                callback.onAdLoaded(ad);
            }

            public void failed(LoadAdError error) {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Always grants one "item" while shown, where the SDK grants the ad unit's configured
        // reward once the user has earned it.
        showContent(activity, () -> listener.onUserEarnedReward(new RewardItem(1, "item")));
    }
}
