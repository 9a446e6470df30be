/*
 * Rebuilds the choose-game view's bitmap, ends the splash and flags the view for redraw, in that
 * order.
 */
package app.mj16.callbacks;

import net.melsalia.mj16.ChooseGameView;

public final class ChooseGameRefreshTask implements Runnable {

    public final ChooseGameView view;

    public ChooseGameRefreshTask(ChooseGameView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.initBitmap();
        view.showSplash = false;
        view.bneedredraw = true;
    }
}
