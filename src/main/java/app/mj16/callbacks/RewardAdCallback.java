/*
 * Handles the full-screen lifecycle of a rewarded ad shown from mj16Activity. When the ad is
 * dismissed or fails to show, it clears the activity's rewardedAd, reports the outcome according
 * to the engine's round state, and asks the activity to load the next ad. On dismissal, success or
 * failure is decided by engine.bLoggedIn, which UserRewardListener sets to true when a reward is
 * earned. States 2 and 3 report through handler message 111 and may restart the game view by item.
 * State 4 handles the card-counter item, and every other state reports the five-item bundle.
 */
package app.mj16.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import net.melsalia.mj16.mj16Activity;

public final class RewardAdCallback extends FullScreenContentCallback {
    
    @Override
    public void onAdClicked() {
        // Called when a click is recorded for an ad.
        Log.d("1234", "Ad was clicked.");
    }
    
    @Override
    public void onAdDismissedFullScreenContent() {
        
        // Called when ad is dismissed.
        // Set the ad reference to null so you don't show the ad a second time.
        Log.d("1234", "Ad dismissed fullscreen content.");
        
        mj16Activity activity = outer.activity;
        activity.rewardedAd = null;
        // bLoggedIn decides whether each branch below reports success or failure.
        boolean IsLogin = activity.engine.bLoggedIn;
        
        // The round state picks the reply. States 2 and 3 go through the handler, state 4 covers
        // the card counter, and any other value, including 0 or 1, falls to default.
        switch (activity.engine.nRoundState) {
            case 2 :
            case 3 : {
                
                if (IsLogin) {
                    
                    Message message = Message.obtain();
                    message.what = 111;
                    message.obj = "使用道具成功！";
                    activity.engine.handler.sendMessage(message);
                    
                    // startbyitem is called only while the engine is connecting and a game view
                    // exists. On success it receives the current round state, either 2 or 3.
                    if (activity.engine.connecting &&
                        activity.engine.gameView != null) {
                        
                        activity.engine.gameView.startbyitem(activity.engine.nRoundState);
                    }
                    
                } else {
                    
                    Message message = Message.obtain();
                    message.what = 111;
                    message.obj = "使用道具失敗，需要觀看完畢視頻才能夠使用。";
                    activity.engine.handler.sendMessage(message);
                    
                    if (activity.engine.connecting &&
                        activity.engine.gameView != null) {
                        
                        // On failure startbyitem receives 0 rather than the round state.
                        activity.engine.gameView.startbyitem(0);
                    }
                }
                
                break;
            }
            
            case 4 : {
                
                if (IsLogin) {

                    // On success the engine is paused and activity.getnowtime() is stored under
                    // key jpqday in the twmj preferences.
                    activity.engine.bPaused = true;
                    
                    SharedPreferences sharedPref = activity.getSharedPreferences("twmj", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    
                    editor.putString("jpqday", activity.getnowtime());
                    // commit writes synchronously, so jpqday is saved before the message is shown.
                    editor.commit();
                    
                    activity.ShowMessage("成功獲得記牌器道具!");
                    
                } else {
                    
                    activity.ShowMessage("領取記牌器道具失敗！需要看完廣告才能領取。");
                }
                
                break;
            }
            
            default : {
                
                if (IsLogin) {

                    // The count 5 matches the nItemCount += 5 done in UserRewardListener.
                    activity.ShowMessage("成功領取" + Integer.toString(5) + "個遊戲道具!");
                    
                } else {
                    
                    activity.ShowMessage("領取免費道具失敗！需要看完廣告才能領取。");
                }
                
                break;
            }
        }
        
        // Preload the next video ad.
        Log.v("123", "onRewardedAdClosed");
        activity.loadRewardedAd();
    }
    
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        
        // Called when ad fails to show.
        Log.e("1234", "Ad failed to show fullscreen content.");
        
        mj16Activity activity = outer.activity;
        // Unlike dismissal, this path never reads bLoggedIn and reports failure in every round
        // state.
        activity.rewardedAd = null;
        
        switch (activity.engine.nRoundState) {
            case 2 :
            case 3 : {
                
                Message message = Message.obtain();
                message.what = 111;
                message.obj = "使用道具失敗，需要觀看完畢視頻才能夠使用。";
                activity.engine.handler.sendMessage(message);
                
                if (activity.engine.connecting &&
                    activity.engine.gameView != null) {
                    
                    // As with failed dismissal, the game view is restarted with 0 and only when
                    // connecting and a view exists.
                    activity.engine.gameView.startbyitem(0);
                }
                
                break;
            }
            
            case 4 : {
                
                activity.ShowMessage("領取記牌器道具失敗！需要看完廣告才能領取。");
                
                break;
            }
            
            default : {
                
                activity.ShowMessage("領取免費道具失敗！需要看完廣告才能領取。");
                
                break;
            }
        }
        
        // Preload the next video ad.
        activity.loadRewardedAd();
    }
    
    @Override
    public void onAdImpression() {
        // Called when an impression is recorded for an ad.
        Log.d("1234", "Ad recorded an impression.");
    }
    
    @Override
    public void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        Log.d("1234", "Ad showed fullscreen content.");
    }
    
    /**
     * The loader that created this callback; only its activity field is read, to reach the
     * activity and its engine.
     */
    public final RewardedInterstitialLoader outer;
    
    public RewardAdCallback(RewardedInterstitialLoader outer) {
        
        this.outer = outer;
    }
}
