// Stand-in for a helper of the mobile ads SDK (not served here): joins two strings.
package com.google.android.gms.internal.ads;

public final class l0_2 {
    public static String h(String head, String tail) {
        return head + tail;
    }
}
