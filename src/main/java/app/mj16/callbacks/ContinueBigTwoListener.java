/*
 * Continue handler for the BigTwo choice. The flag is written before message 14 is queued on the
 * engine's handler, so that message is handled with inGame already true.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

import net.melsalia.mj16.ChooseGameView;

public final class ContinueBigTwoListener implements android.content.DialogInterface.OnClickListener {
	
	public final ChooseGameView view;
	
	public ContinueBigTwoListener(ChooseGameView chooseGameView) {
		this.view = chooseGameView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		// Sets inGame, then posts 14. The 3-tiao listeners post 14 without touching inGame.
		this.view.engine.inGame = true;
		this.view.engine.handler.sendEmptyMessage(14);
	}
	
}
