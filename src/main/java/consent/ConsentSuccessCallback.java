/*
 * Follows a successful consent information update with UMP's loadAndShowConsentFormIfRequired on
 * the stored activity. The gathering listener is told only once that form flow ends, so one
 * callback covers both cases: no form was needed, or a form was shown.
 */
package consent;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import net.melsalia.mj16.GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener;

/**
 * After a successful consent update, loads and shows the consent form if one is required, then
 * tells the gathering listener.
 */
public final class ConsentSuccessCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final Activity activity;
    public final OnConsentGatheringCompleteListener listener;
    public final int kind;

    public ConsentSuccessCallback(Activity activity, OnConsentGatheringCompleteListener listener, int kind) {
        this.activity = activity;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // UMP passes null when the flow ended without error and a FormError otherwise. Either way
        // the listener is called once, so gathering always completes.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                (FormError formError) -> listener.consentGatheringComplete(formError));
    }
}
