/*
 * Connection callbacks that write the owning DeepLinkServiceImpl's public fields directly and pass
 * each event to its listener, which connectService must have set first.
 */
package app.deeplink;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The connection of the deep-link service: marks it connected or not and tells its listener.
 */
public abstract class ServiceListenerBase implements ServiceConnection {
    public final DeepLinkServiceImpl owner;

    protected ServiceListenerBase(DeepLinkServiceImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Set before the listener runs, so isConnected already answers true inside the listener's
        // onServiceConnected.
        owner.connected = true;
        owner.listener.onServiceConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.connected = false;
        owner.prewarmed.clear();
        owner.listener.onServiceDisconnected();
    }
}
