/*
 * Dialog click handler that hides button 24, sets the engine's round state to 2, then sends empty
 * message 58 to the engine handler. The state is set before the message is queued, so the handler
 * sees 2.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

import net.melsalia.mj16.GameEngine;
import net.melsalia.mj16.GameView;

public final class GameButton24HideListener implements android.content.DialogInterface.OnClickListener {

	public final GameView view;

	public GameButton24HideListener(GameView gameView) {
		this.view = gameView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameView gameView = this.view;
		gameView.buttons.GetButton(24).Visibled = false;
		GameEngine engine = gameView.engine;
		engine.nRoundState = 2;
		engine.handler.sendEmptyMessage(58);
	}
}
