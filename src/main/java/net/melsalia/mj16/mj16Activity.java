/*
 * Builds the GameEngine with a MainMessageHandler, loads the saved settings and counters from the
 * "twmj" preferences into it, and lays out one FrameLayout with the banner slot anchored at the
 * bottom. The init methods swap the single content view, which is inserted beneath the banner. Ads
 * start only after consent gathering allows them, while the menu is shown at once, and an update
 * check runs on its own thread.
 */
package net.melsalia.mj16;

import app.mj16.callbacks.ActivityVisibilityTask;
import app.mj16.callbacks.AdInitListener;
import app.mj16.callbacks.AdLoadTask;
import app.mj16.callbacks.BackPressCallback;
import app.mj16.callbacks.BannerAdListener;
import app.mj16.callbacks.CancelDialogListener;
import app.mj16.callbacks.ExitGameListener;
import app.mj16.callbacks.InterstitialLoadCallback;
import app.mj16.callbacks.MainMessageHandler;
import app.mj16.callbacks.RewardedAdShowRunnable;
import app.mj16.callbacks.RewardedInterstitialLoader;
import app.mj16.callbacks.SettingsSaveListener;
import app.mj16.callbacks.UpdateCheckTask;
import app.mj16.callbacks.UpdateMessageHandler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.activity.ComponentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import java.io.StringReader;
import java.util.Calendar;

import org.xmlpull.v1.XmlPullParser;

/**
 * The main screen after the splash. It holds the GameEngine, shows one game view at a time with
 * the banner below it, and answers the MainMessageHandler's messages.
 */
public class mj16Activity extends ComponentActivity {
    /**
     * Created first in onCreate; every view and listener reaches the shared game state through it.
     */
    public GameEngine engine;
    public FrameLayout layout;
    public View view;

    public AdView adView;
    public FrameLayout bannerView;
    public boolean bannerEnabled;
    public boolean bannerLoaded;
    /**
     * Starts at 1 while interstitialRetryCount starts at 0, and newgdt resets only the
     * interstitial count.
     */
    public int bannerRetryCount = 1;
    public InterstitialAd interstitialAd;
    public int interstitialRetryCount;
    /**
     * Null until the RewardedInterstitialLoader stores a loaded ad; showRewardedAd reads this to
     * decide between showing and loading.
     */
    public RewardedInterstitialAd rewardedAd;

    public final int adVersion = BuildConfig.VERSION_CODE;
    public UpdateInfo updateInfo;
    /**
     * Assigned before the update thread starts, so anything that thread reads from the activity
     * finds it already set.
     */
    public UpdateMessageHandler mainCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new GameEngine(this, new MainMessageHandler(this));
        SharedPreferences pref = getSharedPreferences("twmj", Context.MODE_PRIVATE);
        // Stored 1, which is also the default, means the green theme; any other stored value gives
        // blue.
        engine.bgreen = pref.getInt("theme", 1) == 1;
        engine.gameSpeed = pref.getInt("gamespeed", 2);
        // The stored speed maps to the engine speed: 1 gives 6, 3 gives 15, and anything else,
        // including the default 2, gives 10.
        engine.setgamespeed(engine.gameSpeed == 1 ? 6 : engine.gameSpeed == 3 ? 15 : 10);
        engine.soundOn = pref.getInt("bsound", 1) == 1;
        engine.doubleClick = pref.getInt("doubleclick", 1) == 1;
        engine.tingHint = pref.getInt("bhinthu", 1) == 1;
        // The engine's own initial values serve as the defaults, so a first run keeps whatever
        // GameEngine set up.
        engine.nItemCount = pref.getInt("itemCount", engine.nItemCount);
        engine.nDefaultMode = pref.getInt("freejpq", engine.nDefaultMode);
        // True only when the stored day string matches today's, compared at day granularity
        // through getnowtime.
        engine.bPaused = getnowtime().equals(pref.getString("jpqday", ""));
        engine.hideItemDay = pref.getString("hideitem", "");
        engine.nLoseCount = pref.getInt("nlosecount", 0);
        engine.nNoWinCount = pref.getInt("nnowincount", 0);

