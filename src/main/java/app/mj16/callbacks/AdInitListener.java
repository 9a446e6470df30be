/*
 * Receives the ad SDK's initialization-complete notification and ignores it, so the initialization
 * status is never inspected here.
 */
package app.mj16.callbacks;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener {
    
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
