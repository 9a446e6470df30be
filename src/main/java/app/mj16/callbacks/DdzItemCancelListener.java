/*
 * A click handler with an empty body, for AlertDialog buttons whose press should change no game
 * state.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

/**
 * Does nothing on click; the dialog still closes when a button is pressed.
 */
public final class DdzItemCancelListener implements DialogInterface.OnClickListener {
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
