/*
 * A button handler whose click leaves every state unchanged, whichever button was pressed.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

/**
 * A second no-op button handler that behaves the same as EmptyDialogClickListener.
 */
public final class CddExitCancelListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
