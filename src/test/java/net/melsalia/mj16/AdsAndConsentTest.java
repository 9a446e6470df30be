/*
 * Checks the app-open ad flow of MelsaliaApplication.adManager across an activity's lifecycle, and
 * the success and error paths of GoogleMobileAdsConsentManager.gatherConsent. Both tests work
 * through static fields on AppOpenAd and ConsentInformation, which the @After hook resets so a
 * forced error or form does not carry into the next test.
 */
package net.melsalia.mj16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsAndConsentTest {
    @After
    public void resetStandIns() {
        ConsentInformation.updateError = null;
        ConsentInformation.formRequired = false;
        AppOpenAd.shown = 0;
    }

    @Test
    public void appOpenAdLoadsOnFirstStartAndShowsOnceWhenTheAppReturns() {
        // The first start only loads the app-open ad; shown stays 0.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MelsaliaApplication.adManager.appOpenAd);
        assertEquals(0, AppOpenAd.shown);

        // Leaving the foreground and coming back shows the ad once and sets showingAd while it is
        // up.
        controller.pause().stop();
        controller.start();
        assertEquals(1, AppOpenAd.shown);
        assertTrue(MelsaliaApplication.adManager.showingAd);
        // A second showAd while one is showing does not show another.
        MelsaliaApplication.adManager.showAd(controller.get(), () -> { });
        assertEquals(1, AppOpenAd.shown);

        // showingAd goes back to false only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MelsaliaApplication.adManager.showingAd);
    }

    @Test
    public void consentGatheringReportsSuccessAndFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleMobileAdsConsentManager manager = GoogleMobileAdsConsentManager.getInstance(activity);
        List<FormError> results = new ArrayList<>();
        // With a form required, gathering shows one form and reports success as a null error,
        // after which ads may be requested.
        ConsentInformation.formRequired = true;
        manager.gatherConsent(activity, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertNull(results.get(0));
        assertEquals(1, ConsentInformation.formsShown);
        assertTrue(manager.canRequestAds());

        // With an update error set, the next gathering passes that same error object to the
        // listener.
        FormError error = new FormError(2, "offline");
        ConsentInformation.updateError = error;
        manager.gatherConsent(activity, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(error, results.get(1));
    }
}
