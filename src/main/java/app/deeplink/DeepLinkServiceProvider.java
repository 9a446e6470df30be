/*
 * Supplies one shared DeepLinkService, built on the first call; later calls ignore their intent
 * and context.
 */
package app.deeplink;

import android.content.Context;
import android.content.Intent;

public abstract class DeepLinkServiceProvider {
    public static DeepLinkServiceImpl instance;

    // Lazily creates and initializes the shared service instance.
    public static synchronized DeepLinkService getService(Intent intent, Context applicationCtx) {
        if (instance == null) {
            DeepLinkServiceImpl newInstance = new DeepLinkServiceImpl(intent, applicationCtx.getApplicationContext());
            // Publishing only after initialize() means a throwing initialize leaves instance null,
            // so the next call retries.
            newInstance.initialize();
            instance = newInstance;
        }

        return instance;
    }
}
