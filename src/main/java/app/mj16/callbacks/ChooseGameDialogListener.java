package app.mj16.callbacks;

import android.content.DialogInterface;

import net.melsalia.mj16.ChooseGameView;

public final class ChooseGameDialogListener implements DialogInterface.OnClickListener {
    public final ChooseGameView view;

    public ChooseGameDialogListener(ChooseGameView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.view.engine.cddset3tiao(1);
        this.view.engine.handler.sendEmptyMessage(14);
    }
}
