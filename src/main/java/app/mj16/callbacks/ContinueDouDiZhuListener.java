/*
 * Continue handler for the DouDiZhu choice: inGame is written before message 13 is queued on the
 * engine's handler, so the handler reads true when the message runs.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

import net.melsalia.mj16.ChooseGameView;

public final class ContinueDouDiZhuListener implements
		android.content.DialogInterface.OnClickListener {

	public final ChooseGameView view;

	public ContinueDouDiZhuListener(ChooseGameView chooseGameView) {
		this.view = chooseGameView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Posts the same message 13 as RestartDouDiZhuListener. Only inGame differs: it is true here.
		this.view.engine.inGame = true;
		this.view.engine.handler.sendEmptyMessage(13);
	}
}
