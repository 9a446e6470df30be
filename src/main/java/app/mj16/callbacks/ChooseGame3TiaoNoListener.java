/*
 * Handles the no answer of the 3-tiao dialog: it writes 0 through cddset3tiao before queuing
 * message 14, so the engine holds the choice when that message is handled.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

import net.melsalia.mj16.ChooseGameView;

public final class ChooseGame3TiaoNoListener implements android.content.DialogInterface.OnClickListener {
    
	public final ChooseGameView view;
	
	public ChooseGame3TiaoNoListener(ChooseGameView chooseGameView) {
		this.view = chooseGameView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Same effect as Set3TiaoNoListener, but reads the view directly: it passes 0 and posts
		// 14.
		this.view.engine.cddset3tiao(0);
		this.view.engine.handler.sendEmptyMessage(14);
	}
	
}
