// Stand-in for Play Core's deep-link service (not served here): told when the service connects or goes away.
package com.google.android.play.core.hsdp.service;

public interface HsdpDeepLinkService$HsdpDeepLinkServiceListener {
    void onServiceConnected();

    void onServiceDisconnected();
}
