/*
 * Dialog click listener whose onClick does nothing, whichever button is pressed.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
