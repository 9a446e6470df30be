// Stand-in for Play Core's deep-link service (not served here): told which deep links were prewarmed.
package com.google.android.play.core.hsdp.service;

import java.util.List;

public interface HsdpDeepLinkService$HsdpPrewarmListener {
    void onPrewarmResult(List prewarmed);
}
