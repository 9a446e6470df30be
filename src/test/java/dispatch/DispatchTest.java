/*
 * Checks two coroutine helpers on the main thread. FrameDispatcher, used as a frame callback,
 * resumes a cancellable continuation with the frame time when built with selector 0, and runs a
 * Runnable when built with selector 1. HandlerDisposable removes a runnable already dispatched
 * through a HandlerContext, so idling the main looper afterwards does not run it.
 */
package dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.android.HandlerDispatcherKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
    @Test
    public void frameCallbackResumesTheContinuationOrRunsTheTask() {
        List<Object> results = new ArrayList<>();
        Continuation<Long> waiter = new Continuation<Long>() {
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            public void resumeWith(Object result) {
                results.add(result);
            }
        };
        // Calling getResult before any resume marks the continuation suspended, so the later
        // resume goes straight to waiter's resumeWith instead of being held as a result.
        CancellableContinuationImpl<Long> continuation = new CancellableContinuationImpl<>(waiter, 1);
        continuation.initCancellability();
        continuation.getResult();
        // The frame time, 16,000,000 ns, is the value the continuation resumes with.
        new FrameDispatcher(continuation, 0).doFrame(16_000_000L);
        assertEquals(List.of(16_000_000L), results);

        // With a Runnable target the frame time is ignored and the task runs right away.
        new FrameDispatcher((Runnable) () -> results.add("ran"), 1).doFrame(0L);
        assertEquals("ran", results.get(1));
    }

    @Test
    public void disposingRemovesTheCallbackFromTheContextHandler() {
        HandlerContext context = (HandlerContext) HandlerDispatcherKt.from(new Handler(Looper.getMainLooper()));
        boolean[] ran = {false};
        Runnable task = () -> ran[0] = true;
        // Dispatching only queues the task on the main looper; it runs when the looper is idled.
        context.dispatch(EmptyCoroutineContext.INSTANCE, task);
        // Disposing before the idle removes the queued task, so ran[0] stays false.
        new HandlerDisposable(context, task).dispose();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ran[0]);
        // Dispatching again shows the handler still runs new work after a dispose.
        context.dispatch(EmptyCoroutineContext.INSTANCE, task);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
    }
}
