/*
 * Forwards tag and message unchanged to android.util.Log, at verbose level (v) or error level (e).
 */
package com.melsalia.utils;

import android.util.Log;

/**
 * The app's log: verbose and error lines under a tag.
 */
public class TLog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
