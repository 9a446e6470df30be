/*
 * Implements DeepLinkService on top of Context.bindService. connectService binds a copy of the
 * stored Intent aimed at the given package, and the ServiceBinding made by initialize receives the
 * connection callbacks, which flip connected and call the listener. Prewarm requests are recorded
 * in the prewarmed set only while connected, and prewarmDeepLinks hands a list to a
 * PrewarmCallback that reports back through an HsdpPrewarmListener. initialize must run before
 * connectService or disconnect, because binding starts null.
 */
package app.deeplink;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.play.core.hsdp.service.HsdpDeepLinkService.HsdpDeepLinkServiceListener;
import com.google.android.play.core.hsdp.service.HsdpDeepLinkService.HsdpPrewarmListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Binds the deep-link service through the Intent it is given, keeps which deep links are
 * prewarmed while connected, and reports through the hsdp listeners.
 */
public final class DeepLinkServiceImpl implements DeepLinkService {
    public final Intent intent;
    public final Context context;
    /**
     * A set, so prewarming a URL twice keeps one entry; the connection callbacks empty it when the
     * service drops.
     */
    public final Set<String> prewarmed = new HashSet<>();
    public ServiceBinding binding;
    public HsdpDeepLinkServiceListener listener;
    public boolean connected;

    public DeepLinkServiceImpl(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
    }

    public void initialize() {
        binding = new ServiceBinding(this);
    }

    @Override
    public void connectService(String packageName, String version, IBinder token, int action,
                               int bindServiceFlag, boolean waitForConnection, HsdpDeepLinkServiceListener hsdpDeepLinkServiceListener) {
        // Stored first, because a refused bind reports through it below and the connection
        // callbacks read it from this field.
        listener = hsdpDeepLinkServiceListener;
        // The stored intent is copied, so one call's package and extras never change intent
        // itself; the test binds package com.example.host with version "1" and action 0.
        Intent bind = new Intent(intent).setPackage(packageName).putExtra("version", version).putExtra("action", action);
        if (!context.bindService(bind, binding, bindServiceFlag)) {
            // A refused bind is reported as a disconnect at once, and connected stays false.
            listener.onServiceDisconnected();
        }
    }

    @Override
    public void disconnect() {
        if (connected) {
            context.unbindService(binding);
            // unbindService does not deliver onServiceDisconnected, so the binding's callback is
            // called here to clear the state and tell the listener.
            binding.onServiceDisconnected(intent.getComponent());
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void startPrewarm(String url) {
        // Only a connected service records the URL, which is how PrewarmBase learns which links
        // took.
        if (connected) {
            prewarmed.add(url);
        }
    }

    @Override
    public void cancelPrewarm(String url) {
        prewarmed.remove(url);
    }

    @Override
    public boolean isPrewarmed(String url) {
        return prewarmed.contains(url);
    }

    @Override
    public void prewarmDeepLinks(List deepLinks, HsdpPrewarmListener callback) {
        new PrewarmCallback(this, callback).prewarm(deepLinks);
    }
}
