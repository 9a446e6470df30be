package net.melsalia.mj16;
import layout.LayoutHelper;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

/**
 * Game table view. It loads every bitmap through From1280 and lays out the numbered buttons of
 * BitButtonArray from engine.gameWidth and engine.gameHeight.
 */
public class DdzGameView extends SurfaceView  implements SurfaceHolder.Callback,GestureDetector.OnGestureListener {

    public Bitmap bitmapBack;
    public Bitmap gameSelectBitmap;
    public Bitmap headBitmap;
    public Bitmap avatarLeftBitmap;
    public Bitmap markBitmap;
    public Bitmap avatarRightBitmap;
    public Bitmap cornerBitmap;
    public Bitmap avatarUpBitmap;
    public Bitmap avatarDownBitmap;
    public Bitmap avatarMidBitmap;
    public Bitmap fullBitmap;
    public Bitmap seatBitmap;
    public Bitmap avatarBgBitmap;
    public Bitmap[] clockDigits;
    public Bitmap[] gameRankBitmaps;
    public BitButtonArray buttons;
    public Bitmap[] gameAvatar;
    public Bitmap gameBgrnd;
    public Bitmap gameBuJiabei;
    public Bitmap gameBuqiang;
    public Bitmap[] gameCard;
    public Bitmap gameChengji;
    public Bitmap gameDefen;
    public Bitmap gameJiabei;
    public Bitmap gameLose1;
    public Bitmap gameLose2;
    public Bitmap gameLoseBanner;
    public Bitmap gamePass;
    public Bitmap gameQiang;
    public Bitmap gameUp;
    public Bitmap gameWin1;
    public Bitmap gameWin2;
    public Bitmap gameWinBanner;
    public Bitmap moneyBitmap;
    public Bitmap background = null;
    public Bitmap bannerB = null;

    public int nWeight;
    public int nHeight;
    public int nCardWeight;
    public int nCardHeight;
    public int nSelectHeight;
    public int SHEIGHT;
    public int nCardBackWeight;
    public int nCardbackHeight;
    public int nCardWeightEW;
    public int nCardHeightEW;
    public int resultwiny;

    public final GameEngine engine;
    public OwnerPlayer SPlayer;
    public OwnerPlayer EPlayer;
    public OwnerPlayer WPlayer;

