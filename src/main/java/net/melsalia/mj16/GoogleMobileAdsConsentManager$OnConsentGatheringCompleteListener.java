package net.melsalia.mj16;

import com.google.android.ump.FormError;

/** Interface definition for a callback to be invoked when consent gathering is complete. */
public interface GoogleMobileAdsConsentManager$OnConsentGatheringCompleteListener {
    /**
     * Receives the UMP form error from gathering, if there is one.
     */
    void consentGatheringComplete(FormError error);
}
