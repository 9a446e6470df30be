/*
 * When the exit dialog is clicked, sets the game engine's round state to 4 and posts message 28 to
 * the engine handler.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

import net.melsalia.mj16.DdzGameView;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    
    public final DdzGameView gameView;
    
    public ExitDialogClickListener(DdzGameView view) {
        this.gameView = view;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        
        // The round state is assigned before the message is queued, so the handler already sees
        // state 4 when it processes message 28.
        gameView.engine.nRoundState = 4;
        gameView.engine.handler.sendEmptyMessage(28);
    }
}