    /**
     * Needs newbutton() to have run first, because every GetButton call below reads the array it
     * builds. SPlayer, WPlayer and EPlayer must also already be set, since they are dereferenced
     * at once.
     */
    public void init() {

        new Rect();
        new Rect();

        // Fixed display names for the three seats.
        SPlayer.Name="阿酷";
        WPlayer.Name="甜甜";
        EPlayer.Name="滑板小子";
        // Every slot from 0 to 55 is filled below. nCardWeight and nCardHeight are taken from
        // index 1.
        gameCard = new Bitmap[56];
        gameAvatar = new Bitmap[2];
        gameRankBitmaps = new Bitmap[10];
        clockDigits = new Bitmap[11];
        gameBgrnd = Utils.From1280Strech(getResources(), 2131165282);
        bitmapBack = From1280(getResources(), 2131165292);
        gameUp = From1280(getResources(), 2131165814);
        headBitmap = From1280(getResources(), 2131165588);
        avatarUpBitmap = From1280(getResources(), 2131165284);
        avatarLeftBitmap = From1280(getResources(), 2131165285);
        avatarRightBitmap = From1280(getResources(), 2131165790);
        markBitmap = From1280(getResources(), 2131165674);
        cornerBitmap = From1280(getResources(), 2131165266);
        avatarDownBitmap = From1280(getResources(), 2131165287);
        avatarMidBitmap = From1280(getResources(), 2131165286);
        fullBitmap = From1280(getResources(), 2131165763);
        seatBitmap = From1280(getResources(), 2131165475);
        moneyBitmap = From1280(getResources(), 2131165567);
        background = From1280(getResources(), 2131165813);
        avatarBgBitmap = From1280(getResources(), 2131165283);

        gamePass = From1280(getResources(), 2131165672);
        gameQiang = From1280(getResources(), 2131165727);

        gameBuqiang = From1280(getResources(), 2131165405);
        gameJiabei = From1280(getResources(), 2131165589);
        gameBuJiabei = From1280(getResources(), 2131165404);
        gameWin1 = From1280(getResources(), 2131165817);
        gameWin2 = From1280(getResources(), 2131165818);
        gameLose1 = From1280(getResources(), 2131165603);
        gameLose2 = From1280(getResources(), 2131165604);
        gameWinBanner = From1280(getResources(), 2131165819);
        gameLoseBanner = From1280(getResources(), 2131165605);
        gameChengji = Utils.From1280Strech(getResources(),
                2131165820);
        gameDefen = From1280(getResources(), 2131165658);
        bannerB = From1280(getResources(), 2131165338);

        gameRankBitmaps[0] = From1280(getResources(), 2131165661);
        gameRankBitmaps[1] = From1280(getResources(), 2131165662);
        gameRankBitmaps[2] = From1280(getResources(), 2131165663);
        gameRankBitmaps[3] = From1280(getResources(), 2131165664);
        gameRankBitmaps[4] = From1280(getResources(), 2131165665);
        gameRankBitmaps[5] = From1280(getResources(), 2131165666);
        gameRankBitmaps[6] = From1280(getResources(), 2131165667);
        gameRankBitmaps[7] = From1280(getResources(), 2131165668);
        gameRankBitmaps[8] = From1280(getResources(), 2131165669);
        gameRankBitmaps[9] = From1280(getResources(), 2131165670);

        clockDigits[0] = From1280(getResources(), 2131165647);
        clockDigits[1] = From1280(getResources(), 2131165648);
        clockDigits[2] = From1280(getResources(), 2131165650);
        clockDigits[3] = From1280(getResources(), 2131165651);
        clockDigits[4] = From1280(getResources(), 2131165652);
        clockDigits[5] = From1280(getResources(), 2131165653);
        clockDigits[6] = From1280(getResources(), 2131165654);
        clockDigits[7] = From1280(getResources(), 2131165655);
        clockDigits[8] = From1280(getResources(), 2131165656);
        clockDigits[9] = From1280(getResources(), 2131165657);
        clockDigits[10] = From1280(getResources(), 2131165649);

        gameSelectBitmap = From1280(getResources(), 2131165611);

        gameCard[0] = From1280(getResources(), 2131165499);
        gameCard[1] = From1280(getResources(), 2131165510);
        gameCard[2] = From1280(getResources(), 2131165521);
        gameCard[3] = From1280(getResources(), 2131165532);
        gameCard[4] = From1280(getResources(), 2131165543);
        gameCard[5] = From1280(getResources(), 2131165549);
        gameCard[6] = From1280(getResources(), 2131165550);
        gameCard[7] = From1280(getResources(), 2131165551);
        gameCard[8] = From1280(getResources(), 2131165552);
        gameCard[9] = From1280(getResources(), 2131165500);
        gameCard[10] = From1280(getResources(), 2131165501);
        gameCard[11] = From1280(getResources(), 2131165502);
        gameCard[12] = From1280(getResources(), 2131165503);
        gameCard[13] = From1280(getResources(), 2131165504);
        gameCard[14] = From1280(getResources(), 2131165505);
        gameCard[15] = From1280(getResources(), 2131165506);
        gameCard[16] = From1280(getResources(), 2131165507);
        gameCard[17] = From1280(getResources(), 2131165508);
        gameCard[18] = From1280(getResources(), 2131165509);
        gameCard[19] = From1280(getResources(), 2131165511);
        gameCard[20] = From1280(getResources(), 2131165512);
        gameCard[21] = From1280(getResources(), 2131165513);
        gameCard[22] = From1280(getResources(), 2131165514);
        gameCard[23] = From1280(getResources(), 2131165515);
        gameCard[24] = From1280(getResources(), 2131165516);
        gameCard[25] = From1280(getResources(), 2131165517);
        gameCard[26] = From1280(getResources(), 2131165518);
        gameCard[27] = From1280(getResources(), 2131165519);
        gameCard[28] = From1280(getResources(), 2131165520);
        gameCard[29] = From1280(getResources(), 2131165522);
        gameCard[30] = From1280(getResources(), 2131165523);
        gameCard[31] = From1280(getResources(), 2131165524);
        gameCard[32] = From1280(getResources(), 2131165525);
        gameCard[33] = From1280(getResources(), 2131165526);
        gameCard[34] = From1280(getResources(), 2131165527);
        gameCard[35] = From1280(getResources(), 2131165528);
        gameCard[36] = From1280(getResources(), 2131165529);
        gameCard[37] = From1280(getResources(), 2131165530);
        gameCard[38] = From1280(getResources(), 2131165531);
        gameCard[39] = From1280(getResources(), 2131165533);
        gameCard[40] = From1280(getResources(), 2131165534);
        gameCard[41] = From1280(getResources(), 2131165535);
        gameCard[42] = From1280(getResources(), 2131165536);
        gameCard[43] = From1280(getResources(), 2131165537);
        gameCard[44] = From1280(getResources(), 2131165538);
        gameCard[45] = From1280(getResources(), 2131165539);
        gameCard[46] = From1280(getResources(), 2131165540);
        gameCard[47] = From1280(getResources(), 2131165541);
        gameCard[48] = From1280(getResources(), 2131165542);
        gameCard[49] = From1280(getResources(), 2131165544);
        gameCard[50] = From1280(getResources(), 2131165545);
        gameCard[51] = From1280(getResources(), 2131165546);
        gameCard[52] = From1280(getResources(), 2131165547);
        gameCard[53] = From1280(getResources(), 2131165548);
        gameCard[54] = From1280(getResources(), 2131165677);
        gameCard[55] = From1280(getResources(), 2131165599);
        gameAvatar[0] = From1280(getResources(), 2131165615);
        gameAvatar[1] = From1280(getResources(), 2131165616);

        nWeight = engine.gameWidth;
        nHeight = engine.gameHeight;
        nCardWeight = gameCard[1].getWidth();
        nCardHeight = gameCard[1].getHeight();
        nCardBackWeight = gameCard[54].getWidth();
        nCardbackHeight = gameCard[54].getHeight();
        // These scaled constants overwrite the size just read from gameCard[54]. nCardBackWeight
        // and nCardbackHeight end up as changePix_X(44) by changePix_Y(59), whatever that bitmap
        // measures.
        nCardBackWeight = Utils.changePix_X(44);
        nCardbackHeight = Utils.changePix_Y(59);
        nCardWeightEW = Utils.changePix_X(60);
        nCardHeightEW = Utils.changePix_Y(80);
        nWeight = gameBgrnd.getWidth();
        gameBgrnd.getHeight();
        // The layout below uses the engine's game size, not the gameBgrnd width assigned two lines
        // up.
        nWeight = engine.gameWidth;
        nHeight = engine.gameHeight;
        // Card height plus changePix_Y(30) of margin; the button row is placed above this band.
        SHEIGHT = nCardHeight + Utils.changePix_Y(30);

        buttons.GetButton(1).bitButtonGray = From1280(getResources(),
                2131165375);
        buttons.GetButton(2).bitButtonGray = From1280(getResources(),
                2131165299);
        buttons.GetButton(3).bitButtonGray = From1280(getResources(),
                2131165333);
        buttons.GetButton(4).bitButtonGray = From1280(getResources(),
                2131165371);
        buttons.GetButton(6).bitButtonGray = From1280(getResources(),
                2131165294);
        buttons.GetButton(7).bitButtonGray = From1280(getResources(),
                2131165322);
        buttons.GetButton(19).bitButtonGray = From1280(getResources(),
                2131165363);

        // Only the buttons that received a gray bitmap above are enabled here.
        buttons.GetButton(1).enabled = true;
        buttons.GetButton(2).enabled = true;
        buttons.GetButton(3).enabled = true;
        buttons.GetButton(4).enabled = true;
        buttons.GetButton(6).enabled = true;
        buttons.GetButton(7).enabled = true;
        buttons.GetButton(19).enabled = true;

        buttons.GetButton(11).Visibled = false;
        buttons.GetButton(12).Visibled = false;

        // Buttons 11 and 12 are placed on the same spot below, so exactly one of them is visible,
        // chosen by engine.ready.
        if (engine.ready) {
            buttons.GetButton(11).Visibled = true;
        } else {
            buttons.GetButton(12).Visibled = true;
        }
        int nxLeft = LayoutHelper.centeredStart(20, nWeight - buttons.GetButton(3).GetWidth() * 2, 2);
        // Shared y for the button rows, above the SHEIGHT band by changePix_Y(40) plus
        // changePix_X(40).
        int nY = nHeight - SHEIGHT
                - Utils.changePix_Y(40) - Utils.changePix_X(40);
        nSelectHeight = Utils.changePix_Y(20);

        int hSpace = 10;
        int available, xStart, xStep;

        buttons.SetButtonPos(
                0,
                (nWeight - buttons.GetButton(0).GetWidth()) / 2,
                Utils.changePix_Y(400));

        // buttons 1 and 2 share a row with buttons 3 and 4
        buttons.SetButtonPos(1, nxLeft, nY);
        buttons.SetButtonPos(2, nxLeft + Utils.changePix_X(10) + buttons.GetButton(1).GetWidth(), nY);
        buttons.GetButton(3).GetWidth();
        // Button 3 lands on the same x as button 1. Button 4 lands on button 2's x whenever
        // buttons 1 and 3 are equally wide, so the two pairs share one pair of slots.
        buttons.SetButtonPos(3, nxLeft + Utils.changePix_X(0), nY);
        buttons.SetButtonPos(4, nxLeft + Utils.changePix_X(10) + buttons.GetButton(3).GetWidth(), nY);

        // The right edge of button 10 sits changePix_X(30) before nxLeft, left of the pair.
        buttons.SetButtonPos(
                10,
                nxLeft - Utils.changePix_X(30) - buttons.GetButton(10).GetWidth(),
                nY);

        // three buttons in a row, each as wide as button 5
        nxLeft = LayoutHelper.centeredStart(20, nWeight - buttons.GetButton(5).GetWidth() * 3, 2);
        buttons.SetButtonPos(6, nxLeft, nY);
        buttons.SetButtonPos(7, nxLeft + Utils.changePix_X(10) + buttons.GetButton(5).GetWidth(), nY);
        // Offsets of 10 and 20 give an equal changePix_X(10) gap between neighbours. Button 5 is
        // the rightmost, after 6 and 7.
        buttons.SetButtonPos(5, nxLeft + Utils.changePix_X(20) + buttons.GetButton(5).GetWidth() * 2, nY);

        // Button 8 is pinned to the top-right corner at y 0, and 11 and 12 are placed just left of
        // it.
        buttons.SetButtonPos(8,
                nWeight - buttons.GetButton(8).GetWidth(), 0);
        buttons.SetButtonPos(9, nWeight / 2 + Utils.changePix_X(40),
                nHeight / 2 + Utils.changePix_Y(86));
        buttons.SetButtonPos(
                11,
                nWeight
                        - buttons.GetButton(8).GetWidth()
                        - buttons.GetButton(11).GetWidth()
                        - Utils.changePix_X(10), 0);
        // Same x and y as button 11, computed from button 11's width rather than its own.
        buttons.SetButtonPos(
                12,
                nWeight
                        - buttons.GetButton(8).GetWidth()
                        - buttons.GetButton(11).GetWidth()
                        - Utils.changePix_X(10), 0);

        // Buttons 13 and 14 form a centred pair with a gap of 10.
        available = nWeight - buttons.GetButton(13).GetWidth() * 2;
        hSpace = 10;
        xStart = LayoutHelper.centeredStart(hSpace, available, 2);
        xStep = Utils.changePix_X(hSpace) + buttons.GetButton(13).GetWidth();
        buttons.SetButtonPos(13, xStart, nY);
        buttons.SetButtonPos(14, xStart + xStep, nY);

        // In newbutton(), buttons 15 to 18 load the same resources as 13 and 14, so button 13's
        // width is used for their spacing too.
        available = nWeight - buttons.GetButton(13).GetWidth() * 2;
        hSpace = 40;
        xStart = LayoutHelper.centeredStart(hSpace, available, 2);
        xStep = Utils.changePix_X(hSpace) + buttons.GetButton(13).GetWidth();
        buttons.SetButtonPos(15, xStart, nY);
        buttons.SetButtonPos(16, xStart + xStep, nY);

        // Buttons 17 and 18 reuse the 15 and 16 slots, including the wider gap of 40.
        buttons.SetButtonPos(17, xStart, nY);
        buttons.SetButtonPos(18, xStart + xStep, nY);
        // Centred horizontally. Button 21 below is centred on the bottom edge.
        buttons.SetButtonPos(19, (nWeight - buttons.GetButton(19).GetWidth()) / 2, Utils.changePix_Y(282));
        buttons.SetButtonPos(20, Utils.changePix_X(600), Utils.changePix_Y(390));

        buttons.SetButtonPos(21, (nWeight - buttons.GetButton(21).GetWidth()) / 2, nHeight - buttons.GetButton(21).GetHeight());


        // Keeps resultwiny from going negative, so it is always 0 or more after init().
        if (resultwiny < 0) {
            resultwiny = 0;
        }

        // Final visibility: 0 to 10 and 13 to 20 are hidden, then 8 and 9 are shown again. Buttons
        // 11, 12 and 21 are left alone, so the engine.ready choice made earlier still holds.
        for (int i = 0; i <= 10; i++)
            buttons.GetButton(i).Visibled = false;
        buttons.GetButton(8).Visibled = true;
        for (int i = 13; i <= 20; i++)
            buttons.GetButton(i).Visibled = false;
        buttons.GetButton(9).Visibled = true;
        buttons.GetButton(8).Visibled = true;
    }
    public void newbutton()
    {
        nWeight = engine.gameWidth;
        nHeight = engine.gameHeight;
        // Replaces any earlier array, so buttons from a previous call are dropped. A button's
        // index is its position in the call order below, and init() refers to buttons only by that
        // index, so inserting or reordering a call shifts every later button.
        buttons = new BitButtonArray();

        buttons.NewButton1280(getResources(), 2131165383, "");// 0
        buttons.NewButton1280(getResources(), 2131165374, "");// 1
        buttons.NewButton1280(getResources(), 2131165298, "");// 2
        buttons.NewButton1280(getResources(), 2131165331, "");// 3
        buttons.NewButton1280(getResources(), 2131165369, "");// 4
        buttons.NewButton1280(getResources(), 2131165306, "");// 5
        buttons.NewButton1280(getResources(), 2131165292, "");// 6
        buttons.NewButton1280(getResources(), 2131165320, "");// 7
        buttons.NewButton1280(getResources(), 2131165553, "");// 8
        buttons.NewButton1280(getResources(), 2131165566, "");// 9
        buttons.NewButton1280(getResources(), 2131165336, "");// 10
        buttons.NewButton1280(getResources(), 2131165793, "");// 11
        buttons.NewButton1280(getResources(), 2131165791, "");// 12
        buttons.NewButton1280(getResources(), 2131165328, "");// 13
        buttons.NewButton1280(getResources(), 2131165295, "");// 14
        buttons.NewButton1280(getResources(), 2131165328, "");// 15
        buttons.NewButton1280(getResources(), 2131165295, "");// 16
        buttons.NewButton1280(getResources(), 2131165328, "");// 17
        buttons.NewButton1280(getResources(), 2131165295, "");// 18
        buttons.NewButton1280(getResources(), 2131165361, "");// 19
        buttons.NewButton1280(getResources(), 2131165364, "");// 20
        buttons.NewButton1280(getResources(), 2131165334, "");// 21
    }
    @Override
    public final void onDetachedFromWindow() {
        TLog.e("GameView", "onDetachedFromWindow");
        engine.releaseDdzGameView();
        destroyBitmap();
        MelsaliaApplication.getInstance().destroyddzSound();
        super.onDetachedFromWindow();
    }
}
