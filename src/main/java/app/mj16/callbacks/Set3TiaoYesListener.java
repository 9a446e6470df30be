/*
 * Dialog click handler that calls cddset3tiao(1) on the engine, reached through the owning
 * Ask3TiaoDialogListener's view, then sends empty message 14 to the engine handler.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

public final class Set3TiaoYesListener implements android.content.DialogInterface.OnClickListener {
    
	public final Ask3TiaoDialogListener owner;
	
	public Set3TiaoYesListener(Ask3TiaoDialogListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.view.engine.cddset3tiao(1);
		this.owner.view.engine.handler.sendEmptyMessage(14);
	}
	
}
