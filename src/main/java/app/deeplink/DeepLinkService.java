/*
 * Declares operations for connecting to and disconnecting from the hsdp deep-link service and for
 * prewarming URLs, with results delivered through the Play Core hsdp listener types.
 */
package app.deeplink;

import android.os.IBinder;

import com.google.android.play.core.hsdp.service.HsdpDeepLinkService.HsdpDeepLinkServiceListener;
import com.google.android.play.core.hsdp.service.HsdpDeepLinkService.HsdpPrewarmListener;

import java.util.List;

public interface DeepLinkService {

    void cancelPrewarm(String url);

    void startPrewarm(String url);

    boolean isPrewarmed(String url);

    void connectService(String packageName, String version, IBinder token, int action,
                        int bindServiceFlag, boolean waitForConnection, HsdpDeepLinkServiceListener hsdpDeepLinkServiceListener);

    void disconnect();

    /**
     * deepLinks is a raw List, so the element type is not checked at compile time.
     */
    void prewarmDeepLinks(List deepLinks, HsdpPrewarmListener callback);

    boolean isConnected();
}
