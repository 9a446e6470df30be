/*
 * Runs each deep link through the owner's startPrewarm and collects, in input order, those that
 * isPrewarmed then reports; the list goes to the listener in one call after the loop. It reaches
 * the listener by casting itself to PrewarmCallback, so only that subclass can call prewarm.
 */
package app.deeplink;

import java.util.ArrayList;
import java.util.List;

/**
 * Prewarms deep links on the service and tells the PrewarmCallback's listener which ones are
 * prewarmed; none while the service is not connected.
 */
public abstract class PrewarmBase {
    public final DeepLinkServiceImpl owner;

    protected PrewarmBase(DeepLinkServiceImpl owner) {
        this.owner = owner;
    }

    public void prewarm(List deepLinks) {
        List<String> done = new ArrayList<>();
        for (Object link : deepLinks) {
            owner.startPrewarm((String) link);
            // Checked right after starting, so a link counts only while the service is connected;
            // a URL listed twice is reported twice.
            if (owner.isPrewarmed((String) link)) {
                done.add((String) link);
            }
        }
        ((PrewarmCallback) this).listener.onPrewarmResult(done);
    }
}
