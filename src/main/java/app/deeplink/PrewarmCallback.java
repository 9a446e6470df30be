/*
 * Hands a DeepLinkServiceImpl to PrewarmBase and keeps the caller's HsdpPrewarmListener in a
 * public final field.
 */
package app.deeplink;

import com.google.android.play.core.hsdp.service.HsdpDeepLinkService.HsdpPrewarmListener;

public final class PrewarmCallback extends PrewarmBase {
    public final HsdpPrewarmListener listener;

    public PrewarmCallback(DeepLinkServiceImpl service, HsdpPrewarmListener listener) {
        super(service);
        this.listener = listener;
    }
}
