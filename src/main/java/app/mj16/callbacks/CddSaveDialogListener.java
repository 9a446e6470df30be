/*
 * On a dialog click, saves the CDD game through cddsave only when the game is not online, and in
 * both cases posts message 1 to the engine handler.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

import net.melsalia.mj16.CddGameView;

public final class CddSaveDialogListener implements DialogInterface.OnClickListener
{
    public final CddGameView view;

    public CddSaveDialogListener(CddGameView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (!view.gameEngine.bOnline)
        {
            view.gameEngine.cddsave();
        }
        view.gameEngine.handler.sendEmptyMessage(1);
    }
}
