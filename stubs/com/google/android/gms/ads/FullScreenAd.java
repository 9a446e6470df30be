// Stand-in for the mobile ads SDK (not served here): what the full-screen ads share. A load
// answers as MobileAds says; show runs the content callback as the SDK does: shown at once,
// dismissed on the main looper after.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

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
            // Dismissal comes with no user action, where the SDK waits for the user to close the
            // ad.
            new Handler(Looper.getMainLooper()).post(shown::onAdDismissedFullScreenContent);
        }
    }
}
