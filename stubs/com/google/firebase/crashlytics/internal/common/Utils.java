// Stand-in for Firebase Crashlytics (not served here): the executor its tasks run on.
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Utils {
    public static final ExecutorService a = Executors.newSingleThreadExecutor();
}