        layout = new FrameLayout(this);
        bannerView = new FrameLayout(this);
        // The banner slot is added first; content views later go in at index 0, and FrameLayout
        // draws later children on top, so the banner stays above the game.
        layout.addView(bannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(layout);
        // Registered without a lifecycle owner, so this callback stays active for the activity's
        // whole life.
        getOnBackPressedDispatcher().addCallback(new BackPressCallback(this));

        mainCallback = new UpdateMessageHandler(this);
        // The update check runs off the UI thread, so any network or parsing delay does not hold
        // up onCreate.
        new Thread(new UpdateCheckTask(this)).start();

        GoogleMobileAdsConsentManager consent = GoogleMobileAdsConsentManager.getInstance(this);
        consent.gatherConsent(this, error -> {
            // The whole ad setup depends on canRequestAds alone. When it is false, adView stays
            // null, bannerEnabled stays false and no ad is requested.
            if (consent.canRequestAds()) {
                MobileAds.initialize(this, new AdInitListener());
                adView = new AdView(this);
                adView.setAdListener(new BannerAdListener(this));
                bannerView.addView(adView);
                bannerEnabled = true;
                // The banner request is posted through runOnUiThread, so it is made on the UI
                // thread whichever thread runs this callback.
                runOnUiThread(new AdLoadTask(this));
                newgdt();
                loadRewardedAd();
            }
        });
        // The menu is shown without waiting for consent; setView loads the banner later only once
        // adView exists.
        initMenuView();
    }

    /** The new view replaces the old one, which releases its bitmaps as it leaves the window. */
    public void setView(View newView) {
        if (view != null) {
            // The old view is removed before the new one is added, so the layout holds at most one
            // content view besides the banner slot.
            layout.removeView(view);
        }
        view = newView;
        layout.addView(view, 0);
        // adView stays null until consent allowed ads, so views shown before that trigger no ad
        // load.
        if (adView != null) {
            runOnUiThread(new AdLoadTask(this));
            runOnUiThread(new ActivityVisibilityTask(this, true));
        }
    }

    public void initMenuView() {
        engine.connecting = false;
        setView(new MenuView(this, engine));
    }

    public void initChooseView() {
        engine.connecting = false;
        setView(new ChooseGameView(this, engine));
    }

    public void initInputView() {
        setView(new InputView(this, engine));
    }

    public void initRuleSetView() {
        setView(new RuleView(this, engine));
    }

    public void initRullView() {
        setView(new HelpView(this, engine));
    }

    public void initGameView() {
        // Only the mahjong GameView sets connecting to true; the menu, choose, DouDiZhu and BigTwo
        // views clear it, and the input, rule and help views leave it unchanged.
        engine.connecting = true;
        setView(new GameView(this, engine));
    }

    public void initDdzGameView() {
        engine.connecting = false;
        setView(new DdzGameView(this, engine));
    }

    public void initCddGameView() {
        engine.connecting = false;
        setView(new CddGameView(this, engine));
    }

    /** After an online game: no room list is held, so the menu shows. */
    public void initNetRoomView() {
        initMenuView();
    }

    public void MyClose() {
        // The positive button leads to ExitGameListener, while the negative one only closes the
        // dialog.
        new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle(R.string.message)
                .setMessage("確定要退出遊戲嗎？")
                .setPositiveButton("確定", new ExitGameListener(this))
                .setNegativeButton("取消", new CancelDialogListener()).show();
    }

    /** Leaving during a mahjong hand keeps it for the next start. */
    public void SaveGame() {
        // Saving comes before finish, so the engine's state is written while the activity is still
        // alive.
        engine.save();
        finish();
    }

    public void ShowMessage(String text) {
        new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle(R.string.message)
                .setMessage(text).setPositiveButton("確定", new CancelDialogListener()).show();
    }

