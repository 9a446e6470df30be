/*
 * Lets a coroutine cancel a Runnable it posted through a HandlerContext: dispose reads the
 * context's private Handler by reflection and removes the pending callback from its queue.
 */
package dispatch;

import android.os.Handler;

import java.lang.reflect.Field;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

public final class HandlerDisposable implements DisposableHandle {
    public final HandlerContext handler;
    public final Runnable callback;

    public HandlerDisposable(HandlerContext handler, Runnable callback) {
        this.handler = handler;
        this.callback = callback;
    }

    // The served HandlerContext keeps its Handler in a private field.
    private static Handler handlerOf(HandlerContext context) {
        try {
            // getDeclaredField looks only on HandlerContext itself; if the field is absent or
            // cannot be read, the reflective error comes out wrapped in IllegalStateException.
            Field field = HandlerContext.class.getDeclaredField("handler");
            field.setAccessible(true);
            return (Handler) field.get(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void dispose() {
        // The reflective lookup runs on each dispose. removeCallbacks drops every pending post of
        // this same Runnable instance, and a callback that has already run is not affected.
        handlerOf(this.handler).removeCallbacks(this.callback);
    }

}
