// Stand-in for androidx.lifecycle's process lifecycle (not served here): the lifecycle of the
// whole app. Its observers hear ON_START when the first activity starts and ON_STOP when the
// last one stops. It hooks itself to the process's application when first asked for, where the
// library's start-up provider would.
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static ProcessLifecycleOwner owner;
    private static Application application;
    private final List<LifecycleEventObserver> observers = new ArrayList<>();
    /**
     * Starts at CREATED with no ON_CREATE sent, unlike the library.
     */
    private Lifecycle.State state = Lifecycle.State.CREATED;
    private int started;

    private final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
            // A late observer gets no catch-up events; the library's registry brings it to the
            // current state.
            observers.add(Lifecycling.lifecycleEventObserver(observer));
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.removeIf(o -> o == observer);
        }

        @Override
        public Lifecycle.State getCurrentState() {
            return state;
        }
    };

    /** One owner for the application of this process. */
    public static LifecycleOwner get() {
        if (application != ActivityThread.currentApplication()) {
            application = ActivityThread.currentApplication();
            owner = new ProcessLifecycleOwner();
            hook(owner, application);
        }
        return owner;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private void dispatch(Lifecycle.Event event) {
        state = event.getTargetState();
        for (LifecycleEventObserver observer : new ArrayList<>(observers)) {
            observer.onStateChanged(this, event);
        }
    }

    private static void hook(ProcessLifecycleOwner owner, Application application) {
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    public void onActivityStarted(Activity activity) {
                        if (owner.started++ == 0) {
                            owner.dispatch(Lifecycle.Event.ON_START);
                        }
                    }

                    public void onActivityStopped(Activity activity) {
                        // ON_STOP is sent at once and ON_RESUME, ON_PAUSE never; the library
                        // delays pause and stop after the last activity.
                        if (--owner.started == 0) {
                            owner.dispatch(Lifecycle.Event.ON_STOP);
                        }
                    }

                    public void onActivityCreated(Activity activity, Bundle state) {
                    }

                    public void onActivityResumed(Activity activity) {
                    }

                    public void onActivityPaused(Activity activity) {
                    }

                    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
                    }

                    public void onActivityDestroyed(Activity activity) {
                    }
                });
    }
}
