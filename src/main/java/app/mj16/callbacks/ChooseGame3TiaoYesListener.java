/*
 * Handles the yes answer of the 3-tiao dialog by writing 1 through cddset3tiao, then queuing
 * message 14 on the engine's handler, which then finds the choice already stored.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

import net.melsalia.mj16.ChooseGameView;

public final class ChooseGame3TiaoYesListener implements DialogInterface.OnClickListener {
    public final ChooseGameView view;

    public ChooseGame3TiaoYesListener(ChooseGameView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.view.engine.cddset3tiao(1);
        this.view.engine.handler.sendEmptyMessage(14);
    }
}
