package app.mj16.callbacks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import net.melsalia.mj16.GoogleMobileAdsConsentManager;
import net.melsalia.mj16.MelsaliaApplication;

/** Loads and shows app open ads. */
public class AppOpenAdManager {
  private static final String TAG = "AppOpenAdManager";

  public final MelsaliaApplication application;
  public final GoogleMobileAdsConsentManager consentManager;
  /**
   * Keep track of the last load time for the ad. Pre-loaded ads expire after 4 hours.
   */
  public long loadTime;

  /** Keep track of the app open ad. */
  public AppOpenAd appOpenAd = null;

  /** Keeps track of if an app open ad is loading, to prevent duplicate loading. */
  public boolean loadingAd = false;

  /** Keep track of if an app open ad is showing, to prevent duplicate show requests. */
  public boolean showingAd = false;

  /** Constructor method. */
  public AppOpenAdManager(MelsaliaApplication application) {
    this.application = application;
    this.consentManager = GoogleMobileAdsConsentManager.getInstance(application.getApplicationContext());
    this.appOpenAd = null;
    loadingAd = false;
    showingAd = false;
	loadTime=0;
  }

  /** Create a new ad request and load the ad. */
  public  void loadAd(Context context){
	
	Log.v(TAG,"load ad b");
    // Returns early while a load is in flight or a cached ad is under four hours old (1000 * 3600
    // * 4 = 14,400,000 ms). An expired ad falls through and is reloaded.
    if (loadingAd || (appOpenAd != null && (new Date().getTime() - loadTime < 1000 * 3600 * 4))) {
		Log.d(TAG,"load ad return"+loadingAd);
       return;
    }
    Log.d(TAG,"load ad c");
    // While this stays true, later loadAd calls return early.
    loadingAd = true;
    AdRequest request = new AdRequest.Builder().build();

      AppOpenAd.load(
         context, "ca-app-pub-0000000000000000/0000000000", request,new AppOpenAdLoader(this));
	
  }

  /**
   * Shows the ad if one isn't already showing.
   *
   * @param activity the activity that shows the app open ad
   * @param onShowAdCompleteListener the listener to be notified when an app open ad is complete
   */
  public  void showAd(
      Activity activity, MelsaliaApplication.OnShowAdCompleteListener onShowAdCompleteListener){
    // If the app open ad is already showing, do not show the ad again.
    if (showingAd) {
      Log.d(TAG, "The app open ad is already showing.");
      return;
    }

    // If the app open ad is not available yet, invoke the callback then load the ad.
    if (appOpenAd == null  || (new Date().getTime() - loadTime >= 1000 * 3600 * 4)) {
      Log.d(TAG, "The app open ad is not ready yet.");
      // The listener is told the ad is complete even though nothing was shown, so the caller
      // carries on at once.
      onShowAdCompleteListener.onShowAdComplete();
      Log.d(TAG, "The app open ad is not ready yet. b");
      // The reload uses the application's current activity, not the activity argument.
      loadAd(application.currentActivity);
      return;
    }

    Log.d(TAG, "Will show ad.");
    // The callback is attached before show, so dismissal or failure resets appOpenAd and
    // showingAd.
    appOpenAd.setFullScreenContentCallback(new AppOpenAdCallback(this, onShowAdCompleteListener, activity));
    // Set before show, so repeat calls during display return early.
    showingAd = true;
    appOpenAd.show(activity);
  }
}