    public void ShowOption() {
        // The dialog is preselected from the engine's current values, with the same speed mapping
        // as onCreate: anything other than 1 or 3 shows as 2.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_options, null);
        ((RadioGroup) dialogView.findViewById(R.id.option_speed)).check(engine.gameSpeed == 1
                ? R.id.option_speed_1 : engine.gameSpeed == 3 ? R.id.option_speed_3 : R.id.option_speed_2);
        ((RadioGroup) dialogView.findViewById(R.id.option_dblclick)).check(engine.doubleClick
                ? R.id.option_dblclick_on : R.id.option_dblclick_off);
        ((RadioGroup) dialogView.findViewById(R.id.option_hint)).check(engine.tingHint
                ? R.id.option_hint_on : R.id.option_hint_off);
        ((RadioGroup) dialogView.findViewById(R.id.option_sound)).check(engine.soundOn
                ? R.id.option_sound_on : R.id.option_sound_off);
        ((RadioGroup) dialogView.findViewById(R.id.option_theme)).check(engine.bgreen
                ? R.id.option_theme_green : R.id.option_theme_blue);
        // Changes are applied only by SettingsSaveListener on OK, which reads the radio groups
        // from dialogView; cancel discards them.
        new AlertDialog.Builder(this).setTitle("設置").setView(dialogView)
                .setPositiveButton("確定", new SettingsSaveListener(this, dialogView))
                .setNegativeButton("取消", new CancelDialogListener()).show();
    }

    public void changeTheme() {
        // Without a game view there is nothing to repaint, so the new theme is shown only once a
        // game view exists.
        if (engine.gameView != null) {
            engine.gameView.changeTheme();
            // Raised after the theme change so the next frame draws with the new images.
            engine.bneedgameredraw = true;
        }
    }

    /** The day as the daily counters compare it, for example "2026-12-5". */
    public String getnowtime() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1, and no field is zero-padded, so the string
        // is compared as it is built, not as a sortable date.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /** Keeps the losing streak that the game counts, so a restart does not reset it. */
    public void setLoseCount() {
        // commit writes on the calling thread and returns only when the write is done, so the
        // counters are on disk before the method returns.
        getSharedPreferences("twmj", Context.MODE_PRIVATE).edit()
                .putInt("nlosecount", engine.nLoseCount)
                .putInt("nnowincount", engine.nNoWinCount).commit();
    }

    public boolean MayShowAd() {
        // An ad may show only when neither bAdsOff nor bAdsRemoved is set.
        return !engine.bAdsOff && !engine.bAdsRemoved;
    }

    /** Loads the interstitial shown between hands. */
    public void newgdt() {
        // The retry count is reset before each fresh request, so retries are counted per load
        // cycle.
        interstitialRetryCount = 0;
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000001", new AdRequest.Builder().build(),
                new InterstitialLoadCallback(this));
    }

    public void loadRewardedAd() {
        RewardedInterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000002", new AdRequest.Builder().build(),
                new RewardedInterstitialLoader(this));
    }

    public void showRewardedAd() {
        // With no loaded ad, a load is requested instead of showing one, so the user has to ask
        // again once it arrives.
        if (rewardedAd != null) {
            runOnUiThread(new RewardedAdShowRunnable(this));
        } else {
            loadRewardedAd();
        }
    }

    /** Reads version, url and description from update.xml's text. */
    public static UpdateInfo fetchUpdateInfo(mj16Activity activity, String xml) throws Exception {
        UpdateInfo info = new UpdateInfo();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        // Tags are matched by name at any depth; a missing tag leaves that UpdateInfo field at its
        // default.
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if ("version".equals(tag)) {
                    // nextText reads the element's text and moves to its end tag; text that is not
                    // a number throws NumberFormatException, which leaves through the throws
                    // clause. For example, <version> 12 </version> gives 12.
                    info.setVersion(Integer.parseInt(parser.nextText().trim()));
                } else if ("url".equals(tag)) {
                    info.setUrl(parser.nextText().trim());
                } else if ("description".equals(tag)) {
                    info.setDescription(parser.nextText().trim());
                }
            }
        }
        return info;
    }
}
