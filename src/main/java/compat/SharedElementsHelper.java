/*
 * Calls onSharedElementsReady on the given listener at once; a null listener throws
 * NullPointerException.
 */
package compat;

import android.app.SharedElementCallback;

/**
 * Passes "shared elements ready" on to the platform's listener.
 */
public final class SharedElementsHelper {
    public static void notifyReady(SharedElementCallback.OnSharedElementsReadyListener listener) {
        listener.onSharedElementsReady();
    }
}
