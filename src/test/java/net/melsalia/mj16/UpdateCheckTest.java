package net.melsalia.mj16;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update check from the app's start, against the update-server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class UpdateCheckTest {
    @Test
    public void aNewerVersionIsOfferedAndOkOpensItsAddress() throws Exception {
        File xml = File.createTempFile("update", ".xml");
        HttpServer server = standin.UpdateServer.start(0, xml.getPath());
        System.setProperty("mj16.update", "http://127.0.0.1:" + server.getAddress().getPort() + "/twmj/update.xml");
        mj16Activity activity = null;
        try {
            // The equal version must run first: the null check at the assert holds only while no
            // dialog has been shown, and the dialog read after the loop must be the newer
            // version's.
            for (int version : new int[] {BuildConfig.VERSION_CODE, BuildConfig.VERSION_CODE + 1}) {
                Files.write(xml.toPath(), ("<update><version>" + version + "</version><url>https://updates.example/twmj.apk</url>"
                        + "<description>新版本 4.6</description></update>").getBytes("UTF-8"));
                mj16Activity started = (mj16Activity) AppStart.start();
                // A non-null updateInfo shows the check has finished; idle then runs what it
                // posted, such as the dialog.
                Screens.waitFor(() -> started.updateInfo != null);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(version > BuildConfig.VERSION_CODE, ShadowAlertDialog.getLatestDialog() != null);
                // Kept so the started intent is looked up on the activity that offered the update,
                // the second one.
                activity = started;
            }
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("新版本 4.6", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://updates.example/twmj.apk", opened.getDataString());
        } finally {
            System.clearProperty("mj16.update");
            server.stop(0);
        }
    }
}
