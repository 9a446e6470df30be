/*
 * Runnable that loads the menu bitmaps through initBitmap, then turns the splash off and asks for
 * a redraw by setting bneedredraw.
 */
package app.mj16.callbacks;

import net.melsalia.mj16.MenuView;

public final class MenuInitRunnable implements Runnable
{
    public final MenuView menuView;

    public MenuInitRunnable(MenuView menuView)
    {
        this.menuView = menuView;
    }

    @Override
    public void run()
    {
        MenuView mv = menuView;
        mv.initBitmap();
        mv.showSplash = false;
        mv.bneedredraw = true;
    }
}
