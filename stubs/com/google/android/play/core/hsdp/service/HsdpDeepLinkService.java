// Stand-in for Play Core's deep-link service (not served here): the two listeners that the app's
// deep-link service reports through.
package com.google.android.play.core.hsdp.service;

import java.util.List;

public interface HsdpDeepLinkService {
    /** Told when the service connects or goes away. */
    interface HsdpDeepLinkServiceListener {
        void onServiceConnected();

        void onServiceDisconnected();
    }

    /** Told which deep links were prewarmed. */
    interface HsdpPrewarmListener {
        void onPrewarmResult(List prewarmed);
    }
}
