package app.mj16.callbacks;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import net.melsalia.mj16.GameEngine;
import net.melsalia.mj16.mj16Activity;

/**
 * Resets ad state after an interstitial closes or fails to show, then calls newgdt.
 */
public final class InterstitialContentCallback extends FullScreenContentCallback
{
    public final InterstitialLoadCallback owner;

    public InterstitialContentCallback(InterstitialLoadCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAdClicked()
    {
        // Called when a click is recorded for an ad.
        Log.d("123", "Ad was clicked.");
    }

    @Override
    public void onAdDismissedFullScreenContent()
    {
        // Called when ad is dismissed.
        // Set the ad reference to null so you don't show the ad a second time.
        Log.v("123", "Ad dismissed fullscreen content.");
        mj16Activity a = owner.activity;
        // Cleared first, so message code 21 cannot show this spent ad again.
        a.interstitialAd = null;

        GameEngine before = a.engine;

        // These are the same three flags as code 21's no-ad path: the showing state ends and a
        // redraw is forced.
        before.bneedgameredraw = true;
        before.bshowingad = false;
        before.bcpclose = true;
        a.newgdt();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError)
    {
        // Called when ad fails to show.
        Log.e("123", "Ad failed to show fullscreen content.");
        mj16Activity a = owner.activity;
        // Failure is handled exactly like dismissal, so the game resumes in both cases.
        a.interstitialAd = null;

        GameEngine before = a.engine;

        before.bneedgameredraw = true;
        before.bshowingad = false;
        before.bcpclose = true;
        a.newgdt();
    }

    @Override
    public void onAdImpression()
    {
        // Called when an impression is recorded for an ad.
        Log.v("123", "Ad recorded an impression.");
    }

    @Override
    public void onAdShowedFullScreenContent()
    {
        // Called when ad is shown.
        Log.v("123", "Ad showed fullscreen content.");
    }
}
