/*
 * Loads the help view's bitmaps, then clears its loading flag, so the flag drops only after
 * loading finishes.
 */
package app.mj16.callbacks;

import net.melsalia.mj16.HelpView;

public final class HelpInitTask implements Runnable {
    public final HelpView helpView;

    public HelpInitTask(HelpView view) {
        this.helpView = view;
    }

    @Override
    public final void run() {
        this.helpView.initBitmap();
        this.helpView.isLoading = false;
    }
}
