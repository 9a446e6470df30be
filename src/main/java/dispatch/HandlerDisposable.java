package dispatch;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

/**
 * Pairs a HandlerContext with the Runnable it was given, so the pair can be dropped later through
 * DisposableHandle.
 */
public final class HandlerDisposable implements DisposableHandle {
    public final HandlerContext handler;
    public final Runnable callback;

    public HandlerDisposable(HandlerContext handler, Runnable callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void dispose() {
        this.handler.b.removeCallbacks(this.callback);
    }

}
