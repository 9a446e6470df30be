// Stand-in for the user messaging platform (not served here): the consent state. By default no
// form is required and ads may be requested; a test may set updateError, formRequired or
// canRequestAds. An update answers on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public static FormError updateError;
    public static boolean formRequired;
    public static boolean canRequestAds = true;
    /** How many consent forms were shown; a test reads it. */
    public static int formsShown;

    public enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED, UNKNOWN }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /**
     * True by default even before any update; the SDK's is false until the consent status allows
     * ads.
     */
    public boolean canRequestAds() {
        return canRequestAds;
    }

    /**
     * Never UNKNOWN, which the SDK gives before an update.
     */
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return formRequired ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        final FormError error = updateError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                failure.onConsentInfoUpdateFailure(error);
            } else {
                success.onConsentInfoUpdateSuccess();
            }
        });
    }
}
