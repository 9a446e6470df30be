/*
 * Drives mj16Activity, started through AppStart.start, from screen to screen and through its
 * dialogs and ads. Each step either posts a message with a code to engine.handler and idles the
 * main looper, or taps a button through the Screens helpers, then checks the current view, the
 * latest dialog or toast, the "twmj" preferences or the ad fields. Views are polled until their
 * splash or loading flag clears before any tap. The @After hook clears MobileAds' static failure
 * counter so forced load failures do not carry into later tests.
 */
package net.melsalia.mj16;

import static net.melsalia.mj16.Screens.tap;
import static net.melsalia.mj16.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.widget.RadioGroup;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ActivityTest {
    private mj16Activity activity;

    @Before
    public void start() throws Exception {
        activity = (mj16Activity) AppStart.start();
    }

    @After
    public void resetStandIns() {
        // failNextLoads is static, so it would otherwise outlive this test.
        MobileAds.failNextLoads = 0;
    }

    /**
     * Idling the main looper after sending makes sure the handler has processed the message before
     * the caller asserts anything.
     */
    private void send(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        activity.engine.handler.sendMessage(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns whichever dialog Robolectric saw last, so callers use it straight after the message
     * or action that opens it.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void menuLeadsToChooseGameAndHelpAndBack() throws Exception {
        MenuView menu = (MenuView) activity.view;
        // Taps are made only after the splash ends; until then the view is not checked for the
        // buttons' effects.
        waitFor(() -> !menu.showSplash);
        tap(menu, menu.buttons.GetButton(0));
        assertTrue(activity.view instanceof ChooseGameView);
        ChooseGameView choose = (ChooseGameView) activity.view;
        waitFor(() -> !choose.showSplash);
        tap(choose, choose.buttons.GetButton(0));
        assertTrue(activity.view instanceof MenuView);

        MenuView again = (MenuView) activity.view;
        waitFor(() -> !again.showSplash);
        // On the menu, button 0 led to the game choice; button 1 leads to help.
        tap(again, again.buttons.GetButton(1));
        assertTrue(activity.view instanceof HelpView);
        HelpView help = (HelpView) activity.view;
        waitFor(() -> !help.isLoading);
        tap(help, help.buttons.GetButton(0));
        assertTrue(activity.view instanceof MenuView);
    }

    @Test
    public void chooseGameLeadsToMahjongSetupAndRuleOptionsAndBack() throws Exception {
        // Message 5 shows the game-choice screen without going through the menu.
        send(5, null);
        ChooseGameView choose = (ChooseGameView) activity.view;
        waitFor(() -> !choose.showSplash);
        tap(choose, choose.buttons.GetButton(5));
        assertTrue(activity.view instanceof InputView);
        InputView input = (InputView) activity.view;
        waitFor(() -> !input.showSplash);
        // Button 2 moves uniqueRandoms[0] on by one, modulo 12, so 11 wraps to 0.
        int portrait = activity.engine.uniqueRandoms[0];
        tap(input, input.buttons.GetButton(2));
        assertEquals((portrait + 1) % 12, activity.engine.uniqueRandoms[0]);
        tap(input, input.buttons.GetButton(0));
        assertTrue(activity.view instanceof RuleView);
        RuleView rule = (RuleView) activity.view;
        waitFor(() -> !rule.paused);
        tap(rule, rule.buttons.GetButton(3));
        assertTrue(activity.view instanceof MenuView);
    }

    @Test
    public void optionsDialogStoresEachChoice() {
        // Message 105 opens the options dialog, with one radio group per setting.
        send(105, null);
        AlertDialog options = dialog();
        ((RadioGroup) options.findViewById(R.id.option_speed)).check(R.id.option_speed_3);
        ((RadioGroup) options.findViewById(R.id.option_dblclick)).check(R.id.option_dblclick_off);
        ((RadioGroup) options.findViewById(R.id.option_hint)).check(R.id.option_hint_off);
        ((RadioGroup) options.findViewById(R.id.option_sound)).check(R.id.option_sound_off);
        ((RadioGroup) options.findViewById(R.id.option_theme)).check(R.id.option_theme_blue);
        // The positive button stores the choices; the idle runs any work it posted.
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Each getInt default is the opposite of the expected value, so a key that was never
        // written fails the assertion.
        SharedPreferences pref = activity.getSharedPreferences("twmj", 0);
        assertEquals(3, pref.getInt("gamespeed", 0));
        assertEquals(0, pref.getInt("doubleclick", 1));
        assertEquals(0, pref.getInt("bhinthu", 1));
        assertEquals(0, pref.getInt("bsound", 1));
        assertEquals(0, pref.getInt("theme", 1));
        // Besides the preferences, the engine flags follow the choices: sound off clears soundOn
        // and the blue theme clears bgreen.
        assertFalse(activity.engine.soundOn);
        assertFalse(activity.engine.bgreen);

        // Opening the dialog again must preselect the stored choices.
        send(105, null);
        assertEquals(R.id.option_theme_blue, ((RadioGroup) dialog().findViewById(R.id.option_theme)).getCheckedRadioButtonId());
        assertEquals(R.id.option_speed_3, ((RadioGroup) dialog().findViewById(R.id.option_speed)).getCheckedRadioButtonId());
    }

    @Test
    public void theTableColourFollowsTheOption() throws Exception {
        // inGame is cleared before message 2 so that a GameView is opened.
        activity.engine.inGame = false;
        send(2, null);
        GameView game = (GameView) activity.view;
        waitFor(() -> !game.inputLocked);
        // Pixel (5, 5) of the table background is sampled before the theme changes.
        int green = game.background.getPixel(5, 5);
        send(105, null);
        ((RadioGroup) dialog().findViewById(R.id.option_theme)).check(R.id.option_theme_blue);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same GameView must repaint its background after the option changes, with exactly the
        // blue theme's colour value.
        assertTrue(green != game.background.getPixel(5, 5));
        assertEquals(0xff0d47a1, game.background.getPixel(5, 5));
    }

    @Test
    public void backAsksToCloseAndCloses() {
        // Back opens a confirmation dialog instead of finishing; only its positive button finishes
        // the activity.
        activity.onBackPressed();
        AlertDialog ask = dialog();
        assertTrue(ask.isShowing());
        assertFalse(activity.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messageBoxAndToast() {
        // Message 103 shows its text in a message box, and message 111 shows it as a toast.
        send(103, "沒有道具啦！");
        assertEquals("沒有道具啦！", shadowOf(dialog()).getMessage().toString());
        send(111, "使用道具成功！");
        assertEquals("使用道具成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerLoadsAndRetriesAfterAFailedLoad() throws Exception {
        // By the time the banner exists it has loaded once, which counts as bannerRetryCount 1.
        waitFor(() -> activity.adView != null);
        assertTrue(activity.bannerLoaded);
        assertEquals(1, activity.bannerRetryCount);
        // With the next load forced to fail, handling message 5 must raise bannerRetryCount to 2;
        // message 1 then loads the banner again.
        MobileAds.failNextLoads = 1;
        send(5, null);
        assertEquals(2, activity.bannerRetryCount);
        activity.bannerLoaded = false;
        send(1, null);
        assertTrue(activity.bannerLoaded);
    }

    @Test
    public void interstitialShowsBetweenHandsAndReloadsAfterAFailure() throws Exception {
        waitFor(() -> activity.interstitialAd != null);
        Object shown = activity.interstitialAd;
        // Message 21 shows the loaded interstitial, clears bshowingad and loads a fresh ad object.
        activity.engine.bshowingad = true;
        send(21, null);
        assertFalse(activity.engine.bshowingad);
        assertNotNull(activity.interstitialAd);
        assertNotSame(shown, activity.interstitialAd);

        MobileAds.failNextLoads = 1;
        activity.interstitialAd.setFullScreenContentCallback(null);
        // newgdt with a forced failure leaves interstitialRetryCount at 2; the next message 21
        // sets it back to 1 and still leaves an ad loaded.
        activity.newgdt();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.interstitialRetryCount);
        send(21, null);
        assertEquals(1, activity.interstitialRetryCount);
        assertNotNull(activity.interstitialAd);
    }

    @Test
    public void rewardedAdGrantsItemsAndStoresTheCounters() throws Exception {
        waitFor(() -> activity.rewardedAd != null);
        int items = activity.engine.nItemCount;
        // With nRoundState 1, message 28 grants 5 items, saves itemCount and today's getnowtime as
        // adday, mentions 5 in a dialog and loads the next rewarded ad.
        activity.engine.nRoundState = 1;
        send(28, null);
        assertEquals(items + 5, activity.engine.nItemCount);
        assertEquals(items + 5, activity.getSharedPreferences("twmj", 0).getInt("itemCount", 0));
        assertEquals(activity.getnowtime(), activity.getSharedPreferences("twmj", 0).getString("adday", ""));
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("5"));
        assertNotNull(activity.rewardedAd);
    }
}
