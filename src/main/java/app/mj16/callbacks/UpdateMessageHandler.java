/*
 * Turns update-check messages into UI on the handler's thread. Message 0 shows a dialog with the
 * fetched description and buttons to open the update link or cancel. Messages 1 and 2 show long
 * toasts with failure text, and other codes are ignored.
 */
package app.mj16.callbacks;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import net.melsalia.mj16.mj16Activity;

public final class UpdateMessageHandler extends Handler {
    public final mj16Activity activity;

    public UpdateMessageHandler(mj16Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        int i = message.what;
        mj16Activity mj16activity = this.activity;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    Toast.makeText(mj16activity.getApplicationContext(), "新版本失敗", 1).show();
                }
            } else {
                Toast.makeText(mj16activity.getApplicationContext(), "獲取服務器更新信息失敗", 1).show();
            }
        } else {
            // updateInfo must already hold the fetched data, since both this description and the
            // URL read on click come from it.
            AlertDialog.Builder builder = new AlertDialog.Builder(mj16activity);
            builder.setTitle("信息");
            builder.setMessage(mj16activity.updateInfo.getDescription());
            builder.setPositiveButton("確定", new OpenUpdateUrlListener(mj16activity));
            builder.setNegativeButton("取消", new CancelDialogListener());
            builder.create().show();
        }
    }
}
