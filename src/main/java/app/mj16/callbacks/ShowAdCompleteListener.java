/*
 * Receives the app's show-ad-complete notification and takes no action on it.
 */
package app.mj16.callbacks;

import net.melsalia.mj16.MelsaliaApplication;

public final class ShowAdCompleteListener implements MelsaliaApplication.OnShowAdCompleteListener {
    
    @Override
    public void onShowAdComplete() {
    }
}
