package net.melsalia.mj16;

import consent.ConsentSuccessCallback;

import app.mj16.callbacks.TaskDispatcher;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The {@link GoogleMobileAdsConsentManager} class handles requesting consent for ads through the
 * User Messaging Platform.
 */
public final class GoogleMobileAdsConsentManager {

  public final ConsentInformation consentInfo;
  /**
   * One instance per process, created lazily. The first caller's context is the one used; later
   * contexts are ignored.
   */
  public static GoogleMobileAdsConsentManager instance;

  public GoogleMobileAdsConsentManager(Context context) {
    this.consentInfo = UserMessagingPlatform.getConsentInformation(context);
  }

  public static GoogleMobileAdsConsentManager getInstance(Context context) {
    if (instance == null) {
      instance = new GoogleMobileAdsConsentManager(context);
    }

    return instance;
  }

  /** Helper method to determine if the app can request ads. */
  public boolean canRequestAds() {
    return consentInfo.canRequestAds();
  }

  /** Helper method to determine if the privacy options form is required. */
  public boolean isPrivacyOptionsRequired() {
    // True only for the REQUIRED status; any other status counts as not required.
    return consentInfo.getPrivacyOptionsRequirementStatus()
        == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
  }

  /** Helper method to call the UMP SDK methods to request consent information. */
  public void gatherConsent(
      Activity activity,
      OnConsentGatheringCompleteListener onConsentGatheringCompleteListener) {
    // No test device or geography is set, so no debug override applies.
    ConsentDebugSettings debugSettings =
        new ConsentDebugSettings.Builder(activity)
            .build();

    ConsentRequestParameters params =
        new ConsentRequestParameters.Builder().setConsentDebugSettings(debugSettings).build();

    // Returns before the update finishes. The outcome reaches the listener through the success and
    // failure callbacks passed here.
    consentInfo.requestConsentInfoUpdate(
        activity,
        params,
        new ConsentSuccessCallback(activity, onConsentGatheringCompleteListener, 1),
        new TaskDispatcher(onConsentGatheringCompleteListener, 0));
  }

  /** Helper method to call the UMP SDK method to show the privacy options form. */
  public void showPrivacyOptionsForm(
      Activity activity, ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {
    UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener);
  }

  /** Interface definition for a callback to be invoked when consent gathering is complete. */
  public interface OnConsentGatheringCompleteListener {
    /**
     * Receives the UMP form error from gathering, if there is one.
     */
    void consentGatheringComplete(FormError error);
  }
}
