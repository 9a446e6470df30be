/*
 * Receives the result of loading a rewarded interstitial ad and publishes it on mj16Activity and
 * its engine. On success it marks the prize as available and not taken, recomputes the countdown,
 * requests a game redraw, stores the ad and attaches a RewardAdCallback. On failure it clears the
 * ad and sets both prize flags to false.
 */
package app.mj16.callbacks;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.util.Calendar;

import net.melsalia.mj16.mj16Activity;

public final class RewardedInterstitialLoader extends RewardedInterstitialAdLoadCallback {
    
    public final mj16Activity activity;
    
    public RewardedInterstitialLoader(mj16Activity activity) {
        
        this.activity = activity;
    }
    
    @Override
    public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
        Log.v("123", "rewardedInterstitialAd load ok");
        
        activity.engine.bPrizeAvailable = true;
        activity.engine.bPrizeTaken = false;
        
        long curTime = Calendar.getInstance().getTime().getTime();
        // The countdown is 600 seconds minus the whole seconds since engine.startTime. For
        // example, a start 130.5 s ago gives 600 - 130 = 470, and a start more than 600 s ago
        // gives a negative value.
        activity.engine.nCountdownSec =
                600L -
                        ((curTime - activity.engine.startTime) / 1000L);
        activity.engine.bneedgameredraw = true;
        
        activity.rewardedAd = rewardedInterstitialAd;
        rewardedInterstitialAd.setImmersiveMode(true);
        // Passing this loader lets RewardAdCallback reach the activity through outer.activity.
        activity.rewardedAd.setFullScreenContentCallback(new RewardAdCallback(this));
    }
    
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.d("1234", adError.toString());
        activity.rewardedAd = null;
        activity.engine.bPrizeTaken = false;
        activity.engine.bPrizeAvailable = false;
    }
}
