package net.melsalia.mj16;

import app.mj16.callbacks.CharPair;
import app.mj16.callbacks.GameDrawThread;
import app.mj16.callbacks.GameStartTask;
import app.mj16.callbacks.MjPlayerState;
import app.mj16.callbacks.Position;
import app.mj16.callbacks.ReportConnectTask;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Timer;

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
    public Bitmap avatarBitmap;
    public Bitmap avatarFrame;
    public Bitmap closeBitmap;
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
    public Bitmap chipBitmap;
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
    public int mjwidth;
    public int mjheight;
    public int nWidth;
    public int nHeight;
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
        int xsta, xsta1, ysta, ysta1;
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
        xsta1 = Utils.changePix_X_1280(22) + (cardNum * handmjwidth + handsta);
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
                        ysta1 = changePix_Y(25);
                    } else if (this.buttons.GetButton(21).Visibled && this.game.players[0].m_bSelected[i]) {
                        ysta = changePix_Y(480) - this.mjheight - changePix_Y(15);
                        ysta1 = changePix_Y(25);
                    } else {
                        // Unraised tiles keep ysta at the bottom of the screen, one tile height
                        // up.
                        ysta1 = 0;
                    }
                    if (y < ysta || y > ysta + this.mjheight + ysta1)
                        return false;
                }
            } else {
                if (!player.bHand || x < xsta1 || x > xsta1 + handmjwidth)
                    return false;
                CopyMj(player.PlayedMj, player.HandMj);
                // The drawn tile's flags live at index CardNum, one past the last hand tile, so
                // m_bEnabled and m_bSelected must hold CardNum + 1 entries.
                if (!this.game.players[0].m_bEnabled[this.game.players[0].CardNum])
                    return false;
                if (playerCardNum == this.selectedIndex && this.hasSelection) {
                    ysta = changePix_Y(480) - this.mjheight - changePix_Y(25);
                    ysta1 = changePix_Y(25);
                } else if (this.buttons.GetButton(21).Visibled && this.game.players[0].m_bSelected[playerCardNum]) {
                    ysta = changePix_Y(480) - this.mjheight - changePix_Y(15);
                    ysta1 = changePix_Y(25);
                } else {
                    ysta1 = 0;
                }
                if (y < ysta || y > ysta + this.mjheight + ysta1)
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
            client.connect(new InetSocketAddress("report1.mjserver.example", 8881), 3000);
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

}
