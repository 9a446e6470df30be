/*
 * Launches the app the way the system launcher would and returns the activity that ends up in
 * front, for use by the other screen tests; screen draws any view into a bitmap. The test in this
 * class also writes a picture of the menu to disk so it can be looked at by eye. Launch runs in
 * order: resolve the launcher activity, build and set up each activity, then idle the main looper
 * until no further activity is started.
 */
package net.melsalia.mj16;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app, as Android does it: the launcher activity from the
 * manifest, each activity it starts, the main looper, and what the screen then shows, saved to
 * target/screen.png. Run alone with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AppStart {
    /** Launches the app and follows the activities it starts until none is left to start. */
    public static Activity start() throws Exception {
        // The query is limited to the app's own package so only its launcher activity matches.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // The first match is used; if nothing matched, get(0) throws.
        Intent next = launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity activity = null;
        while (next != null) {
            // Each started intent names its class, which is loaded and built as an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            next = null;
            // Up to 50 polls, 20 ms apart, about one second in all; if the activity starts nothing
            // in that time, the loop ends and the last activity is returned.
            for (int wait = 0; wait < 50 && next == null; wait++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    // The pause gives background threads time to post work that may start the next
                    // activity.
                    Thread.sleep(20);
                }
            }
        }
        return activity;
    }

    /** Draws the shown view as its render thread draws it onto the surface. */
    public static Bitmap screen(View view) {
        // A view not yet laid out has zero size, so the 1280 by 720 fallback, the size the config
        // qualifier asks for, is used.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth() > 0 ? view.getWidth() : 1280,
                view.getHeight() > 0 ? view.getHeight() : 720, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void startShowsTheMenu() throws Exception {
        mj16Activity activity = (mj16Activity) start();
        assertTrue(activity.view instanceof MenuView);
        MenuView menu = (MenuView) activity.view;
        // Waits at most 100 times 20 ms, two seconds, for the splash to end, then draws whatever
        // is shown.
        for (int wait = 0; wait < 100 && menu.showSplash; wait++) {
            Thread.sleep(20);
        }
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        menu.onDraw(new Canvas(bitmap));
        // The target directory must already exist or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull(menu.buttons);
    }
}
