/*
 * Fetches a remote update file and, when it names a newer version, asks the activity's main
 * handler to show the update dialog. Results travel through shared activity state: updateInfo is
 * set here and read later by the handler and by the dialog's listeners.
 */
package app.mj16.callbacks;

import android.os.Message;

import com.melsalia.utils.TLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import net.melsalia.mj16.mj16Activity;

public final class UpdateCheckTask implements Runnable {
    public final mj16Activity activity;

    public UpdateCheckTask(mj16Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message message;
        mj16Activity mj16activity = this.activity;
        try {
            // The setting mj16.update points the check elsewhere, such as at a stand-in on this machine.
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(System.getProperty("mj16.update", "https://updates.example/twmj/update.xml")).openConnection();
            // Only a 10-second read timeout is set; the connect step uses the platform default.
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.connect();
            if (httpURLConnection.getResponseCode() == 200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                if (inputStream != null) {
                    StringBuilder sb = new StringBuilder();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    // Lines are joined with their line breaks dropped, so the parser receives the
                    // whole file as one line.
                    while (true) {
                        String line2 = bufferedReader.readLine();
                        if (line2 == null) {
                            break;
                        } else {
                            sb.append(line2);
                        }
                    }
                    String string = sb.toString();
                    TLog.v("123", "result:" + string);
                    // updateInfo is replaced even when no newer version turns up, so later readers
                    // always see the latest fetched data.
                    mj16activity.updateInfo = mj16Activity.fetchUpdateInfo(mj16activity, string);
                    TLog.v("123", "result:" + mj16activity.updateInfo.getVersion());
                    // Message 0 is sent only when the local adVersion is strictly lower than the
                    // remote version. For example, local 5 against remote 6 sends it, but 6
                    // against 6 does not. A non-200 status or a null stream also returns with no
                    // message.
                    if (mj16activity.adVersion < mj16activity.updateInfo.getVersion()) {
                        message = new Message();
                        message.what = 0;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
            mj16activity.mainCallback.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
