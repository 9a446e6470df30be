// Stand-in for the user messaging platform (not served here): one consent state a process, and
// the forms, which are dismissed at once.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static final ConsentInformation information = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return information;
    }

    /**
     * Calls back at once without showing anything; the SDK calls back once its form is dismissed.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (ConsentInformation.formRequired) {
            ConsentInformation.formsShown++;
        }
        listener.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation.formsShown++;
        listener.onConsentFormDismissed(null);
    }
}
