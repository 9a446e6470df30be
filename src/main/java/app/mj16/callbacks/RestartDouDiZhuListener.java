/*
 * Restart handler for the DouDiZhu choice. inGame is written false before message 13 is queued on
 * the engine's handler, so the message is handled with the flag this button set.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

import net.melsalia.mj16.ChooseGameView;

public final class RestartDouDiZhuListener implements android.content.DialogInterface.OnClickListener {
    
	public final ChooseGameView view;
	
	public RestartDouDiZhuListener(ChooseGameView chooseGameView) {
		this.view = chooseGameView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		// Posts 13 like ContinueDouDiZhuListener, but with inGame false, so the handler can tell
		// them apart.
		this.view.engine.inGame = false;
		this.view.engine.handler.sendEmptyMessage(13);
	}
	
}
