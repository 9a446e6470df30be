/*
 * Handles the reward earned from a rewarded ad reached through RewardedAdShowRunnable. It sets
 * engine.bLoggedIn, which RewardAdCallback later reads to report success. In round state 1 it also
 * grants five items, records the watch time and the daily count, and saves them to the twmj
 * preferences. The countdown is reset to 600 seconds in every round state.
 */
package app.mj16.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.Calendar;

import net.melsalia.mj16.mj16Activity;

public final class UserRewardListener implements OnUserEarnedRewardListener {
    
    public final RewardedAdShowRunnable host;
    
    public UserRewardListener(RewardedAdShowRunnable host) {
        
        this.host = host;
    }
    
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        
        // Handle the reward.
        Log.d("TAG", "The user earned the reward.");
        rewardItem.getAmount();
        rewardItem.getType();
        
        mj16Activity activity = host.activity;
        
        activity.engine.bLoggedIn = true;
        
        // Only round state 1 grants items. Other states just set the flag and reset the countdown.
        if (activity.engine.nRoundState == 1) {
            
            // 增加道具並記錄觀看廣告的時間與次數
            
            Calendar c = Calendar.getInstance();
            activity.engine.nItemCount += 5;
            // startTime is the base that RewardedInterstitialLoader subtracts from the current
            // time to derive the countdown.
            activity.engine.startTime = c.getTime().getTime();
            activity.engine.adRewardsToday++;
            
            SharedPreferences sharedPref = activity.getSharedPreferences("twmj", Context.MODE_PRIVATE);
            
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("adday", activity.getnowtime());
            editor.putLong("lastadvideotime", activity.engine.startTime);
            editor.putInt("nad", activity.engine.adRewardsToday);
            editor.putInt("itemCount", activity.engine.nItemCount);
            // commit writes all four keys synchronously in one edit, so they are saved together
            // before the method continues.
            editor.commit();
        }
        
        // 600 matches the 600-second window that RewardedInterstitialLoader counts down from.
        activity.engine.nCountdownSec = 600;
    }
}
