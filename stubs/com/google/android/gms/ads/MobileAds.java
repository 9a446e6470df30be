// Stand-in for the mobile ads SDK (not served here): start-up, and the answer every load gets.
// A load answers on the main looper with an ad, or with a LoadAdError while a test's
// failNextLoads is above zero.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Loads still to fail; only a test sets it. */
    public static int failNextLoads;

    public interface Answer<T> {
        void loaded(T ad);

        void failed(LoadAdError error);
    }

    /**
     * Always an empty status; the SDK's maps each adapter to its start-up state.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static <T> void answer(T ad, Answer<T> answer) {
        final boolean fail = failNextLoads > 0;
        if (fail) {
            failNextLoads--;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                answer.failed(new LoadAdError(3, "No fill."));
            } else {
                answer.loaded(ad);
            }
        });
    }
}
