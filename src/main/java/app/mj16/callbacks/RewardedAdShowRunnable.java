/*
 * Shows the activity's rewarded ad with a UserRewardListener built around this runnable.
 * rewardedAd must be non-null when this runs, or the call throws NullPointerException.
 */
package app.mj16.callbacks;

import android.util.Log;

import net.melsalia.mj16.mj16Activity;

public final class RewardedAdShowRunnable implements Runnable
{
    public final mj16Activity activity;

    public RewardedAdShowRunnable(mj16Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.rewardedAd.show(activity, new UserRewardListener(this));
        Log.v("123", "rewardedInterstitialAd ok");
    }
}
