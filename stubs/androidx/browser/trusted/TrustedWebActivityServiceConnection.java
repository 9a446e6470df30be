// Stand-in for androidx.browser (not served here): a connection to a trusted web activity service.
package androidx.browser.trusted;

import android.content.ComponentName;

public final class TrustedWebActivityServiceConnection {
    private final ComponentName componentName;

    public TrustedWebActivityServiceConnection(ComponentName componentName) {
        this.componentName = componentName;
    }

    public ComponentName getComponentName() {
        return componentName;
    }
}
