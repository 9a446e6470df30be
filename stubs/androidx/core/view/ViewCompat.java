// Stand-in for androidx.core (not served here): hands content to a view as the platform does.
package androidx.core.view;

import android.view.ContentInfo;
import android.view.View;

public class ViewCompat {
    /** Returns what the view did not consume, or null when it took everything. */
    public static ContentInfoCompat performReceiveContent(View view, ContentInfoCompat payload) {
        // API 31 only here, unlike the library's fallback.
        ContentInfo remaining = view.performReceiveContent(payload.toContentInfo());
        return remaining == null ? null : new ContentInfoCompat(remaining);
    }
}
