/*
 * Runnable that rebuilds the input view's bitmaps, hides the splash screen and flags the view so
 * its render thread redraws it.
 */
package app.mj16.callbacks;

import net.melsalia.mj16.InputView;

public final class InputViewRefreshTask implements Runnable {
    
    public final InputView inputView;
    
    public InputViewRefreshTask(InputView view) {
        this.inputView = view;
    }
    
    @Override
    public void run() {
        
        inputView.initBitmap();
        inputView.showSplash = false;
        inputView.bneedredraw = true;
    }
}
