/*
 * Dialog click handler that sets the engine's game rule to 3 and clears inGame. It then opens a
 * second, non-cancelable dialog. That dialog's negative button carries Set3TiaoYesListener and its
 * positive button carries Set3TiaoNoListener, and both reach the view back through this listener.
 */
package app.mj16.callbacks;

import android.app.AlertDialog;
import android.content.DialogInterface;

import net.melsalia.mj16.ChooseGameView;

public final class Ask3TiaoDialogListener implements android.content.DialogInterface.OnClickListener {

	public final ChooseGameView view;

	public Ask3TiaoDialogListener(ChooseGameView chooseGameView) {
		this.view = chooseGameView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.view.engine.cddsetgamerull(3);
		this.view.engine.inGame = false;
		(new AlertDialog.Builder(this.view.context)).setIcon(0x7f07017d)
				.setTitle(0x7f0e001d).setCancelable(false)
				.setMessage("是否可以出3條").setNegativeButton("可以", new Set3TiaoYesListener(this))
				.setPositiveButton("不能", new Set3TiaoNoListener(this)).show();
	}

}
