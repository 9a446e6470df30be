/*
 * Dialog click listener with an empty body, for buttons that need no action of their own.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
