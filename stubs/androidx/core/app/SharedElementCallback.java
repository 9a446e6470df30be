// Stand-in for androidx.core (not served here): the listener told when shared elements are ready.
package androidx.core.app;

public abstract class SharedElementCallback {
    public interface OnSharedElementsReadyListener {
        void onSharedElementsReady();
    }
}
