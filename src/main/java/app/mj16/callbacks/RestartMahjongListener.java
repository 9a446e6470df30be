/*
 * Restart handler for the mahjong choice. The whole click is one message, 3, queued on the
 * engine's handler, so any reset happens when that handler runs and not inside onClick.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

import net.melsalia.mj16.ChooseGameView;

public final class RestartMahjongListener implements android.content.DialogInterface.OnClickListener {
    
	public final ChooseGameView view;
	
	public RestartMahjongListener(ChooseGameView chooseGameView) {
		this.view = chooseGameView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		// Posts message 3 and, unlike the continue listeners (2, 13 and 14), leaves inGame unchanged.
		this.view.engine.handler.sendEmptyMessage(3);
	}
	
}
