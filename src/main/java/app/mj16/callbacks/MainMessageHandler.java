/*
 * Maps Message.what codes posted by the game to actions on mj16Activity, run on the handler's
 * thread. Codes 1 to 7, 13 and 14 switch views, and 21 decides whether to show the loaded
 * interstitial. Codes 23, 28 and 58 load or show a rewarded ad, 24 to 27 save counters and dates
 * in the twmj preferences, and 29 calls setLoseCount. Codes 101, 103, 105 and 111 close, show a
 * message, show options or show a toast. Codes 60 to 64, 100, 102, 104 and 106 are ignored, and
 * any other code has no effect.
 */
package app.mj16.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.melsalia.mj16.mj16Activity;

public final class MainMessageHandler extends Handler
{
    public final mj16Activity activity;

    public MainMessageHandler(mj16Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        int what = msg.what;
        mj16Activity a = activity;

        if (what == 1)
        {
            a.initMenuView();
            return;
        }

        if (what == 2)
        {
            a.initGameView();
            return;
        }
        if (what == 3)
        {
            a.initInputView();
            return;
        }
        if (what == 4)
        {
            a.initNetRoomView();
            return;
        }
        if (what == 5)
        {
            a.initChooseView();
            return;
        }
        if (what == 6)
        {
            a.initRullView();
            return;
        }
        if (what == 7)
        {
            a.initRuleSetView();
            return;
        }
        if (what == 13)
        {
            a.initDdzGameView();
            return;
        }
        if (what == 14)
        {
            a.initCddGameView();
            return;
        }
        if (what == 21)
        {
            Log.v("123", "msg==21");
            // A retry count of 2 is left by InterstitialLoadCallback after a failed load. newgdt
            // is called and the engine is marked as not showing an ad, with bcpclose and a game
            // redraw pending.
            if (a.interstitialRetryCount == 2)
            {
                Log.v("123", "load intestial faled reload");
                a.newgdt();
                a.engine.bshowingad = false;
                a.engine.bcpclose = true;
                a.engine.bneedgameredraw = true;
                return;
            }

            // The ad is shown only when one is held and MayShowAd agrees. Otherwise the engine
            // gets the same flags as the failure path: no ad showing, bcpclose raised and a redraw
            // pending.
            if ((a.interstitialAd != null) && a.MayShowAd())
            {
                a.engine.bshowingad = true;
                a.interstitialAd.show(a);
            }
            else
            {
                a.engine.bshowingad = false;
                a.engine.bcpclose = true;
                a.engine.bneedgameredraw = true;
            }

            return;
        }
        if (what == 58)
        {
            a.showRewardedAd();
            return;
        }
        if (what == 23)
        {
            // A rewarded ad is loaded only when none is held and ads are neither off nor removed;
            // if an ad is already held, nothing happens.
            if (a.rewardedAd == null)
            {
                if ((!a.engine.bAdsOff) && (!a.engine.bAdsRemoved))
                    a.loadRewardedAd();
            }
            return;
        }
        if (what == 24)
        {
            // The same getnowtime string goes to hideItemDay and to the hideitem preference.
            a.engine.hideItemDay = a.getnowtime();

            SharedPreferences pref = a.getSharedPreferences("twmj", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("hideitem", a.getnowtime());
            // commit writes synchronously on this thread and returns only after the write ends.
            editor.commit();

            return;
        }
        if (what == 25)
        {
            // A negative item count is clamped before saving, so -3 is stored as 0.
            if (a.engine.nItemCount < 0)
                a.engine.nItemCount = 0;

            SharedPreferences pref = a.getSharedPreferences("twmj", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("itemCount", a.engine.nItemCount);
            editor.commit();
            return;
        }
        if (what == 26)
        {
            a.engine.bPaused = true;
            // Each message 26 raises nDefaultMode by one, for example from 2 to 3, and saves it
            // under freejpq with a jpqday stamp from getnowtime.
            a.engine.nDefaultMode++;

            SharedPreferences pref = a.getSharedPreferences("twmj", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("freejpq", a.engine.nDefaultMode);
            editor.putString("jpqday", a.getnowtime());
            editor.commit();
            return;
        }
        if (what == 27)
        {
            if (a.engine.nItemCount < 0)
                a.engine.nItemCount = 0;
            // Unlike 26, this leaves nDefaultMode unchanged; it pauses, stamps jpqday and saves
            // the clamped itemCount.
            a.engine.bPaused = true;

            SharedPreferences pref = a.getSharedPreferences("twmj", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("jpqday", a.getnowtime());

            editor.putInt("itemCount", a.engine.nItemCount);
            editor.commit();
            return;
        }
        if (what == 28)
        {
            a.showRewardedAd();
            return;
        }
        if (what == 29)
        {
            a.setLoseCount();
            return;
        }
        if (what == 60)
            return;
        if (what == 61)
            return;
        if (what == 62)
            return;
        if (what == 63)
            return;
        if (what == 64)
            return;
        if (what == 100)
            return;
        if (what == 101)
        {
            a.MyClose();
            return;
        }
        if (what == 102)
            return;
        if (what == 103)
        {
            // msg.obj must be a String here; any other type makes the cast throw
            // ClassCastException.
            a.ShowMessage((String) msg.obj);
            return;
        }
        if (what == 104)
            return;
        if (what == 105)
        {
            a.ShowOption();
            return;
        }
        if (what == 106)
            return;
        // msg.obj must also be a String for 111, and it is shown as a short toast.
        if (what == 111)
        {
            String strmsg = (String) msg.obj;
            Toast.makeText(a, strmsg, Toast.LENGTH_SHORT).show();
        }
    }
}
