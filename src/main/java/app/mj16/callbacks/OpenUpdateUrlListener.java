/*
 * Opens the update URL with a VIEW intent when its dialog button is pressed. The URL is read from
 * updateInfo at click time, so updateInfo must already be set, as UpdateCheckTask does before the
 * dialog appears.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.melsalia.mj16.mj16Activity;

public final class OpenUpdateUrlListener implements DialogInterface.OnClickListener {
    public final mj16Activity activity;

    public OpenUpdateUrlListener(mj16Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent("android.intent.action.VIEW");
        mj16Activity mj16activity = this.activity;
        intent.setData(Uri.parse(mj16activity.updateInfo.getUrl()));
        mj16activity.startActivity(intent);
    }
}
