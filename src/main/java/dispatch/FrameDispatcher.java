/*
 * Runs one of two targets when Choreographer delivers a frame, chosen by kind: a coroutine
 * continuation that is handed the frame time, or a plain Runnable.
 */
package dispatch;

import android.view.Choreographer;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Dispatchers;

public final class FrameDispatcher implements Choreographer.FrameCallback {
    // 0: resume the continuation with the frame time; otherwise run the Runnable
    public final int kind;
    /**
     * Must match kind: a continuation for kind 0 and a Runnable for any other value, or doFrame
     * throws ClassCastException on the cast.
     */
    public final Object target;

    public FrameDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        switch(this.kind) {
            case 0:
                CancellableContinuation continuation = (CancellableContinuation)this.target;
                // resumeUndispatched resumes the coroutine right here in the frame callback
                // instead of posting it again to the main dispatcher, so the frame time arrives
                // within this frame.
                continuation.resumeUndispatched(Dispatchers.getMain(), frameTimeNanos);
                return;
            default:
                ((Runnable)this.target).run();
                return;
        }
    }

}
