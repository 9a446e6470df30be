/*
 * Saves the game on a dialog click, then notifies the engine's handler. The button index is
 * ignored, so every button behaves the same.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

import net.melsalia.mj16.DdzGameView;
import net.melsalia.mj16.GameEngine;

public final class SaveGameDialogListener implements DialogInterface.OnClickListener {
    public final DdzGameView gameView;

    public SaveGameDialogListener(DdzGameView view) {
        this.gameView = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DdzGameView ddzGameView = this.gameView;
        GameEngine gameEngine = ddzGameView.engine;
        // Saving is skipped in online mode, but message 1 is sent afterwards in both modes.
        if (!gameEngine.bOnline) {
            gameEngine.ddzsave();
        }
        ddzGameView.engine.handler.sendEmptyMessage(1);
    }
}
