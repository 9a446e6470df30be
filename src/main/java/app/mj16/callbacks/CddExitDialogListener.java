/*
 * Handles a click on the CDD game's exit dialog. An online game passes a 129-char packet to
 * sendmsg and posts handler message 4; an offline game saves through cddsave and then posts
 * message 1.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

import net.melsalia.mj16.CddGameView;

public final class CddExitDialogListener implements DialogInterface.OnClickListener
{
    public final CddGameView view;

    public CddExitDialogListener(CddGameView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (view.gameEngine.bOnline)
        {
            // The packet is all zero except for the leading 'f'.
            char[] temp2 = new char[129];
            for (int i = 0; i < 129; i++)
            {
                temp2[i] = 0;
            }
            temp2[0] = 'f';
            view.gameEngine.sendmsg(temp2);
            view.gameEngine.handler.sendEmptyMessage(4);
        } else
        {
            view.gameEngine.cddsave();
            view.gameEngine.handler.sendEmptyMessage(1);
        }
    }
}
