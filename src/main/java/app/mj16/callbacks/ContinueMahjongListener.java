/*
 * Continue handler for the mahjong choice. It sends message 2, where DouDiZhu continues with 13
 * and BigTwo with 14; apart from that number it matches those handlers.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

import net.melsalia.mj16.ChooseGameView;

public final class ContinueMahjongListener implements android.content.DialogInterface.OnClickListener {

	public final ChooseGameView view;

	public ContinueMahjongListener(ChooseGameView chooseGameView) {
		this.view = chooseGameView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// inGame is set before message 2 is posted, so the handler sees it when the message runs.
		view.engine.inGame = true;
		view.engine.handler.sendEmptyMessage(2);
	}
}
