/*
 * Reacts to the full-screen lifecycle of an app open ad shown through AppOpenAdManager. Dismissal
 * and failure to show do the same work: they clear the manager's ad and showing flag, notify the
 * completion listener, and, when consent allows ad requests, start loading a fresh ad for the
 * stored activity. A successful show only logs.
 */
package app.mj16.callbacks;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AppOpenAdCallback extends FullScreenContentCallback
{
    public final AppOpenAdManager manager;
    public final net.melsalia.mj16.MelsaliaApplication.OnShowAdCompleteListener listener;
    public final Activity activity;

    public AppOpenAdCallback(AppOpenAdManager manager, net.melsalia.mj16.MelsaliaApplication.OnShowAdCompleteListener listener, Activity activity)
    {
        this.manager = manager;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent()
    {
        // appOpenAd must be cleared before loadAd runs, because loadAd returns early while an ad
        // younger than four hours is held, and that would skip the reload.
        manager.appOpenAd = null;
        manager.showingAd = false;
        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
        listener.onShowAdComplete();
        if (manager.consentManager.canRequestAds())
        {
            manager.loadAd(activity);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError)
    {
        manager.appOpenAd = null;
        manager.showingAd = false;
        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
        listener.onShowAdComplete();
        if (manager.consentManager.canRequestAds())
        {
            manager.loadAd(activity);
        }
    }

    @Override
    public void onAdShowedFullScreenContent()
    {
        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
    }
}
