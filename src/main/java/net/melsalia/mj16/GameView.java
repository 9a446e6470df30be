package net.melsalia.mj16;

import app.mj16.callbacks.CharPair;
import app.mj16.callbacks.DismissDialogListener;
import app.mj16.callbacks.EmptyClickListener;
import app.mj16.callbacks.GameButton24HideListener;
import app.mj16.callbacks.GameButtonsHideListener;
import app.mj16.callbacks.GameDrawThread;
import app.mj16.callbacks.GameSaveDialogListener;
import app.mj16.callbacks.GameStartTask;
import app.mj16.callbacks.GameViewTimerTask;
import app.mj16.callbacks.MjPlayerState;
import app.mj16.callbacks.NoOpDialogListener;
import app.mj16.callbacks.PlayerState;
import app.mj16.callbacks.Position;
import app.mj16.callbacks.ReportConnectTask;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.sounds.ChinaMjSoundPool;
import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;

import layout.LayoutHelper;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Suit code for flower tiles; their tile indices start at 34.
     */
    public static final int BUHUA = 4;
    /**
     * Seat codes index the players and actionPositions arrays; seat 0 is the local player.
     */
    public static final int PE = 1;
    public static final int PN = 2;
    public static final int PS = 0;
    public static final int PW = 3;
    public static final int TIAO = 1;
    public static final int TONG = 2;
    public static final int WAN = 0;
    public static final int ZI = 3;
    /**
     * Action codes stored in each player's action field and drawn by DrawFlatAction.
     */
    public static final int atchi = 5;
    public static final int atdianpao = 4;
    public static final int atgang = 2;
    public static final int athu = 3;
    public static final int atnothing = 0;
    public static final int atpeng = 1;
    public Bitmap background;
    public Bitmap[] tileBitmaps;
    public Bitmap[] backBitmaps;
    public Bitmap[] diceFaces;
    public Bitmap backdrop;
    public Bitmap bgCenter;
    public Bitmap bgTop;
    public Bitmap bgBottom;
    public Bitmap[] gangBitmaps;
    public Bitmap[] actionBitmaps;
    public Bitmap avatarBitmap = null;
    public Bitmap avatarFrame = null;
    public Bitmap closeBitmap = null;
    public Bitmap[] bubbleBitmaps;
    public Bitmap dealerBitmap;
    public Bitmap dealerMarkBitmap;
    public Bitmap clockBitmap;
    public Bitmap dialogBitmap;
    public Bitmap[] effectBitmaps;
    public Bitmap[] flowerBitmaps;
    public Bitmap[] windBitmaps;
    public Bitmap[] roleBitmaps;
    public Bitmap arrowBitmap;
    public Timer timer;
    public Bitmap[] bgStrip;
    public Bitmap[] lifeBitmaps;
    public Bitmap[] bitmaps;
    public Bitmap hintBitmap;
    public Bitmap heartBitmap;
    public Bitmap chipBitmap = null;
    public Position[] actionPositions;
    public BitButtonArray buttons;
    public BitButton actionButton;
    public BitButton cancelButton;
    public GameDrawThread drawThread;
    public BitButton kongButton;
    public final boolean[] buhuaReady = new boolean[4];
    public final int[] buhuaCounts = new int[4];
    public boolean bTingMode = false;
    public boolean adEnabled = true;
    public int selectedCount = 0;
    /**
     * Every slot is filled with a CharPair in the constructor, so entries are never null after it.
     */
    public final CharPair[] tileSlots = new CharPair[40];
    public final int[] mayHuFan = new int[40];
    public final int[] mayHuCounts = new int[40];
    public final int[] mayHuScores = new int[40];
    public boolean hasSelection = false;
    public final int[] lastGMjCounts = new int[4];
    public final int[] bloodValues = new int[4];
    public boolean lastplayed = false;
    public final boolean[] optionFlags = new boolean[20];
    public Bitmap gangcard = null;
    public Bitmap gangcardall = null;
    public Bitmap bannerBitmap = null;
    public Bitmap buttonBitmap = null;
    public Bitmap cipaiBmp = null;
    public Bitmap bitmaphalfpass = null;
    public Bitmap bitmaphalfpassmask = null;
    public Bitmap jinpaitipprmp = null;
    public Bitmap frameBitmap = null;
    public Bitmap overlayBitmap = null;
    public Bitmap lifeBitmap = null;
    public boolean helpPending = false;
    public boolean heartPending = false;
    public int mjwidth = 45;
    public int mjheight = 71;
    public int nWidth = 480;
    public int nHeight = 320;
    public int nAllLeft = 0;
    public int nAllTop = 0;
    public int animStep = 0;
    public final int maxHints;
    public boolean gameOver;
    public int hintState;
    public int currentTurn;
    public boolean inputLocked;
    public final GameStartTask renderLoop;
    public final ReportConnectTask bugReporter;
    public String sdrawerr;
    public int actionDelay;
    public boolean connected;
    public int waitTicks;
    public int frameCounter;
    public int delayTicks;
    public int bankerCount;
    public long startTime;
    public int countdown;
    public final int baseY;
    public final int baseX;
    public boolean isHu;
    public boolean exitPending;
    public boolean adPending;
    public int nRound;
    public boolean isSelectOpen;
    public boolean isTimedOut;
    public boolean canAct;
    public boolean dragging;
    public boolean isActing;
    public int selectedIndex;
    public final Context context;
    public final GameEngine engine;
    public final Game game;
    public final CharPair selectedTile;
    public final char[] bugBuffer;
    public final int[] buffer;
    public final int[] cardTypes;
    public String[] RoleName;
    public String[] FanName;
    public String[] HunFanName;

    public GameView(Context context, GameEngine engine) {
        super(context);
        mjwidth = 45;
        mjheight = 71;

        nWidth = 480;
        nHeight = 320;
        maxHints = 7;
        gameOver = false;
        hintState = 0;
        currentTurn = 0;
        // Input starts locked.
        inputLocked = true;
        renderLoop = new GameStartTask(this);
        bugReporter = new ReportConnectTask(this);
        sdrawerr = "";
        actionDelay = 1;
        connected = false;
        waitTicks = 0;
        frameCounter = 0;
        delayTicks = 0;
        bankerCount = 0;
        startTime = 0;
        countdown = 0;
        baseY = 50;
        baseX = 8;
        isHu = false;
        exitPending = false;
        adPending = true;
        nRound = 0;
        isSelectOpen = true;
        isTimedOut = false;
        canAct = false;
        dragging = false;
        isActing = false;
        // -1 means no tile is selected.
        selectedIndex = -1;
        this.context = context;
        this.engine = engine;
        this.gameEngine = engine;
        this.owner = engine;
        if (null != engine)
            engine.setGameView(this);
        this.getHolder();
        this.getHolder().addCallback(this);

        nWidth = engine.gameWidth;
        nHeight = engine.gameHeight;

        // Picks the largest layout size the screen width can hold and centres it; a 1920x1080
        // screen gives nAllLeft = 320 and nAllTop = 180.
        if (nWidth >= 1280) {
            nAllLeft = (nWidth - 1280) / 2;
            nAllTop = (nHeight - 720) / 2;
        } else if (nWidth >= 960) {
            nAllLeft = (nWidth - 960) / 2;
            nAllTop = (nHeight - 640) / 2;
        } else if (nWidth >= 800) {
            nAllLeft = (nWidth - 800) / 2;
            nAllTop = (nHeight - 480) / 2;
        } else {
            nAllLeft = (nWidth - 480) / 2;
            nAllTop = (nHeight - 320) / 2;
        }

        // A screen wider than it is tall for the layout, such as 1280x700, gives -10 and is
        // clamped to 0.
        if (nAllTop < 0)
            nAllTop = 0;

        if (nAllLeft < 0)
            nAllLeft = 0;

        // 按鈕初始化
        InitButton();

        InitLast();

        game = new Game();
        this.selectedTile = new CharPair();

        int i;
        for (i = 0; i < 40; i++)
            this.tileSlots[i] = new CharPair();

        // All 20 chars are sent by ConnectGameReportSvr when bugtype is 0, so unset chars go out
        // as zeros.
        this.bugBuffer = new char[20];
        for (i = 0; i < 20; i++)
            this.bugBuffer[i] = 0;

        this.buffer = new int[52];
        this.cardTypes = new int[52];

        RoleName = new String[12];
        RoleName[0] = "小靜";
        RoleName[1] = "兔兔";
        RoleName[2] = "甜甜";
        RoleName[3] = "阿花";
        RoleName[4] = "阿梅";
        RoleName[5] = "胡小美";
        RoleName[6] = "小白";
        RoleName[7] = "滑板小子";
        RoleName[8] = "小金";
        RoleName[9] = "怪叔叔";
        RoleName[10] = "阿酷";
        RoleName[11] = "Boy";

        // Index 0 is never assigned, so FanName[0] stays null and fan codes start at 1.
        FanName = new String[89];
        FanName[1] = "圈風臺";
        FanName[2] = "門風臺";
        FanName[3] = "門清";
        FanName[4] = "不求人";
        FanName[5] = "全求人";
        FanName[6] = "花杠";
        FanName[7] = "平和";
        FanName[8] = "對對和";
        FanName[9] = "坐莊";

        FanName[10] = "連拉";
        FanName[11] = "獨聽";
        FanName[12] = "搶杠";

        FanName[13] = "字壹色";
        FanName[14] = "清壹色";
        FanName[15] = "湊壹色";
        FanName[16] = "三暗刻";
        FanName[17] = "四暗刻";
        FanName[18] = "五暗刻";
        FanName[19] = "大四喜";
        FanName[20] = "小四喜";
        FanName[21] = "大三元";
        FanName[22] = "小三元";

        FanName[23] = "自摸";
        FanName[24] = "杠上開花";
        FanName[25] = "海底撈月";
        FanName[26] = "海底摸魚";

        FanName[27] = "花牌";
        FanName[28] = "配牌花和";
        FanName[29] = "八仙過海";

        FanName[30] = "七搶壹";

        FanName[31] = "天聽";
        FanName[32] = "地聽";
        FanName[33] = "天和";
        FanName[34] = "地和";
        FanName[35] = "人和";

        FanName[36] = "嚦咕嚦咕";
        FanName[37] = "門清自摸";
        FanName[38] = "三元臺";
        FanName[39] = "聽牌";

        FanName[40] = "地聼";
        FanName[41] = "三色三同順";
        FanName[42] = "三色三節高";
        FanName[43] = "無番和";
        FanName[44] = "妙手回春";
        FanName[45] = "海底撈月";
        FanName[46] = "杠上開花";
        FanName[47] = "搶杠和";
        FanName[48] = "碰碰和";
        FanName[49] = "混壹色";
        FanName[50] = "三色三步高";
        FanName[51] = "五門齊";
        FanName[52] = "全求人";
        FanName[53] = "雙暗杠";
        FanName[54] = "雙箭刻";
        FanName[55] = "全帶幺";
        FanName[56] = "不求人";
        FanName[57] = "雙明杠";
        FanName[58] = "和絕張";
        FanName[59] = "箭刻";
        FanName[60] = "圈風刻";
        FanName[61] = "門風刻";
        FanName[62] = "門前清";
        FanName[63] = "平和";
        FanName[64] = "四歸壹";
        FanName[65] = "雙同刻";
        FanName[66] = "雙暗刻";
        FanName[67] = "暗杠";
        FanName[68] = "斷幺";
        FanName[69] = "壹般高";
        FanName[70] = "喜相逢";
        FanName[71] = "連六";
        FanName[72] = "老少副";
        FanName[73] = "幺九刻";
        FanName[74] = "明杠";
        FanName[75] = "缺壹門";
        FanName[76] = "無字";

        FanName[77] = "邊張";
        FanName[78] = "坎張";
        FanName[79] = "單釣將";
        FanName[80] = "自摸";
        FanName[81] = "花牌";
        FanName[82] = "天和";
        FanName[83] = "地和";
        FanName[84] = "人和";
        FanName[85] = "四方大發財";
        FanName[86] = "二五八將";
        FanName[87] = "幺九頭";
        FanName[88] = "聽牌";

        // Only indices 0..7 are filled; 8 and 9 stay null.
        HunFanName = new String[10];
        HunFanName[0] = "";
        HunFanName[1] = "混四節";
        HunFanName[2] = "混四步";
        HunFanName[3] = "混三節";
        HunFanName[4] = "混三步";
        HunFanName[5] = "無混";
        HunFanName[6] = "混龍";
        HunFanName[7] = "立直";

        // engine.uniqueRandoms[i] indexes RoleName, so each value must be in 0..11.
        for (i = 0; i < 4; i++) {
            this.game.players[i].name = RoleName[engine.uniqueRandoms[i]];
            this.buhuaReady[i] = false;
            this.buhuaCounts[i] = 0;
        }

        // uniqueRandoms is overwritten here, after the names above were picked, so the names keep
        // the earlier indices.
        if (this.engine.inGame) {
            if (this.engine.haverec() == 1) {
                char pid[] = new char[200];
                this.engine.getplayerid(pid);
                for (i = 0; i < 4; i++) {
                    // Each char of pid is widened to an int index.
                    this.engine.uniqueRandoms[i] = pid[i];
                }
            }
        }

        // Bitmaps are loaded before the redraw flag is raised and the loop thread starts, so the
        // first frame finds them set.
        InitBitmap();

        this.engine.bneedgameredraw = true;

        this.inputLocked = true;

        // The thread gets this view and starts last, once every field is assigned.
        new Thread(this.renderLoop).start();
    }

    /**
     * Each glyph width is rounded up before summing, so widths 3.2 and 4.1 give 4 + 5 = 9; a null
     * or empty text gives 0.
     */
    public static int getTextWidth(Paint paint, String text) {
        int width = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                width += (int) Math.ceil(widths[j]);
            }
        }
        return width;
    }

    // 點我自己麻煙冇？（我 touch 緊邊張）
    public boolean ChooseMj(int x, int y) {
        int xsta, drawnX, ysta, lift;
        int handsta;
        int handmjwidth, handmjlength;
        this.backdrop.getWidth();
        this.backdrop.getHeight();
        handmjwidth = this.tileBitmaps[42].getWidth();
        handmjlength = this.tileBitmaps[42].getHeight();
        ysta = this.nHeight - handmjlength;
        // Centres 16 hand slots, one drawn-tile slot and a 22-pixel gap (scaled from 1280) across
        // the screen width.
        xsta = (nWidth - (16 * handmjwidth) - handmjwidth - Utils.changePix_X_1280(22)) / 2;
        int cardNum = this.game.players[0].CardNum;
        // 手牌靠右對齊，摸到的牌再隔開一段
        handsta = (16 - cardNum) * handmjwidth + xsta;
        // The drawn tile sits one gap to the right of the last hand tile.
        drawnX = Utils.changePix_X_1280(22) + (cardNum * handmjwidth + handsta);
        // Only seat 0, on its own turn, while play is running, can pick a tile; any touch left of
        // the hand fails.
        if (this.game.currentSeat == 0 && this.game.isPlaying && x >= handsta) {
            MjPlayerState player = this.game.players[0];
            int playerCardNum = player.CardNum;
            if (x <= this.mjwidth * playerCardNum + handsta) {
                int i = (x - handsta) / this.mjwidth;
                // PlayedMj is updated before the enabled check, so a touch on a disabled tile
                // still changes it.
                CopyMj(player.PlayedMj, player.Mj[i]);
                if (!this.game.players[0].m_bEnabled[i])
                    return false;
                if (i >= 0 && i < this.game.players[0].CardNum) {
                    // The selected tile is drawn raised by 25 (scaled from 480), so its hit box
                    // starts higher and grows 25 taller to cover the raised area.
                    if (i == this.selectedIndex && this.hasSelection) {
                        ysta = changePix_Y(480) - this.mjheight - changePix_Y(25);
                        lift = changePix_Y(25);
                    } else if (this.buttons.GetButton(21).Visibled && this.game.players[0].m_bSelected[i]) {
                        ysta = changePix_Y(480) - this.mjheight - changePix_Y(15);
                        lift = changePix_Y(25);
                    } else {
                        // Unraised tiles keep ysta at the bottom of the screen, one tile height
                        // up.
                        lift = 0;
                    }
                    if (y < ysta || y > ysta + this.mjheight + lift)
                        return false;
                }
            } else {
                if (!player.bHand || x < drawnX || x > drawnX + handmjwidth)
                    return false;
                CopyMj(player.PlayedMj, player.HandMj);
                // The drawn tile's flags live at index CardNum, one past the last hand tile, so
                // m_bEnabled and m_bSelected must hold CardNum + 1 entries.
                if (!this.game.players[0].m_bEnabled[this.game.players[0].CardNum])
                    return false;
                if (playerCardNum == this.selectedIndex && this.hasSelection) {
                    ysta = changePix_Y(480) - this.mjheight - changePix_Y(25);
                    lift = changePix_Y(25);
                } else if (this.buttons.GetButton(21).Visibled && this.game.players[0].m_bSelected[playerCardNum]) {
                    ysta = changePix_Y(480) - this.mjheight - changePix_Y(15);
                    lift = changePix_Y(25);
                } else {
                    lift = 0;
                }
                if (y < ysta || y > ysta + this.mjheight + lift)
                    return false;
            }
            return true;
        }
        return false;
    }

    public void ConnectGameReportSvr() {
        Socket client;
        PrintWriter out;
        try {
            client = new Socket();
            // Connection attempts give up after 3000 ms; an IOException from connect or write is
            // ignored.
            // The setting mj16.report (host:port) points the report elsewhere, such as at a
            // stand-in on this machine.
            String server = System.getProperty("mj16.report", "report1.mjserver.example:8881");
            int colon = server.lastIndexOf(':');
            client.connect(new InetSocketAddress(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1))), 3000);
            out = new PrintWriter(client.getOutputStream(), true);
            if (this.engine.bugtype == 0) {
                out.write(this.bugBuffer, 0, 20);
                // PrintWriter auto-flush fires only on println, printf and format, so write needs
                // this explicit flush.
                out.flush();
            } else {
                out.write(this.sdrawerr);
                out.flush();
            }
        } catch (IOException e) {

        }
    }

    public void CopyMj(CharPair c, CharPair s) {
        c.first = s.first;
        c.second = s.second;
    }

    /**
     * Draws a face-up tile for the given seat on its seat-specific back, rotated 0, 180, 90 or 270
     * degrees for PS, PN, PW and PE, and highlighted when it matches selectedTile.
     */
    public void DrawCCMj(Canvas canvas, CharPair PlayedMj, int x, int y, int seat) {
        int i = 0;
        boolean hlight = false;
        // The pair (0, 0) maps to index 1 rather than -1.
        if (PlayedMj.second == 0 && PlayedMj.first == 0)
            i = 1;
        else {
            // Suits map to bases 0, 9, 18 and 27, so TONG 5 gives 18 + 4 = 22; a suit outside
            // these codes keeps base 0.
            if (PlayedMj.second == WAN)
                i = 0;
            else if (PlayedMj.second == TIAO)
                i = 9;
            else if (PlayedMj.second == TONG)
                i = 18;
            else if (PlayedMj.second == ZI)
                i = 27;
            else if (PlayedMj.second == BUHUA)
                i = 34;
            i += PlayedMj.first - 1;
        }
        if (this.hasSelection && this.selectedTile.first == PlayedMj.first && this.selectedTile.second == PlayedMj.second) {
            hlight = true;
        }
        // Flower tiles start at 34 and fall outside this range, so they are not drawn here.
        if (i >= 0 && i < 34) {
            if (seat == PS) {
                drawBitmapMode(canvas, backdrop, x, y, hlight);
                drawByScale(canvas, tileBitmaps[i], x, y - Utils.changePix_Y_1280(10), 0.573f, hlight,
                        0.0f);
            } else if (seat == PN) {
                drawBitmapMode(canvas, bgTop, x, y, hlight);
                drawByScale(canvas, tileBitmaps[i], x - Utils.changePix_X_1280(38),
                        y - Utils.changePix_Y_1280(58), 0.573f, hlight, 180.0f);
            } else if (seat == PW) {
                drawBitmapMode(canvas, bgCenter, x, y, hlight);
                drawByScale(canvas, tileBitmaps[i], x - Utils.changePix_X_1280(35), y - Utils.changePix_Y_1280(12), 0.573f, hlight, 90.0f);
            } else if (seat == PE) {
                drawBitmapMode(canvas, bgBottom, x, y, hlight);
                drawByScale(canvas, tileBitmaps[i], x + Utils.changePix_X_1280(12), y - Utils.changePix_Y_1280(50), 0.573f, hlight, 270.0f);
            }
        }
    }

    /**
     * Uses the same tile index as DrawCCMj, but hlight is never set, so these tiles are never
     * highlighted and the back is drawn unscaled.
     */
    public void DrawCaiShenMj(Canvas canvas, CharPair PlayedMj, int x, int y, int seat) {
        int i = 0;
        boolean hlight = false;

        if (PlayedMj.second == 0 && PlayedMj.first == 0)
            i = 1;
        else {
            if (PlayedMj.second == WAN)
                i = 0;
            else if (PlayedMj.second == TIAO)
                i = 9;
            else if (PlayedMj.second == TONG)
                i = 18;
            else if (PlayedMj.second == ZI)
                i = 27;
            else if (PlayedMj.second == BUHUA)
                i = 34;
            i += PlayedMj.first - 1;
        }

        if (i >= 0 && i < 34) {
            if (seat == PS) {
                drawByScale(canvas, backdrop, x, y, 1.0f, hlight, 0.0f);
                drawByScale(canvas, tileBitmaps[i], x, y - Utils.changePix_Y_1280(10), 0.573f, hlight, 0.0f);
            } else if (seat == PN) {
                drawByScale(canvas, bgTop, x, y, 1.0f, hlight, 0.0f);
                drawByScale(canvas, tileBitmaps[i], x - Utils.changePix_X_1280(38),
                        y - Utils.changePix_Y_1280(56), 0.573f, hlight, 180.0f);
            } else if (seat == PW) {
                drawByScale(canvas, bgCenter, x, y, 1.0f, hlight, 0.0f);
                drawByScale(canvas, tileBitmaps[i], x - Utils.changePix_X_1280(35), y - Utils.changePix_Y_1280(12), 0.573f, hlight, 90.0f);
            } else if (seat == PE) {
                drawByScale(canvas, bgBottom, x, y, 1.0f, hlight, 0.0f);
                drawByScale(canvas, tileBitmaps[i], x + Utils.changePix_X_1280(12), y - Utils.changePix_Y_1280(50), 0.573f, hlight, 270.0f);
            }
        }
    }

    /**
     * Action codes 1 to 7 select actionBitmaps[code - 1] at the seat's position; 0 and any other
     * code draw nothing.
     */
    public void DrawFlatAction(Canvas canvas) {
        for (int i = 0; i < 4; i++) {
            switch (this.game.players[i].action) {
                case atpeng:
                    JoyDraw(canvas, this.actionBitmaps[0], this.actionPositions[i].x, this.actionPositions[i].y, null);
                    break;
                case atgang:
                    JoyDraw(canvas, this.actionBitmaps[1], this.actionPositions[i].x, this.actionPositions[i].y, null);
                    break;
                case athu:
                    JoyDraw(canvas, this.actionBitmaps[2], this.actionPositions[i].x, this.actionPositions[i].y, null);
                    break;
                case atdianpao:
                    JoyDraw(canvas, this.actionBitmaps[3], this.actionPositions[i].x, this.actionPositions[i].y, null);
                    break;
                case atchi:
                    JoyDraw(canvas, this.actionBitmaps[4], this.actionPositions[i].x, this.actionPositions[i].y, null);
                    break;
                case 6:
                    JoyDraw(canvas, this.actionBitmaps[5], this.actionPositions[i].x, this.actionPositions[i].y, null);
                    break;
                case 7:
                    JoyDraw(canvas, this.actionBitmaps[6], this.actionPositions[i].x, this.actionPositions[i].y, null);
                    break;
                default:
                    break;
            }
        }
    }





	public final int[] givedPosX = new int[100];
	public final int[] givedPosY = new int[100];

	public void DrawFlatAvatar(Canvas canvas) {
		
		int bottomX = changePix_X(0, nWidth);
    	int bottomY = changePix_Y(320, nHeight);
    	
    	int rightX = changePix_X(740, nWidth);
    	int rightY = changePix_Y(130, nHeight);
    	
    	int topX = changePix_X(545, nWidth);
    	int topY = changePix_Y(0, nHeight);
    	
    	int leftX = changePix_X(0, nWidth);
    	int leftY = changePix_Y(130, nHeight);

    	int bottomIconX = changePix_X(55, nWidth);
    	int bottomIconY = changePix_Y(339, nHeight);
    	
    	int rightIconX = changePix_X(725, nWidth);
    	int rightIconY = changePix_Y(190, nHeight);
    	
    	int topIconX = changePix_X(600, nWidth);
    	int topIconY = changePix_Y(0, nHeight);
    	
    	int leftIconX = changePix_X(0, nWidth);
    	int leftIconY = changePix_Y(190, nHeight);
    	
    	int bottomButtonX = changePix_X(0, nWidth);
    	int bottomButtonBaseY = changePix_Y(364, nHeight);
    	
    	int rightButtonX = changePix_X(800, nWidth) - buttonBitmap.getWidth();
    	int rightButtonY = changePix_Y(193, nHeight);
    	
    	int topButtonX = changePix_X(600, nWidth);
    	int topButtonY = changePix_Y(35, nHeight);
    	
    	int leftButtonX = changePix_X(0, nWidth);
    	int leftButtonY = changePix_Y(193, nHeight);
		
    	// the bottom button sits right below the bottom avatar
    	int bottomButtonY = bArrowArray[0].getHeight() + bottomY;

		for (int i = 0; i< 4; i++) {
			int seat = engine.uniqueRandoms[i];
		}

		JoyDraw(canvas,bArrowArray[0],bottomX, bottomY, null);
		JoyDraw(canvas,bArrowArray[1],rightX, rightY, null);
		JoyDraw(canvas,bArrowArray[2],topX, topY, null);
		JoyDraw(canvas,bArrowArray[3],leftX, leftY, null);
		
		JoyDraw(canvas,buttonBitmap,bottomButtonX, bottomButtonY, null);
		JoyDraw(canvas,buttonBitmap,rightButtonX, rightButtonY, null);
		JoyDraw(canvas,buttonBitmap,topButtonX, topButtonY, null);
		JoyDraw(canvas,buttonBitmap,leftButtonX, leftButtonY, null);
	
			//显示用户积分的代码
		DrawNum(canvas,game.players[0].score, bottomButtonX+Utils.changePix_X(25), bottomButtonY+Utils.changePix_Y(5));
		DrawNum(canvas,game.players[1].score, rightButtonX+Utils.changePix_X(25), rightButtonY+Utils.changePix_Y(5));
		DrawNum(canvas,game.players[2].score, topButtonX+Utils.changePix_X(25), topButtonY+Utils.changePix_Y(5));
		DrawNum(canvas,game.players[3].score, leftButtonX+Utils.changePix_X(25), leftButtonY+Utils.changePix_Y(5));
		
	}

	public void DrawFlatCC(Canvas canvas, char[] arrangeArray) {
		
    	int totalWidth = gangBitmaps[0].getWidth()*18;

    	int leftOffsetX = (nWidth-totalWidth)/2;
    	
		// a value of 2 draws two stacked tiles, a value of 1 a single tile
		for (int i = 0; i < 18; i++) {
			
			char round = arrangeArray[36+i];
			
			if( round=='\u0002' )
			{
				JoyDraw(canvas, gangBitmaps[0], gangBitmaps[0].getWidth()*i+leftOffsetX, nAllTop+baseY+62, null);
				JoyDraw(canvas, gangBitmaps[0], gangBitmaps[0].getWidth()*i+leftOffsetX, nAllTop+baseY+57, null);
			}
			else if( round=='\u0001' )
			{
				JoyDraw(canvas, gangBitmaps[0], gangBitmaps[0].getWidth()*i+leftOffsetX, nAllTop+baseY+62, null);
			}
			
		}	
		
		
		for (int i = 0; i < 18; i++) {

			char round = arrangeArray[17-i];
			
	    	if( round=='\u0002' ){
	    		JoyDraw(canvas, gangBitmaps[0], gangBitmaps[0].getWidth()*i+leftOffsetX, nAllTop+baseY+300, null);
	    		JoyDraw(canvas, gangBitmaps[0], gangBitmaps[0].getWidth()*i+leftOffsetX, nAllTop+baseY+295, null);
			}
			else if( round=='\u0001' )
			{
				JoyDraw(canvas, gangBitmaps[0], gangBitmaps[0].getWidth()*i+leftOffsetX, nAllTop+baseY+300, null);
			}

		}	

	    	int leftOffsetY = nAllTop+50+baseY;

	    	for( int i=0;i<18;i++ ){

	    		char round = arrangeArray[35-i];
	    		
		    	if( round=='\u0002' ){
		    		int yy = i*15+leftOffsetY;
		    		JoyDraw(canvas, gangBitmaps[ 1], nAllLeft+142, yy, null);
	    			JoyDraw(canvas, gangBitmaps[ 1], nAllLeft+142, yy-8, null);
				}
				else if( round=='\u0001' )
				{
					JoyDraw(canvas, gangBitmaps[ 1], nAllLeft+142, i*15+leftOffsetY, null);
				}
	    		
	    	}
    	
	    	for( int i=0;i<18;i++ ){
	    		
	    		char round = arrangeArray[54+i];
	    		
		    	if( round=='\u0002' ){
		    		int yy = i*15+leftOffsetY;
		    		JoyDraw(canvas, gangBitmaps[ 1], nAllLeft+620, yy, null);
	    			JoyDraw(canvas, gangBitmaps[ 1], nAllLeft+620, yy-8, null);
				}
				else if( round=='\u0001' )
				{
					JoyDraw(canvas, gangBitmaps[ 1], nAllLeft+620, i*15+leftOffsetY, null);
				}
	    		
	    	}	
	}
	
	public void DrawFlatGived(Canvas canvas) {
		
		int bottomX = baseX+215;
		int topOffsetY = changePix_Y(333, nHeight);
		changePix_X(bottomX, nWidth);
		changePix_X(bottomX, nWidth);
		
		int width = backdrop.getWidth();
		int height = backdrop.getHeight();
		
		int topOffsetX = (nWidth-width*11)/2;
		int leftOffsetX = topOffsetX;
		int rowEnd = 11;
		int mjHorizontalNum = 11;
		
		// every new row is two tiles shorter, one tile further right and above the previous one
		for( int i=0; i < game.players[0].GivedMjNum; i++ )
		{
			if ( i == rowEnd )
			{
				mjHorizontalNum -= 2;
				if( mjHorizontalNum<=0 ){
					rowEnd++;
				}
				else
				{
					rowEnd += mjHorizontalNum;
				}
				
				topOffsetY -= height- changePix_Y(10, nHeight);
				
				if( mjHorizontalNum>0 ){
					topOffsetX = leftOffsetX+width;
				}
				leftOffsetX = topOffsetX;
			}
			else if( i != 0 ){
				topOffsetX += width;
			}
			
			givedPosX[i] = topOffsetX;
			givedPosY[i] = topOffsetY;
		}
		
		for( int i=game.players[0].GivedMjNum-1; i>=0; i-- ){
			DrawCCMj(canvas, game.players[0].GivedMj[i], givedPosX[i], givedPosY[i], 0);
		}
		
		int topX = baseX+535;
		int topRowY = changePix_Y(121, nHeight);
		changePix_X(topX, nWidth);
		changePix_X(topX, nWidth);
		Utils.changePix_X_1280(51);
		Utils.changePix_Y_1280(76);
		
		int topWidth = bgTop.getWidth();
		int topHeight = bgTop.getHeight();
		int topRowX = topWidth*10 + (nWidth-topWidth*11)/2;
		int topRowStart = topRowX;
		int topRowEnd = 11;
		int topRowLength = 11;
		
		// the top seat lays its rows from right to left, each new row further down
		for( int i=0; i < game.players[2].GivedMjNum; i++ ){
			if( i == topRowEnd ){
				topRowLength -= 2;
				if( topRowLength<=0 ){
					topRowEnd++;
				}
				else
				{
					topRowEnd += topRowLength;
				}
				topRowY += topHeight - changePix_Y(10, nHeight);
				topRowX = topRowStart - topWidth;
				topRowStart = topRowX;
			}
			else if( i != 0 ){
				topRowX -= topWidth;
			}
			DrawCCMj(canvas, game.players[2].GivedMj[i], topRowX, topRowY, 2);
		}
		
		int leftX = baseX+125;
		int leftStartY = baseY+60;
		int leftY = changePix_Y(leftStartY, nHeight);
		int leftColumnY = changePix_Y(leftStartY, nHeight);
		int leftColumnX = changePix_X(leftX, nWidth);
		changePix_X(leftX, nWidth);
		Utils.changePix_X_1280(51);
		int tileHeight = Utils.changePix_Y_1280(76);
		int leftColumnEnd = 9;
		int leftColumnLength = 9;
		
		for( int i=0; i < game.players[3].GivedMjNum; i++ ){
			if( i == leftColumnEnd ){
				leftColumnLength -= 2;
				if( leftColumnLength<=0 ){
					leftColumnEnd++;
				}
				else
				{
					leftColumnEnd += leftColumnLength;
				}
				leftColumnX += bgCenter.getWidth();
				leftColumnY = tileHeight - Utils.changePix_Y_1280(36) + leftColumnY;
				leftY = leftColumnY;
			}
			else if( i != 0 ){
				leftY += tileHeight - Utils.changePix_Y_1280(36);
			}
			DrawCCMj(canvas, game.players[3].GivedMj[i], leftColumnX, leftY, 3);
		}
		
		int rightX = baseX+620;
		int rightStartY = baseY+265;
		int rightColumnX = changePix_X(rightX);
		changePix_X(rightX);
		int rightY = changePix_Y(rightStartY);
		int rightColumnY = changePix_Y(rightStartY);
		int rightColumnEnd = 9;
		int rightColumnLength = 9;
		
		for( int i=0; i < game.players[1].GivedMjNum; i++ ){
			if( i == rightColumnEnd ){
				rightColumnLength -= 2;
				if( rightColumnLength<=0 ){
					rightColumnEnd++;
				}
				else
				{
					rightColumnEnd += rightColumnLength;
				}
				rightColumnX -= bgBottom.getWidth();
				rightColumnY -= tileHeight - Utils.changePix_Y_1280(36);
				rightY = rightColumnY;
			}
			else if( i != 0 ){
				rightY -= tileHeight - Utils.changePix_Y_1280(36);
			}
			givedPosX[i] = rightColumnX;
			givedPosY[i] = rightY;
		}
		
		for( int i=game.players[1].GivedMjNum-1; i>=0; i-- ){
			DrawCCMj(canvas, game.players[1].GivedMj[i], givedPosX[i], givedPosY[i], 1);
		}
	}
	
	
	public void DrawFlatPE(Canvas canvas) {

		int mode = game.dealerSeat;
		
    	int rightTotal;
    	int rightBaseX;
    	
		if( mode!=2 && delayTicks<=0 ){
			rightTotal = 60;
			rightBaseX = 702;
		} else {
			rightBaseX = 682;
			rightTotal = 40;
		}
    	
    	int rightY = changePix_Y(mode==1 && delayTicks==0 ? rightTotal+13 : rightTotal, nHeight);
		int rightCardStep = changePix_Y(23,nHeight);
		changePix_Y(43,nHeight);
		int rightGangCards = changePix_Y(40,nHeight);
		int rightX = changePix_X(rightBaseX,nWidth);
    	
		MjPlayerState player = game.players[1];
		if( player.bhu ){
			rightY += changePix_Y(20,nHeight);
			DrawCCMj(canvas, game.players[1].tempTile, rightX, rightY-rightCardStep-changePix_Y(5,nHeight), 1);					
		}
		else if( player.bHand ){
			JoyDraw(canvas,backBitmaps[1],rightX, rightY-changePix_Y(21,nHeight), null);
		}
		
		int gangY;
		if( game.dealerSeat==1 && delayTicks==0 )
		{
			for (int i = 0; i < game.players[1].CardNum; i++) {
				JoyDraw( canvas, backBitmaps[1], rightX, changePix_Y(13,nHeight)*i+rightY, null  );
			}
			
			int lastCard = Utils.changePix_Y(13)*(game.players[1].CardNum-1)+rightY;
			gangY = Utils.changePix_Y(26)+lastCard;
		} else {
			int rightCard = rightY+changePix_Y(5,nHeight);
			for(int j=0;j<game.players[1].CardNum;j++) {
				DrawCCMj(canvas,game.players[1].Mj[j], rightX, j*rightCardStep+rightCard,1);
			}
			gangY = changePix_Y(5,nHeight)+((game.players[1].CardNum-1)*rightCardStep+rightCard+rightGangCards);
		}
		  
		int PEStartX = game.dealerSeat==1 && delayTicks==0 ? rightX-changePix_X(28,nWidth) : rightX;
		
		///绘制已经杠的部分
		for(int x=0;x<game.players[1].gMjNum;x++)
		{
			PlayerState meld = game.players[1].gMj[x];
			// four-tile meld of gang type 0: three tiles in a column with a back laid over the middle one
			if( meld.count==4 && game.players[1].m_nGangType[x]==0 ){
				if( game.dealerSeat==1 ){
					JoyDraw(canvas, gangBitmaps[1], PEStartX, gangY, null);
					JoyDraw(canvas, gangBitmaps[1], PEStartX, gangY+rightCardStep, null);
					JoyDraw(canvas, gangBitmaps[1], PEStartX, rightCardStep*2+gangY, null);
				}
				else
				{
					DrawCCMj(canvas, meld.cells[0], PEStartX, gangY, 1);
					DrawCCMj(canvas, game.players[1].gMj[x].cells[1], PEStartX, gangY+rightCardStep, 1);
					DrawCCMj(canvas, game.players[1].gMj[x].cells[2], PEStartX, rightCardStep*2+gangY, 1);
				}
				JoyDraw(canvas, gangBitmaps[1], PEStartX, gangY+rightCardStep-Utils.changePix_Y(12), null);
				gangY = Utils.changePix_Y(5)+(rightCardStep*3+gangY);
			}
			else
			{
				DrawCCMj(canvas, meld.cells[0], PEStartX, gangY, 1);
				CharPair middleTile = game.players[1].gMj[x].cells[1];
				int middleY = gangY+rightCardStep;
				DrawCCMj(canvas, middleTile, PEStartX, middleY, 1);
				DrawCCMj(canvas, game.players[1].gMj[x].cells[2], PEStartX, rightCardStep*2+gangY, 1);
				PlayerState current = game.players[1].gMj[x];
				if( current.count==4 ){
					DrawCCMj(canvas, current.cells[3], PEStartX, middleY-changePix_Y(5,nHeight), 1);
				}
				int meldEnd = rightCardStep*3+gangY;
				gangY = changePix_Y(5,nHeight)+meldEnd;
			}
		}
    }

	public void DrawFlatPE16(Canvas canvas) {
		int rightBaseX;
		int rightTotal;
		if( game.dealerSeat!=2 && delayTicks<=0 ){
			rightBaseX = 695;
			rightTotal = 80;
		} else {
			rightBaseX = 675;
			rightTotal = 60;
		}
	    	
		int rightY = changePix_Y(rightTotal,nHeight);
		int rightGangCards = Utils.changePix_Y_1280(30);
		changePix_Y(43,nHeight);
		changePix_Y(40,nHeight);
		int rightX = changePix_X(rightBaseX,nWidth);
	    	
		MjPlayerState player = game.players[1];
		if( player.bhu ){
			rightY += changePix_Y(20,nHeight);
			DrawCCMj(canvas, game.players[1].tempTile, changePix_X(0,nWidth)+rightX, rightY-rightGangCards-changePix_Y(5,nHeight), 1, 0.8f);					
		}
		else if( player.bHand ){
			drawByScale(canvas,backBitmaps[1],rightX, rightY-changePix_Y(21,nHeight), 0.8f,false,0);
		}
		
		int gangY;
		if( game.dealerSeat==1 && delayTicks==0 )
		{
			for (int i = 0; i < game.players[1].CardNum; i++) {
				drawByScale(canvas, backBitmaps[1], rightX, Utils.changePix_Y_1280(21)*i+rightY,0.8f,false,0);
			}
			
			int lastCard = Utils.changePix_Y_1280(21)*(game.players[1].CardNum-1)+rightY;
			gangY = Utils.changePix_Y(26)+lastCard;
		} else {
			int rightCard = changePix_Y(5,nHeight)+rightY;
			for(int j=0;j<game.players[1].CardNum;j++) {
				DrawCCMj(canvas,game.players[1].Mj[j], changePix_X(0,nWidth)+rightX, j*rightGangCards+rightCard,1,0.8f);
			}
			gangY = game.players[1].CardNum*rightGangCards+rightCard+changePix_Y(5,nHeight);
		}
		
		if( game.dealerSeat==1 && delayTicks==0 ){
			rightX -= Utils.changePix_X_1280(31);
		}
			  
		///绘制已经杠的部分
		for(int x=0;x<game.players[1].gMjNum;x++)
		{
			PlayerState meld = game.players[1].gMj[x];
			// four-tile meld of gang type 0: three tiles in a column with a back laid over the middle one
			if( meld.count==4 && game.players[1].m_nGangType[x]==0 ){
				if( game.dealerSeat==1 ){
					drawByScale(canvas, gangBitmaps[1], rightX, gangY, 0.9f, false, 0);
					drawByScale(canvas, gangBitmaps[1], rightX, gangY+rightGangCards, 0.9f, false, 0);
					drawByScale(canvas, gangBitmaps[1], rightX, rightGangCards*2+gangY, 0.9f, false, 0);
				}
				else
				{
					DrawCCMj(canvas, meld.cells[0], rightX, gangY, 1, 0.8f);
					DrawCCMj(canvas, game.players[1].gMj[x].cells[1], rightX, gangY+rightGangCards, 1, 0.8f);
					DrawCCMj(canvas, game.players[1].gMj[x].cells[2], rightX, rightGangCards*2+gangY, 1, 0.8f);
				}
				drawByScale(canvas, gangBitmaps[1], rightX, gangY+rightGangCards-Utils.changePix_Y_1280(15), 0.9f, false, 0);
				gangY = Utils.changePix_Y(5)+(rightGangCards*3+gangY);
			}
			else
			{
				DrawCCMj(canvas, meld.cells[0], rightX, gangY, 1, 0.8f);
				CharPair middleTile = game.players[1].gMj[x].cells[1];
				int middleY = gangY+rightGangCards;
				DrawCCMj(canvas, middleTile, rightX, middleY, 1, 0.8f);
				DrawCCMj(canvas, game.players[1].gMj[x].cells[2], rightX, rightGangCards*2+gangY, 1, 0.8f);
				PlayerState current = game.players[1].gMj[x];
				if( current.count==4 ){
					DrawCCMj(canvas, current.cells[3], rightX, middleY-changePix_Y(5,nHeight), 1, 0.8f);
				}
				int meldEnd = rightGangCards*3+gangY;
				gangY = changePix_Y(5,nHeight)+meldEnd;
			}
		}
	}
	public Bitmap dealerBitmap2;
	public boolean animating = false;
	/**
	 * Indexed by hand slot, and slot CardNum is the drawn tile, so CardNum must stay below 20.
	 */
	public final boolean[] cardMarked = new boolean[20]; // 各张手牌是否显示标记

	// 绘制对家（上方）的手牌与碰杠牌
	public void DrawFlatPN(Canvas g) {
		int cx = 171;
		// Starts the top row further left when dealerSeat is 2 or a delay is running.
		if (game.dealerSeat == 2 || delayTicks > 0) {
			cx = 136;
		}
		int cy = changePix_Y(70, nHeight);
		int zx = changePix_X(32, nWidth); // 每张麻将横间距
		int wx = changePix_X(32, nWidth);
		int yy = changePix_Y(48, nHeight);
		int vx = changePix_X(cx, nWidth);
		int vy = changePix_X(15, nWidth);
		int dx = changePix_Y(43, nHeight);

		if (game.players[2].bhu) { // 胡牌
			DrawCCMj(g, game.players[2].tempTile, vx, cy, 2);
			vx += wx + changePix_X(5, nWidth);
		} else if (game.players[2].bHand) {
			// The held tile's back goes to the left of the hand, ending 3 scaled pixels before vx.
			JoyDraw(g, backBitmaps[2], vx - backBitmaps[2].getWidth() - changePix_X(3, nWidth),
					cy, null);
		}
		// When dealerSeat is 1 and no delay is running, this hand is drawn as backs instead of
		// faces.
		if (game.dealerSeat == 1 && delayTicks == 0) {
			for (int con = 0; con < game.players[2].CardNum; con++) {
				JoyDraw(g, backBitmaps[2], vx + con * backBitmaps[2].getWidth(), cy, null);
			}
			vx += backBitmaps[2].getWidth() * game.players[2].CardNum
					+ changePix_X(10, nWidth);
		} else {
			for (int con = 0; con < game.players[2].CardNum; con++) {
				DrawCCMj(g, game.players[2].Mj[con], vx + con * zx, cy, 2);
			}
			vx += zx * game.players[2].CardNum + changePix_X(10, nWidth);
		}
		// [Top]碰杠牌绘制
		for (int con = 0; con < game.players[2].gMjNum; con++) {
			if ( game.players[2].gMj[con].count == 4
					&& game.players[2].m_nGangType[con] == 0) { // 暗杠
				// Under the same dealerSeat rule, concealed kong faces are hidden. The back drawn
				// just below always covers the middle tile as the fourth tile.
				if (game.dealerSeat == 1) {
					JoyDraw(g, gangBitmaps[0], vx, cy, null);
					JoyDraw(g, gangBitmaps[0], vx + wx, cy, null);
					JoyDraw(g, gangBitmaps[0], vx + wx + wx, cy, null);
				} else {
					DrawCCMj(g, game.players[2].gMj[con].cells[0], vx, cy, 2);
					DrawCCMj(g, game.players[2].gMj[con].cells[1], vx + wx, cy, 2);
					DrawCCMj(g, game.players[2].gMj[con].cells[2], vx + wx + wx, cy,
							2);
				}
				JoyDraw(g, gangBitmaps[0], vx + wx, cy
						- Utils.changePix_Y(45 - 34), null);
				// A kong takes only three widths, because its fourth tile is stacked on the middle
				// one.
				vx += zx * 3 + changePix_X(5, nWidth);
			} else {
				DrawCCMj(g, game.players[2].gMj[con].cells[0], vx, cy, 2);
				DrawCCMj(g, game.players[2].gMj[con].cells[1], vx + wx, cy, 2);
				DrawCCMj(g, game.players[2].gMj[con].cells[2], vx + wx + wx, cy, 2);
				if (game.players[2].gMj[con].count == 4) {
					DrawCCMj(g, game.players[2].gMj[con].cells[3], vx + wx, cy - changePix_Y(10, nHeight),
							2);
				}
				vx += zx * 3 + changePix_X(5, nWidth);
			}
		}
	}

	// 16张版对家（上方）绘制，整行水平居中，牌按0.8倍缩放
	public void DrawFlatPN16(Canvas g) {
		int cx = 123;
		if (game.dealerSeat == 2 || delayTicks > 0) {
			cx = 88;
		}
		int cy = changePix_Y(82, nHeight);
		Utils.changePix_X_1280((int) 40.8F);
		int tileW = (int) (bgTop.getWidth() * 0.8F); // 缩放后每张麻将宽度
		int zx = changePix_X(32, nWidth);
		changePix_Y(48, nHeight);
		changePix_X(cx, nWidth);

		// 计算整行总宽度以便居中
		int meldNum = game.players[2].gMjNum;
		int meldW;
		if (meldNum > 0) {
			int gap = changePix_X(5, nWidth);
			// Gaps fall only between melds, and each meld counts three widths even for a kong. For
			// example, 3 melds with tileW 30 and gap 5 give 2*5 + 3*30*3 = 280.
			meldW = (game.players[2].gMjNum - 1) * gap + meldNum * tileW * 3;
		} else {
			meldW = 0;
		}
		int rowW;
		if (game.dealerSeat == 1 && delayTicks == 0) {
			rowW = backBitmaps[2].getWidth() * game.players[2].CardNum + meldW
					+ changePix_X(10, nWidth);
		} else {
			rowW = game.players[2].CardNum * tileW + meldW
					+ changePix_X(10, nWidth);
		}
		// Centers the row. A row wider than nWidth gives a negative start, and the row is then
		// clipped on both sides.
		int vx = (nWidth - rowW) / 2;
		changePix_X(15, nWidth);
		changePix_Y(43, nHeight);

		if (game.players[2].bhu) { // 胡牌
			DrawCCMj(g, game.players[2].tempTile, vx, cy, 2, 0.8F);
			vx += zx + Utils.changePix_X_1280(5);
		} else if (game.players[2].bHand) {
			JoyDraw(g, backBitmaps[2], vx - backBitmaps[2].getWidth() - changePix_X(3, nWidth),
					cy, null);
		}
		if (game.dealerSeat == 1 && delayTicks == 0) {
			for (int con = 0; con < game.players[2].CardNum; con++) {
				JoyDraw(g, backBitmaps[2], vx + con * backBitmaps[2].getWidth(), cy, null);
			}
			vx += backBitmaps[2].getWidth() * game.players[2].CardNum
					+ changePix_X(10, nWidth);
		} else {
			for (int con = 0; con < game.players[2].CardNum; con++) {
				DrawCCMj(g, game.players[2].Mj[con], vx + con * tileW, cy, 2, 0.8F);
			}
			vx += tileW * game.players[2].CardNum + changePix_X(10, nWidth);
		}
		// [Top]碰杠牌绘制
		for (int con = 0; con < game.players[2].gMjNum; con++) {
			if (game.players[2].gMj[con].count == 4
					&& game.players[2].m_nGangType[con] == 0) { // 暗杠
				if (game.dealerSeat == 1) {
					// The kong backs use a 0.9 scale while the tiles here use 0.8.
					drawByScale(g, gangBitmaps[0], vx, cy, 0.9F, false, 0.0F);
					drawByScale(g, gangBitmaps[0], vx + tileW, cy, 0.9F, false, 0.0F);
					drawByScale(g, gangBitmaps[0], vx + tileW + tileW, cy, 0.9F, false, 0.0F);
				} else {
					DrawCCMj(g, game.players[2].gMj[con].cells[0], vx, cy, 2, 0.8F);
					DrawCCMj(g, game.players[2].gMj[con].cells[1], vx + tileW, cy, 2, 0.8F);
					DrawCCMj(g, game.players[2].gMj[con].cells[2], vx + tileW + tileW, cy, 2, 0.8F);
				}
				drawByScale(g, gangBitmaps[0], vx + tileW, cy
						- Utils.changePix_Y_1280(12), 0.9F, false, 0.0F);
				vx += tileW * 3 + changePix_X(5, nWidth);
			} else {
				DrawCCMj(g, game.players[2].gMj[con].cells[0], vx, cy, 2, 0.8F);
				DrawCCMj(g, game.players[2].gMj[con].cells[1], vx + tileW, cy, 2, 0.8F);
				DrawCCMj(g, game.players[2].gMj[con].cells[2], vx + tileW * 2, cy, 2, 0.8F);
				if (game.players[2].gMj[con].count == 4) {
					DrawCCMj(g, game.players[2].gMj[con].cells[3], vx + tileW,
							cy - Utils.changePix_Y_1280(8), 2, 0.8F);
				}
				vx += tileW * 3 + changePix_X(5, nWidth);
			}
		}
	}

	// 绘制本家（下方）的手牌、碰杠牌与摸到的牌
	public void DrawFlatPS(Canvas g) {
		// 碰杠牌 长宽（横x纵）
		int bgX = backdrop.getWidth();
		int bgY = backdrop.getHeight();
		// 手牌 长宽（横x纵）
		int backX = tileBitmaps[42].getWidth();
		int backY = tileBitmaps[42].getHeight();

		int x = 0;
		int y = nHeight - backY;
		// Leaves room for 16 hand tiles, one drawn tile and a 22-pixel gap. For example, nWidth
		// 1280, backX 70 and gap 22 give (1280 - 1190 - 22) / 2 = 34.
		x = (nWidth - (16 + 1) * backX
				- Utils.changePix_X_1280(22 * 16 / 16)) / 2;
		if (!game.m_bFapaiAni) { // 手牌靠右对齐
			// Shifts the hand right by one width per missing tile, so 13 tiles shift by 3 widths.
			// The melds later fill the space freed on the left.
			x += (16 - game.players[0].CardNum) * backX;
		}

		/** -------------------麻将手牌绘制------------------------ **/
		if (game.m_bFapaiAni && game.m_nFapaiAni >= 20) { // 发牌动画阶段
			for (int con = 0; con < game.players[0].CardNum; con++) {
				JoyDraw(g, avatarFrame, x + con * backX, y, null);
			}
			if (game.players[0].bHand) {
				x += Utils.changePix_X_1280(22 * 16 / 16)
						+ (game.players[0].CardNum * backX);
				JoyDraw(g, avatarFrame, x, y, null);
			}
			return;
		}
		int lift; // 选中的牌抬起的高度
		if (engine.doubleClick) {
			lift = changePix_Y(250 - 225);
		} else {
			lift = backY - Utils.changePix_Y_1280(170 - 160);
		}

		// While button 21 is shown, several tiles can be raised through m_bSelected by a fixed 15.
		// Otherwise only SelectIndex is raised, and only while dragging.
		if (buttons.GetButton(21).Visibled) {
			for (int con = 0; con < game.players[0].CardNum; con++) {
				if (game.players[0].m_bSelected[con]) { // 被选中的牌抬起
					DrawMj(g, game.players[0].Mj[con],
							x + (con * backX), y - changePix_Y(15), 0);
				} else {
					DrawMj(g, game.players[0].Mj[con],
							x + (con * backX), y, 0);
				}
			}
		} else {
			for (int con = 0; con < game.players[0].CardNum; con++) {
				if (con == game.players[0].SelectIndex && dragging) { // 当前选中的牌抬起
					DrawMj(g, game.players[0].Mj[con], x + (con * backX),
							y - lift, 0);
					if (animating && cardMarked[con]) { // 标记的牌上方绘制标志
						// The mark is centered over the tile and sits 22 above it, plus any lift.
						JoyDraw(g, avatarBitmap,
								x
										+ (con * backX)
										+ ((backX - avatarBitmap.getWidth()) / 2),
								y - changePix_Y(22) - lift, null);
					}
				} else { // 普通绘制，不可出的牌加遮罩
					DrawMj(g, game.players[0].Mj[con],
							x + (con * backX), y, 0);
					if (!game.players[0].m_bEnabled[con]) {
						JoyDraw(g, dialogBitmap,
								x + (con * backX), y, null);
					}
					if (animating && cardMarked[con]) { // 标记的牌上方绘制标志
						JoyDraw(g, avatarBitmap,
								x
										+ (con * backX)
										+ ((backX - avatarBitmap.getWidth()) / 2),
								y - changePix_Y(22), null);
					}
				}
			}
		}

		// Places the drawn tile after the hand plus the same 22-pixel gap.
		x += game.players[0].CardNum * backX
				+ Utils.changePix_X_1280(22 * 16 / 16);
		int x1 = x; // 摸到的牌的位置

		// [Bottom]碰杠牌从左侧起始位置开始绘制
		x = (nWidth - (16 + 1) * backX
				- Utils.changePix_X_1280(22 * 16 / 16)) / 2;
		for (int i = 0; i < game.players[0].gMjNum; i++) {
			DrawCCMj(g, game.players[0].gMj[i].cells[0], x, changePix_Y(480, nHeight)
					- bgY, 0);
			DrawCCMj(g, game.players[0].gMj[i].cells[1], x + backdrop.getWidth(),
					changePix_Y(480, nHeight) - bgY, 0);
			DrawCCMj(g, game.players[0].gMj[i].cells[2], x + backdrop.getWidth()
					* 2, changePix_Y(480, nHeight) - bgY, 0);

			if (game.players[0].gMj[i].count == 4) {
				// The fourth tile of a concealed kong is a back; other kongs show the tile face.
				if (game.players[0].m_nGangType[i] == 0) {
					JoyDraw(g, gangBitmaps[0],
							x + backdrop.getWidth(),
							nHeight - backdrop.getHeight()
									- Utils.changePix_Y_1280(175 - 165), null);
				} else {
					DrawCCMj(g, game.players[0].gMj[i].cells[3],
							x + backdrop.getWidth(),
							nHeight - backdrop.getHeight()
									- Utils.changePix_Y_1280(175 - 165), 0);
				}
			}

			x += bgX * 3 + changePix_X(10, nWidth);
		}
		if (buttons.GetButton(21).Visibled) {
			if (game.players[0].bHand) {
				// The drawn tile uses slot CardNum in the selection and enabled arrays.
				if (game.players[0].m_bSelected[game.players[0].CardNum]) {
					DrawMj(g, game.players[0].HandMj, x1, y
							- changePix_X(15), 0);
				} else {
					DrawMj(g, game.players[0].HandMj, x1, y, 0);
				}
			}
		} else {
			if (game.players[0].bhu) { // 胡牌
				DrawMj(g, game.players[0].tempTile, x1, y, 0);
			} else if (game.players[0].bHand) {
				if (game.isDealing) {
					JoyDraw(g, dealerBitmap2, x1
							- Utils.changePix_X_1280(60 - 20),
							y - Utils.changePix_Y_1280(120 - 40), null);
				}
				if ((game.players[0].SelectIndex == game.players[0].CardNum) && dragging) { // 摸到的牌被选中时抬起
					DrawMj(g, game.players[0].HandMj, x1, y
							- lift, 0);
					if (animating && cardMarked[game.players[0].CardNum]) { // 标记的牌上方绘制标志
						JoyDraw(g, avatarBitmap,
							x1+((backX - avatarBitmap.getWidth()) / 2),
							y - changePix_Y(22) - lift, null);
					}
				} else {
					DrawMj(g, game.players[0].HandMj, x1, y, 0);
					if (!game.players[0].m_bEnabled[game.players[0].CardNum]) {
						JoyDraw(g, dialogBitmap, x1, y, null);
					}
					if (animating && cardMarked[game.players[0].CardNum]) { // 标记的牌上方绘制标志
						JoyDraw(g, avatarBitmap,
								x1+((backX - avatarBitmap.getWidth()) / 2),
								y - changePix_Y(22), null);
					}
				}

				if (game.isDealing) {
					// Any value outside 0 to 6 is reset to 6 and written back into game before it
					// indexes effectBitmaps.
					if (game.tileLeft < 0 || game.tileLeft >= 7)
						game.tileLeft = 6;
					JoyDraw(g,
							effectBitmaps[game.tileLeft],
							x1 - Utils.changePix_X_1280(60 - 20),
							y - Utils.changePix_Y_1280(160), null);
				}
			}
		}
	}

	// 绘制左侧玩家的碰杠牌与手牌（竖向排列）
	public void DrawFlatPW(Canvas g) {
		int cy = changePix_Y(delayTicks > 0 || game.dealerSeat == 2 ? 50
				: 70, nHeight);
		int zy = changePix_Y(23, nHeight); // 麻将上下间隔
		int zx = changePix_X(40, nWidth);
		int yy = changePix_Y(40, nHeight);
		int zz = changePix_X(86, nWidth);

		// 优先绘制碰后场面
		for (int con = 0; con < game.players[3].gMjNum; con++) {
			if (game.players[3].gMj[con].count == 4
					&& game.players[3].m_nGangType[con] == 0) {
				if (game.dealerSeat == 1) {
					JoyDraw(g, gangBitmaps[1], zz, cy, null);
					JoyDraw(g, gangBitmaps[1], zz, cy + zy, null);
					JoyDraw(g, gangBitmaps[1], zz, cy + zy + zy, null);
				} else {
					DrawCCMj(g, game.players[3].gMj[con].cells[0], zz, cy, 3);
					DrawCCMj(g, game.players[3].gMj[con].cells[1], zz, cy + zy, 3);
					DrawCCMj(g, game.players[3].gMj[con].cells[2], zz, cy + zy + zy, 3);
				}

				JoyDraw(g, gangBitmaps[1], zz, cy + zy - Utils.changePix_Y(46 - 34),
						null);
				cy += zy * 3 + Utils.changePix_Y(25 - 20);
			} else {
				DrawCCMj(g, game.players[3].gMj[con].cells[0], zz, cy, 3);
				DrawCCMj(g, game.players[3].gMj[con].cells[1], zz, cy + zy, 3);
				DrawCCMj(g, game.players[3].gMj[con].cells[2], zz, cy + zy + zy, 3);
				if (game.players[3].gMj[con].count == 4) {
					DrawCCMj(g, game.players[3].gMj[con].cells[3], zz, cy + zy
							- changePix_Y(10, nHeight), 3);
				}
				cy += zy * 3 + changePix_Y(5, nHeight);
			}
		}
		if (game.dealerSeat == 1 && delayTicks == 0) {
			for (int con = 0; con < game.players[3].CardNum; con++) {
				// The backs overlap at a 13 step, which is tighter than the 23 face step.
				JoyDraw(g, backBitmaps[3], zz, cy + changePix_Y(13, nHeight) * con, null);
			}
			cy += changePix_Y(13, nHeight) * game.players[3].CardNum + changePix_Y(5, nHeight);
		} else {
			cy += changePix_Y(5, nHeight);
			for (int con = 0; con < game.players[3].CardNum; con++) {
				DrawCCMj(g, game.players[3].Mj[con], zz, cy + con * zy, 3);
			}
			// This puts the held tile yy below the top of the last hand tile. With CardNum 0, cy
			// first moves up by zy.
			cy += (game.players[3].CardNum - 1) * zy + yy;
		}

		if (game.players[3].bhu) { // 胡牌
			DrawCCMj(g, game.players[3].tempTile, zz, cy + changePix_Y(3, nHeight), 3);
		} else if (game.players[3].bHand) {
			JoyDraw(g, backBitmaps[3], zz, cy, null);
		}

	}
	public final int[] avatarIds = new int[4];
	public Bitmap rankPanelBg = null;
	public Bitmap rankTitleBg = null;
	public Bitmap m_tran = null;
	public int m_delayCount;
	public boolean m_draging;
	public final int[] seatValues = new int[4];

	// 上家（座位3）的直向牌面
	public void DrawFlatPW16(Canvas canvas) {
		int initPos = 0;
		int offsetX = 0;
		int offsetY = 0;
		int offsetGap = 0;

		if (m_delayCount > 0)
			initPos = 25;
		else
			initPos = game.dealerSeat;

		offsetY = changePix_Y(78, nHeight);
		offsetGap = Utils.changePix_Y_1280(30);
		changePix_X(40, nWidth);
		changePix_Y(40, nHeight);
		offsetX = changePix_X(93, nWidth);
		for (int i = 0; i < game.players[3].gMjNum; i++)
		{
			// Only a four-tile meld with gang type 0 counts as concealed. Its fourth tile is drawn
			// overlapping the middle one, 15 px higher.
			if (game.players[3].gMj[i].count == 4 && game.players[3].m_nGangType[i] == 0) {
				if (game.dealerSeat == 1)
				{
					// 暗杠只顯示牌背
					drawByScale(canvas, gangBitmaps[1], offsetX, offsetY, 0.9f, false, 0f);
					drawByScale(canvas, gangBitmaps[1], offsetX, offsetY + offsetGap, 0.9f, false, 0f);
					drawByScale(canvas, gangBitmaps[1], offsetX, offsetY + offsetGap * 2, 0.9f, false, 0f);
				} else {
					DrawCCMj(canvas, game.players[3].gMj[i].cells[0], offsetX, offsetY, 3, 0.8f);
					DrawCCMj(canvas, game.players[3].gMj[i].cells[1], offsetX, offsetY + offsetGap, 3, 0.8f);
					DrawCCMj(canvas, game.players[3].gMj[i].cells[2], offsetX, offsetY + offsetGap * 2, 3, 0.8f);
				}

				drawByScale(canvas, gangBitmaps[1], offsetX, offsetY + offsetGap - Utils.changePix_Y_1280(15), 0.9f, false, 0f);
				// Every meld uses three gaps plus 5 px, even when it has four tiles.
				offsetY += (offsetGap * 3);
				offsetY += Utils.changePix_Y_1280(5);

			} else {

				DrawCCMj(canvas, game.players[3].gMj[i].cells[0], offsetX, offsetY, 3, 0.8f);
				DrawCCMj(canvas, game.players[3].gMj[i].cells[1], offsetX, offsetY + offsetGap, 3, 0.8f);
				DrawCCMj(canvas, game.players[3].gMj[i].cells[2], offsetX, offsetY + offsetGap * 2, 3, 0.8f);
				if (game.players[3].gMj[i].count == 4)
					DrawCCMj(canvas, game.players[3].gMj[i].cells[3], offsetX, offsetY + offsetGap - changePix_Y(7, nHeight), 3, 0.8f);
				offsetY += (offsetGap * 3);
				offsetY += Utils.changePix_Y_1280(5);

			}
		}

		int i;
		// Hidden hands are stacked at 21 px per back instead of offsetGap, so the winning or drawn
		// tile after them starts at a different offset.
		if (game.dealerSeat == 1 && m_delayCount == 0) {

			for (i = 0; i < game.players[3].CardNum; i++) {
				drawByScale(canvas, backBitmaps[3], offsetX, offsetY + Utils.changePix_Y_1280(21) * i, 0.8f, false, 0f);
			}
			offsetY += (Utils.changePix_Y_1280(21) * game.players[3].CardNum);
			offsetY += changePix_Y(5, nHeight);
		} else {
			offsetY += Utils.changePix_Y_1280(5);
			for (i = 0; i < game.players[3].CardNum; i++) {
				DrawCCMj(canvas, game.players[3].Mj[i], offsetX, offsetY + offsetGap * i, 3, 0.8f);
			}
			offsetY += offsetGap * game.players[3].CardNum + Utils.changePix_Y_1280(10);
		}

		if (game.players[3].bhu) {
			DrawCCMj(canvas, game.players[3].tempTile, offsetX, offsetY + changePix_Y(3, nHeight), 3, 0.8f);

		} else if (game.players[3].bHand) {

			drawByScale(canvas, backBitmaps[3], offsetX, offsetY, 0.8f, false, 0f);
		}

	}

	/**
	 * 以平放樣式畫一張牌（底圖加牌面）
	 * 
	 * @param canvas
	 * @param item
	 * @param nX
	 * @param nY
	 * @param nSeat
	 */

	public void DrawMj(Canvas canvas, CharPair item, int nX, int nY, int nSeat) {
		int nValue = 1;
		if (item.second != '\0' || item.first != '\0') {
			int nBase = 0;
			switch (item.second) {
			case 0:
				nBase = 0;
				break;
			case 1:
				nBase = 9;
				break;
			case 2:
				nBase = 18;
				break;
			case 3:
				nBase = 27;
				break;
			case 4:
				nBase = 34;
				break;
			}
			// Tiles index a flat table: suits 0–3 start at 0, 9, 18 and 27, and suit 4 at 34. So
			// suit 3 holds at most seven faces. Example: first 5, suit 1 gives 4 + 9 = 13. A pair
			// with both parts '\0' keeps nValue 1, and an unknown suit keeps base 0.
			nValue = item.first - 1 + nBase;
		}
		// Out-of-range values draw nothing at all, not even the tile base, so tileBitmaps needs
		// entries 0–42.
		if (nValue < 0 || nValue >= 42) {
			return;
		}
		Bitmap bitb = null;

		bitb = tileBitmaps[42];// 牌底
		Bitmap bit = null;

		JoyDraw(canvas, bitb, nX, nY, null);

		bit = tileBitmaps[nValue];
		drawByScale(canvas, bit, nX, nY, 0.8315f, false, 0f);// 正面image

	}

	public void DrawNum(Canvas canvas, int num, int nX, int nY) {
		Paint paint = new Paint();
		paint.setTextSize(Utils.changePix_Y_1280(24));
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		// The 20 px offset moves the text baseline so the digits sit below nY.
		canvas.drawText(Integer.toString(num), nX, Utils.changePix_Y_1280(20) + nY, paint);
	}

	/**
	 * 拖曳時把選中的自家牌畫在上方
	 * 
	 * @param canvas
	 */
	public void DrawPSSelect(Canvas canvas) {
		int left = changePix_X(800);
		int nBeg = left;
		// The row is right-aligned at 800: it leaves room for CardNum tiles plus one slot for the
		// hand tile and an 18 px gap.
		nBeg -= mjwidth * game.players[0].CardNum;
		nBeg -= mjwidth;
		nBeg -= changePix_X(18);
		if (game.players[0].bhu)
		{
			// After a win the spare slot and gap are dropped and nAllLeft is added.
			nBeg = nAllLeft + (changePix_X(800) - mjwidth * game.players[0].CardNum);
		}
		int nYNeg = changePix_Y(480);
		nYNeg -= mjheight;
		int i = 0;

		for (i = 0; i < game.players[0].CardNum; i++)
		{
			if (m_draging) {
				if (game.players[0].SelectIndex == i) {
					// The dragged tile is raised one full tile height above the hand row. At most
					// one tile matches SelectIndex.
					int handY = nYNeg - mjheight;
					DrawMj(canvas, game.players[0].Mj[i], mjwidth * i + nBeg, handY, 0);
				}

			}
		}
		if (game.players[0].bHand)
		{
			if (m_draging) {
				// After the loop i equals CardNum, so the extra hand tile counts as selected when
				// SelectIndex is CardNum.
				if (game.players[0].SelectIndex == i) {
					int handY = nYNeg - mjheight;
					DrawMj(canvas, game.players[0].HandMj, changePix_X(800) - mjwidth, handY, 0);

				}
			}

		}
	}

	/**
	 * 各家剛打出的牌
	 * 
	 * @param canvas
	 */
	public void DrawPlayCurrMj(Canvas canvas) {
		int nX = LayoutHelper.centerX(tileBitmaps[42], nWidth, 2);
		int nY = changePix_Y(280, nHeight);
		int nRight = changePix_X(615, nWidth);
		int nTop = changePix_Y(150, nHeight);
		int nAcross = LayoutHelper.centerX(tileBitmaps[42], nWidth, 2);
		int nBottom = changePix_Y(88, nHeight);
		int nLeft = changePix_X(130, nWidth);
		int nFight = changePix_Y(150, nHeight);
		boolean show = buttons.GetButton(3).Visibled;

		for (int i = 0; i < 4; i++) {
			if (!game.players[i].bDrawPlay)
				continue;
			switch (i) {
			case 0:
				DrawMj(canvas, game.players[i].PlayedMj, nX, nY, 0);

				break;
			case 1:
				DrawMj(canvas, game.players[i].PlayedMj, nRight, nTop, 0);
				break;
			case 2:
				DrawMj(canvas, game.players[i].PlayedMj, nAcross, nBottom, 0);
				break;
			case 3:
				DrawMj(canvas, game.players[i].PlayedMj, nLeft, nFight, 0);
				break;
			}
		}
	}

	public void DrawRanking(Canvas canvas) {
		if (game.m_bRanking) {// 确定是否显示胜负结果
			GameEngine t = null;
			t = engine;
			t.handler.sendEmptyMessage(61);
			t.handler.sendEmptyMessage(64);
			// select off
			{
				buttons.GetButton(29).Visibled = false;
				buttons.GetButton(11).Visibled = false;
				buttons.GetButton(12).Visibled = false;
				buttons.GetButton(17).Visibled = false;
				buttons.GetButton(5).Visibled = false;
				buttons.GetButton(24).Visibled = false;
				// Buttons 25–28 copy button 24, which has just been hidden, so all four end up
				// hidden.
				for (int i = 25; i <= 28; i++) {
					buttons.GetButton(i).Visibled = buttons.GetButton(24).Visibled;
				}
			}
			// Bitmaps load once and are then reused on every frame.
			if (rankPanelBg == null) {

				rankPanelBg = Utils.From1280Strech(getResources(), R.drawable.kong_0);// 每家结果的底图

			}
			if (rankTitleBg == null) {
				rankTitleBg = From1280(getResources(), R.drawable.gamemain_tbg_sv);// 背景图
			}
			GetRank();

			if (bubbleBitmaps[0] == null)
				bubbleBitmaps[0] = From1280(getResources(), R.drawable.bubble_0);
			if (bubbleBitmaps[1] == null)
				bubbleBitmaps[1] = From1280(getResources(), R.drawable.bubble_1);
			if (bubbleBitmaps[2] == null)
				bubbleBitmaps[2] = From1280(getResources(), R.drawable.bubble_2);
			if (bubbleBitmaps[3] == null)
				bubbleBitmaps[3] = From1280(getResources(), R.drawable.bubble_3);
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextSize(Utils.changePix_X_1280(28));
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
			if (m_tran == null) {

				m_tran = Utils.From1280Strech(getResources(), R.drawable.tran_bg_cm2);// 换算成1280
			}

			// 铺满整个画面
			for (int i = 0; i <= t.gameWidth / m_tran.getWidth(); i++) {
				for (int j = 0; j <= t.gameHeight / m_tran.getHeight(); j++) {
					JoyDraw(canvas, m_tran, i * m_tran.getWidth(), j * m_tran.getHeight(), null);
				}

			}

			canvas.drawBitmap(rankTitleBg, LayoutHelper.centerX(rankTitleBg, nWidth, 2), nAllTop, null);
			// Four panels with three 10 px gaps (30 in total) are centred. Example: nWidth 1280
			// and panel 280 give left = (1280 − 1120 − 30) / 2 = 65.
			int left = (nWidth - rankPanelBg.getWidth() * 4 - Utils.changePix_X_1280(30)) / 2;
			int top = Utils.changePix_Y_1280(225) + nAllTop;

			for (int i = 0; i < 4; i++) {
				canvas.drawBitmap(rankPanelBg, left, top, null);
				canvas.drawBitmap(bubbleBitmaps[i], left, top, null);

				JoyDraw(canvas, bArrowArray[game.rankidx[i]], (rankPanelBg.getWidth() - bArrowArray[0].getWidth()) / 2 + left, Utils.changePix_Y_1280(20) + top, null);

				// rankidx[i] is the seat at rank i. The seat picks the arrow, name and score. Seat
				// 0 is always shown as "我", and other seats get a relative-position prefix.
				String msg = RoleName[t.uniqueRandoms[game.rankidx[i]]];
				if (game.rankidx[i] == 0) {
					msg = "我";
				} else {
					if (game.rankidx[i] == 1) {
						msg = LayoutHelper.concat("[下家]", msg);
					} else {
						if (game.rankidx[i] == 2) {
							msg = LayoutHelper.concat("[對家]", msg);
						} else {
							if (game.rankidx[i] == 3) {
								msg = LayoutHelper.concat("[上家]", msg);
							}
						}
					}
				}
				int w = getTextWidth(paint, msg);
				canvas.drawText(msg, (rankPanelBg.getWidth() - w) / 2 + left, Utils.changePix_Y_1280(140) + top, paint);

				msg = Integer.toString(game.players[game.rankidx[i]].score);// 分數
				w = getTextWidth(paint, msg);
				canvas.drawText(msg, (rankPanelBg.getWidth() - w) / 2 + left, Utils.changePix_Y_1280(190) + top, paint);

				// 下一格
				left += rankPanelBg.getWidth() + Utils.changePix_X_1280(10);

			}

		}
	}
    public Bitmap backgroundTile = null, cursorBitmap;

    /**
     * Draws the settlement panel. exitPending is cleared first and set again only when the full
     * panel gets drawn.
     */
    public void DrawScore(Canvas scanvas) {
        exitPending = false;
        int HuPlayer = -1;
        boolean anyAction = false;
        if (game.dealerSeat != 2) {
            boolean isShowAd = engine.isShowAd;
        }
        buttons.GetButton(5).Visibled = false;
        buttons.GetButton(11).Visibled = false;
        buttons.GetButton(12).Visibled = false;
        if (engine.bOnline) {
            buttons.GetButton(17).Visibled = false;
        } else {
            buttons.GetButton(17).Visibled = true;
        }
        // The panel is drawn only while button 26 is hidden, ranking is off and the game is not
        // over.
        if (!buttons.GetButton(26).Visibled && !game.m_bRanking && !gameOver) {
            // At least one player must still hold cards; otherwise nothing is drawn.
            if (game.players[0].CardNum != 0 || game.players[1].CardNum != 0 || game.players[2].CardNum != 0
                    || game.players[3].CardNum != 0) {
                // HuPlayer ends as the highest seat with bhu set, or -1 when nobody won.
                for (int i = 0; i < 4; i++) {
                    if ((game.players[i]).bhu) {
                        HuPlayer = i;
                    }
                }
                // Any player with a positive action sets anyAction, which suppresses both the ad
                // request and the panel.
                for (int i = 0; i < 4; i++) {
                    if (game.players[i].action > 0) {
                        anyAction = true;
                    }
                }
                // Whether or not someone won, a pending ad request sends message 21 exactly once,
                // because adPending is cleared straight after.
                if ((game.dealerSeat == 2) && (!anyAction)) {
                    if (HuPlayer == -1) {
                        //提示广告
                        if (adPending) {
                            HaveItems();
                            engine.bshowingad = true;
                            engine.handler.sendEmptyMessage(21);
                            adPending = false;
                        }
                    } else if (anyAction == false) {
                        if (adPending) {
                            HaveItems();
                            engine.bshowingad = true;
                            engine.handler.sendEmptyMessage(21);
                            adPending = false;
                        }
                    }
                }
                if (game.dealerSeat == 2) {
                    if (adEnabled && anyAction == false) {
                        buttons.GetButton(5).Visibled = true;
                        buttons.GetButton(17).Visibled = false;
                        // While an ad is showing, the panel is not drawn at all. The return leaves
                        // exitPending false.
                        if (engine.bshowingad) {
                            buttons.GetButton(5).Visibled = false;
                            return;
                        }
                        // The background tile is loaded on first use and then reused on later
                        // frames.
                        if (backgroundTile == null) {
                            backgroundTile = Utils.From1280Strech(getResources(), R.drawable.w_backgroundding);
                        }
                        //背景全铺
                        for (int t = 0; t <= (engine.gameWidth / backgroundTile.getWidth()); t++) {
                            for (int t1 = 0; t1 <= (engine.gameHeight / backgroundTile.getHeight()); t1++) {
                                JoyDraw(scanvas, backgroundTile, t * backgroundTile.getWidth(),
                                        t1 * backgroundTile.getHeight(), null);
                            }
                        }

                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setTextSize(Utils.changePix_X_1280(28));
                        paint.setAntiAlias(true);
                        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
                        paint.setTypeface(font);
                        exitPending = true;
                        // With no winner, only dealerBitmap is shown.
                        if (HuPlayer == -1) {
                            JoyDraw(scanvas, dealerBitmap, LayoutHelper.centerX(dealerBitmap, nWidth, 2),
                                    Utils.changePix_Y_1280(150), null);
                        } else {
                            isHu = true;
                            // Message 65 is sent on every redraw that reaches this point with a
                            // winner, not just once.
                            engine.handler.sendEmptyMessage(65);
                            int midx = LayoutHelper.centerX(hintBitmap, nWidth, 2);
                            int midy = Utils.changePix_Y_1280(5);
                            JoyDraw(scanvas, hintBitmap, midx, midy + Utils.changePix_Y_1280(20), null);

                            // Four banner slots are spaced 266 units apart (0, 266, 532, 798). The
                            // second slot uses cursorBitmap instead.
                            JoyDraw(scanvas, bannerBitmap, midx, midy + Utils.changePix_Y_1280(225), null);
                            JoyDraw(scanvas, cursorBitmap, midx + Utils.changePix_X_1280(266),
                                    midy + Utils.changePix_Y_1280(225), null);
                            JoyDraw(scanvas, bannerBitmap, midx + Utils.changePix_X_1280(532), midy + Utils.changePix_Y_1280(225), null);
                            JoyDraw(scanvas, bannerBitmap, midx + Utils.changePix_X_1280(798), midy + Utils.changePix_Y_1280(225), null);

                            paint.setColor(0xff888888);
                            paint.setColor(0xFFFFFF00);
                            paint.setColor(0xFFFFFFFF);
                            // The footer shows the round-end prompt when winnerSeat is 1 and
                            // lastDiscard exceeds 4, or when any score is not positive. Otherwise
                            // it shows the round text with stakes.
                            if (game.winnerSeat == 1) {
                                if (game.lastDiscard > 4) {
                                    scanvas.drawText("*一將已結束，點擊開始查看排名", midx, midy + Utils.changePix_Y_1280(445), paint);
                                } else {
                                    scanvas.drawText(this.getJuText() + "   100底 50/臺", midx + Utils.changePix_X_1280(0), midy + Utils.changePix_Y_1280(445), paint);
                                }
                            } else if ((game.players[0]).score > 0 && (game.players[1]).score > 0
                                    && (game.players[2]).score > 0 && (game.players[3]).score > 0) {
                                scanvas.drawText(this.getJuText() + "    100底 50/臺", midx + Utils.changePix_X_1280(0), midy + Utils.changePix_Y_1280(445),
                                        paint);
                            } else {
                                scanvas.drawText("*游戲結束，點擊開始查看排名", midx, midy + Utils.changePix_Y_1280(445),
                                        paint);
                            }
                            String lijia = Integer.toString(game.players[HuPlayer].fan - 1)
                                    + "臺";
                            paint.setColor(0xFFFFFFFF);
                            for (int i = 0; i < 4; i++) {
                                // Player i goes to banner slot (i + 1) mod 4, so player 0 sits in
                                // slot 1 and player 3 in slot 0. For example, i = 3 gives tempx =
                                // midx and i = 0 gives midx + 266 scaled units.
                                int tempx = midx + Utils.changePix_X_1280(266 * ((i + 1) >= 4 ? 0 : (i + 1)));
                                int tempy = midy + Utils.changePix_Y_1280(230);
                                // The arrow is centred in a 264-unit slot. bArrowArray[0] sizes
                                // every arrow, so all icons are assumed to be the same size.
                                JoyDraw(scanvas, bArrowArray[i], tempx + (Utils.changePix_X_1280(264) - bArrowArray[0].getWidth()) / 2, tempy, null);

                                // The mark sits at the bottom-right corner of the arrow for the
                                // seat equal to scoreDelta.
                                if (game.scoreDelta == i)

                                    JoyDraw(scanvas, extraBitmap, tempx + (Utils.changePix_X_1280(264) - bArrowArray[0].getWidth()) / 2 + bArrowArray[0].getWidth() - extraBitmap.getWidth(), tempy + bArrowArray[0].getHeight() - extraBitmap.getHeight(), null);
                                int TSize = 24;
                                tempy = midy + Utils.changePix_Y_1280(230);
                                int tempy1 = tempy + Utils.changePix_Y_1280(125);


                                String PlayerName = "";
                                if (i == 0) {
                                    PlayerName = "我";
                                } else {
                                    // lijia is reused here as the seat prefix: 1 next, 2 opposite,
                                    // 3 previous.
                                    if (i == 1) lijia = "[下家]";
                                    else if (i == 2) lijia = "[對家]";
                                    else if (i == 3) lijia = "[上家]";
                                    if (engine.bOnline) {
                                        PlayerName = lijia + engine.playerNames[i];
                                    } else {
                                        // uniqueRandoms[i] must be a valid index into RoleName.
                                        PlayerName = lijia + RoleName[engine.uniqueRandoms[i]];
                                    }
                                }
                                paint.setTextSize(Utils.changePix_X_1280(TSize));
                                paint.setColor(Color.rgb(254, 255, 196));
                                int textlen = 0;
                                int Plen = getTextWidth(paint, PlayerName);
                                textlen = Plen;
                                // The name is centred within the banner using its measured width.
                                scanvas.drawText(PlayerName, tempx + (bannerBitmap.getWidth() - textlen) / 2, tempy1, paint);
                                // Positive round scores use a warm color; zero and negative scores
                                // use a cool one.
                                if ((game.players[i]).currscore > 0) {
                                    paint.setColor(Color.rgb(255, 219, 177));
                                } else {
                                    paint.setColor(Color.rgb(230, 252, 255));
                                }
                                TSize = 36;
                                paint.setTextSize(Utils.changePix_X_1280(TSize));
                                lijia = Integer.toString((game.players[i]).currscore);
                                int Slen = lijia.length();
                                // The width is estimated as character count times text size rather
                                // than measured. For example, "-150" at size 36 counts as 4 × 36 =
                                // 144 scaled units.
                                textlen = Utils.changePix_X_1280(TSize) * Slen;
                                tempy = midy + Utils.changePix_Y_1280(230);
                                tempy1 = tempy + Utils.changePix_Y_1280(165);
                                scanvas.drawText(lijia, tempx + (bannerBitmap.getWidth() - textlen)
                                        / 2, tempy1, paint);
                            }

                            int allheight = 156;
                            changePix_Y(allheight);
                            int k = HuPlayer;

                            // Despite the names, top is the x position that advances along the
                            // row, and left is the fixed y.
                            int top = midx + Utils.changePix_X_1280(50);
                            int left = midy + Utils.changePix_X_1280(135);
                            // The winning tile is always drawn at a fixed spot 966 units right of
                            // midx. In the extraFan 0 case it is drawn again at the end of the
                            // hand.
                            DrawCCMj(scanvas, game.players[k].tempTile, midx + Utils.changePix_X_1280(966), left, 0);

                            int record = 0;
                            // With extraFan 0, the layout is exposed melds, then the concealed
                            // hand, a 10-unit gap, and the winning tile. Otherwise the exposed
                            // melds are followed by extraFan groups from m_MaxGetMj, and the
                            // concealed hand is not drawn.
                            if ((game.players[k]).extraFan == 0) {
                                while (record < (game.players[k]).gMjNum) {
                                    // Melds of up to three tiles are drawn in one row. A four-tile
                                    // meld draws three in a row, then lays the fourth over the
                                    // middle one: top - 2 widths is the second tile's x, raised by
                                    // 12.
                                    if ((game.players[k]).gMj[record].count <= 3) {
                                        for (int l = 0; l < (game.players[k]).gMj[record].count; l++) {
                                            DrawCCMj(scanvas, (game.players[k]).gMj[record].cells[l], top,
                                                    left, 0);
                                            top += backdrop.getWidth();
                                        }
                                    } else {
                                        for (int l = 0; l < 3; l++) {
                                            DrawCCMj(scanvas, (game.players[k]).gMj[record].cells[l], top,
                                                    left, 0);
                                            top += backdrop.getWidth();
                                        }
                                        DrawCCMj(scanvas, (game.players[k]).gMj[record].cells[3], top
                                                - backdrop.getWidth() * 2, left - changePix_Y(12), 0);
                                    }
                                    // Leaves a 3-unit gap between melds.
                                    top += changePix_X(3);
                                    record++;
                                }
                                for (int l = 0; l < (game.players[k]).CardNum; l++) {
                                    DrawCCMj(scanvas, (game.players[k]).Mj[l], top, left, 0);
                                    top += backdrop.getWidth();
                                }
                                top += changePix_X(10);
                                DrawCCMj(scanvas, game.players[k].tempTile, top, left, 0);
                            } else {

                                while (record < (game.players[k]).gMjNum) {
                                    if ((game.players[k]).gMj[record].count <= 3) {
                                        for (int l = 0; l < (game.players[k]).gMj[record].count; l++) {
                                            DrawCCMj(scanvas, (game.players[k]).gMj[record].cells[l], top,
                                                    left, 0);
                                            top += backdrop.getWidth();
                                        }
                                    } else {
                                        for (int l = 0; l < 3; l++) {
                                            DrawCCMj(scanvas, (game.players[k]).gMj[record].cells[l], top,
                                                    left, 0);
                                            top += backdrop.getWidth();
                                        }
                                        DrawCCMj(scanvas, (game.players[k]).gMj[record].cells[3], top
                                                - backdrop.getWidth() * 2, left - changePix_Y(12), 0);
                                    }
                                    top += changePix_X(3);
                                    record++;
                                }
                                record = 0;
                                while (record < game.players[k].extraFan) {
                                    if ((game.players[k]).m_MaxGetMj[record].count <= 3) {
                                        for (int l = 0; l < (game.players[k]).m_MaxGetMj[record].count; l++) {
                                            if ((game.players[k]).m_MaxGetMj[record].chars[l] == 1)
                                                DrawCCMj(scanvas, (game.players[k]).m_MaxGetMj[record].cells[l],
                                                        top,
                                                        left, 0);
                                            else
                                                DrawCCMj(scanvas, (game.players[k]).m_MaxGetMj[record].cells[l],
                                                        top,
                                                        left, 0);
                                            top += backdrop.getWidth();
                                        }
                                    } else {
                                        for (int l = 0; l < (game.players[k]).m_MaxGetMj[record].count; l++) {
                                            if ((game.players[k]).m_MaxGetMj[record].chars[l] == 1)
                                                DrawCCMj(scanvas, (game.players[k]).m_MaxGetMj[record].cells[l],
                                                        top,
                                                        left, 0);
                                            else
                                                DrawCCMj(scanvas, (game.players[k]).m_MaxGetMj[record].cells[l],
                                                        top,
                                                        left, 0);
                                            top += backdrop.getWidth();
                                        }
                                        if ((game.players[k]).m_MaxGetMj[record].chars[3] == 1)
                                            DrawCCMj(scanvas, (game.players[k]).m_MaxGetMj[record].cells[3], top
                                                            - backdrop.getWidth() * 2,
                                                    left - changePix_Y(12), 0);
                                        else
                                            DrawCCMj(scanvas, (game.players[k]).m_MaxGetMj[record].cells[3], top
                                                            - backdrop.getWidth() * 2,
                                                    left - changePix_Y(12), 0);
                                    }
                                    top += changePix_X(3);
                                    record++;
                                }
                            }
                            // This flag is written to the player from inside the draw routine, so
                            // it persists across redraws. Index 81 lies outside the 0..40 range
                            // scanned below.
                            if ((game.players[k]).m_nBuhua > 0)
                                (game.players[k]).tileSeen[81] = true;
                            allheight = 206;
                            changePix_Y(allheight);
                            String DaoLab = "";
                            boolean full = true;
                            int fan = 0;
                            // Every set flag in tileSeen[0..40] appends "name:points " to DaoLab.
                            // FanName must therefore hold at least 41 entries.
                            for (int j = 0; j <= 40; j++) {
                                if ((game.players[HuPlayer]).tileSeen[j] == true) {


                                    String TipStr;
                                    // Item 10 builds its label from gameState and scores gameState
                                    // * 2, or 0 when gameState is not positive. For example,
                                    // gameState 2 gives "連2拉2:4".
                                    if (j == 10) {
                                        TipStr = "連" + Integer.toString(game.gameState) + "拉" + Integer.toString(game.gameState);
                                    } else {
                                        // Item 5 changes both its label and its points when
                                        // tileSeen[23] is set: it shows "半求" worth 1, otherwise
                                        // FanName[5] worth 2.
                                        if (j == 5) {
                                            TipStr = game.players[HuPlayer].tileSeen[23] ? "半求" : FanName[j];
                                        } else {
                                            TipStr = FanName[j];
                                        }
                                    }
                                    // points of each scoring item
                                    if (j == 3) {
                                        fan = 1;
                                    } else {
                                        if (j == 19) {
                                            fan = 16;
                                        } else if (j == 20 || j == 21) {
                                            fan = 8;
                                        } else if (j == 22) {
                                            fan = 4;
                                        } else if (j == 18) {
                                            fan = 8;
                                        } else if (j == 17) {
                                            fan = 5;
                                        } else if (j == 16) {
                                            fan = 2;
                                        } else if (j == 13 || j == 14) {
                                            fan = 8;
                                        } else if (j == 15 || j == 8) {
                                            fan = 4;
                                        } else if (j == 5) {
                                            if ((game.players[HuPlayer]).tileSeen[23])
                                                fan = 1;
                                            else
                                                fan = 2;
                                        } else if (j == 7) {
                                            fan = 2;
                                        } else if (j == 1 || j == 2 || j == 25 || j == 26 || j == 24 || j == 23 || j == 12 || j == 9) {
                                            fan = 1;
                                        } else if (j == 10) {
                                            if (game.gameState > 0) {
                                                fan = game.gameState * 2;
                                            } else {
                                                fan = 0;
                                            }
                                        } else if (j == 11) {
                                            fan = 1;
                                        } else if (j == 36) {
                                            fan = 8;
                                        } else if (j == 37) {
                                            fan = 3;
                                        } else if (j == 38) {
                                            // Item 38 scores one point per m_nJianke.
                                            fan = (game.players[HuPlayer]).m_nJianke;
                                        } else if (j == 27) {
                                            fan = 0;
                                            // Counts the first m_nBuhua meldTiles whose value
                                            // folds onto m_nMenFeng through ((value - 1) % 4) + 1.
                                            // For example, value 6 gives (5 % 4) + 1 = 2. k equals
                                            // HuPlayer here, so the bound and the array belong to
                                            // the same player. meldTiles must hold at least
                                            // m_nBuhua entries.
                                            for (int k1 = 0; k1 < (game.players[k]).m_nBuhua; k1++) {
                                                if ((((game.players[HuPlayer]).meldTiles[k1].first - 1) % 4) + 1 == (game.players[HuPlayer]).m_nMenFeng) {
                                                    fan++;
                                                }
                                            }
                                        } else if (j == 39) {
                                            fan = 1;
                                        } else if (j == 33 || j == 34) {
                                            fan = 16;
                                        } else if (j == 35) {
                                            fan = 8;
                                        } else if (j == 6) {
                                            fan = 1;
                                        } else if (j == 40) {
                                            fan = 6;
                                        } else if (j == 29 || j == 30) {
                                            fan = 8;
                                        } else {
                                            fan = 0;
                                        }
                                    }
                                    String b = TipStr + ":" + Integer.toString(fan) + " ";
                                    DaoLab = DaoLab + b;
                                    changePix_Y(25);
                                    full = false;
                                }
                            }
                            // When no flag is set, the line falls back to "屁胡:0".
                            if (full) {
                                DaoLab = "屁胡:0";
                            }
                            // The total shown is fan - 1 from the player record, not the sum of
                            // the listed items. For example, fan = 9 prints "總計:8臺".
                            DaoLab += "  總計:" + Integer.toString(game.players[HuPlayer].fan - 1) + "臺";
                            // save/restore keeps the translate from shifting later drawing.
                            scanvas.save();
                            TextPaint tp = new TextPaint();
                            tp.setTextSize(Utils.changePix_X_1280(30));
                            tp.setTypeface(font);
                            tp.setColor(Color.rgb(119, 71, 26));
                            // Wraps the item list at 980 scaled units, left-aligned.
                            StaticLayout layout = new StaticLayout(DaoLab, tp,
                                    Utils.changePix_X_1280(980), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                            scanvas.translate(midx + Utils.changePix_X_1280(40),
                                    midy + Utils.changePix_Y_1280(23));
                            layout.draw(scanvas);
                            scanvas.restore();
                        }
                    }
                }
            }
        }
    }
    public final int[] buhuaCount = new int[4];
    public int[] values;

    public void DrawText(Canvas canva){
        // Positions are given on a fixed reference layout and scaled below to the current nWidth
        // and nHeight.
        int[][] dpos = new int [22][2];   
        dpos[0][0]=622;dpos[0][1]=366;    
        dpos[1][0]=658;dpos[1][1]=371;
        dpos[2][0]=600;dpos[2][1]=47;    
        dpos[3][0]=636;dpos[3][1]=52;
        dpos[4][0]=728;dpos[4][1]=215;
        dpos[5][0]=764;dpos[5][1]=220;
        dpos[6][0]=0;dpos[6][1]=215;
        dpos[7][0]=36;dpos[7][1]=220;
        dpos[8][0]=695;dpos[8][1]=254;       
        dpos[9][0]=695;dpos[9][1]=281;       
        dpos[10][0]=730;dpos[10][1]=288;       
        dpos[11][0]=695;dpos[11][1]=254;
        dpos[12][0]=544;dpos[12][1]=370;    
        dpos[13][0]=592;dpos[13][1]=375;
        dpos[14][0]=728;dpos[14][1]=98;    
        dpos[15][0]=776;dpos[15][1]=105;
        dpos[16][0]=580;dpos[16][1]=61;    
        dpos[17][0]=628;dpos[17][1]=66;
        dpos[18][0]=0;dpos[18][1]=98;    
        dpos[19][0]=48;dpos[19][1]=103;
        dpos[20][0]=0;dpos[20][1]=248;    
        dpos[21][0]=43;dpos[21][1]=280;   
        for(int i=0; i<22; i++){
            for(int j=0; j<2; j++){
                if(j==0){
                    dpos[i][j] = changePix_X(dpos[i][j], nWidth);
                }
                else{
                    dpos[i][j] = changePix_Y(dpos[i][j], nHeight);
                }
            }       
        }
        // 四个角的花
        for(int i=0; i<game.players[0].m_nBuhua; i++){
            int buhua = game.players[0].meldTiles[i].first;
            // Only flower ids 1 to 8 have bitmaps; other ids are skipped, but the slot they occupy
            // is still left empty.
            if(buhua >= 1 && buhua <= 8){
                // Seat 0 lays its flowers in one row; the other seats wrap four per row, and all
                // use the size of the first flower bitmap.
                JoyDraw( canva,flowerBitmaps[buhua-1]
                    , dpos[0][0] + i*flowerBitmaps[0].getWidth()
                    , nHeight-flowerBitmaps[0].getHeight()-mjheight-Utils.changePix_Y_1280(5),null);
            }
        }
        for(int i=0; i<game.players[2].m_nBuhua; i++){
            int buhua = game.players[2].meldTiles[i].first;
            if(buhua >= 1 && buhua <= 8){
                JoyDraw( canva,flowerBitmaps[buhua-1]
                    , Utils.changePix_X(460)
                    +  (i%4)*flowerBitmaps[0].getWidth()
                    , (i/4)*flowerBitmaps[0].getHeight(),null);
            }
        }
        for(int i=0; i<game.players[1].m_nBuhua; i++){
            int buhua = game.players[1].meldTiles[i].first;
            if(buhua >= 1 && buhua <= 8){
                JoyDraw( canva,flowerBitmaps[buhua-1]
                    , nWidth-flowerBitmaps[0].getWidth()*4
                    + (i%4)*flowerBitmaps[0].getWidth()
                    , Utils.changePix_Y(220) + (i/4)*flowerBitmaps[0].getHeight(),null);
            }
        }
        for(int i=0; i<game.players[3].m_nBuhua; i++){
            int buhua = game.players[3].meldTiles[i].first;
            if(buhua >= 1 && buhua <= 8){
                JoyDraw( canva,flowerBitmaps[buhua-1]
                    , (i%4)*flowerBitmaps[0].getWidth()
                    , Utils.changePix_Y(220) + (i/4)*flowerBitmaps[0].getHeight(),null);
            }
        }
        // 风圈
        dpos[18][1]=changePix_Y(80, nHeight);
        dpos[18][0]=Utils.changePix_Y_1280(0);
        // m_nQuanFeng is 1-based; 0 would index before the array.
        JoyDraw( canva,windBitmaps[game.players[3].m_nQuanFeng-1], 0, dpos[18][1] , null);
        // 风位: number of steps from seat 0 to the current seat
        int jr = game.scoreDelta;                
        int seat = 0;
        int m_nFengPos = 0;
        // Counts steps from seat 0 until reaching scoreDelta, wrapping after seat 3, so a value of
        // 0 to 3 yields itself (scoreDelta 2 gives 2); any other value runs all four steps and
        // leaves 4.
        for(int i = 0; i < 4 && jr != seat; i++){
            if(++seat >= 4) seat = 0;
            m_nFengPos ++;
        }
        // A count of 4 means scoreDelta was not a seat, so no role marker is drawn.
        if(m_nFengPos < 4 && m_nFengPos >=0)
        JoyDraw( canva,roleBitmaps[m_nFengPos]
            , windBitmaps[0].getWidth()-Utils.changePix_X_1280(1)
            , dpos[18][1], null);
        // 本场
       int roundCount=0;
       // Only when seat 2 deals is the consecutive-dealer count shown; otherwise the round index
       // is shown.
       if( jr < 4 &&  jr>=0 && game.dealerSeat == 2){
            roundCount = game.m_nScoreLianZhuang;
          }else
            roundCount = game.roundIndex;
       // scoreDelta picks the corner for the frame; values outside 0 to 3 draw nothing.
       switch(jr){
           case 0:
                JoyDraw( canva,backgroundBitmap
                , Utils.changePix_X(15)+nAllLeft
                , Utils.changePix_Y(300)+nAllTop, null);  
                // A count of 0 or less shows the frame alone, without a number.
                if(roundCount > 0) 
                    DrawNum(canva,roundCount, Utils.changePix_X(15)+nAllLeft+backgroundBitmap.getWidth()
                    , Utils.changePix_Y(307)+nAllTop);
           break;
           case 1: 
                JoyDraw( canva,backgroundBitmap
                    , Utils.changePix_X(748)+nAllLeft
                    , Utils.changePix_Y(100)+nAllTop, null);  
                if(roundCount > 0) 
                    DrawNum(canva,roundCount, Utils.changePix_X(748)+nAllLeft+backgroundBitmap.getWidth()
                    , Utils.changePix_Y(107)+nAllTop);
           break;
           case 2: 
               JoyDraw( canva,backgroundBitmap
                 , Utils.changePix_X(550)+nAllLeft
                 , Utils.changePix_Y(60)+nAllTop, null);  
                 if(roundCount > 0) 
                     DrawNum(canva,roundCount, Utils.changePix_X(550)+nAllLeft+backgroundBitmap.getWidth()
                        , Utils.changePix_Y(67)+nAllTop);
           break;
           case 3: 
                JoyDraw( canva,backgroundBitmap
                , Utils.changePix_X(15)+nAllLeft
                , Utils.changePix_Y(100)+nAllTop, null);  
                if(roundCount > 0) 
                    DrawNum(canva,roundCount, Utils.changePix_X(15)+nAllLeft+backgroundBitmap.getWidth()
                    , Utils.changePix_Y(107)+nAllTop);
           break;
       }     
     }
    public void DrawTing(Canvas canva){
        int arrowLeft, arrowTop ;
        arrowLeft = changePix_X(510,nWidth);
        arrowTop = nHeight-mjheight-arrowBitmap.getHeight();
        int arrowCeilLeft = changePix_X(498,nWidth);
        int arrowCeilTop = changePix_Y(30,nHeight);
        int arrowRightLeft = changePix_X(718,nWidth);
        int arrowRightTop = changePix_Y(117,nHeight);
        int arrowFloorLeft = changePix_X(55,nWidth);
        int arrowFloorTop = changePix_Y(117,nHeight);
        // One arrow per player whose bting is set, each at that seat's scaled position.
        if( game.players[0].bting) 
               JoyDraw( canva,arrowBitmap, arrowLeft, arrowTop, null);
        if( game.players[1].bting) 
               JoyDraw( canva,arrowBitmap, arrowRightLeft, arrowRightTop, null);
        if( game.players[2].bting) 
               JoyDraw( canva,arrowBitmap, arrowCeilLeft, arrowCeilTop, null);
        if( game.players[3].bting) 
               JoyDraw( canva,arrowBitmap, arrowFloorLeft, arrowFloorTop, null);
    }
    public Bitmap From1280(Resources res,int id) {
        // Only an exact 1280x720 screen takes the first decoder; every other size goes through
        // decode1280x.
        if (MelsaliaApplication.getInstance().screenWidth == 1280 && MelsaliaApplication.getInstance().screenHeight == 720)
            return Utils.decodeBgResource(res, id);
        return Utils.decode1280x(res, id);
    }   
    public Bitmap From1280X(Resources res,int id){
        if( MelsaliaApplication.getInstance().screenWidth == 1280 && MelsaliaApplication.getInstance().screenHeight == 720)
            return Utils.decodeBgResource(res,id);
    	return Utils.decode1280x(res,id);
    }
    public Bitmap From1540(Resources res,int id){
        return From1280(res,id);
    }   
    public int GetCCCount(){ 
        int count = 0;
        // Sums the first 72 counts, so game.tiles must hold at least 72 entries.
        for( int i = 0; i < 72; i++ ) count += game.tiles[i]; 
        return count;
    }
     // Returns the index of the own hand tile at the touch point, or -1
     public int GetChoose( int x, int y ){
        backdrop.getWidth();
        backdrop.getHeight();
        int mwdth = tileBitmaps[42].getWidth();
        int mhght = tileBitmaps[42].getHeight();
        int bgy = nHeight-mhght; 
        // Centres a full row of 16 tiles plus one tile and the gap before the drawn tile, then
        // shifts right by one tile width per missing tile, so the hand stays right-aligned (13
        // tiles move it 3 widths).
        int m_bmpX = (nWidth-16*mwdth   
         -mwdth
         - Utils.changePix_X_1280(22) )/2;
        int cardNum = game.players[0].CardNum;
        m_bmpX = (16-cardNum)*mwdth+m_bmpX;
        // The drawn tile sits one gap to the right of the last hand tile.
        int handLeft = Utils.changePix_X_1280(22) + (cardNum*mwdth+m_bmpX);
        if( x >= m_bmpX ){
            MjPlayerState player = game.players[0];
            int num = player.CardNum;
            if( x <= mjwidth*num + m_bmpX ){
                int i = (x-m_bmpX)/mjwidth;
                if( !player.m_bEnabled[i] ) return -1;
                if( i >= 0 && i < num ){
                    int lift;
                    // A selected tile is drawn raised, so its top moves up and the hit band grows
                    // by the lift to cover both the tile and the space it left.
                    if( i == selectedIndex && hasSelection ) {
                    	bgy = changePix_Y(480) - mjheight - changePix_Y(25);
                    	lift = changePix_Y(25);
                    } else if( buttons.GetButton(21).Visibled && game.players[0].m_bSelected[i] ){
                        bgy = changePix_Y(480) - mjheight - changePix_Y(15);
                        lift = changePix_Y(25);
                    } else {
                        lift = 0;
                    }
                    if( y >= bgy && y <= bgy+mjheight+lift ){
                        return i; 
                    }
                    // A touch inside the hand columns but outside the tile's vertical band is a
                    // miss; it never falls through to the drawn tile.
                    return -1;
                }
            }
            // 摸的那张牌
            if( player.bHand && x >= handLeft && x <= handLeft+mwdth && player.m_bEnabled[num] ){
                int lift;
                if( num == selectedIndex && hasSelection ) {
                	bgy = changePix_Y(480) - mjheight - changePix_Y(25);
                	lift = changePix_Y(25);
                } else if( buttons.GetButton(21).Visibled && game.players[0].m_bSelected[num] ){
                    bgy = changePix_Y(480) - mjheight - changePix_Y(15);
                    lift = changePix_Y(25);
                } else {
                    lift = 0;
                }
                if( y >= bgy && y <= bgy+mjheight+lift )
                    return num;
            } 
        }
        return -1;       
    }
	public boolean adClosable;

	/**
	 * Sums the tile count over every meld the seat has.
	 */
	public int GetgMjCount(int seat) {
		int meld = 0;
		int total = 0;

		while (true) {
			if (meld >= this.game.players[seat].gMjNum) {
				return total;
			}

			total += this.game.players[seat].gMj[meld].count;
			++meld;
		}
	}

	/**
	 * Fills the game and player state from the engine's flat char buffer. Every offset depends on
	 * the counts read before it, so the fields must be read in exactly this order.
	 */
	public void GetGameInfo() {
		char[] info = new char[3000];
		int result = this.engine.getgameinfo(info);
		// Any result other than 1 is kept in actionDelay as the error code, and nothing is parsed.
		if (result != 1) {
			this.actionDelay = result;
			this.Reportbug();
			return;
		}

		this.game.dealerSeat = info[0];
		this.buttons.GetButton(5).Visibled = false;
		int[] scores = new int[600];
		this.engine.getgamepalyerscore(scores);
		int scorePos = 0;

		// Each seat takes 44 score entries: current score, fan and score, then 40 tile-seen flags,
		// then the TianTing flag.
		for (int seat = 0; seat < 4; ++seat) {
			MjPlayerState player = this.game.players[seat];
			player.currscore = scores[scorePos];
			player.fan = scores[scorePos + 1];
			player.score = scores[scorePos + 2];
			scorePos += 3;

			for (int k = 0; k < 40; ++k) {
				if (scores[scorePos] == 1) {
					player.tileSeen[k] = true;
				} else {
					player.tileSeen[k] = false;
				}
				++scorePos;
			}

			if (scores[scorePos] == 1) {
				player.m_bTianTing = true;
			} else {
				player.m_bTianTing = false;
			}
			++scorePos;

			// Slot 40 repeats the TianTing flag after the 40 per-tile flags.
			player.tileSeen[40] = player.m_bTianTing;
		}

		int pos = 1;
		for (int k = 0; k < 72; ++k) {
			this.game.tiles[k] = info[pos];
			++pos;
		}

		if (info[pos] == 1) {
			this.game.isPlaying = true;
		} else {
			this.game.isPlaying = false;
		}

		this.game.m_nMiniFan = info[pos + 1];
		if (info[pos + 2] == 1) {
			this.game.g_bUseCaiShen = true;
		} else {
			this.game.g_bUseCaiShen = false;
		}

		this.game.m_CaiShen.second = info[pos + 3];
		this.game.m_CaiShen.first = info[pos + 4];
		this.game.scoreDelta = info[pos + 5];
		if (info[pos + 6] == 1) {
			this.game.m_bFapaiAni = true;
		} else {
			this.game.m_bFapaiAni = false;
		}

		this.game.m_nFapaiAni = info[pos + 7];
		this.game.lastDiscard = info[pos + 8];
		if (info[pos + 9] == 1) {
			this.game.m_bRanking = true;
		} else {
			this.game.m_bRanking = false;
		}

		this.game.winnerSeat = info[pos + 10];

		// per-player data starts at a fixed offset
		pos = 100;

		for (int seat = 0; seat < 4; ++seat) {
			MjPlayerState player = this.game.players[seat];
			player.CardNum = info[pos];
			++pos;
			CharPair tempTile = player.tempTile;
			// A count above a fixed limit means the buffer is inconsistent. The error codes are 21
			// to 25. Returning here leaves the later seats and all the fields after them unread.
			if (player.CardNum > 18) {
				this.actionDelay = 21;
				this.Reportbug();
				player.CardNum = 17;
				return;
			}

			for (int k = 0; k < player.CardNum; ++k) {
				player.Mj[k].first = info[pos];
				player.Mj[k].second = info[pos + 1];
				pos += 2;
			}

			if (info[pos] == 1) {
				player.bHand = true;
			} else {
				player.bHand = false;
			}

			player.HandMj.first = info[pos + 1];
			player.HandMj.second = info[pos + 2];
			player.gMjNum = info[pos + 3];
			pos += 4;
			if (player.gMjNum > 6) {
				this.actionDelay = 22;
				this.Reportbug();
				player.gMjNum = 0;
				return;
			}

			for (int meld = 0; meld < player.gMjNum; ++meld) {
				PlayerState group = player.gMj[meld];
				group.count = info[pos];
				group.marker = info[pos + 1];
				pos += 2;

				for (int cell = 0; cell < 4; ++cell) {
					group.cells[cell].first = info[pos];
					group.cells[cell].second = info[pos + 1];
					group.chars[cell] = info[pos + 2];
					group.backup[cell].first = info[pos + 3];
					group.backup[cell].second = info[pos + 4];
					pos += 5;
				}

				player.m_nGangType[meld] = info[pos];
				player.gMjPos[meld] = info[pos + 1];
				CharPair ming = player.gMjMing[meld];
				ming.first = info[pos + 2];
				ming.second = info[pos + 3];
				pos += 4;

				// move the claimed tile of a marker-2 meld into the middle cell
				if (meld >= 0 && meld < player.gMjNum) {
					PlayerState claimed = player.gMj[meld];
					// After the swap, a marker-2 meld always holds the tile named in gMjMing in
					// cells[1]. The tile it replaces moves out to where the claimed tile was.
					if (claimed.marker == 2 && !MjPlayerState.sameTile(claimed.cells[1], ming)) {
						if (MjPlayerState.sameTile(player.gMj[meld].cells[0], ming)) {
							CharPair[] cells = player.gMj[meld].cells;
							cells[0].first = cells[1].first;
							cells[0].second = cells[1].second;
							cells[1].first = ming.first;
							cells[1].second = ming.second;
						} else if (MjPlayerState.sameTile(player.gMj[meld].cells[2], ming)) {
							CharPair[] cells = player.gMj[meld].cells;
							cells[2].first = cells[1].first;
							cells[2].second = cells[1].second;
							cells[1].first = ming.first;
							cells[1].second = ming.second;
						}
					}
				}
			}

			player.GivedMjNum = info[pos];
			++pos;
			if (player.GivedMjNum > 52) {
				this.actionDelay = 23;
				this.Reportbug();
				player.GivedMjNum = 0;
				return;
			}

			for (int k = 0; k < player.GivedMjNum; ++k) {
				player.GivedMj[k].first = info[pos];
				player.GivedMj[k].second = info[pos + 1];
				pos += 2;
			}

			if (info[pos] == 1) {
				player.bDrawPlay = true;
			} else {
				player.bDrawPlay = false;
			}

			char playedFirst = player.PlayedMj.first = info[pos + 1];
			char playedSecond = player.PlayedMj.second = info[pos + 2];
			if (player.bDrawPlay) {
				this.game.fixedHand.second = playedSecond;
				this.game.fixedHand.first = playedFirst;
			}

			player.action = info[pos + 3];
			if (info[pos + 4] == 1) {
				player.bting = true;
			} else {
				player.bting = false;
			}

			if (info[pos + 5] == 1) {
				player.bOptionFlag = true;
			} else {
				player.bOptionFlag = false;
			}

			if (info[pos + 6] == 1) {
				player.bAutoPlay = true;
			} else {
				player.bAutoPlay = false;
			}
			pos += 7;

			// This reads CardNum + 1 flags. The extra flag at index CardNum belongs to the drawn
			// tile HandMj.
			for (int k = 0; k <= player.CardNum; ++k) {
				if (info[pos] == 1) {
					player.m_bEnabled[k] = true;
				} else {
					player.m_bEnabled[k] = false;
				}
				++pos;
			}

			if (info[pos] == 1) {
				player.bhu = true;
			} else {
				player.bhu = false;
			}

			tempTile.first = info[pos + 1];
			tempTile.second = info[pos + 2];
			player.extraFan = info[pos + 3];
			pos += 4;
			if (player.extraFan > 10) {
				this.actionDelay = 24;
				this.Reportbug();
				player.extraFan = 0;
				return;
			}

			for (int k = 0; k < player.extraFan; ++k) {
				PlayerState group = player.m_MaxGetMj[k];
				group.count = info[pos];
				group.marker = info[pos + 1];
				pos += 2;

				for (int cell = 0; cell < 4; ++cell) {
					group.cells[cell].first = info[pos];
					group.cells[cell].second = info[pos + 1];
					group.chars[cell] = info[pos + 2];
					group.backup[cell].first = info[pos + 3];
					group.backup[cell].second = info[pos + 4];
					pos += 5;
				}
			}

			player.m_nBuhua = info[pos];
			player.m_nQuanFeng = info[pos + 1];
			player.m_nMenFeng = info[pos + 2];
			pos += 3;
			if (player.m_nBuhua > 8) {
				this.actionDelay = 25;
				this.Reportbug();
				player.m_nBuhua = 0;
				return;
			}

			for (int k = 0; k < player.m_nBuhua; ++k) {
				player.meldTiles[k].first = info[pos];
				player.meldTiles[k].second = info[pos + 1];
				pos += 2;
			}

			player.m_nJianke = info[pos];
			player.m_nHuapai = info[pos + 1];
			pos += 2;
			// Only the first matching tile is removed. Tiles and their enabled flags shift left
			// together so that they stay paired.
			if (player.bhu && this.game.dealerSeat == 2) {
				// drop the winning tile from the hand
				for (int k = 0; k < player.CardNum; ++k) {
					if (MjPlayerState.sameTile(player.Mj[k], tempTile)) {
						for (int shift = k; shift < player.CardNum - 1; ++shift) {
							player.Mj[shift].first = player.Mj[shift + 1].first;
							player.Mj[shift].second = player.Mj[shift + 1].second;
							player.m_bEnabled[shift] = player.m_bEnabled[shift + 1];
						}

						player.CardNum--;
						break;
					}
				}
			}
		}

		// Buttons 0 to 7 each take two entries, visible then enabled.
		for (int id = 0; id <= 7; ++id) {
			if (info[pos] == 1) {
				this.buttons.GetButton(id).Visibled = true;
			} else {
				this.buttons.GetButton(id).Visibled = false;
			}

			if (info[pos + 1] == 1) {
				this.buttons.GetButton(id).Enabled = true;
			} else {
				this.buttons.GetButton(id).Enabled = false;
			}
			pos += 2;
		}

		this.buttons.GetButton(4).Visibled = false;
		if (this.game.dealerSeat == 1 && !this.engine.bOnline && !this.bTingMode) {
			this.buttons.GetButton(16).Visibled = this.game.players[0].bting;
		} else {
			this.buttons.GetButton(16).Visibled = false;
		}

		// While button 3 shows, the other action buttons show only if they are enabled. They are
		// laid out right to left in 80-pixel steps from x=680. If buttons 2, 7 and 1 show, they
		// land at 600, 520 and 440. Without button 2, button 7 takes 600.
		if (this.buttons.GetButton(3).Visibled) {
			this.buttons.GetButton(6).Visibled = this.buttons.GetButton(6).Enabled;
			this.buttons.GetButton(0).Visibled = this.buttons.GetButton(0).Enabled;
			this.buttons.GetButton(1).Visibled = this.buttons.GetButton(1).Enabled;
			this.buttons.GetButton(7).Visibled = this.buttons.GetButton(7).Enabled;
			this.buttons.GetButton(2).Visibled = this.buttons.GetButton(2).Enabled;
			this.buttons.SetButtonPos(3, this.changePix_X(680), this.changePix_Y(300) + Utils.changePix_Y_1280(23));
			int slot = 1;
			if (this.buttons.GetButton(2).Visibled) {
				slot = 2;
				this.buttons.SetButtonPos(2, this.changePix_X(600), this.changePix_Y(300));
			}

			if (this.buttons.GetButton(7).Visibled) {
				this.buttons.SetButtonPos(7, this.changePix_X(680 - slot * 80), this.changePix_Y(300));
				++slot;
			}

			if (this.buttons.GetButton(1).Visibled) {
				this.buttons.SetButtonPos(1, this.changePix_X(680 - slot * 80), this.changePix_Y(300));
				++slot;
			}

			if (this.buttons.GetButton(0).Visibled) {
				this.buttons.SetButtonPos(0, this.changePix_X(680 - slot * 80), this.changePix_Y(300));
				++slot;
			}

			if (this.buttons.GetButton(6).Visibled) {
				this.buttons.SetButtonPos(6, this.changePix_X(680 - slot * 80), this.changePix_Y(300));
			}
		}

		// This covers the drawn tile too, through flag index CardNum.
		if (this.game.g_bUseCaiShen) {
			// the wildcard tile cannot be played
			MjPlayerState self = this.game.players[0];
			for (int k = 0; k < self.CardNum; ++k) {
				if (self.Mj[k].second == this.game.m_CaiShen.second && self.Mj[k].first == this.game.m_CaiShen.first) {
					self.m_bEnabled[k] = false;
				}
			}

			if (self.bHand && self.HandMj.second == this.game.m_CaiShen.second && self.HandMj.first == this.game.m_CaiShen.first) {
				self.m_bEnabled[self.CardNum] = false;
			}
		}

		if (info[pos + 1] == 1) {
			this.game.hasCaiShen = true;
		} else {
			this.game.hasCaiShen = false;
		}

		this.game.currentSeat = info[pos + 2];
		this.game.sezipoint[0] = info[pos + 3];
		this.game.sezipoint[1] = info[pos + 4];
		this.game.sezipoint[2] = info[pos + 5];
		this.game.fanCount = info[pos + 6];
		this.game.scoreBase = info[pos + 7];
		this.game.roundIndex = info[pos + 8];
		this.game.gameState = info[pos + 9];
		this.game.m_nScoreLianZhuang = info[pos + 10];
		if (info[pos + 11] == 1) {
			this.game.isDealing = true;
		} else {
			this.game.isDealing = false;
		}

		this.game.tileLeft = info[pos + 12];
		if (this.engine.bOnline) {
			this.GetNetGameInfo();
		}

		this.buttons.GetButton(13).Visibled = false;
		this.buttons.GetButton(14).Visibled = false;
		this.buttons.GetButton(15).Visibled = false;
		// first is the tile rank. Button 13 completes a run with the last tile on top, so it needs
		// rank 3 or more. Button 14 puts it in the middle, for ranks 2 to 8. Button 15 puts it at
		// the bottom, for ranks up to 7.
		if (this.game.players[0].bAutoPlay && this.buttons.GetButton(3).Visibled && !this.buttons.GetButton(6).Visibled) {
			// offer the three chow variants around the last discarded tile
			CharPair last = this.game.fixedHand;
			MjPlayerState self = this.game.players[0];
			if (last.first >= 3 && self.TheMjCount(last.second, last.first - 2) >= 1 && self.TheMjCount(last.second, last.first - 1) >= 1) {
				this.buttons.GetButton(13).Visibled = true;
			}

			if (last.first >= 2 && last.first <= 8 && self.TheMjCount(last.second, last.first - 1) >= 1 && self.TheMjCount(last.second, last.first + 1) >= 1) {
				this.buttons.GetButton(14).Visibled = true;
			}

			if (last.first <= 7 && self.TheMjCount(last.second, last.first + 1) >= 1 && self.TheMjCount(last.second, last.first + 2) >= 1) {
				this.buttons.GetButton(15).Visibled = true;
			}

			// Visible variants are spaced 120 pixels apart from x=680. With rank 5 and 3, 4 and 6
			// in hand, buttons 13 and 14 land at 560 and 440.
			int slot = 1;

			for (int id = 13; id <= 15; ++id) {
				if (this.buttons.GetButton(id).Visibled) {
					this.buttons.SetButtonPos(id, this.changePix_X(680 - slot * 120), this.changePix_Y(300));
					++slot;
				}
			}
		}

		this.engine.bneedgameredraw = true;

		// Drains queued sounds, stopping at the first 0 result, with a limit of 20 calls.
		for (int tries = 0; tries < 20; ++tries) {
			if (this.PlaySoundList() == 0) {
				break;
			}
		}
	}

	/**
	 * Asks the engine which tiles could complete a win for the given kind and value. The call
	 * returns the number of entries, each 5 chars long: second, then first (note the order),
	 * count, fan and score. 40 entries fill the 200-char buffer exactly.
	 */
	public void GetMayHu(int kind, int value) {
		char[] data = new char[200];
		int entry = 0;
		data[0] = (char)kind;
		data[1] = (char)value;
		this.animStep = this.engine.gettingfannum(data);
		if (this.animStep != 0) {
			for (int pos = 0; entry < this.animStep; ++entry) {
				this.tileSlots[entry].second = data[pos];
				this.tileSlots[entry].first = data[pos + 1];
				this.mayHuCounts[entry] = data[pos + 2];
				this.mayHuFan[entry] = data[pos + 3];
				this.mayHuScores[entry] = data[pos + 4];
				pos += 5;
			}
		}

	}

	public void GetNetGameInfo() {
		Log.v("123", "GameView::GetNetGameInfo");
		char[] info = new char[1000];
		this.engine.netgetgameinfo(info);
		Log.v("123", "GameView::GetNetGameInfo 1");
		// The flags are read at offsets 5, 8, 11 and 14.
		int pos = 3;

		for (int seat = 0; seat < 4; ++seat) {
			// each player has three flags; only the third one is kept
			int flagPos = pos + 2;
			pos += 3;
			if (info[flagPos] == 1) {
				this.engine.uniqueRandoms[seat] = 1;
			} else {
				this.engine.uniqueRandoms[seat] = 0;
			}
		}

		Log.v("123", "GameView::GetNetGameInfo ok");
	}

	/**
	 * Sorts scores highest first. rankidx moves with rank, so rankidx[i] is the seat holding place
	 * i.
	 */
	public void GetRank() {
		for (int seat = 0; seat < 4; ++seat) {
			this.game.rankidx[seat] = seat;
			this.game.rank[seat] = this.game.players[seat].score;
		}

		// sort by score, highest first
		for (int current = 0; current < 3; ++current) {
			for (int other = current + 1; other < 4; ++other) {
				if (this.game.rank[current] < this.game.rank[other]) {
					int swap = this.game.rankidx[current];
					this.game.rankidx[current] = this.game.rankidx[other];
					this.game.rankidx[other] = swap;
					swap = this.game.rank[current];
					this.game.rank[current] = this.game.rank[other];
					this.game.rank[other] = swap;
				}
			}
		}
	}

	public boolean HaveItems() {
		this.adClosable = false;
		Calendar now = Calendar.getInstance();
		// The date is built as year-month-day with no zero padding, and the month is shifted from
		// 0-based to 1-based.
		String today = Integer.toString(now.get(Calendar.YEAR)) + "-" + Integer.toString(now.get(Calendar.MONTH) + 1) + "-" + Integer.toString(now.get(Calendar.DAY_OF_MONTH));
		// A match keeps adClosable false. Otherwise, if no prize is available and none has been
		// taken, message 23 is sent and the result stays false.
		if (today.equals(this.engine.hideItemDay)) {
			this.adClosable = false;
		} else {
			boolean prizeAvailable = this.engine.bPrizeAvailable;
			if (!prizeAvailable && !this.engine.bPrizeTaken) {
				this.engine.handler.sendEmptyMessage(23);
			} else if (prizeAvailable) {
				this.adClosable = true;
			}
		}

		return this.adClosable;
	}
   public final GameEngine gameEngine;
	public Bitmap backgroundBitmap;
	public Bitmap extraBitmap;
     
	public void InitBitmap() {
		actionPositions = new Position[4];
        for(int i = 0; i < 4; i++) {
        	actionPositions[i] = new Position();
        }
 	    actionPositions[0].x = Utils.changePix_X(350);
	    actionPositions[0].y = Utils.changePix_Y(300);
	    actionPositions[1].x = Utils.changePix_X(615);
	    actionPositions[1].y = Utils.changePix_Y(150);
	    actionPositions[2].x = Utils.changePix_X(350);
	    actionPositions[2].y = Utils.changePix_Y(75);
	    actionPositions[3].x = Utils.changePix_X(90);
	    actionPositions[3].y = Utils.changePix_Y(150);

		diceFaces = new Bitmap[10];
		bitmaps = new Bitmap[6];

		diceFaces[0] = From1280(getResources(), 2131165779);
        diceFaces[1] = From1280(getResources(), 2131165780);
        diceFaces[2] = From1280(getResources(), 2131165781);
        diceFaces[3] = From1280(getResources(), 2131165782);
        diceFaces[4] = From1280(getResources(), 2131165783);
        diceFaces[5] = From1280(getResources(), 2131165784);
        diceFaces[6] = From1280(getResources(), 2131165785);
        diceFaces[7] = From1280(getResources(), 2131165786);
        diceFaces[8] = From1280(getResources(), 2131165787);
        diceFaces[9] = From1280(getResources(), 2131165778);

        bitmaps[0] = From1280(getResources(), 2131165772);
        bitmaps[1] = From1280(getResources(), 2131165773);
        bitmaps[2] = From1280(getResources(), 2131165774);
        bitmaps[3] = From1280(getResources(), 2131165775);
        bitmaps[4] = From1280(getResources(), 2131165776);
        bitmaps[5] = From1280(getResources(), 2131165777);

        buttons.GetButton(0).bitButtonDown = From1280(getResources(), 2131165373);
        buttons.GetButton(1).bitButtonDown = From1280(getResources(), 2131165315);
        buttons.GetButton(2).bitButtonDown = From1280(getResources(), 2131165327);
        buttons.GetButton(3).bitButtonDown = From1280(getResources(), 2131165378);
        buttons.GetButton(4).bitButtonDown = From1280(getResources(), 2131165307);
        buttons.GetButton(5).bitButtonDown = From1280(getResources(), 2131165343);
        buttons.GetButton(6).bitButtonDown = From1280(getResources(), 2131165302);
        buttons.GetButton(7).bitButtonDown = From1280(getResources(), 2131165385);
        buttons.GetButton(8).bitButtonDown = From1280(getResources(), 2131165317);
        buttons.GetButton(9).bitButtonDown = From1280(getResources(), 2131165380);
        buttons.GetButton(10).bitButtonDown = From1280(getResources(), 2131165792);
        buttons.GetButton(11).bitButtonDown = From1280(getResources(), 2131165789);
        buttons.GetButton(12).bitButtonDown = From1280(getResources(), 2131165823);
        buttons.GetButton(13).bitButtonDown = From1280(getResources(), 2131165430);
        buttons.GetButton(14).bitButtonDown = From1280(getResources(), 2131165430);
        buttons.GetButton(15).bitButtonDown = From1280(getResources(), 2131165430);
        buttons.GetButton(16).bitButtonDown = From1280(getResources(), 2131165382);
        buttons.GetButton(17).bitButtonDown = From1280(getResources(), 2131165353);
        buttons.GetButton(18).bitButtonDown = From1280(getResources(), 2131165579);
        buttons.GetButton(19).bitButtonDown = From1280(getResources(), 2131165581);
        buttons.GetButton(20).bitButtonDown = From1280(getResources(), 2131165583);
        buttons.GetButton(21).bitButtonDown = From1280(getResources(), 2131165351);
        buttons.GetButton(22).bitButtonDown = From1280(getResources(), 2131165356);
        buttons.GetButton(23).bitButtonDown = From1280(getResources(), 2131165340);
        buttons.GetButton(24).bitButtonDown = From1280(getResources(), 2131165451);
        buttons.GetButton(25).bitButtonDown = From1280(getResources(), 2131165453);
        buttons.GetButton(26).bitButtonDown = From1280(getResources(), 2131165289);
        buttons.GetButton(29).bitButtonDown = From1280(getResources(), 2131165319);

        buttons.GetButton(17).bitButtonGray = From1280(getResources(), 2131165354);
        buttons.GetButton(23).bitButtonGray = From1280(getResources(), 2131165341);
        buttons.GetButton(17).drawGrayEnabled = true;
        buttons.GetButton(23).drawGrayEnabled = true;

		buttons.GetButton(7).Visibled = false;
		buttons.GetButton(8).Visibled = true;
		buttons.GetButton(29).Visibled = false;
		buttons.GetButton(30).Visibled = false;
		buttons.GetButton(31).Visibled = false;
		if(gameEngine.soundOn) {
			buttons.GetButton(9).Visibled = true;
			buttons.GetButton(10).Visibled = false;
		}
		else {
			buttons.GetButton(9).Visibled = false;
			buttons.GetButton(10).Visibled = true;
		}
		buttons.GetButton(9).Visibled = true;
		buttons.GetButton(10).Visibled = false;

		buttons.GetButton(0);
		buttons.GetButton(1);
		buttons.GetButton(2);
		actionButton = buttons.GetButton(3);
		buttons.GetButton(4);
		cancelButton = buttons.GetButton(6);
		kongButton = buttons.GetButton(7);
		bgStrip = new Bitmap[6];
		effectBitmaps = new Bitmap[7];
		for(int i = 0; i < 5; i++)
			buttons.GetButton(i).Visibled = false;
		cancelButton.Visibled = false;
		kongButton.Visibled = false;
			
		buttons.SetButtonPos(3, changePix_X(176), changePix_Y(247));
		buttons.SetButtonPos(6, changePix_X(252), changePix_Y(247));
		buttons.SetButtonPos(0, changePix_X(326), changePix_Y(247));
		buttons.SetButtonPos(1, changePix_X(403), changePix_Y(247));
		buttons.SetButtonPos(7, changePix_X(479), changePix_Y(247));
		buttons.SetButtonPos(2, changePix_X(555), changePix_Y(247));

		buttons.SetButtonPos(5, Utils.changePix_X_1280(960), Utils.changePix_Y_1280(420));
		// Height left below button 5 (placed at y 420) plus a margin
		gameEngine.nNewBannerAllowHeight = gameEngine.gameHeight - (Utils.changePix_Y_1280(420) + buttons.GetButton(5).GetHeight() + Utils.changePix_Y_1280(30));
        Log.v("123", "gameEngine.nNewBannerAllowHeight=" + Integer.toString(gameEngine.nNewBannerAllowHeight) + " height" + Integer.toString(gameEngine.gameHeight));

		buttons.SetButtonPos(29, Utils.changePix_X_1280(700), Utils.changePix_Y_1280(420));
		buttons.SetButtonPos(31, Utils.changePix_X(480), Utils.changePix_Y(300));
		buttons.SetButtonPos(30, Utils.changePix_X(360), Utils.changePix_Y(300));
		buttons.SetButtonPos(4, (changePix_X(800) - buttons.GetButton(4).GetWidth()) / 2, changePix_Y(329));
		buttons.SetButtonPos(8, changePix_X(800)  - buttons.GetButton(8).GetWidth(), 0);
		buttons.SetButtonPos(9, changePix_X(800) - buttons.GetButton(8).GetWidth() * 2  - changePix_X(10), 0);
		buttons.SetButtonPos(10, changePix_X(800) - buttons.GetButton(8).GetWidth() * 2  - changePix_X(10), 0);
		buttons.SetButtonPos(11, changePix_X(570),  changePix_Y(0));
		buttons.SetButtonPos(12, changePix_X(200),  changePix_Y(380));

		buttons.SetButtonPos(11, changePix_X(518),  changePix_Y(375));
		buttons.SetButtonPos(12, changePix_X(611),  changePix_Y(375));
		buttons.SetButtonPos(16, changePix_X(350),  changePix_Y(380));
		buttons.SetButtonPos(17,  changePix_X(792) - buttons.GetButton(17).GetWidth() - changePix_X(0), changePix_Y(295));

		buttons.SetButtonPos(18, Utils.changePix_X(207), Utils.changePix_Y(185));
		buttons.SetButtonPos(19, Utils.changePix_X(345), Utils.changePix_Y(185));
		buttons.SetButtonPos(20, Utils.changePix_X(480), Utils.changePix_Y(185));
		buttons.SetButtonPos(23, Utils.changePix_X(525), Utils.changePix_Y(330));
		
		buttons.SetButtonPos(21, Utils.changePix_X(275), Utils.changePix_Y(300));
		buttons.SetButtonPos(22, Utils.changePix_X(405), Utils.changePix_Y(300));
		buttons.SetButtonPos(24, Utils.changePix_X(257), Utils.changePix_Y(165));
		buttons.SetButtonPos(25, Utils.changePix_X(425), Utils.changePix_Y(165));
		buttons.SetButtonPos(26, Utils.changePix_X(610), Utils.changePix_Y(120));
		buttons.SetButtonPos(27, Utils.changePix_X(500), Utils.changePix_Y(340));
		buttons.SetButtonPos(28, changePix_X(340), changePix_Y(400));

		buttons.GetButton(11).Visibled = false;
		buttons.GetButton(12).Visibled = false;
		buttons.GetButton(18).Visibled = false;
		buttons.GetButton(19).Visibled = false;
		buttons.GetButton(20).Visibled = false;
		buttons.GetButton(21).Visibled = false;
		buttons.GetButton(22).Visibled = false;
		buttons.GetButton(23).Visibled = false;
		buttons.GetButton(17).Visibled = false;
		
		if(gameEngine.bOnline) {
		  	buttons.GetButton(17).Visibled = false;
		}
		else {
			buttons.GetButton(17).Visibled = true;
		}
		
		for(int i = 24; i <= 28; i++) {
			buttons.GetButton(i).Visibled = false;
		}

		tileBitmaps = new Bitmap[43];
	     tileBitmaps[0] = From1540(getResources(), 2131165685);
	     tileBitmaps[1] = From1540(getResources(), 2131165696);
	     tileBitmaps[2] = From1540(getResources(), 2131165707);
	     tileBitmaps[3] = From1540(getResources(), 2131165718);
	     tileBitmaps[4] = From1540(getResources(), 2131165722);
	     tileBitmaps[5] = From1540(getResources(), 2131165723);
	     tileBitmaps[6] = From1540(getResources(), 2131165724);
	     tileBitmaps[7] = From1540(getResources(), 2131165725);
	     tileBitmaps[8] = From1540(getResources(), 2131165726);
	     tileBitmaps[9] = From1540(getResources(), 2131165686);
	     tileBitmaps[10] = From1540(getResources(), 2131165687);
	     tileBitmaps[11] = From1540(getResources(), 2131165688);
	     tileBitmaps[12] = From1540(getResources(), 2131165689);
	     tileBitmaps[13] = From1540(getResources(), 2131165690);
	     tileBitmaps[14] = From1540(getResources(), 2131165691);
	     tileBitmaps[15] = From1540(getResources(), 2131165692);
	     tileBitmaps[16] = From1540(getResources(), 2131165693);
	     tileBitmaps[17] = From1540(getResources(), 2131165694);
	     tileBitmaps[18] = From1540(getResources(), 2131165695);
	     tileBitmaps[19] = From1540(getResources(), 2131165697);
	     tileBitmaps[20] = From1540(getResources(), 2131165698);
	     tileBitmaps[21] = From1540(getResources(), 2131165699);
	     tileBitmaps[22] = From1540(getResources(), 2131165700);
	     tileBitmaps[23] = From1540(getResources(), 2131165701);
	     tileBitmaps[24] = From1540(getResources(), 2131165702);
	     tileBitmaps[25] = From1540(getResources(), 2131165703);
	     tileBitmaps[26] = From1540(getResources(), 2131165704);
	     tileBitmaps[27] = From1540(getResources(), 2131165705);
	     tileBitmaps[28] = From1540(getResources(), 2131165706);
	     tileBitmaps[29] = From1540(getResources(), 2131165708);
	     tileBitmaps[30] = From1540(getResources(), 2131165709);
	     tileBitmaps[31] = From1540(getResources(), 2131165710);
	     tileBitmaps[32] = From1540(getResources(), 2131165711);
	     tileBitmaps[33] = From1540(getResources(), 2131165712);
	     tileBitmaps[34] = From1540(getResources(), 2131165713);
	     tileBitmaps[35] = From1540(getResources(), 2131165714);
	     tileBitmaps[36] = From1540(getResources(), 2131165715);
	     tileBitmaps[37] = From1540(getResources(), 2131165716);
	     tileBitmaps[38] = From1540(getResources(), 2131165717);
	     tileBitmaps[39] = From1540(getResources(), 2131165719);
	     tileBitmaps[40] = From1540(getResources(), 2131165720);
	     tileBitmaps[41] = From1540(getResources(), 2131165721);
	     tileBitmaps[42] = From1540(getResources(), 2131165683);
	     
	     gangBitmaps = new Bitmap[2];
	     backBitmaps = new Bitmap[4];

	     bannerBitmap = From1280(getResources(), 2131165764);
	     cursorBitmap = From1280(getResources(), 2131165765);
	     hintBitmap = From1280(getResources(), 2131165766);
	     buttonBitmap = From1280(getResources(), 2131165762);
	     
         if(gameEngine.bgreen)
         {
    	     background = Utils.From1280Strech(getResources(), 2131165796);
		     avatarFrame = From1280(getResources(), 2131165476);
		     tileBitmaps[42] = From1280(getResources(), 2131165683);
		     gangBitmaps[0] = From1280(getResources(), 2131165409);
		     gangBitmaps[1] = From1280(getResources(), 2131165407);
		     backBitmaps[0] = From1280(getResources(), 2131165415);
		     backBitmaps[1] = From1280(getResources(), 2131165415);
		     backBitmaps[2] = From1280(getResources(), 2131165417);
		     backBitmaps[3] = From1280(getResources(), 2131165419);
		     bgCenter = From1280(getResources(), 2131165801);
		     bgTop = From1280(getResources(), 2131165804);
		     bgBottom = From1280(getResources(), 2131165806);
		     backdrop = From1280(getResources(), 2131165802);
             bgStrip[0] = From1280(getResources(), 2131165422);
         }
         else
         {
        	 background = Utils.From1280Strech(getResources(), 2131165797);
             avatarFrame = From1280(getResources(), 2131165477);
		     tileBitmaps[42] = From1280(getResources(), 2131165684);
		     gangBitmaps[0] = From1280(getResources(), 2131165410);
		     gangBitmaps[1] = From1280(getResources(), 2131165408);
		     backBitmaps[0] = From1280(getResources(), 2131165416);
		     backBitmaps[1] = From1280(getResources(), 2131165416);
		     backBitmaps[2] = From1280(getResources(), 2131165418);
		     backBitmaps[3] = From1280(getResources(), 2131165420);
			 bgCenter = From1280(getResources(), 2131165800);
			 bgTop = From1280(getResources(), 2131165803);
			 bgBottom = From1280(getResources(), 2131165805);
			 backdrop = From1280(getResources(), 2131165799);
             bgStrip[0] = From1280(getResources(), 2131165423);
         }   
         
		 mjwidth = tileBitmaps[42].getWidth();
		 mjheight = tileBitmaps[42].getHeight();
		 
		 newavatar();

		 actionBitmaps = new Bitmap[7];
		 
		 actionBitmaps[0] = From1280(getResources(), 2131165673);
		 actionBitmaps[1] = From1280(getResources(), 2131165487);
		 actionBitmaps[2] = From1280(getResources(), 2131165556);
		 actionBitmaps[3] = From1280(getResources(), 2131165457);
		 actionBitmaps[4] = From1280(getResources(), 2131165428);
		 actionBitmaps[5] = From1280(getResources(), 2131165557);
		 actionBitmaps[6] = From1280(getResources(), 2131165810);
		 
		 flowerBitmaps= new Bitmap[8];
		 if(gameEngine.bgreen) {			 
			 flowerBitmaps[0] = From1280(getResources(), 2131165388);
			 flowerBitmaps[1] = From1280(getResources(), 2131165390);
			 flowerBitmaps[2] = From1280(getResources(), 2131165392);
			 flowerBitmaps[3] = From1280(getResources(), 2131165394);
             flowerBitmaps[4] = From1280(getResources(), 2131165396);
             flowerBitmaps[5] = From1280(getResources(), 2131165398);
             flowerBitmaps[6] = From1280(getResources(), 2131165400);
             flowerBitmaps[7] = From1280(getResources(), 2131165402);
		 }
		 else {
			 flowerBitmaps[0] = From1280(getResources(), 2131165389);
			 flowerBitmaps[1] = From1280(getResources(), 2131165391);
			 flowerBitmaps[2] = From1280(getResources(), 2131165393);
			 flowerBitmaps[3] = From1280(getResources(), 2131165395);
             flowerBitmaps[4] = From1280(getResources(), 2131165397);
             flowerBitmaps[5] = From1280(getResources(), 2131165399);
             flowerBitmaps[6] = From1280(getResources(), 2131165401);
             flowerBitmaps[7] = From1280(getResources(), 2131165403);
		 }
                          		 
		backgroundBitmap = From1280(getResources(), 2131165768);
		dealerBitmap = From1280(getResources(), 2131165558);
		clockBitmap = From1280(getResources(), 2131165387);
		arrowBitmap = From1280(getResources(), 2131165809);
		avatarBitmap = From1280(getResources(), 2131165267);
		extraBitmap = From1280(getResources(), 2131165767);
		windBitmaps = new Bitmap[4];
		windBitmaps[0] = From1280(getResources(), 2131165729);
		windBitmaps[1] = From1280(getResources(), 2131165730);
		windBitmaps[2] = From1280(getResources(), 2131165731);
		windBitmaps[3] = From1280(getResources(), 2131165728);

	     roleBitmaps = new Bitmap[4];		
		roleBitmaps[0] = From1280(getResources(), 2131165608);
		roleBitmaps[1] = From1280(getResources(), 2131165609);
		roleBitmaps[2] = From1280(getResources(), 2131165610);
		roleBitmaps[3] = From1280(getResources(), 2131165607);
		
		dialogBitmap = From1280(getResources(), 2131165606);
		
		  bgStrip[1] = From1280(getResources(), 2131165460);
		  bgStrip[2] = From1280(getResources(), 2131165617);
		  bgStrip[3] = From1280(getResources(), 2131165821);
		  bgStrip[4] = From1280(getResources(), 2131165280);
		 
		  bgStrip[5] = From1280(getResources(), 2131165421);
		  
		  effectBitmaps[0] = From1280(getResources(), 2131165492);
		  effectBitmaps[1] = From1280(getResources(), 2131165493);
		  effectBitmaps[2] = From1280(getResources(), 2131165494);
		  effectBitmaps[3] = From1280(getResources(), 2131165495);
		  effectBitmaps[4] = From1280(getResources(), 2131165496);
		  effectBitmaps[5] = From1280(getResources(), 2131165497);
		  effectBitmaps[6] = From1280(getResources(), 2131165498);
		  
		  dealerBitmap2 = From1280(getResources(), 2131165491);
		  
		  bubbleBitmaps = new Bitmap[4];
		  bubbleBitmaps[0] = null;
		  bubbleBitmaps[1] = null;	     
		  bubbleBitmaps[2] = null;
		  bubbleBitmaps[3] = null;
	}
	
	public void InitButton() {
		buttons = new BitButtonArray();
		
		buttons.NewButton1280(getResources(), 2131165372, "");
		buttons.NewButton1280(getResources(), 2131165314, "");
		buttons.NewButton1280(getResources(), 2131165323, "");

		buttons.NewButton1280(getResources(), 2131165377, "");
		buttons.NewButton1280(getResources(), 2131165306, "");
		buttons.NewButton1280(getResources(), 2131165342, "");
		buttons.NewButton1280(getResources(), 2131165301, "");

		buttons.NewButton1280(getResources(), 2131165385, "");
		buttons.NewButton1280(getResources(), 2131165316, "");
		buttons.NewButton1280(getResources(), 2131165379, "");

		buttons.NewButton1280(getResources(), 2131165791, "");
		buttons.NewButton1280(getResources(), 2131165788, "");
		buttons.NewButton1280(getResources(), 2131165822, "");
		
		buttons.NewButton1280(getResources(), 2131165429, "");
		buttons.NewButton1280(getResources(), 2131165429, "");
		buttons.NewButton1280(getResources(), 2131165429, "");
		buttons.NewButton1280(getResources(), 2131165381, "");
		
		buttons.NewButton1280(getResources(), 2131165352, "");
		buttons.NewButton1280(getResources(), 2131165578, "");
		buttons.NewButton1280(getResources(), 2131165580, "");
		buttons.NewButton1280(getResources(), 2131165582, "");
		buttons.NewButton1280(getResources(), 2131165350, "");
		buttons.NewButton1280(getResources(), 2131165355, "");
		
		buttons.NewButton1280(getResources(), 2131165339, "");
		buttons.NewButton1280(getResources(), 2131165450, "");
		buttons.NewButton1280(getResources(), 2131165452, "");
		buttons.NewButton1280(getResources(), 2131165288, "");
		buttons.NewButton1280(getResources(), 2131165757, "");
		buttons.NewButton1280(getResources(), 2131165290, "");
		buttons.NewButton1280(getResources(), 2131165318, "");
		buttons.NewButton1280(getResources(), 2131165680, "");
		buttons.NewButton1280(getResources(), 2131165679, "");
	}
	
	public void InitLast() {
	    for( int i = 0; i < 4; i++ )
	    {
	    	lastGMjCounts[i] = -1;
	    	avatarIds[i] = -1;
	    }
	    animating = false;
	}
	
	public Bitmap InitRole(int role)
	{
		Bitmap roleBitmap = null;
	    	
		if(role == 1)
		{
			roleBitmap = From1280(getResources(), 2131165268);
		}
		else if(role == 2)
		{
			roleBitmap = From1280(getResources(), 2131165272);
		}
		else if(role == 3)
		{
			roleBitmap = From1280(getResources(), 2131165273);
		}
		else if(role == 4)
		{
			roleBitmap = From1280(getResources(), 2131165274);
		}
		else if(role == 5)
		{
			roleBitmap = From1280(getResources(), 2131165275);
		}
		else if(role == 6)
		{
			roleBitmap = From1280(getResources(), 2131165276);
		}
		else if(role == 7)
		{
			roleBitmap = From1280(getResources(), 2131165277);
		}
		else if(role == 8)
		{
			roleBitmap = From1280(getResources(), 2131165278);
		}
		else if(role == 9)
		{
			roleBitmap = From1280(getResources(), 2131165279);
		}
		else if(role == 10)
		{
			roleBitmap = From1280(getResources(), 2131165269);
		}
		else if(role == 11)
		{
			roleBitmap = From1280(getResources(), 2131165270);
		}
		else if(role == 12)
		{
			roleBitmap = From1280(getResources(), 2131165271);
		}
		else
		{
			roleBitmap = From1280(getResources(), 2131165268);
		}

		return roleBitmap;
	}
	
	public void JoyDraw(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint)
	{
		if(canvas != null)
		{
			if(bitmap != null)
			{
				if(!bitmap.isRecycled())
					canvas.drawBitmap(bitmap, x, y, null);
			}
		}
	}
	
	public void JoyDrawBlend(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint)
	{
		if(canvas != null)
		{
			if(bitmap != null)
			{
				if(!bitmap.isRecycled()) {
					Paint p = new Paint();
					int blend = 120;
					p.setAlpha(blend);
					canvas.drawBitmap(bitmap, x, y, p);		
				}
			}
		}
	}

	public int MjToChar(CharPair pair) {
		if (pair.second == '\u0004') {
			return pair.first + 135;
		}
		return 36 * pair.second + pair.first - 1;
	}
    public boolean countdownActive;
    public boolean adShowing = false;
    public Bitmap overlayA = null;
    public Bitmap adPanelBitmap = null;
    public Bitmap nameBitmap = null;
    public Bitmap arrowBitmap2 = null;
    public Bitmap overlayH = null;
    public Bitmap adBgBitmap = null;

/**
 * isHeight picks the vertical scale against nHeight, otherwise the horizontal one against nWidth.
 */
public int getCurrentScreenPix(int nPix, boolean isHeight) {
    //根据当前的屏幕分辨率返回相应的像素点
    int result = 0;
    if (!isHeight) {
        //对于宽
        result = changePix_X(nPix, nWidth);
    } else {
        //对于高
        result = changePix_Y(nPix, nHeight);
    }

    return result;
}


    public void OnTimer() {
        // While input is locked nothing advances: no frame count, no timers and no engine step.
        if (inputLocked) {
            return;
        }

        frameCounter++;
        // frameCounter cycles through 0 to 59.
        if (frameCounter >= 60) {
            frameCounter = 0;
        }

        // read but not used
        boolean button3Visible = buttons.GetButton(3).Visibled;
        boolean shouldUpdate = true;
        int tickCount = 0;

        for (int i = 0; i < 4; i++) {
            if (game.players[i].action == 3) {
                tickCount = 1;
                break;
            }
        }

        // while a player has action 3, the engine only runs every third tick
        if (tickCount != 0) {
        	  waitTicks++;
                if (waitTicks < 3 )
                {
				shouldUpdate = false;
				}
				else
				{
				 waitTicks = 0;
                shouldUpdate = true;
				}
        } else {
            waitTicks = 0;
            // With no action 3 pending, dealerSeat 2 requests a redraw on every tick unless button
            // 5 is showing.
            if(game.dealerSeat ==2 )
            {
            	  if (!buttons.GetButton(5).Visibled)
			{
                	 engine.bneedgameredraw = true;
			}
                }	
		}


        // delayTicks asks for exactly one redraw, when it counts down to zero.
        if (delayTicks > 0) {
            delayTicks--;
            if (delayTicks == 0) {
                engine.bneedgameredraw = true;
            }
        }


// ad 定时刷新时间
        if ((adShowing == true) && engine.nCountdownSec > 0) {
			bankerCount++;
			if (bankerCount >= 50) {
				bankerCount = 0;
				// Seconds left of a 600-second window since engine.startTime, refreshed every 50
				// ticks; after 125 s have passed it reads 475.
				engine.nCountdownSec = 600L - (Calendar.getInstance().getTime().getTime() - engine.startTime) / 1000L;
				engine.bneedgameredraw=true;
			}
		}

		// This block shares bankerCount with the one above, so when both are active the counter
		// advances by two per tick.
		if (countdownActive) {
			bankerCount++;
			if (bankerCount >= 10) {
				bankerCount = 0;
				// Five-second countdown from startTime, re-read every 10 ticks; at 2.4 s elapsed
				// it is 5 - 2 = 3. A redraw is requested only when the shown number changes.
				int nCountdown = 5 - (int) ((Calendar.getInstance().getTime()
						.getTime() - startTime) / 1000);
				if (countdown != nCountdown) {
					countdown = nCountdown;
					engine.bneedgameredraw = true;
				}
			}
		}

        // The engine advances only on unthrottled ticks and never while connected is set. The
        // timers above still run on every tick.
        if ((!shouldUpdate) || connected) {
            return;
        }


        // Result 1 refreshes game info and the hint marks. Result 2 copies the per-seat actions,
        // and 3 refreshes game info and then copies them. Any other value does nothing.
        int loopResult = engine.ontimer();
        if (loopResult != 1) {
            if (loopResult != 2) {
                if (loopResult == 3) {

                    char[] payload = new char[10];
                    GetGameInfo();
                    // Only the first four entries are read, one action per seat.
                    engine.getplayeraction(payload);
                    for (int i = 0; i < 4; i++) {
                        game.players[i].action = payload[i];
                    }
                    engine.bneedgameredraw =  true;
                }
                return;
            }

            char[] payload = new char[10];
            engine.getplayeraction(payload);
            for (int i = 0; i < 4; i++) {
                game.players[i].action = payload[i];
            }
          engine.bneedgameredraw =  true;
            return;
        }

       GetGameInfo();
       ProcessTingList();
           if( animating ){
               engine.bneedgameredraw =  true;
           }
    }

    /**
     * Returns the engine's flag whether or not a sound played.
     */
    public int PlaySoundList() {

        char[] soundList = new char[10];
        int soundFlag = engine.getsoundlist(soundList);

        if (!inputLocked && MelsaliaApplication.getInstance().soundPool != null && soundFlag == 1) {
            // voice flag for zhenrenyuyin: set when the entry for soundList[1] is 6 or more
            boolean altVoice = engine.uniqueRandoms[soundList[1]] >= 6;

                    switch (soundList[0]) {
                        case 0:

                            if(engine.soundOn)
		MelsaliaApplication.getInstance().soundPool.play(67);
                          break;
                        case 1:
                        case 2:
                            if(engine.soundOn)
		MelsaliaApplication.getInstance().soundPool.play(69);
                            break;
                        case 3:
                            if(engine.soundOn)
		MelsaliaApplication.getInstance().soundPool.play(73);
                            // nRound only counts cases 3 and 4 that reach this switch, so nothing
                            // is counted while input is locked, the sound pool is absent or the
                            // flag is not 1. engine.soundOn gates only the sound, not the count. The
                            // total goes into the bug report.
                            nRound++;
                            break;
                        case 4:
                            if(engine.soundOn)
		MelsaliaApplication.getInstance().soundPool.play(70);
                            nRound++;
                            break;
                        case 5:
                            if(engine.soundOn)
		MelsaliaApplication.getInstance().soundPool.play(72);
                          break;
                        case 6:

                           if(engine.soundOn)
		MelsaliaApplication.getInstance().soundPool.play(68);
                          break;

                        case 0x12:
                              zhenrenyuyin((int)soundList[2],(int)soundList[3],altVoice);
                            break;
                        default:
                          break;

                    }
        }
        return soundFlag;
    }

    public void ProcessTingList() {

        if (game.isPlaying) {
            if (engine.tingHint) {
                // connected stays true while the hint is rebuilt, which makes the check in OnTimer
                // skip the engine step.
                connected = true;

                if (game.currentSeat == 0 && game.players[0].bHand) {

                    int lastTileCount = GetgMjCount(0);
                    int cardCountChanged = 0;
                    if (lastTileCount != lastGMjCounts[0]) {
                        cardCountChanged = 1;
                    }
                    
                    // The hint is rebuilt only when seat 0's tile count or GetCCCount differs from
                    // the cached values. Otherwise the previous marks and animation stay as they
                    // are.
                    if (cardCountChanged == 0 && GetCCCount() != avatarIds[0]) {

						cardCountChanged = 1;
					}
					
                    if( cardCountChanged != 0 )
                    {
                        lastGMjCounts[0] = lastTileCount;
                        avatarIds[0] = GetCCCount();
                        animStep = 0;
                        animating = false;
                        if (game.players[0].bting == false) {
                            char[] tingResult = new char[20];
                            int tingCount = engine.gettingmj(tingResult);
                            if (tingCount > 0) {
                                // The loop covers CardNum + 1 entries, so CardNum must stay at
                                // most 19 to fit cardMarked and tingResult.
                                for (int i = 0; i <= game.players[0].CardNum; i++) {
                                    if (tingResult[i] == 1) {
                                        cardMarked[i] = true;
                                    }
                                    else { cardMarked[i] = false; }
                                }
                               
                                animating = true;
                            }
                        }
                        else animating = false;
                        
                    }


                }
                connected = false;
            }
        }
    }

    public void Reportbug() {

        // bugReportAllowed acts as a one-shot gate here. It is cleared so only one report is sent
        // until something sets it again.
        if (engine.bugReportAllowed) {
            engine.bugReportAllowed = false;
            engine.bugtype = 0;
            for (int i = 0; i < 20; i++) {
                bugBuffer[i] = 0;
            }

            // Slot 0 holds actionDelay when it is below 20, otherwise the engine error code. The
            // layout after it is: 1 dealer seat, then per seat 2 to 5 CardNum, 6 to 9 GivedMjNum,
            // 10 to 13 gMjNum and 14 to 17 m_nBuhua. Slot 18 is nRound and slot 19 stays zero.
            if (actionDelay < 20) {
                bugBuffer[0] = (char) actionDelay;
            } else {
                bugBuffer[0] = (char) engine.geterrcode();
            }

            bugBuffer[1] = (char) game.dealerSeat;


            for (int i = 0; i < 4; i++) {
                bugBuffer[i + 2] = (char) game.players[i].CardNum;
            }

            for (int i = 0; i < 4; i++) {
                bugBuffer[i + 6] = (char) game.players[i].GivedMjNum;
            }

            for (int i = 0; i < 4; i++) {
                bugBuffer[i + 10] = (char) game.players[i].gMjNum;
            }

            for (int i = 0; i < 4; i++) {
                bugBuffer[i + 14] = (char) game.players[i].m_nBuhua;
            }
            bugBuffer[18] = (char) nRound;
            // The report is sent off the calling thread.
            new Thread(bugReporter).start();
        }
    }

    public void Reportondrawbug(String clientreserv) {
        // drawBugReportAllowed is the one-shot gate for draw errors, separate from the gate
        // Reportbug uses.
        if (engine.drawBugReportAllowed) {
            engine.drawBugReportAllowed = false;
            engine.bugtype = 1;
            // Set before the thread starts so the reporter reads this text.
            sdrawerr = clientreserv;
            new Thread(bugReporter).start();
        }
    }

    /**
     * isTrue selects blended drawing.
     */
    public final void drawBitmapMode(Canvas c, Bitmap bitmap, int nXPos, int nYPos,
            boolean isTrue) {
        if (isTrue) {
            JoyDrawBlend(c, bitmap, nXPos, nYPos, null);
        } else {
            JoyDraw(c, bitmap, nXPos, nYPos, null);
        }
    }
    
    /***
     * 
     * 计算出实际的像素点X
     */
    public int changePix_X(int nPix) {
        int ret = 0;
        // Scales from an 800-pixel-wide layout. Multiplying before dividing keeps precision, e.g.
        // nWidth 480 and nPix 100 give 60. The result is truncated.
        ret = nWidth * nPix / 800;
        return ret;
    }
    
    /***
     * 
     * 计算出实际的像素点Y
     */
    public int changePix_Y(int nPix){
        int ret = 0;
        // Scales from a 480-pixel-high layout, e.g. nHeight 320 and nPix 300 give 200.
        ret = nHeight * nPix / 480;
        return ret;
    }


    public void changeTheme(){

	// Only theme-dependent bitmaps are recycled and reloaded. The arrays themselves are kept and
	// refilled in place, so gangBitmaps needs two slots, backBitmaps four and flowerBitmaps eight.
	Utils.recycle(background);
        Utils.recycle(avatarFrame);
        Utils.recycle(tileBitmaps[42]);
        Utils.recycle(gangBitmaps);
	Utils.recycle(backBitmaps);
	Utils.recycle(bgCenter);
	Utils.recycle(bgTop);
	Utils.recycle(backdrop);
	Utils.recycle(bgBottom);
	Utils.recycle(bgStrip[0]);
	Utils.recycle(flowerBitmaps);

        if( engine.bgreen )
        {

        background = Utils.From1280Strech(getResources(), R.drawable.mj_background_green_wallpaper);
        avatarFrame = From1280(getResources(), R.drawable.mj_sex_sit);
        tileBitmaps[42] = From1280(getResources(), R.drawable.mj_me_green_sit_mj);


       gangBitmaps[0] = From1280(getResources(), R.drawable.mj_green_gang_gray);
       gangBitmaps[1] = From1280(getResources(), R.drawable.mj_green_gang_sel);


       // Slots 0 and 1 load the same left-side image.
       backBitmaps[0] = From1280(getResources(), R.drawable.mj_green_left_opp_back);
       backBitmaps[1] = From1280(getResources(), R.drawable.mj_green_left_opp_back);
       backBitmaps[2] = From1280(getResources(), R.drawable.mj_green_back);
	
       backBitmaps[3] = From1280(getResources(), R.drawable.mj_green_right_opp_back);
	


            bgCenter = From1280(getResources(), R.drawable.mj_distop_green_bg);
            bgTop = From1280(getResources(), R.drawable.mj_disup_green_bg);
            bgBottom = From1280(getResources(), R.drawable.mj_disdown_green_bg);
            backdrop = From1280(getResources(), R.drawable.mj_disl_green_bg);


            bgStrip[0] = From1280(getResources(), R.drawable.mj_cardbg_right_green);

        }
        else
        {

        background = Utils.From1280Strech(getResources(), R.drawable.mj_background_blue_wallpaper);
        avatarFrame = From1280(getResources(), R.drawable.mj_sex);
        tileBitmaps[42] = From1280(getResources(), R.drawable.mj_me_blue_sit_mj);

        gangBitmaps[0] = From1280(getResources(), R.drawable.mj_blue_gang_gray);
        gangBitmaps[1] = From1280(getResources(), R.drawable.mj_blue_gang_sel);


        backBitmaps[0] = From1280(getResources(), R.drawable.mj_blue_left_opp_back);
        backBitmaps[1] = From1280(getResources(), R.drawable.mj_blue_left_opp_back);

	backBitmaps[2] = From1280(getResources(), R.drawable.mj_blue_back);

        backBitmaps[3] = From1280(getResources(), R.drawable.mj_blue_right_opp_back);


            bgCenter = From1280(getResources(), R.drawable.mj_distop_blue_bg);
            bgTop = From1280(getResources(), R.drawable.mj_disup_blue_bg);
            bgBottom = From1280(getResources(), R.drawable.mj_disdown_blue_bg);
            backdrop = From1280(getResources(), R.drawable.mj_disl_blue_bg);


            bgStrip[0] = From1280(getResources(), R.drawable.mj_cardbg_right_blue);
        }
        



	
	if( engine.bgreen)
	{

           flowerBitmaps[0] = From1280(getResources(), R.drawable.mj_green_dong);
           flowerBitmaps[1] = From1280(getResources(), R.drawable.mj_green_nan);
           flowerBitmaps[2] = From1280(getResources(), R.drawable.mj_green_xi);
           flowerBitmaps[3] = From1280(getResources(), R.drawable.mj_green_bei);

           flowerBitmaps[4] = From1280(getResources(), R.drawable.mj_green_ban);

           flowerBitmaps[5] = From1280(getResources(), R.drawable.mj_green_feng);

           flowerBitmaps[6] = From1280(getResources(), R.drawable.mj_green_mo);
           flowerBitmaps[7] = From1280(getResources(), R.drawable.mj_green_biao);
	}

            else
	{

           flowerBitmaps[0] = From1280(getResources(), R.drawable.mj_blue_dong);
           flowerBitmaps[1] = From1280(getResources(), R.drawable.mj_blue_nan);


           flowerBitmaps[2] = From1280(getResources(), R.drawable.mj_blue_xi);
           flowerBitmaps[3] = From1280(getResources(), R.drawable.mj_blue_bei);

           flowerBitmaps[4] = From1280(getResources(), R.drawable.mj_blue_ban);

           flowerBitmaps[5] = From1280(getResources(), R.drawable.mj_blue_feng);

           flowerBitmaps[6] = From1280(getResources(), R.drawable.mj_blue_mo);
           flowerBitmaps[7] = From1280(getResources(), R.drawable.mj_blue_biao);
	}

        // Requests a redraw so the new theme shows at once.
        engine.bneedgameredraw = true;
    }
    
    public void destroyBitmap(){
        // Buttons are released before the bitmaps.
        if (this.buttons != null) {
            this.buttons.destroy();
        }
        //销毁所有图片
        Utils.recycle(clockBitmap);
        Utils.recycle(dealerBitmap);
        Utils.recycle(dialogBitmap );
        Utils.recycle(backgroundBitmap);
        Utils.recycle(dealerBitmap2);
        Utils.recycle(buttonBitmap);
	Utils.recycle(arrowBitmap);
        Utils.recycle(adPanelBitmap);
        Utils.recycle(nameBitmap);
        Utils.recycle(backgroundTile);
        Utils.recycle(arrowBitmap2);
        Utils.recycle(overlayH);
        Utils.recycle(closeBitmap);
        Utils.recycle(adBgBitmap);
        Utils.recycle(avatarBitmap);
        Utils.recycle(avatarFrame);
        Utils.recycle(background);
       Utils.recycle(extraBitmap);
	Utils.recycle(tileBitmaps);
	Utils.recycle(backBitmaps);
	Utils.recycle(actionBitmaps);
	Utils.recycle(flowerBitmaps);
	Utils.recycle(bgStrip);
	Utils.recycle(effectBitmaps);
	Utils.recycle(bArrowArray);
	Utils.recycle(gangBitmaps);
	Utils.recycle(bgTop);
	Utils.recycle(backdrop);
	Utils.recycle(bgBottom);
	Utils.recycle(bgCenter);
	Utils.recycle(windBitmaps);
	Utils.recycle(roleBitmaps);
	Utils.recycle(bitmaps);
	Utils.recycle(diceFaces);
	Utils.recycle(hintBitmap);
	Utils.recycle(cursorBitmap);
	Utils.recycle(bannerBitmap);
        Utils.recycle(overlayA);
	Utils.recycle(chipBitmap);
	Utils.recycle(bubbleBitmaps);
}

    public void drawByScale(Canvas canvas, Bitmap resBitmap, float x,
            float y, float scale, boolean bAlhpa,float rotate){
        // Nothing is drawn for a missing canvas or a missing or recycled bitmap.
        if (canvas == null || resBitmap == null || resBitmap.isRecycled()){
            return;
        }
     // 取得想要缩放的matrix参数  
        Matrix matrix = new Matrix();  
        matrix.postScale(scale, scale);
        // A scaled copy is made and recycled on every call.
        Bitmap resizeBmp  = Bitmap.createBitmap( resBitmap, 0, 0, resBitmap.getWidth(), resBitmap.getHeight(),
                  matrix,true);
        
        // rotation about the centre of the unscaled bitmap
        Matrix matrix2 = new Matrix();
        // The pivot uses the unscaled half size, and the result is then moved to x, y.
        int iDsBMPW = (resBitmap.getWidth() / 2);
        int iDsBMPH = (resBitmap.getHeight()/2);
        matrix2.postTranslate(-iDsBMPW, -iDsBMPH);
        matrix2.postRotate(rotate);
        matrix2.postTranslate(iDsBMPW + x, iDsBMPH + y);
        if(bAlhpa){
        	Paint paint = new Paint();
        	// About half opacity on the 0 to 255 scale.
        	paint.setAlpha(120);
        	if( rotate != 0 )
        		canvas.drawBitmap(resizeBmp, matrix2, paint);
        	else
        		canvas.drawBitmap(resizeBmp, x, y, paint);
        }else{
        	if( rotate != 0 )
        		canvas.drawBitmap(resizeBmp, matrix2, null);
        	else
        		canvas.drawBitmap(resizeBmp, x, y, null);
        }
        resizeBmp.recycle();
	}
    
    
	/***
	 * 绘制摸胡牌统计
	 * */
	public void drawMayHu(Canvas c) {
		
		// animStep is the number of entries shown, laid out ten per row. Zero draws nothing.
		if( animStep != 0 )
		{
			 int step = changePix_X(76);
			 int starX = changePix_X(100);
		     int startY = changePix_Y(300);
		    int nheight= changePix_Y(68);

            // The panel rises one band height for each full row of ten.
            startY -= (animStep/10 )*nheight;
            if( animStep >= 20 || animStep <= 3 ) 
            	startY = changePix_Y(300)- (animStep/10)*changePix_Y(68);
            int nwidth= changePix_X(800);
            
		if( animStep >= 10 )
		{
			starX = 0;
		}
		else
		{
			// Below ten entries the panel is centred and sized to fit. On an 800-pixel width with
			// animStep 4 and step 76, the width is 4*76+40 = 344, starting at (800-304)/2-20 =
			// 228.
			starX = (changePix_X(800)-step * animStep)/2 - changePix_X(20);
			nwidth = step * animStep + changePix_X(40);
		}
		if( backgroundTile == null )
		{
			// The frame is loaded on first use and kept.
			backgroundTile = Utils.From1280Strech(getResources(), R.drawable.mj_may_hu_frame);
		}
		
            int h = changePix_Y(68)*((animStep-1)/10+1)/backgroundTile.getHeight();
            
            // one 68-pixel band per row of ten entries
            Matrix matrix = new Matrix();  
            matrix.postScale((float) nwidth/backgroundTile.getWidth(), (float) (changePix_Y(68)*((animStep-1)/10+1))/backgroundTile.getHeight());
		 Bitmap resizeBmp  = Bitmap.createBitmap( backgroundTile, 0, 0, backgroundTile.getWidth(), backgroundTile.getHeight(),
		                matrix,true);
            JoyDraw(c, resizeBmp, starX, startY, null);
            resizeBmp.recycle();
            
            startY+=changePix_Y(10);
            if( animStep >= 10 )
                starX = changePix_X(20);
            	else
            	starX = (changePix_X(800)-step * animStep)/2;
            
				Paint p = new Paint();
              p.setTextSize(Utils.changePix_Y(16));

				p.setAntiAlias(true);
				p.setColor(Color.WHITE);
				int sx = starX;
				for( int i = 0; i < animStep; i++ ){
					// Rows are 60 layout pixels apart.
					int rowY = Utils.changePix_Y(60) * (i / 10) + startY;
					if( i%10 == 0 )
							sx = starX;
					// Each entry shows its tile and, to its right, mayHuCounts on the first line
					// and mayHuFan on the second.
					DrawCaiShenMj( c,tileSlots[i], sx, rowY, 0);
		            c.drawText(Integer.toString(mayHuCounts[i])+"臺", sx+Utils.changePix_X(35), rowY+Utils.changePix_Y(20), p);
		            c.drawText(Integer.toString(mayHuFan[i])+"張", sx+Utils.changePix_X(35), rowY+Utils.changePix_Y(40), p);
					sx += step;
				}
			
		}
	}

	public void drawSezi(Canvas c)
	{
		 // Outside dealerSeat 3 the flags are re-armed, so the next entry into that state repeats
		 // the one-time steps below.
		 if(game.dealerSeat !=3 )
		    {
		    	isSelectOpen=true;
		    	isTimedOut=false;
		    	return;
		    }

		    // Runs once per entry into dealerSeat 3 and raises the ad flags.
		    if( isSelectOpen )
		    {
		    	isSelectOpen=false;
		    	adPending =true;
		    	engine.bshowingad=true;
		    }
			
		    // Sound 20 plays once per entry, and only when scoreBase is 0.
		    if(!isTimedOut && game.scoreBase==0)
		    {
		    	isTimedOut=true;
		    	if(! inputLocked && MelsaliaApplication.getInstance().soundPool!=null)
		    	if(engine.soundOn)
		    		MelsaliaApplication.getInstance().soundPool.play(20);
		    }
		    if(game.dealerSeat ==3 && game.fanCount >= 0 ) 
		    {
		    

                int[] diceX = new int[10];
               diceX[0] = Utils.changePix_X(92);
               int y0 = Utils.changePix_Y(75);
               diceX[1] = Utils.changePix_X(114);
               int y1 = Utils.changePix_Y(85);
               diceX[2] = Utils.changePix_X(126);
               int y2 = Utils.changePix_Y(94);
               diceX[3] = Utils.changePix_X(141);

               int y3 = Utils.changePix_Y(130);
               diceX[4] = Utils.changePix_X(186);
               int y4 = Utils.changePix_Y(174);
               diceX[5] = Utils.changePix_X(212);
               int y5 = Utils.changePix_Y(202);
               diceX[6] = Utils.changePix_X(233);

               int y6 = Utils.changePix_Y(220);
               diceX[7] = Utils.changePix_X(258);
               int y7 = Utils.changePix_Y(238);
               diceX[8] = Utils.changePix_X(287);
               int y8 = Utils.changePix_Y(254);
               diceX[9] = Utils.changePix_X(325);

               int[] diceY = { y0, y1, y2, y3, y4, y5, y6, y7, y8, Utils.changePix_Y(255)};
			    int baseX = Utils.changePix_X(120);
			    // fanCount 0 to 9 is the frame index into diceFaces and into the two position
			    // tables. Values of 20 and up, or below 0, draw nothing.
			    if(game.fanCount <10)
		{
			
			int fanCount =game.fanCount;
			JoyDraw( c,  diceFaces[fanCount-0], diceX[fanCount-0],  diceY[fanCount-0], null);
		}
				else if(game.fanCount >=10 && game.fanCount <20)
				{

					
					// From 10 to 19 three dice faces from sezipoint are drawn. A value outside 1
					// to 6 is skipped.
					int nPoint0 = game.sezipoint[0];
						if( nPoint0>= 1 && nPoint0<= 6 )
						JoyDraw(c, bitmaps[nPoint0-1], baseX+Utils.changePix_X(218), Utils.changePix_Y(221), null);
						
						int nPoint1 = game.sezipoint[1];
						if( nPoint1>= 1 && nPoint1<= 6 )
						JoyDraw(c, bitmaps[nPoint1-1], baseX+Utils.changePix_X(215), Utils.changePix_Y(262), null);
						
						int nPoint2 = game.sezipoint[2];
						if( nPoint2>= 1 && nPoint2<= 6 )
						 JoyDraw(c, bitmaps[nPoint2-1], baseX+Utils.changePix_X(215), Utils.changePix_Y(292), null);
						
				}
		    }
	}

	 public String getJuText(){
	    	String text;
	    	// Round wind from m_nQuanFeng: 1, 2 and 3 map to 東, 南 and 西, and any other value to 北.
	    	if( game.players[0].m_nQuanFeng == 1)
	        text = "東風";
	    	else if( game.players[0].m_nQuanFeng == 2)
	    		text = "南風";
	    	else if( game.players[0].m_nQuanFeng == 3)
	    		text = "西風";
	        else
	        	text = "北風";
			int seat = game.scoreDelta;
			
	    	int sec1 = 0;
	    	int step = 0;
	     	// step is the forward seat distance from 0 to scoreDelta. For 0 to 3 it equals
	     	// scoreDelta; any other value runs all four passes and gives 北局. With m_nQuanFeng 2
	     	// and scoreDelta 1 the text is "南風南局".
	     	for (int i = 0; i < 4 && seat != sec1; i++)
		    {
		    	if (++sec1 > 4 - 1)
		    		sec1 = 0;
	             step++;
		    }
	        switch(step)
	        {
	        case 0:
	        	text += "東局";
	        	break;
	        case 1:
	        	text += "南局";
	        	break;
	        case 2:
	        	text += "西局";
	        	break;
	        default:
	        	text += "北局";
	        	break;
	        }
	        return text;
	    }
    public final GameEngine owner;
    public boolean bGameOver;
    public int nGameOverType;
    public int nTimecount;
    public boolean bIsHu;
    public boolean bQuitRoom;
    public boolean bShowRanking = true;
    public Timer timerObj;
    public BitButton btnCancel;
    public CharPair l4Mj;
    public Bitmap[] bArrowArray;
    public Bitmap bArrow2 = null;
    public Bitmap hideHand = null;
    public final CharPair[] pairArray = new CharPair[40];
    public final int[] nBuhuaArray = new int[4];
    public final int[] nSeatArray = new int[4];
    public int[] nDeal3;
    public int[] nDeal4;
    public boolean bHide = false;
    public int bResult;
    public boolean bGameStop;
    public Bitmap closeAd = null;
    public boolean adCloseSCLChange;


    public void myDraw() {
        Canvas canvas = null;
        try {
            canvas = getHolder().lockCanvas(null);
            // Drawing holds the holder's lock so other users of the same holder cannot interleave
            // with this frame.
            synchronized (getHolder()) {
                onDraw(canvas);
            }
        }
        finally {
            // Do this in a finally so that if an exception is thrown
            // inside the try block, we don't leave the Surface in
            // an inconsistent state
            if (canvas != null) {
                // Unlocks only when lockCanvas returned a canvas. A null canvas was never locked.
                getHolder().unlockCanvasAndPost(canvas);
            }
        }

    }

    /**
     * Observers get two fixed images plus roles 3 and 4. Players get roles taken from
     * uniqueRandoms shifted by one, so role numbers start at 1.
     */
    public void newavatar() {
        bArrowArray = new Bitmap[4];
        if (owner.bOnline) {
            this.bArrowArray[0] = From1280(getResources(), 2131165268);
            this.bArrowArray[1] = From1280(getResources(), 2131165277);
            this.bArrowArray[2] = InitRole(3);
            this.bArrowArray[3] = InitRole(4);
        } else {
            this.bArrowArray[0] = InitRole(this.owner.uniqueRandoms[0] + 1);
            this.bArrowArray[1] = InitRole(this.owner.uniqueRandoms[1] + 1);
            this.bArrowArray[2] = InitRole(this.owner.uniqueRandoms[2] + 1);
            this.bArrowArray[3] = InitRole(this.owner.uniqueRandoms[3] + 1);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        TLog.e("GameView", "onDetachedFromWindow");
        owner.releaseGameView();
        destroyBitmap();
        MelsaliaApplication.getInstance().destroySound();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With no canvas there is nothing to draw, so the owner is flagged to redraw later.
        if (canvas == null) {
            this.owner.bneedgameredraw = true;
            return;
        }

        nAllLeft = 0;
        nAllTop = 0;
        //draw background
        canvas.drawColor(Color.BLACK);
        // While stopped, only the splash image is drawn (if loaded) over black, and none of the
        // game state is read.
        if (this.bGameStop) {
            if (MelsaliaApplication.getInstance().splashBitmap != null) {
                JoyDraw(canvas, MelsaliaApplication.getInstance().splashBitmap, 0, 0, null);
            }
            return;
        } else {

            JoyDraw(canvas, this.background, 0, 0, null);
            JoyDraw(canvas, this.bgStrip[0], LayoutHelper.centerOffset(this.bgStrip[1], this.nWidth, 2), (this.nHeight - this.bgStrip[1].getHeight()) / 2, null);
            float f;
            if (!owner.bOnline) {
                if (this.game.dealerSeat == 1 || this.game.m_bFapaiAni || this.game.dealerSeat == 2) {
                    // seat holding the east wind, 0 if none
                    int nMainPos = 0;
                    while (true) {
                        if (nMainPos >= 4) {
                            nMainPos = 0;
                            break;
                        }
                        if (this.game.players[nMainPos].m_nMenFeng == 1) {
                            break;
                        }
                        nMainPos++;
                    }
                    // The centre strip turns toward the east-wind seat: seat 0 gives 90 degrees, 1
                    // gives 0, 2 gives 270 and 3 gives 180. If no seat holds wind 1, the loop
                    // leaves seat 0.
                    f = nMainPos == 0 ? 90.0f : nMainPos == 2 ? 270.0f : nMainPos == 3 ? 180.f : 0.0f;
                    Utils.drawRotateBitmap(canvas, this.bgStrip[5], LayoutHelper.centerOffset(this.bgStrip[1], this.nWidth, 2), (this.nHeight - this.bgStrip[1].getHeight()) / 2, f);
                    if (this.game.dealerSeat == 1
                            && this.game.currentSeat >= 0
                            && this.game.currentSeat < 4) {
                        // The turn marker uses a different mapping from the east strip: seat 0
                        // gives 0, 1 gives 270, 2 gives 180 and 3 gives 90.
                        f = (this.game.currentSeat == 3 ? 90 : (this.game.currentSeat == 2 ? 180 : (this.game.currentSeat == 1 ? 270 : 0)));
                        // The marker image is chosen by the current player's m_nMenFeng, so that
                        // value must be a valid bgStrip index.
                        Utils.drawRotateBitmap(canvas, this.bgStrip[this.game.players[this.game.currentSeat].m_nMenFeng], LayoutHelper.centerOffset(this.bgStrip[1], this.nWidth, 2), (this.nHeight - this.bgStrip[1].getHeight()) / 2, f);
                    }
                }
            }
            int remainCount = 0;
            // Sums the 72 entries of tiles (4 * 9 * 2) to get the wall count shown in the centre.
            for (int index = 0; index < 4 * 9 * 2; index++) {
                remainCount += this.game.tiles[index];
            }
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(Utils.changePix_X_1280(28));
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            paint.setColor(Color.rgb(2, 26, 2)); //dark green
            if (this.game.m_bFapaiAni) {
                remainCount = 144;
                for (int seat = 0; seat < 4; seat++) {
                    MjPlayerState player =
                            this.game.players[seat];
                    // During the deal animation the tile counts are not settled yet, so the
                    // remaining count is derived from 144 minus what players already hold. For
                    // example, four hands of 16 with 3 flowers in total and one player holding a
                    // drawn tile gives 144 - 64 - 3 - 1 = 76.
                    remainCount = remainCount - player.CardNum - player.m_nBuhua;
                    if (player.bHand) {
                        remainCount--;
                    }
                }
            }
            canvas.drawText("剩餘張數:" + String.valueOf(remainCount), this.nWidth / 2 - Utils.changePix_X_1280(65 + 20), this.nHeight / 2 + Utils.changePix_Y_1280(75), paint);
            DrawFlatAvatar(canvas);
            DrawText(canvas);
            DrawFlatPE16(canvas);
            DrawFlatPN16(canvas);
            DrawFlatPW16(canvas);
            DrawFlatGived(canvas);
            DrawFlatPS(canvas);
            DrawFlatAction(canvas);

            DrawPlayCurrMj(canvas);
            DrawTing(canvas);

            // The ranking view returns early. Score, button states, ad panels and the handler
            // messages below are all skipped for that frame.
            if (this.game.m_bRanking && !this.owner.bOnline && bShowRanking) {
                DrawRanking(canvas);
                this.buttons.Draw(canvas);
                return;
            }

            // Cleared before DrawScore. If it is still false afterwards, message 66 is sent on
            // every frame.
            bIsHu = false;
            DrawScore(canvas);
            if (!bIsHu) {
                owner.handler.sendEmptyMessage(66);
            }
            drawSezi(canvas);

            if (owner.bOnline) {
                if (this.game.dealerSeat == 1) {
                    if (this.game.hasCaiShen) {
                        JoyDraw(canvas, bgStrip[4], LayoutHelper.centerOffset(this.bgStrip[1], this.nWidth, 2), (this.nHeight - this.bgStrip[1].getHeight()) / 2, null);
                    } else if (this.game.currentSeat >= 0 && this.game.currentSeat < 4) {
                        JoyDraw(canvas, bgStrip[this.game.currentSeat], LayoutHelper.centerOffset(this.bgStrip[1], this.nWidth, 2), (this.nHeight - this.bgStrip[1].getHeight()) / 2, null);
                    }
                    int OffsetX = LayoutHelper.centerOffset(this.bgStrip[1], this.nWidth, 2);
                    int DicOffsetX = (this.nHeight - this.bgStrip[1].getHeight()) / 2;
                    DrawNum(canvas, 0, OffsetX + Utils.changePix_X(22), DicOffsetX + Utils.changePix_Y(22));
                }
            }

            if (this.buttons.GetButton(21).Visibled) {
                // Loaded on first use and kept for later frames.
                if (this.bArrow2 == null) {
                    bArrow2 = From1280(getResources(), 2131165586);
                }
                JoyDraw(canvas, bArrow2, LayoutHelper.centerOffset(bArrow2, this.owner.gameWidth, 2), changePix_Y(260), null);
            }
            if (bHide) {
                if (hideHand == null) {
                    hideHand = From1280(getResources(), 2131165587);
                }
                JoyDraw(canvas, hideHand, LayoutHelper.centerOffset(hideHand, this.owner.gameWidth, 2), changePix_Y(260), null);
            }

            // The quit button is hidden once leaving the room has been requested.
            this.buttons.GetButton(9).Visibled = !bQuitRoom;
            this.buttons.GetButton(17).Enabled = false;
            // Button 17 is enabled only on seat 0's turn in the main phase, with button 3 hidden,
            // seat 0 not ting, a game in play and a drawn tile in hand. Every other case leaves it
            // disabled.
            if (this.game.currentSeat == 0
                    && !this.buttons.GetButton(3).Visibled
                    && this.game.dealerSeat == 1
                    && !this.game.players[0].bting) {
                if (!this.game.isPlaying
                        || !this.game.players[0].bHand) {
                    this.buttons.GetButton(17).Enabled = false;
                } else {
                    this.buttons.GetButton(17).Enabled = true;
                }
            } else {
                this.buttons.GetButton(17).Enabled = false;
            }

            drawMayHu(canvas);

            //show ad
            this.buttons.GetButton(18).Visibled = this.adShowing;
            this.buttons.GetButton(19).Visibled = this.adShowing;
            this.buttons.GetButton(20).Visibled = this.adShowing;
            this.buttons.GetButton(23).Visibled = this.adShowing;
            // Buttons 25 to 28 always follow the visibility of button 24.
            for (int buttonId = 25; buttonId <= 28; buttonId++) {
                this.buttons.GetButton(buttonId).Visibled =
                        this.buttons.GetButton(24).Visibled;
            }
            // Button 29 starts hidden each frame. It may then copy button 5 only for a
            // non-observer with adCloseSCLChange set outside game over, and the checks below can
            // hide it again.
            this.buttons.GetButton(29).Visibled = false;
            if (!owner.bOnline
                    && adCloseSCLChange
                    && !isGameOver()){
                this.buttons.GetButton(29).Visibled = this.buttons.GetButton(5).Visibled;
            }

            if (this.game.m_bRanking) {
                this.buttons.GetButton(29).Visibled = false;
            }
            // In phase 2 these are the same two conditions isGameOver uses, but both are tested
            // here, not just one branch.
            if (this.game.dealerSeat == 2)
            {
                if (this.game.winnerSeat == 1
                        && this.game.lastDiscard > 4
                        ) {
                    this.buttons.GetButton(29).Visibled = false;
                }
                if (this.game.players[0].score <= 0
                        || this.game.players[1].score <= 0
                        || this.game.players[2].score <= 0
                        || this.game.players[3].score <= 0) {
                    this.buttons.GetButton(29).Visibled = false;
                }
            }
            this.buttons.Draw(canvas);


            // tiles of each visible chi option, three per option
            final int hu_tile_show_x = 685, hu_tile_show_y = 302;
            final int hu_tile_showpiv_width = 120;
            int hu_tile_item = 1;
            // Draws three tiles for each visible chi button. Button 13 puts the discarded tile at
            // the right (first-2, first-1, first), 14 puts it in the middle, and 15 puts it at the
            // left. Only visible buttons take a slot, so the first one sits at 685 - 120 = 565
            // design units, the next at 445, then 325.
            for (int buttonId = 13; buttonId <= 15; ++buttonId)
            {
                if (this.buttons.GetButton(buttonId).Visibled) {
                    CharPair mj = new CharPair();
                    if (buttonId == 13) {
                        mj.second = this.game.fixedHand.second;
                        // Rank is shifted by char arithmetic on first while second keeps the suit.
                        mj.first = (char) (this.game.fixedHand.first - 2);
                        DrawCCMj(canvas, mj,
                                changePix_X(hu_tile_show_x - (hu_tile_showpiv_width * hu_tile_item)),
                                changePix_Y(hu_tile_show_y),
                                0);
                        mj.first = (char) (this.game.fixedHand.first - 1);
                        DrawCCMj(canvas, mj,
                                changePix_X(hu_tile_show_x - (hu_tile_showpiv_width * hu_tile_item)) + backdrop.getWidth(),
                                changePix_Y(hu_tile_show_y),
                                0);
                        mj.first = this.game.fixedHand.first;
                        DrawCCMj(canvas, mj,
                                changePix_X(hu_tile_show_x - (hu_tile_showpiv_width * hu_tile_item)) + backdrop.getWidth() * 2,
                                changePix_Y(hu_tile_show_y),
                                0);
                    } else if (buttonId == 14) {
                        mj.second = this.game.fixedHand.second;
                        mj.first = (char) (this.game.fixedHand.first - 1);
                        DrawCCMj(canvas, mj,
                                changePix_X(hu_tile_show_x - (hu_tile_showpiv_width * hu_tile_item)),
                                changePix_Y(302),
                                0);
                        mj.first = this.game.fixedHand.first;
                        DrawCCMj(canvas, mj,
                                changePix_X(hu_tile_show_x - (hu_tile_showpiv_width * hu_tile_item)) + backdrop.getWidth(),
                                changePix_Y(302),
                                0);
                        mj.first = (char) (this.game.fixedHand.first + 1);
                        DrawCCMj(canvas, mj,
                                changePix_X(hu_tile_show_x - (hu_tile_showpiv_width * hu_tile_item)) + backdrop.getWidth() * 2,
                                changePix_Y(302),
                                0);
                    } else {
                        mj.second = this.game.fixedHand.second;
                        mj.first = this.game.fixedHand.first;
                        DrawCCMj(canvas, mj,
                                changePix_X(hu_tile_show_x - (hu_tile_showpiv_width * hu_tile_item)),
                                changePix_Y(302),
                                0);
                        mj.first = (char) (this.game.fixedHand.first + 1);
                        DrawCCMj(canvas, mj,
                                changePix_X(hu_tile_show_x - (hu_tile_showpiv_width * hu_tile_item)) + backdrop.getWidth(),
                                changePix_Y(302),
                                0);
                        mj.first = (char) (this.game.fixedHand.first + 2);
                        DrawCCMj(canvas, mj,
                                changePix_X(hu_tile_show_x - (hu_tile_showpiv_width * hu_tile_item)) + backdrop.getWidth() * 2,
                                changePix_Y(302),
                                0);
                    }
                    hu_tile_item++;
                }
            }


            // The ad panel and the game-over panel are exclusive, and the ad panel wins when both
            // flags are set.
            if (this.adShowing) {
                if (this.adPanelBitmap == null) {
                    this.adPanelBitmap = Utils.From1280Strech(getResources(), 2131165682);
                }
                if (this.backgroundTile == null) {
                    this.backgroundTile = Utils.From1280Strech(getResources(), 2131165813);
                }
                // Tiles the background with <= so a partial tile covers the last edge. For
                // example, a width of 1280 with a 100-pixel tile draws columns 0 to 12, which is
                // 1300 pixels.
                for (int col = 0; col <= this.owner.gameWidth / this.backgroundTile.getWidth(); ++col) {
                    for (int row = 0; row <= this.owner.gameHeight / this.backgroundTile.getHeight(); ++row) {
                        JoyDraw(canvas, this.backgroundTile, this.backgroundTile.getWidth() * col, this.backgroundTile.getHeight() * row, null);
                    }
                }

                int panelX = Utils.changePix_X(170);
                int panelY = Utils.changePix_Y(120);
                JoyDraw(canvas, this.adPanelBitmap, panelX, panelY, null);
                paint.setColor(Color.rgb(255, 244, 216));
                paint.setTextSize(Utils.changePix_X_1280(30));
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(Color.WHITE);
                paint.setTextSize(Utils.changePix_Y(20));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(Integer.toString(this.owner.nItemCount),
                        Utils.changePix_X(267), Utils.changePix_Y(158), paint);
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(Color.BLACK);
                // Button 23 stays disabled unless the ready branch below enables it. The messages
                // are checked in priority order: fetching, daily limit, unavailable, ready, then
                // countdown.
                this.buttons.GetButton(23).Enabled = false;
                if (this.owner.bPrizeTaken) {
                    canvas.drawText("正在获取广告，请稍候...",
                            Utils.changePix_X(190), Utils.changePix_Y(365), paint);
                } else if (this.owner.adRewardsToday >= 5) {
                    canvas.drawText("每天只能領取5次道具.請明日領取",
                            Utils.changePix_X(190), Utils.changePix_Y(365), paint);
                } else if (!this.owner.bPrizeAvailable) {
                    canvas.drawText("暫時無法獲取廣告，請稍後重試..",
                            Utils.changePix_X(190), Utils.changePix_Y(365), paint);
                } else if (this.owner.nCountdownSec <= 0 ||
                        this.owner.adRewardsToday <= 0) {
                    this.buttons.GetButton(23).Enabled = true;
                    canvas.drawText("觀看完成廣告，獲取" + Integer.toString(5) +
                                    "個道具(" + Integer.toString(this.owner.adRewardsToday) + "/" + "5" + ")",
                            Utils.changePix_X(190), Utils.changePix_Y(365), paint);
                } else {
                    // Splits the countdown into minutes and seconds, so 125 becomes 2 min 5 s. The
                    // minute part is dropped when it is zero.
                    int seconds = (int) this.owner.nCountdownSec,
                            minutes = seconds / 60;
                    seconds = seconds % 60;
                    if (minutes > 0) {
                        canvas.drawText("剩余" + Integer.toString(minutes) + "分" +
                                        Integer.toString(seconds) + "秒可以觀看廣告領取獎勵.",
                                Utils.changePix_X(190), Utils.changePix_Y(365), paint);
                    } else {
                        canvas.drawText("剩余" + Integer.toString(seconds) + "秒可以觀看廣告領取獎勵.",
                                Utils.changePix_X(190), Utils.changePix_Y(365), paint);
                    }
                }
                for (int buttonId = 18; buttonId <= 20; buttonId++) {
                    this.buttons.GetButton(buttonId).Draw(canvas);
                }
                this.buttons.GetButton(23).Draw(canvas);
            } else if (this.bGameOver) {
                if (this.nameBitmap == null) {
                    this.nameBitmap = Utils.From1280Strech(getResources(), 2131165678);
                }
                if (this.backgroundTile == null) {
                    this.backgroundTile = Utils.From1280Strech(getResources(), 2131165813);
                }
                for (int col = 0; col <= this.owner.gameWidth / this.backgroundTile.getWidth(); ++col) {
                    for (int row = 0; row <= this.owner.gameHeight / this.backgroundTile.getHeight(); ++row) {
                        JoyDraw(canvas, this.backgroundTile, this.backgroundTile.getWidth() * col, this.backgroundTile.getHeight() * row, null);
                    }
                }

                int panelX = Utils.changePix_X(190);
                int panelY = Utils.changePix_Y(120);
                JoyDraw(canvas, this.nameBitmap, panelX, panelY, null);
                // Type 0 shows button 25's image and one prize text. Any other type shows button
                // 24's image and the other text.
                if (this.nGameOverType == 0) {
                    JoyDraw(canvas, this.buttons.GetButton(25).bitButton,
                            panelX + Utils.changePix_X(20),
                            panelY + Utils.changePix_Y(40), null);
                } else {
                    JoyDraw(canvas, this.buttons.GetButton(24).bitButton,
                            panelX + Utils.changePix_X(20),
                            panelY + Utils.changePix_Y(40), null);
                }
                paint.setColor(Color.BLACK);
                paint.setTextSize(Utils.changePix_Y(16));
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText("剩余" + Integer.toString(this.nTimecount) + "秒可以觀看廣告領取獎勵.",
                        Utils.changePix_X(335), Utils.changePix_Y(250), paint);
                paint.setTextSize(Utils.changePix_Y(20));
                if (this.nGameOverType == 0) {
                    if (this.bResult == 3) {
                        canvas.drawText("連莊啦，是否使用清一色道具獲取好牌?",
                                Utils.changePix_X(335), Utils.changePix_Y(200), paint);
                    } else if (this.bResult == 2) {
                        canvas.drawText("手氣不錯，使用清一色道具連贏吧!",
                                Utils.changePix_X(335), Utils.changePix_Y(200), paint);
                    } else {
                        canvas.drawText("看廣告使用清一色道具吧？",
                                Utils.changePix_X(335), Utils.changePix_Y(200), paint);
                    }
                } else {
                    if (this.bResult == 3) {
                        canvas.drawText("連莊啦，是否使用對對和道具獲取好牌?",
                                Utils.changePix_X(335), Utils.changePix_Y(200), paint);

                    } else if (this.bResult == 2) {
                        canvas.drawText("手氣不錯，使用對對和道具連贏吧!",
                                Utils.changePix_X(335), Utils.changePix_Y(200), paint);
                    } else {
                        canvas.drawText("看廣告使用對對和道具吧？",
                                Utils.changePix_X(335), Utils.changePix_Y(200), paint);
                    }
                }
                this.buttons.GetButton(30).Draw(canvas);
                this.buttons.GetButton(31).Draw(canvas);
            }

            // Drawn after the panels above so this overlay covers them. It also loads its own
            // bitmaps, because the branches above may not have run.
            if (this.buttons.GetButton(26).Visibled) {
                if (this.adBgBitmap == null) {
                    this.adBgBitmap = Utils.From1280Strech(getResources(), 2131165456);
                }

                if (this.backgroundTile == null) {
                    this.backgroundTile = Utils.From1280Strech(getResources(), 2131165813);
                }

                if (this.closeAd == null) {
                    this.closeAd = From1280(getResources(), 2131165490);
                }

                for (int col = 0; col <= this.owner.gameWidth / this.backgroundTile.getWidth(); ++col) {
                    for (int row = 0; row <= this.owner.gameHeight / this.backgroundTile.getHeight(); ++row) {
                        JoyDraw(canvas, this.backgroundTile, this.backgroundTile.getWidth() * col, this.backgroundTile.getHeight() * row, null);
                    }
                }
                int panelX = Utils.changePix_X(130);
                int panelY = Utils.changePix_Y(100);
                JoyDraw(canvas, this.adBgBitmap, panelX, panelY, null);

                // The close image is drawn only while adCloseSCLChange is off. When it is on,
                // closing goes through button 29 instead.
                if (!this.adCloseSCLChange) {
                    JoyDraw(canvas, this.closeAd, Utils.changePix_X(530), Utils.changePix_Y(345), null);
                }
                for (int buttonId = 24; buttonId <= 28; buttonId++) {
                    this.buttons.GetButton(buttonId).Draw(canvas);
                }
            }

            // Every frame posts handler messages by state: 60 and 64 when quitting outside
            // ranking, 61 and 64 during ranking, otherwise 61 plus 63 when the ranking is allowed.
            if (this.bQuitRoom && !this.game.m_bRanking) {
                owner.handler.sendEmptyMessage(60);
                owner.handler.sendEmptyMessage(64);
            } else if (this.game.m_bRanking) {
                owner.handler.sendEmptyMessage(61);
                owner.handler.sendEmptyMessage(64);
            } else {
                owner.handler.sendEmptyMessage(61);
                if (bShowRanking) {
                    owner.handler.sendEmptyMessage(63);
                }
            }
            //gOver close dialog
            if (this.bGameOver) {
                // When the countdown reaches 0, the game-over dialog closes once. Clearing
                // bGameOver stops this from repeating. nRoundState becomes 3 for type 0 and 2 for
                // any other type before message 58 is sent.
                if (this.nTimecount == 0) {
                    this.bGameOver = false;
                    this.buttons.GetButton(30).Visibled = this.bGameOver;
                    this.buttons.GetButton(31).Visibled = this.bGameOver;
                    this.owner.nRoundState = 3;
                    if (this.nGameOverType != 0) {
                        this.owner.nRoundState = 2;
                    }
                    owner.handler.sendEmptyMessage(58);
                }
            }
        }

    }

    /**
     * When prevSeat is 1, only nKillAceDir decides the result and scores are ignored. Otherwise
     * any seat with a score of 0 or less ends the game.
     */
    public boolean isGameOver() {
        if (this.game.winnerSeat == 1) {
            if (this.game.lastDiscard > 4) {
                return true;
            }
        } else if (this.game.players[0].score <= 0
                || this.game.players[1].score <= 0
                || this.game.players[2].score <= 0
                || this.game.players[3].score <= 0) {
            return true;
        }
        return false;
    }
    public boolean hideItemUsed = false;
    public int frameCounter2 = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (inputLocked) return true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = false;
            final int buttonIndex = buttons.OnClick((int) event.getX(), (int) event.getY());
            if (-1 == buttonIndex && 2 == game.dealerSeat) {
                if (game.m_bRanking) {
                    engine.bneedgameredraw = false;
                    return false;
                }

                adEnabled = false;
                engine.handler.sendEmptyMessage(61);
                myDraw();
                engine.bneedgameredraw = true;
                return true;
            } else {
                if (buttonIndex >= 0) {
                    engine.bneedgameredraw = true;
                    return true;
                }
                if (adShowing) {
                    engine.bneedgameredraw = true;
                    adShowing = false;
                    return false;
                }

                if (buttonIndex < 0) {
                    game.players[0].SelectIndex = -1;

                    if (buttons.GetButton(21).Visibled) {
                        // picking up to three tiles for the swap item
                        game.players[0].SelectIndex = GetChoose((int) event.getX(), (int) event.getY());
                        if (game.players[0].SelectIndex >= 0 && game.players[0].SelectIndex <= game.players[0].CardNum) {
                            if (game.players[0].m_bSelected[game.players[0].SelectIndex] == false) {
                                int count3 = 0;
                                for (int k = 0; k <= game.players[0].CardNum; ++k) {
                                    if (game.players[0].m_bSelected[k] == true) {
                                        ++count3;
                                    }
                                }
                                if (count3 < 3) {
                                    if (!inputLocked && MelsaliaApplication.getInstance().soundPool != null && engine.soundOn) {
                                        MelsaliaApplication.getInstance().soundPool.play(18);
                                    }
                                    game.players[0].m_bSelected[game.players[0].SelectIndex] = true;
                                }
                            } else {
                                game.players[0].m_bSelected[game.players[0].SelectIndex] = false;
                                if (!inputLocked && MelsaliaApplication.getInstance().soundPool != null && engine.soundOn) {
                                    MelsaliaApplication.getInstance().soundPool.play(18);
                                }
                            }
                            engine.bneedgameredraw = true;
                            return false;
                        }
                        return false;
                    } else {
                        if ((game.players[0].bAutoPlay || game.players[0].bReady) && game.players[0].bting == false && 2 != game.dealerSeat) {
                            game.players[0].SelectIndex = GetChoose((int) event.getX(), (int) event.getY());
                            if (game.players[0].SelectIndex >= 0 && game.players[0].SelectIndex <= game.players[0].CardNum) {
                                if (game.players[0].m_bEnabled[game.players[0].SelectIndex] == false) {
                                    game.players[0].SelectIndex = -1;
                                }
                            } else {
                                game.players[0].SelectIndex = -1;
                            }

                            Log.v("123", "game.Player[PS].SelectIndex=" + Integer.toString(game.players[0].SelectIndex));

                            if (game.players[0].bReady) {
                                if (engine.bOnline == true) {
                                    int result = engine.chimj(game.players[0].SelectIndex);
                                    if (result == 2) {
                                        final char[] packet = new char[129];
                                        for (int k = 0; k < 129; ++k) {
                                            packet[k] = '\0';
                                        }
                                        packet[0] = '\u0001';
                                        packet[3] = '\u0002';
                                        engine.sendmsg(packet);
                                        GetGameInfo();
                                    }
                                } else {
                                    final char[] payload = new char[10];
                                    payload[0] = '\u0001';
                                    payload[1] = '\u0001';
                                    payload[2] = (char) game.players[0].SelectIndex;
                                    engine.chooseaction(payload);
                                    GetGameInfo();
                                }
                                engine.bneedgameredraw = true;
                                return false;
                            } else {
                                if (game.players[0].bAutoPlay) {
                                    TLog.v("onTouchEvent", "m_bChi access");
                                    if (true == engine.bOnline) {
                                        int chimjResult;
                                        chimjResult = engine.chimj(game.players[0].SelectIndex);
                                        if (chimjResult == 1) {
                                            final char[] packet = new char[129];
                                            for (int k = 0; k < 129; ++k) {
                                                packet[k] = '\0';
                                            }
                                            packet[0] = '\u0001';
                                            packet[3] = '\u0005';
                                            engine.sendmsg(packet);
                                        }
                                    } else {
                                        final char[] payload = new char[10];
                                        payload[0] = '\u0006';
                                        payload[1] = '\u0001';
                                        payload[2] = (char) game.players[0].SelectIndex;
                                        engine.chooseaction(payload);
                                        GetGameInfo();
                                        ProcessTingList();
                                    }
                                    engine.bneedgameredraw = true;
                                    return false;
                                } else {
                                    engine.bneedgameredraw = true;
                                    return false;
                                }
                            }
                        } else {
                            canAct = false;

                            if ((buttons.GetButton(3).Visibled) && (game.currentSeat == 0)) {
                                if (!buttons.GetButton(2).Enabled) {
                                    Log.v("123", "bonlyting = true");
                                    canAct = true;

                                    if (buttons.GetButton(2).Enabled) {
                                        Log.v("123", "bthu = true");

                                    } else {
                                        Log.v("123", "bthu = false");
                                    }
                                }
                            }

                            if (game.dealerSeat == 1 && game.isPlaying) {

                                if (game.players[0].bHand) {
                                    boolean rc = ChooseMj((int) event.getX(), (int) event.getY());

                                    if (rc) {
                                        dragging = true;
                                        game.players[0].SelectIndex = GetChoose((int) event.getX(), (int) event.getY());

                                        // a second tap on the same tile plays it
                                        if (engine.doubleClick && hasSelection && selectedIndex == game.players[0].SelectIndex) {

                                            if (engine.bOnline == true) {
                                                if (actionButton.Visibled && !canAct) {
                                                    return false;
                                                } else {

                                                    final char[] packet = new char[129];
                                                    for (int k = 0; k < 129; ++k) {
                                                        packet[k] = '\0';
                                                    }
                                                    packet[0] = '\u0002';
                                                    packet[3] = (char) MjToChar(game.players[0].PlayedMj);

                                                    engine.sendmsg(packet);
                                                    game.isPlaying = false;
                                                    Log.v("123", "sendmsg");
                                                    char OutMJ2 = game.players[0].PlayedMj.first;
                                                    GetGameInfo();

                                                    animating = false;
                                                    hasSelection = false;
                                                    animStep = 0;
                                                    selectedIndex = -1;
                                                    game.players[0].SelectIndex = -1;

                                                }
                                            } else {

                                                if (actionButton.Visibled && !canAct) {
                                                    return false;
                                                } else {
                                                    final char[] tile = new char[10];
                                                    tile[0] = game.players[0].PlayedMj.first;
                                                    tile[1] = game.players[0].PlayedMj.second;

                                                    int playResult = engine.playmj(tile);

                                                    if (playResult == 1) {
                                                        hideItemUsed = false;
                                                        animating = false;
                                                        hasSelection = false;

                                                        animStep = 0;
                                                        selectedIndex = -1;
                                                        game.players[0].SelectIndex = -1;
                                                        GetGameInfo();
                                                    } else {
                                                        final Message message = Message.obtain();
                                                        message.what = 103;
                                                        message.obj = "不能打出這張牌！";
                                                        engine.handler.sendMessage(message);
                                                    }
                                                }
                                            }

                                            if (!inputLocked) {
                                                final ChinaMjSoundPool soundPool3 = MelsaliaApplication.getInstance().soundPool;
                                            }
                                            myDraw();
                                            engine.bneedgameredraw = false;
                                            return false;
                                        } else {
                                            hasSelection = true;
                                            selectedIndex = game.players[0].SelectIndex;

                                            CopyMj(selectedTile, game.players[0].PlayedMj);

                                            if (hasSelection && animating && game.players[0].SelectIndex >= 0 && game.players[0].SelectIndex <= game.players[0].CardNum && cardMarked[game.players[0].SelectIndex]) {
                                                if (game.players[0].SelectIndex < game.players[0].CardNum) {
                                                    CopyMj(selectedTile, game.players[0].Mj[game.players[0].SelectIndex]);
                                                } else {
                                                    CopyMj(selectedTile, game.players[0].HandMj);
                                                }
                                                GetMayHu(selectedTile.second, selectedTile.first);
                                            } else {
                                                animStep = 0;
                                            }

                                            if (engine.doubleClick) {
                                                if (!inputLocked) {
                                                    final ChinaMjSoundPool soundPool4 = MelsaliaApplication.getInstance().soundPool;
                                                }
                                                myDraw();
                                                engine.bneedgameredraw = false;
                                                return false;
                                            } else {
                                                engine.bneedgameredraw = false;

                                                myDraw();

                                                return true;
                                            }
                                        }
                                    } else {
                                        game.players[0].SelectIndex = -1;
                                        hasSelection = false;
                                        selectedIndex = -1;
                                        animStep = 0;
                                        engine.bneedgameredraw = true;
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    final int dealerSeat = game.dealerSeat;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            buttons.OnMove((int) event.getX(), (int) event.getY());
            if (dragging == true) {
                if (engine.doubleClick != true) {
                    final int nIndex = game.players[0].SelectIndex;
                    game.players[0].SelectIndex = GetChoose((int) event.getX(), (int) event.getY());
                    selectedIndex = game.players[0].SelectIndex;
                    if (nIndex != selectedIndex) {
                        hasSelection = false;
                        if (selectedIndex >= 0 && selectedIndex < game.players[0].CardNum) {
                            hasSelection = true;
                            CopyMj(selectedTile, game.players[0].Mj[selectedIndex]);
                        } else if (selectedIndex == game.players[0].CardNum) {
                            hasSelection = true;
                            CopyMj(selectedTile, game.players[0].HandMj);
                        }

                        if (hasSelection && animating && game.players[0].SelectIndex >= 0 && game.players[0].SelectIndex <= game.players[0].CardNum && cardMarked[game.players[0].SelectIndex]) {
                            GetMayHu(selectedTile.second, selectedTile.first);
                        } else {
                            animStep = 0;
                        }

                        myDraw();
                        engine.bneedgameredraw = false;
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            engine.bneedgameredraw = true;
            if (game.dealerSeat == 2) {
                if (!adEnabled) {
                    adEnabled = true;
                    myDraw();
                    engine.bneedgameredraw = true;
                    return super.onTouchEvent(event);
                }
                adEnabled = true;
            }

            final int buttonIndex = buttons.OnMouseUp((int) event.getX(), (int) event.getY());

            if (buttonIndex == 5) {
                buttons.GetButton(5).Visibled = false;
                buttons.GetButton(29).Visibled = false;
                adEnabled = true;
                frameCounter2 = 0;
                InitLast();

                if (engine.bOnline == true) {
                    final char[] packet = new char[129];
                    for (int k = 0; k < 129; ++k) {
                        packet[k] = '\0';
                    }
                    packet[0] = 'g';
                    engine.sendmsg(packet);
                    return super.onTouchEvent(event);
                } else {
                    int endScore = 0;
                    String s = "";
                    for (int k = 0; k < 4; ++k) {
                        if (game.players[k].score <= 0) {
                            if (k == 0) {
                                endScore = 1;
                                s = "你";
                            } else {
                                s = endScore != 0 ? (s + "和" + game.players[k].name) : game.players[k].name;
                                endScore = 1;
                            }
                        }
                    }

                    engine.handler.sendEmptyMessage(62);

                    if (game.dealerSeat == 2) {

                        final Calendar now = Calendar.getInstance();
                        String today = Integer.toString(now.get(Calendar.YEAR)) + "-" + Integer.toString(now.get(Calendar.MONTH) + 1) + "-" + Integer.toString(now.get(Calendar.DAY_OF_MONTH));
                        if (today.equals(engine.hideItemDay)) {
                            adClosable = false;
                        } else if (engine.bPrizeAvailable || engine.bPrizeTaken) {
                            if (engine.bPrizeAvailable) {
                                adClosable = true;
                            }
                        } else {
                            engine.handler.sendEmptyMessage(23);
                        }

                        hintState = 0;

                        if (game.scoreDelta == 0) {
                            int huSeat = -1;
                            for (int n5 = 0; n5 < 4; ++n5) {
                                if (game.players[n5].bhu == true) {
                                    huSeat = n5;
                                }
                            }

                            if (huSeat == -1) {
                                hintState = 3;
                                engine.nLoseCount = 0;
                                engine.nNoWinCount = 0;
                            } else if (huSeat == 0) {
                                hintState = 2;
                                engine.nLoseCount = 0;
                                engine.nNoWinCount = 0;
                            }
                        }

                        if (hintState == 0) {
                            hintState = setLoseCount(game.players[0].currscore);
                        }

                        engine.handler.sendEmptyMessage(29);
                        if (adClosable && engine.bPrizeAvailable && hintState > 0 && !isGameOver()) {
                            startTime = now.getTime().getTime();
                            gameOver = true;
                            countdown = 5;
                            currentTurn = new Random().nextInt() % 2;
                            buttons.GetButton(31).Visibled = gameOver;
                            buttons.GetButton(30).Visibled = gameOver;
                            engine.initgame();
                            GetGameInfo();

                            buttons.GetButton(5).Visibled = false;
                            buttons.GetButton(29).Visibled = false;
                            engine.bneedgameredraw = true;
                            return true;
                        }
                        engine.newplay(context.getPackageName().toCharArray());
                    } else {
                        game.players[3].score = 18888;
                        game.players[2].score = 18888;
                        game.players[1].score = 18888;
                        game.players[0].score = 18888;
                        engine.newgame(context.getPackageName().toCharArray());
                    }
                    for (int k = 0; k < 4; ++k) {
                        buhuaReady[k] = false;
                        buhuaCounts[k] = game.players[k].m_nBuhua;
                    }
                    bTingMode = false;
                    GetGameInfo();
                    engine.bneedgameredraw = true;
                }
            }

            if (buttonIndex == 29) {
                buttons.GetButton(5).Visibled = false;
                buttons.GetButton(29).Visibled = false;
                adEnabled = true;
                frameCounter2 = 0;
                engine.handler.sendEmptyMessage(62);
                InitLast();

                if (engine.bOnline == true) {
                    final char[] packet = new char[129];
                    for (int k = 0; k < 129; ++k) {
                        packet[k] = '\0';
                    }
                    packet[0] = 'g';
                    engine.sendmsg(packet);
                    return super.onTouchEvent(event);
                } else {
                    int loserFound = 0;
                    String s2 = "";
                    for (int k = 0; k < 4; ++k) {
                        if (game.players[k].score <= 0) {
                            if (k == 0) {
                                loserFound = 1;
                                s2 = "你";
                            } else {
                                s2 = ((loserFound != 0) ? (s2 + "和" + game.players[k].name) : game.players[k].name);
                                loserFound = 1;
                            }
                        }
                    }
                    if (game.dealerSeat != 2) {

                        game.players[3].score = 18888;
                        game.players[2].score = 18888;
                        game.players[1].score = 18888;
                        game.players[0].score = 18888;
                        engine.newgame(context.getPackageName().toCharArray());
                    } else {
                        adClosable = false;

                        final Calendar c4 = Calendar.getInstance();
                        String s3 = Integer.toString(c4.get(1)) + "-" + Integer.toString(c4.get(2) + 1) + "-" + Integer.toString(c4.get(5));
                        if (s3.equals(engine.hideItemDay)) {
                            adClosable = false;
                        } else if (engine.bPrizeAvailable || engine.bPrizeTaken) {
                            if (engine.bPrizeAvailable) {
                                adClosable = true;
                            }
                        } else {
                            engine.handler.sendEmptyMessage(23);
                        }
                        if (adClosable) {
                            engine.initgame();
                            buttons.GetButton(24).Visibled = true;
                        } else {
                            engine.newplay(context.getPackageName().toCharArray());
                        }
                    }
                    for (int k = 0; k < 4; ++k) {
                        buhuaReady[k] = false;
                        buhuaCounts[k] = game.players[k].m_nBuhua;
                    }
                    bTingMode = false;
                    GetGameInfo();
                    engine.bneedgameredraw = true;
                }
            } else if (buttonIndex == 30) {
                gameOver = false;
                buttons.GetButton(30).Visibled = gameOver;
                buttons.GetButton(31).Visibled = gameOver;
                engine.nRoundState = 3;
                if (currentTurn != 0) {
                    engine.nRoundState = 2;
                }
                engine.handler.sendEmptyMessage(58);
            } else if (buttonIndex == 31) {
                gameOver = false;
                buttons.GetButton(30).Visibled = gameOver;
                buttons.GetButton(31).Visibled = gameOver;
                startbyitem(0);
            } else if (buttonIndex != 0 && buttonIndex != 1 && buttonIndex != 2 && buttonIndex != 3 && buttonIndex != 6 && buttonIndex != 7) {
                if (buttonIndex == 8) {
                    if (game.m_bRanking && engine.bOnline == false) {
                        engine.save();
                        engine.handler.sendEmptyMessage(1);
                        return false;
                    } else {
                        new AlertDialog.Builder(context).setIcon(2131165565).setTitle("臺灣麻將16張").setMessage("結束遊戲返回主菜單嗎?").setNegativeButton("取消", new NoOpDialogListener()).setPositiveButton("確定", new GameSaveDialogListener(this)).show();
                    }
                } else if (buttonIndex == 9) {
                    engine.handler.sendEmptyMessage(105);
                    return false;
                } else if (buttonIndex == 10) {

                    buttons.GetButton(10).Visibled = false;
                    buttons.GetButton(9).Visibled = true;
                    engine.soundOn = true;
                    return false;
                } else if (buttonIndex == 11) {
                    if (frameCounter2 > 0) {
                        --frameCounter2;
                        return false;
                    }
                    return false;
                } else if (buttonIndex == 12) {
                    // seat that won the hand, -1 if none
                    int winnerSeat = 0;
                    while (true) {
                        if (winnerSeat >= 4) {
                            winnerSeat = -1;
                            break;
                        }
                        if (game.players[winnerSeat].bhu) {
                            break;
                        }
                        ++winnerSeat;
                    }
                    if (-1 != winnerSeat) {
                        final MjPlayerState player = game.players[winnerSeat];
                        if (player != null) {
                            int count4 = 0;
                            for (int k = 1; k < 40; ++k) {
                                if (player.tileSeen[k] == true) {
                                    ++count4;
                                }
                            }
                            if (count4 - frameCounter2 >= maxHints + 1) {
                                ++frameCounter2;
                                return false;
                            }
                            return false;
                        }
                    }
                    return false;
                } else if (buttonIndex == 13) {
                    final char[] payload = new char[10];
                    payload[0] = '\u0006';
                    payload[1] = '\u0001';
                    payload[2] = (char) game.players[0].GetMjIdx(game.fixedHand.second, game.fixedHand.first - 2);
                    engine.chooseaction(payload);
                    GetGameInfo();
                    ProcessTingList();
                } else if (buttonIndex == 14) {
                    final char[] payload = new char[10];
                    payload[0] = '\u0006';
                    payload[1] = '\u0001';
                    payload[2] = (char) game.players[0].GetMjIdx(game.fixedHand.second, game.fixedHand.first - 1);
                    engine.chooseaction(payload);
                    GetGameInfo();
                    ProcessTingList();
                } else if (buttonIndex == 15) {
                    final char[] payload = new char[10];
                    payload[0] = '\u0006';
                    payload[1] = '\u0001';
                    payload[2] = (char) game.players[0].GetMjIdx(game.fixedHand.second, game.fixedHand.first + 1);
                    engine.chooseaction(payload);
                    GetGameInfo();
                    ProcessTingList();
                } else if (buttonIndex == 16) {
                    bTingMode = true;
                    engine.speedup();
                    GetGameInfo();
                } else if (buttonIndex == 17) {
                    adShowing = !adShowing;
                    if (adShowing) {
                        engine.nCountdownSec = 0L;

                        final Calendar now = Calendar.getInstance();
                        String today = Integer.toString(now.get(Calendar.YEAR)) + "-" + Integer.toString(now.get(Calendar.MONTH) + 1) + "-" + Integer.toString(now.get(Calendar.DAY_OF_MONTH));

                        if (!today.equals(engine.adDay)) {
                            engine.adDay = today;
                            engine.adRewardsToday = 0;
                        }

                        if (engine.bPrizeAvailable || engine.bPrizeTaken) {
                            if (engine.bPrizeAvailable) {
                                engine.nCountdownSec = 600L - (now.getTime().getTime() - engine.startTime) / 1000L;
                            }
                            return false;
                        }
                        engine.handler.sendEmptyMessage(23);
                        return false;
                    } else {
                        return false;
                    }
                } else if (buttonIndex == 18) {
                    if (engine.nItemCount <= 0) {
                        final Message message = Message.obtain();
                        message.what = 103;
                        message.obj = "沒有道具啦！觀看視頻廣告，免費獲取" + Integer.toString(5) + "個遊戲道具！";
                        engine.handler.sendMessage(message);
                        return false;
                    }

                    int tilesLeft = 0;
                    for (int k = 0; k < 72; ++k) {
                        tilesLeft += game.tiles[k];
                    }

                    if (tilesLeft <= 44) {
                        final Message message = Message.obtain();
                        message.what = 103;
                        message.obj = "剩下的麻將太少，不能使用換三張道具。";
                        engine.handler.sendMessage(message);
                        return false;
                    }

                    buttons.GetButton(21).Visibled = true;
                    buttons.GetButton(22).Visibled = true;

                    for (int k = 0; k <= game.players[0].CardNum; ++k) {
                        game.players[0].m_bSelected[k] = false;
                    }
                    adShowing = false;
                    engine.bneedgameredraw = true;
                } else if (buttonIndex == 19) {
                    if (engine.nItemCount <= 0) {
                        final Message message = Message.obtain();
                        message.what = 103;
                        message.obj = "沒有道具啦！觀看視頻廣告，免費獲取" + Integer.toString(5) + "個遊戲道具！";
                        engine.handler.sendMessage(message);
                        return false;
                    }
                    --engine.nItemCount;
                    engine.handler.sendEmptyMessage(25);
                    if (!inputLocked && MelsaliaApplication.getInstance().soundPool != null && engine.soundOn) {
                        MelsaliaApplication.getInstance().soundPool.play(21);
                    }
                    adShowing = false;
                    delayTicks = 500;
                    engine.bneedgameredraw = true;
                    return false;

                } else if (buttonIndex == 20) {
                    if (game.currentSeat != 0 || buttons.GetButton(3).Visibled) {
                        final Message message = Message.obtain();
                        message.what = 103;
                        message.obj = "請在輪到你出牌的時候使用道具。";
                        engine.handler.sendMessage(message);
                        return false;
                    }

                    if (engine.nItemCount <= 0) {
                        final Message message = Message.obtain();
                        message.what = 103;
                        message.obj = "沒有道具啦！觀看視頻廣告，免費獲取" + Integer.toString(5) + "個遊戲道具！";
                        engine.handler.sendMessage(message);
                        return false;
                    }

                    --engine.nItemCount;
                    engine.handler.sendEmptyMessage(25);
                    engine.sethideitem();
                    if (!inputLocked && MelsaliaApplication.getInstance().soundPool != null && engine.soundOn) {
                        MelsaliaApplication.getInstance().soundPool.play(10);
                    }
                    hideItemUsed = true;
                    adShowing = false;
                    engine.bneedgameredraw = true;
                } else if (buttonIndex == 21) {
                    if (game.currentSeat != 0 || buttons.GetButton(3).Visibled) {
                        final Message message = Message.obtain();
                        message.what = 103;
                        message.obj = "請在輪到你出牌的時候使用道具。";
                        engine.handler.sendMessage(message);
                        return false;
                    }

                    if (engine.nItemCount <= 0) {
                        final Message message = Message.obtain();
                        message.what = 103;
                        message.obj = "沒有道具啦！觀看視頻廣告，免費獲取" + Integer.toString(5) + "個遊戲道具！";
                        engine.handler.sendMessage(message);
                        return false;
                    }

                    int tilesLeft = 0;
                    for (int k = 0; k < 72; ++k) {
                        tilesLeft += game.tiles[k];
                    }

                    if (tilesLeft <= 44) {
                        final Message message = Message.obtain();
                        message.what = 103;
                        message.obj = "剩下的麻將太少，不能使用換三張道具。";
                        engine.handler.sendMessage(message);
                        return false;
                    }

                    // mark the tiles chosen for swapping
                    final char[] swapMarks = new char[20];
                    for (int k = 0; k < 20; ++k) {
                        swapMarks[k] = '\0';
                    }

                    int marked = 0;
                    for (int k = 0; k < game.players[0].CardNum; ++k) {
                        if (game.players[0].m_bSelected[k]) {
                            ++marked;
                            swapMarks[k] = 1;
                        }
                    }

                    if (marked <= 2 && game.players[0].bHand && game.players[0].m_bSelected[game.players[0].CardNum]) {
                        swapMarks[game.players[0].CardNum] = 1;
                    }

                    if (engine.huanpaiitem(swapMarks) <= 0) {
                        final Message message = Message.obtain();
                        message.what = 103;
                        message.obj = "使用道具失败。";
                        engine.handler.sendMessage(message);
                    } else {
                        --engine.nItemCount;
                        engine.handler.sendEmptyMessage(25);
                        if (!inputLocked && MelsaliaApplication.getInstance().soundPool != null && engine.soundOn) {
                            MelsaliaApplication.getInstance().soundPool.play(3);
                        }
                        GetGameInfo();
                    }
                    buttons.GetButton(21).Visibled = false;
                    buttons.GetButton(22).Visibled = false;
                    engine.bneedgameredraw = true;
                } else if (buttonIndex == 22) {
                    buttons.GetButton(21).Visibled = false;
                    buttons.GetButton(22).Visibled = false;
                    engine.bneedgameredraw = true;
                } else if (buttonIndex == 23) {
                    engine.nRoundState = 1;
                    engine.handler.sendEmptyMessage(28);
                } else if (buttonIndex == 25) {
                    new AlertDialog.Builder(context).setIcon(2131165565).setTitle("星河麻將16張").setMessage("觀看視頻使用此道具嗎?").setNegativeButton("取消", new DismissDialogListener()).setPositiveButton("確定", new GameButtonsHideListener(this)).show();
                    engine.bneedgameredraw = true;
                } else if (buttonIndex == 24) {
                    new AlertDialog.Builder(context).setIcon(2131165565).setTitle("星河麻將16張").setMessage("觀看視頻使用此道具嗎?").setNegativeButton("取消", new EmptyClickListener()).setPositiveButton("確定", new GameButton24HideListener(this)).show();
                    engine.bneedgameredraw = true;
                } else if (buttonIndex == 26 || buttonIndex == 28) {
                    buttons.GetButton(24).Visibled = false;
                    if (!adClosable) {
                        engine.handler.sendEmptyMessage(24);
                    }
                    engine.newplay(context.getPackageName().toCharArray());
                    for (int k = 0; k < 4; ++k) {
                        buhuaReady[k] = false;
                        buhuaCounts[k] = game.players[k].m_nBuhua;
                    }
                    bTingMode = false;
                    GetGameInfo();
                    engine.bneedgameredraw = true;
                } else {
                    if (buttonIndex == 27) {
                        adClosable = !adClosable;
                        engine.bneedgameredraw = true;
                    }
                }
            } else if (!engine.bOnline) {
                final char[] actionBuffer = new char[10];
                actionBuffer[0] = (char) buttonIndex;
                engine.chooseaction(actionBuffer);
                GetGameInfo();
                if (buttonIndex == 0 || buttonIndex == 6 || buttonIndex == 7 || buttonIndex == 3) {
                    ProcessTingList();
                }
            } else {
                if (buttonIndex == 7) {
                    final char[] localBuffer = new char[10];
                    localBuffer[0] = '\u0007';
                    engine.chooseaction(localBuffer);
                    GetGameInfo();
                    return false;
                }
                // online game: send the chosen action to the server
                final char[] netBuffer = new char[129];
                for (int k = 0; k < 129; ++k) {
                    netBuffer[k] = '\0';
                }
                netBuffer[0] = '\u0001';
                netBuffer[3] = (char) (buttonIndex + 2);
                if (buttonIndex == 3) {
                    netBuffer[3] = '\0';
                }
                if (buttonIndex == 6) {
                    int chicount = engine.chicount();
                    if (chicount == 1) {
                        netBuffer[3] = '\u0005';
                    } else {
                        if (chicount != 0) {
                            GetGameInfo();
                            return false;
                        }
                        netBuffer[3] = '\0';
                    }
                }
                if (buttonIndex == 1) {
                    int gangcount = engine.gangcount();
                    if (gangcount != 5 && gangcount != 1) {
                        if (gangcount == 2) {
                            GetGameInfo();
                            return false;
                        }
                        netBuffer[3] = '\0';
                    }
                }
                engine.sendmsg(netBuffer);
                GetGameInfo();
            }
            if (dragging) {
                dragging = false;
                if (ChooseMj((int) event.getX(), (int) event.getY())) {

                    if (engine.bOnline == true) {
                        if (actionButton.Visibled && !canAct) {
                            return false;
                        } else {
                            final char[] packet = new char[129];
                            for (int j = 0; j < 129; ++j) {
                                packet[j] = '\0';
                            }
                            packet[0] = '\u0002';
                            packet[3] = (char) MjToChar(game.players[0].PlayedMj);
                            engine.sendmsg(packet);
                            game.isPlaying = false;

                            Log.v("123", "sendmsg");

                            char OutMJ3 = game.players[0].PlayedMj.first;

                            GetGameInfo();
                        }
                    } else {
                        if (actionButton.Visibled && !canAct) {
                            return false;
                        } else {
                            final char[] tile = new char[10];
                            tile[0] = game.players[0].PlayedMj.first;
                            tile[1] = game.players[0].PlayedMj.second;

                            int playResult = engine.playmj(tile);

                            if (playResult == 1) {
                                hideItemUsed = false;
                                animating = false;
                                hasSelection = false;

                                animStep = 0;
                                selectedIndex = -1;
                                game.players[0].SelectIndex = -1;
                                GetGameInfo();

                            } else {
                                final Message message = Message.obtain();
                                message.what = 103;
                                message.obj = "不能打出這張牌！";
                                engine.handler.sendMessage(message);
                            }

                        }
                    }
                }
            }
            dragging = false;
        }
        return super.onTouchEvent(event);
    }
    public BitButton MoGangButton;
    public final boolean[] playerFlags = new boolean[4];
    public boolean roundFlag = false;
    public int selectState = 0;
    public boolean highlightSelected = false;
    public boolean cardDragged = false;
    public boolean cardRaised = false;
    public boolean muteVoice;
    public boolean buttonOverride;
    public int hoverIndex;

    public void operatePlayCard() {
        if (engine.bOnline) {
            if (MoGangButton.Visibled && !buttonOverride) {
                return;
            }
            char[] packet = new char[129];
            for (int k = 0; k < 129; k++) {
                packet[k] = '\0';
            }
            // message type 2: play a tile; the tile code goes in slot 3
            packet[0] = '\u0002';
            packet[3] = (char) MjToChar(game.players[0].PlayedMj);
            engine.sendmsg(packet);
            game.isPlaying = false;
            Log.v("123", "sendmsg");
            char playedValue = game.players[0].PlayedMj.first;
            GetGameInfo();
            return;
        }
        char[] tile = new char[10];
        CharPair played = game.players[0].PlayedMj;
        tile[0] = played.first;
        tile[1] = played.second;
        if (engine.playmj(tile) == 1) {
            cardRaised = false;
            cardDragged = false;
            highlightSelected = false;
            selectState = 0;
            hoverIndex = -1;
            game.players[0].SelectIndex = -1;
            GetGameInfo();
            return;
        }
        Message message = Message.obtain();
        message.what = 103;
        message.obj = "\u4e0d\u80fd\u6253\u51fa\u9019\u5f35\u724c\uff01";
        engine.handler.sendMessage(message);
    }

    public int setLoseCount(int getdianpao) {
        int result = 0;
        if (getdianpao < 0) {
            int nLoseCount = engine.nLoseCount + 1;
            engine.nLoseCount = nLoseCount;
            int nNoWinCount = engine.nNoWinCount + 1;
            engine.nNoWinCount = nNoWinCount;
            if (nLoseCount >= 2) {
                engine.nLoseCount = 0;
                engine.nNoWinCount = 0;
                Log.v("123", "beclosemore nlose>=2");
                result = 1;
            } else if (nNoWinCount >= 3) {
                engine.nLoseCount = 0;
                engine.nNoWinCount = 0;
                Log.v("123", "beclosemore nowin>=4");
                result = 1;
            }
        } else if (getdianpao == 0) {
            engine.nNoWinCount++;
            if (engine.nNoWinCount >= 4) {
                engine.nLoseCount = 0;
                engine.nNoWinCount = 0;
                Log.v("123", "beclosemore nowin>=4");
                result = 1;
            }
        } else {
            engine.nLoseCount = 0;
            engine.nNoWinCount = 0;
        }
        Log.v("123", "beclosemore nlosecount=" + Integer.toString(engine.nLoseCount) + "nnowincount=" + Integer.toString(engine.nNoWinCount));
        return result;
    }

    public void startbyitem(int item) {
        if (item != 0) {
            engine.setdaoju(item != 2 ? 1 : item);
        }
        engine.newplay(context.getPackageName().toCharArray());
        for (int seat = 0; seat < 4; seat++) {
            playerFlags[seat] = false;
            int m_nBuhua = game.players[seat].m_nBuhua;
            buhuaCounts[seat] = m_nBuhua;
        }
        roundFlag = false;
        GetGameInfo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        engine.bneedgameredraw = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        (drawThread = new GameDrawThread(getHolder(), this)).setFlag(true);
        drawThread.start();
        (timer = new Timer()).schedule(new GameViewTimerTask(this), 0L, 20L);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        timer.cancel();
        drawThread.setFlag(false);
        boolean retry = true;
        // wait until the draw thread has finished
        while (retry) {
            try {
                drawThread.join();
                retry = false;
            } catch (InterruptedException e) {}
        }
        if (!engine.bOnline) {
            boolean m_bFapaiAni = game.m_bFapaiAni;
            engine.save();
            if (m_bFapaiAni) {
                Log.v("123", "fapai reload");
                GetGameInfo();
            }
        }
    }

    public void zhenrenyuyin(int kind, int index, boolean skip) {
        if (!muteVoice && MelsaliaApplication.getInstance().soundPool != null && engine.soundOn) {
            if (kind != 0) {
                if (kind == 1) {
                    MelsaliaApplication.getInstance().soundPool.play(index + 41);
                    return;
                }
                if (kind == 2) {
                    MelsaliaApplication.getInstance().soundPool.play(index + 32);
                    return;
                }
                if (kind == 3) {
                    MelsaliaApplication.getInstance().soundPool.play(index + 59);
                    return;
                }
                if (kind == 4) {
                    MelsaliaApplication.getInstance().soundPool.play(71);
                    return;
                }
            } else {
                MelsaliaApplication.getInstance().soundPool.play(index + 50);
            }
        }
    }

    // scales an x value from the 800-wide base layout
    public int changePix_X(int screenW, int x) {
        return (x * screenW) / 800;
    }

    // scales a y value from the 480-high base layout
    public int changePix_Y(int screenH, int y) {
        return (y * screenH) / 480;
    }

    public void JoyDraw(Canvas canvas, Bitmap bmp, float x, float y, Paint p, float scale) {
        if (canvas != null && bmp != null && !bmp.isRecycled()) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap bitScale = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            JoyDraw(canvas, bitScale, x, y, null);
            bitScale.recycle();
        }
    }

    public void JoyDrawBlend(Canvas canvas, Bitmap bmp, float x, float y, Paint p, float scale) {
        if (canvas != null && bmp != null && !bmp.isRecycled()) {
            Paint p2 = new Paint();
            p2.setAlpha(120);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap bitScale = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            JoyDrawBlend(canvas, bitScale, x, y, p2);
            bitScale.recycle();
        }
    }

    public void DrawCCMj(Canvas canvas, CharPair cpMj, int x, int y, int nDirection, float fScale) {
        int image = 0;
        if (cpMj.second == 0 && cpMj.first == 0) {
            image = 1;
        } else {
            if (cpMj.second == 0) {
                image = 0;
            } else if (cpMj.second == 1) {
                image = 9;
            } else if (cpMj.second == 2) {
                image = 18;
            } else if (cpMj.second == 3) {
                image = 27;
            } else if (cpMj.second == 4) {
                image = 34;
            }
            image += cpMj.first - 1;
        }
        boolean isSelected = false;
        if (this.highlightSelected && this.selectedTile.first == cpMj.first && this.selectedTile.second == cpMj.second) {
            isSelected = true;
        }
        if (image >= 0 && image < 34) {
            if (nDirection == 0) {
                drawByScale(canvas, this.backdrop, (float) x, (float) y, fScale, isSelected, 0.0f);
                drawByScale(canvas, this.tileBitmaps[image], (float) x, ((float) y) - Utils.changePix_Y_1280(4), fScale * 0.573f, isSelected, 0);
            } else if (nDirection == 1) {
                drawByScale(canvas, this.bgBottom, (float) x, (float) y, fScale, isSelected, 0.0f);
                drawByScale(canvas, this.tileBitmaps[image], ((float) x) + Utils.changePix_X_1280(14), ((float) y) - Utils.changePix_Y_1280(62), fScale * 0.573f, isSelected, 270.0f);
            } else if (nDirection == 2) {
                drawByScale(canvas, this.bgTop, (float) x, (float) y, fScale, isSelected, 0.0f);
                drawByScale(canvas, this.tileBitmaps[image], ((float) x) - Utils.changePix_X_1280(47), ((float) y) - Utils.changePix_Y_1280(72), fScale * 0.573f, isSelected, 180.0f);
            } else if (nDirection == 3) {
                drawByScale(canvas, this.bgCenter, (float) x, (float) y, fScale, isSelected, 0.0f);
                drawByScale(canvas, this.tileBitmaps[image], ((float) x) - Utils.changePix_X_1280(50), ((float) y) - Utils.changePix_Y_1280(14), fScale * 0.573f, isSelected, 90.0f);
            }
        }
    }
}
