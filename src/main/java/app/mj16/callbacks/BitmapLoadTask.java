/*
 * Loads the pressed-state bitmap for a fixed set of game-view buttons, then readies sound and
 * hands control back to the view. run writes straight into the DdzGameView's button objects and
 * flags, so the task and the view share that state with no locking. Input opens only after every
 * bitmap and the sound are set. The redraw flag and status request come next, and an online-only
 * info request comes last.
 */
package app.mj16.callbacks;

import android.util.Log;

import net.melsalia.mj16.DdzGameView;
import net.melsalia.mj16.MelsaliaApplication;

public final class BitmapLoadTask implements Runnable {
    /**
     * View whose buttons, flags and engine run reads and changes.
     */
    public final DdzGameView gameView;

    public BitmapLoadTask(DdzGameView view) {
        this.gameView = view;
    }

    @Override
    public final void run() {
        Log.e("123", "thread start");
        DdzGameView ddzGameView = this.gameView;
        // Each line decodes one drawable through From1280 and stores it as that button's pressed
        // image. Indices 15 to 18 are skipped, so those buttons keep whatever pressed image they
        // already had.
        ddzGameView.buttons.GetButton(0).bitButtonDown = ddzGameView.From1280(ddzGameView.getResources(), 2131165384);
        ddzGameView.buttons.GetButton(1).bitButtonDown = ddzGameView.From1280(ddzGameView.getResources(), 2131165375);
        ddzGameView.buttons.GetButton(2).bitButtonDown = ddzGameView.From1280(ddzGameView.getResources(), 2131165299);
        ddzGameView.buttons.GetButton(3).bitButtonDown = ddzGameView.From1280(ddzGameView.getResources(), 2131165332);
        ddzGameView.buttons.GetButton(4).bitButtonDown = ddzGameView.From1280(ddzGameView.getResources(), 2131165370);
        ddzGameView.buttons.GetButton(5).bitButtonDown = ddzGameView.From1280(ddzGameView.getResources(), 2131165307);
        ddzGameView.buttons.GetButton(6).bitButtonDown = ddzGameView.From1280(ddzGameView.getResources(), 2131165293);
        ddzGameView.buttons.GetButton(7).bitButtonDown = ddzGameView.From1280(ddzGameView.getResources(), 2131165321);
        ddzGameView.buttons.GetButton(8).bitButtonDown = ddzGameView.From1280(ddzGameView.getResources(), 2131165554);
        ddzGameView.buttons.GetButton(9).bitButtonDown = ddzGameView.From1280(ddzGameView.getResources(), 2131165568);
        ddzGameView.buttons.GetButton(10).bitButtonDown = ddzGameView.From1280(ddzGameView.getResources(), 2131165337);
        ddzGameView.buttons.GetButton(11).bitButtonDown = ddzGameView.From1280(ddzGameView.getResources(), 2131165794);
        ddzGameView.buttons.GetButton(12).bitButtonDown = ddzGameView.From1280(ddzGameView.getResources(), 2131165792);
        ddzGameView.buttons.GetButton(13).bitButtonDown = ddzGameView.From1280(ddzGameView.getResources(), 2131165329);
        ddzGameView.buttons.GetButton(14).bitButtonDown = ddzGameView.From1280(ddzGameView.getResources(), 2131165296);
        ddzGameView.buttons.GetButton(19).bitButtonDown = ddzGameView.From1280(ddzGameView.getResources(), 2131165362);
        ddzGameView.buttons.GetButton(20).bitButtonDown = ddzGameView.From1280(ddzGameView.getResources(), 2131165365);
        ddzGameView.buttons.GetButton(21).bitButtonDown = ddzGameView.From1280(ddzGameView.getResources(), 2131165335);
        MelsaliaApplication.getInstance().initDdzGameSound();
        // Input opens only once the images and sound are in place. Moving this line above them
        // would let touches arrive while loading is still going on.
        ddzGameView.bInputLocked = false;
        Log.e("123", "loadbmp结束");
        ddzGameView.bneedredraw = true;
        ddzGameView.GetGameStatus();
        Log.e("123", "thread GetGameStatus");
        // The network info fetch runs only when the engine is in online mode.
        if (ddzGameView.engine.bOnline) {
            ddzGameView.GetNetGameInfo();
        }
    }
}
