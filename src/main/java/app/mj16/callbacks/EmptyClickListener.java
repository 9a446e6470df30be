/*
 * Dialog click listener whose onClick does nothing, for buttons that need no action.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

public final class EmptyClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
