/*
 * Empty dialog click listener; choosing its button just lets the dialog close.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

public final class NoOpDialogListener implements android.content.DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
