/*
 * Dialog click handler that hides buttons 24 through 27, sets round state 3 and sends empty
 * message 58. It differs from GameButton24HideListener only in hiding three more buttons and using
 * state 3 instead of 2.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

import net.melsalia.mj16.GameView;

public final class GameButtonsHideListener implements android.content.DialogInterface.OnClickListener {
    
	public final GameView view;
	
	public GameButtonsHideListener(GameView gameView) {
		this.view = gameView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameView gameView = this.view;
		gameView.buttons.GetButton(24).Visibled = false;
		gameView.buttons.GetButton(25).Visibled = false;
		gameView.buttons.GetButton(26).Visibled = false;
		gameView.buttons.GetButton(27).Visibled = false;
		gameView.engine.nRoundState = 3;
		gameView.engine.handler.sendEmptyMessage(58);
	}
	
}
