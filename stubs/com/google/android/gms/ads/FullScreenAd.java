// Stand-in for the mobile ads SDK (not served here): what the full-screen ads share. A load
// answers on the main looper with an ad, or with a LoadAdError after a test's failNextLoads; show
// runs the content callback as the SDK does: shown at once, dismissed on the main looper after.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    /** Loads still to fail; only a test sets it. */
    public static int failNextLoads;
    private FullScreenContentCallback callback;

    public interface Answer<T> {
        void loaded(T ad);

        void failed(LoadAdError error);
    }

    protected static <T> void answer(T ad, Answer<T> answer) {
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

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** The stand-in draws nothing, so there is no mode to keep. */
    public void setImmersiveMode(boolean immersive) {
    }

    protected void showContent(Activity activity, Runnable whileShown) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (whileShown != null) {
            whileShown.run();
        }
        FullScreenContentCallback shown = callback;
        if (shown != null) {
            new Handler(Looper.getMainLooper()).post(shown::onAdDismissedFullScreenContent);
        }
    }
}
