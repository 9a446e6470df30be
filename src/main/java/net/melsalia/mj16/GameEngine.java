/*
 * Holds the shared game state and wraps the native game libraries for three game families: plain
 * natives, ddz-prefixed natives and cdd-prefixed natives. The constructor sets defaults, takes the
 * screen size from the application and picks the random values that every offline save passes
 * down. HavePrize derives whether a prize is offered and how long is left. The login and
 * registration paths lay user and password into fixed-offset char buffers, call a native connect
 * or register routine, and on success hand the rest to background threads and a one-second timer.
 * While bOnline is set, the save methods do nothing and OnTimer1 sends periodic packets.
 */
package net.melsalia.mj16;

import app.mj16.callbacks.GameTimerTask;
import app.mj16.callbacks.NormalRegRunnable;
import app.mj16.callbacks.QuickRegRunnable;
import app.mj16.callbacks.SocketReceiveTask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melsalia.utils.TLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;

public class GameEngine {
    public int gameWidth;
    public int gameHeight;
    public boolean connecting;
    public boolean inGame;
    public int nTileCount;
    public int nGameType;
    public boolean bugReportAllowed;
    public boolean drawBugReportAllowed;
    public int bugtype;
    public int nItemCount;
    /**
     * Milliseconds since the epoch; HavePrize subtracts it from the current time to get the wait.
     */
    public long startTime;
    public boolean bPrizeTaken;
    public boolean bPrizeAvailable;
    public String playerName;
    public int adRewardsToday;
    public boolean bLoggedIn;
    public String adDay;
    /**
     * Seconds still to wait for the next prize; only HavePrize writes it, and it can go negative.
     */
    public long nCountdownSec;
    public String hideItemDay;
    /**
     * Created by each successful LoginGame and scheduled to fire every 1000 ms.
     */
    public Timer timer;
    public int nRoundState;
    public boolean doubleClick;
    public boolean tingHint;
    public int gameSpeed;
    public int nNewBannerAllowHeight;
    public boolean bgreen;
    public int nLoseCount;
    public int nNoWinCount;
    /**
     * While true, save, ddzsave and cddsave return at once, and OnTimer1 does its work.
     */
    public boolean bOnline;
    public int roomCount;
    public boolean bWaitingReply;
    public int receivedBytes;
    public int myscore;
    public boolean bGameOver;
    /**
     * Counts OnTimer1 calls while online; it resets to 0 each time it reaches 60.
     */
    public int nTickCounter;
    public boolean bcpclose;
    public boolean bshowingad;
    public boolean bneedgameredraw;
    public boolean m_bDrawAni;
    public int m_nAniType;
    public int m_nAniIdx;
    public int nMaxRetry;
    public int nDefaultMode;
    public boolean bPaused;
    public String strPendingName;
    public boolean isShowAd;
    public boolean bAdsOff;
    public boolean bAdsRemoved;
    public boolean soundOn;
    public Context context;
    public final Handler handler;
    /**
     * Four values in 0..11, normally distinct, chosen once in the constructor and copied into each
     * save buffer.
     */
    public final int[] uniqueRandoms;
    public final char[] packetBuffer;
    public final char[] smallBuffer;
    public final int[] playerScores;
    public final String[] roomNames;
    public final String[] playerNames;
    public GameView gameView;
    public final QuickRegRunnable quickRegTask;
    public final SocketReceiveTask loginTask;
    public String errorMessage;

    static {
        // The three libraries load when the class is first initialized, before any constructor
        // runs; if one cannot be found the class fails to load with UnsatisfiedLinkError.
        System.loadLibrary("mj16");
        System.loadLibrary("ddzjni");
        System.loadLibrary("cddjni");
    }

    /**
     * Most of the values assigned here are starting state for the game; the screen size set first
     * is replaced below.
     */
    public GameEngine(Context ctx, Handler h) {
        this.gameWidth = 800;
        this.gameHeight = 480;
        this.connecting = false;
        this.inGame = false;
        this.nTileCount = 34;
        this.nGameType = 1;
        this.bugReportAllowed = true;
        this.drawBugReportAllowed = true;
        this.bugtype = 0;
        this.nItemCount = 2;
        this.startTime = 0L;
        this.bPrizeTaken = false;
        this.bPrizeAvailable = false;
        this.bLoggedIn = false;
        this.adDay = "";
        this.nCountdownSec = 0L;
        this.hideItemDay = "";
        this.nRoundState = 1;
        this.doubleClick = true;
        this.tingHint = true;
        this.gameSpeed = 2;
        this.nNewBannerAllowHeight = 0;
        this.bgreen = true;
        this.nLoseCount = 0;
        this.nNoWinCount = 0;
        this.bOnline = false;
        this.roomCount = 0;
        this.bWaitingReply = false;
        this.receivedBytes = 0;
        this.myscore = 0;
        this.bGameOver = false;
        this.gameView = null;
        this.quickRegTask = new QuickRegRunnable(this);
        this.nTickCounter = 0;
        this.loginTask = new SocketReceiveTask(this);
        this.bcpclose = false;
        this.bshowingad = false;
        this.bneedgameredraw = true;
        this.m_bDrawAni = false;
        this.m_nAniType = 1;
        this.m_nAniIdx = 0;
        this.nMaxRetry = 2;
        this.nDefaultMode = 1;
        this.bPaused = false;
        this.strPendingName = "";
        this.isShowAd = false;
        this.soundOn = true;
        this.context = ctx;
        this.handler = h;
        // Take the screen size from the application
        this.gameWidth = MelsaliaApplication.getInstance().screenWidth;
        this.gameHeight = MelsaliaApplication.getInstance().screenHeight;
        int i;
        this.uniqueRandoms = new int[4];
        Random rng = new Random();
        // Pick four distinct values in 0..11, giving up on uniqueness after 1000 tries
        for (i = 0; i < 4; i++) {
            int attempts = 0;
            boolean duplicate;
            do {
                // Each slot redraws until it differs from every earlier slot; for example, if
                // slots 0..2 hold 5, 9 and 0 and slot 3 draws 9, it draws again. With 12 values
                // and only 4 slots the 1000-try cap is almost never reached; if it is, the
                // duplicate stays.
                this.uniqueRandoms[i] = rng.nextInt(12);
                duplicate = false;
                int j = 0;
                while (j < i) {
                    if (this.uniqueRandoms[i] == this.uniqueRandoms[j]) {
                        duplicate = true;
                        break;
                    }
                    ++j;
                }
                ++attempts;
            } while (duplicate && attempts < 1000);
        }
        // Fixed-size buffers allocated once per engine.
        this.packetBuffer = new char[10000];
        this.smallBuffer = new char[2000];
        this.playerScores = new int[10];
        this.roomNames = new String[10];
        for (i = 0; i < 10; i++) {
            // Room names become the fixed prefix followed by 1 through 10; entry 0 is the prefix
            // plus 1.
            this.roomNames[i] = "房間" + Integer.toString(i + 1);
        }

        // Four slots that start out null; nothing in this class fills them.
        this.playerNames = new String[4];
    }

    /**
     * The prize is offered only while nItemCount is at most 99, it has not been taken, and
     * adRewardsToday is below 5. The day's first reward is offered as soon as it is available; later
     * ones wait 600 seconds from startTime, and this call refreshes nCountdownSec as a side effect.
     */
    public boolean HavePrize() {
        if (this.nItemCount > 99) {
            return false;
        } else {
            // The calendar is read before the checks below, but the current time is used only in
            // the countdown branch.
            Calendar cal = Calendar.getInstance();
            if (this.bPrizeTaken) {
                return false;
            } else if (this.adRewardsToday >= 5) {
                return false;
            } else {
                if (this.bPrizeAvailable) {
                    // This early return leaves nCountdownSec at its previous value.
                    if (this.adRewardsToday == 0) {
                        return true;
                    }
                    // Worked example: if 250,000 ms have passed since startTime, the result is 600
                    // - 250 = 350 seconds and the call returns false; once 600,000 ms or more have
                    // passed, it is 0 or less and the call returns true.
                    this.nCountdownSec = 600L - (cal.getTime().getTime() - this.startTime) / 1000L;
                    if (this.nCountdownSec <= 0L) {
                        return true;
                    }
                }

                return false;
            }
        }
    }

    /**
     * The natives from here on are resolved from the libraries loaded in the static block; each
     * char[] or int[] argument is handed to native code as it is.
     */
    public native int initgu();

    public native int setrull(int rule, int value);

    public native int closegu();

    public native int initgame();

    public native int loadgame();

    public native int savegame(char[] buf);

    public native int setgamemode(int mode);

    public native int chimj(int index);

    public native int gangcount();

    public native int gettingmj(char[] buf);

    public native int huanpaiitem(char[] buf);

    public native int getplayeraction(char[] buf);

    public native int getgameinfo(char[] buf);

    public native String getroomname(int index);

    public native String getplayername(int index);

    public native int getmsgbuf(char[] buf);

    public native int getmyinfo();

    public native int getroominfo(char[] buf);

    public native int getplayerid(char[] buf);

    public native int ontimer();

    public native int getonline(int[] values);

    public native int newgame(char[] buf);

    public native int chicount();

    public native int newplay(char[] buf);

    public native int netgetgameinfo(char[] buf);

    public native int getgamepalyerscore(int[] scores);

    public native int playmj(char[] buf);

    public native int gettingfannum(char[] buf);

    public native int chooseaction(char[] buf);

    public native int getsoundlist(char[] buf);

    public native int setspeed(int index, int speed);

    public native int ontime();

    public native int setgamespeed(int speed);

    public native int ontimer1();

    public native int haverec();

    public native int recvmsg(char[] buf);

    public native int sendmsg(char[] buf);

    public native int speedup();

    public native int connectsvr(char[] buf);

    public native int disconnectsvr();

    public native int recvregmsg(char[] buf);

    public native int recvreginfomsg(char[] buf);

    public native int setdaoju(int item);

    public native int quickreginfo(char[] buf);

    public native int quickreg(char[] buf);

    public native String getteststring();

    public native String getmessage();

    public native int sethideitem();

    public native int geterrcode();

    /**
     * The ddz-prefixed natives mirror many of the unprefixed ones.
     */
    public native int ddzinitgu();

    public native int ddzclosegu();

    public native int ddzloadgame();

    public native int ddzreginfo(String user, String pwd, char flag);

    public native int ddzgetdp(char[] buf);

    public native int ddzgettask(int[] values);

    public native int ddzgetmyinfo();

    public native int ddzgetroominfo(char[] buf);

    public native int ddzgetplayerid(char[] buf);

    public native int ddzsavegame(char[] buf);

    public native int ddzloginsvr(String user, String pwd);

    public native int ddzgetplayerinfo(int index, char[] buf);

    public native int ddzgetgamebuttoninfo(char[] buf);

    public native int ddzgetgameinfo(char[] buf);

    public native int ddzgetgameplayinfo(char[] buf);

    public native int ddzgetgameaskscoreinfo(char[] buf);

    public native int ddzgetgameqianginfo(char[] buf);

    public native int ddzgetgamepalyerscore(int[] scores);

    public native int ddzsetgamerull(boolean rule1, boolean rule2, boolean rule3, boolean rule4);

    public native String ddzgetroomname(int index);

    public native String ddzgetplayername(int index);

    public native int ddzpushdaopai(int value);

    public native int ddzpushaskscore(int score);

    public native int ddzpushqiang(int value);

    public native int ddzcheckplaycard(char[] cards, int count);

    public native int ddzgetdaopaiinfo(char[] buf);

    public native int ddzhintgivecard(char[] buf);

    public native int ddzgetmsgbuf(char[] buf);

    public native int ddzgetonline(int[] values);

    public native int ddzgetsoundlist(char[] buf);

    public native String ddzgetmessage();

    public native int ddzsendmsg(char[] buf);

    public native int ddzrecvmsg(char[] buf);

    public native int ddzquickreg(char[] buf);

    public native int ddzrecvregmsg(char[] buf);

    public native int ddzconnectsvr(char[] buf);

    public native int ddzdisconnectsvr();

    public native int ddzquickreginfo(char[] buf);

    public native int ddzrecvreginfomsg(char[] buf);

    public native String ddzgetteststring();

    public native int ddzontimer();

    public native int ddzontime();

    public native int ddzhaverec();

    public native int ddznewgame(char[] buf);

    public native int ddznewplay(char[] buf);

    public native int ddznetgetgamestatus(char[] buf);

    public native int ddznetgetgameinfo(char[] buf);

    public native int ddznetcheckplaycard(char[] cards, int count);

    /**
     * The cdd-prefixed natives repeat the same pattern.
     */
    public native int cddinitgu();

    public native int cddclosegu();

    public native int cddloadgame();

    public native int cddgetroominfo(char[] buf);

    public native int cddgetplayerid(char[] buf);

    public native int cddsavegame(char[] buf);

    public native int cddgetplayerinfo(int index, char[] buf);

    public native int cddgetgamebuttoninfo(char[] buf);

    public native int cddgetgameinfo(char[] buf);

    public native int cddgetgameplayinfo(char[] buf);

    public native int cddgetgameaskscoreinfo(char[] buf);

    public native int cddgetgamepalyerscore(int[] scores);

    public native int cddsetgamerull(int rule);

    public native String cddgetroomname(int index);

    public native String cddgetplayername(int index);

    public native int cddpushdaopai(int value);

    public native int cddpushaskscore(int score);

    public native int cddcheckplaycard(char[] cards, int count);

    public native int cddgetdaopaiinfo(char[] buf);

    public native int cddhintgivecard(char[] buf);

    public native int cddgetmsgbuf(char[] buf);

    public native int cddgetonline(int[] values);

    public native String cddgetmessage();

    public native int cddsendmsg(char[] buf);

    public native int cddrecvmsg(char[] buf);

    public native int cddquickreg(char[] buf);

    public native int cddrecvregmsg(char[] buf);

    public native int cddconnectsvr(char[] buf);

    public native int cdddisconnectsvr();

    public native int cddquickreginfo(char[] buf);

    public native int cddrecvreginfomsg(char[] buf);

    public native String cddgetteststring();

    public native int cddontimer();

    public native int cddontime();

    public native int cddset3tiao(int value);

    public native int cddsetsorttype(int type);

    public native int cddhaverec();

    public native int cddnetgetgameinfo(char[] buf);

    public native int cddnetgetgamestatus(char[] buf);

    public native int cddnetcheckplaycard(char[] cards, int count);

    public native int cddnewgame(char[] buf);

    public native int cddnewplay(char[] buf);

    /**
     * Offline only: the buffer carries all four random values in slots 0..3 and leaves slots 4..9
     * as zero.
     */
    public void cddsave() {
        if (this.bOnline) return;

        int i;
        char[] tempArray;
        for (tempArray = new char[10], i = 0; i < 4; ++i) {
            tempArray[i] = (char) this.uniqueRandoms[i];
        }

        cddsavegame(tempArray);
    }

    /**
     * Unlike cddsave and save, only the first three random values are copied; slots 3..9 stay
     * zero.
     */
    public void ddzsave() {
        if (this.bOnline) return;

        int i;
        char[] tempArray;
        for (tempArray = new char[10], i = 0; i < 3; ++i) {
            tempArray[i] = (char) this.uniqueRandoms[i];
        }

        ddzsavegame(tempArray);
    }

    public void setGameView(GameView gv) {
        gameView = gv;
    }

    /**
     * After this call, gameView is null until setGameView is called again.
     */
    public void releaseGameView() {
        gameView = null;
    }

    /**
     * The argument is ignored, and these four methods keep no reference.
     */
    public void setDdzGameView(DdzGameView gv) {
    }

    public void releaseDdzGameView() {
    }

    public void setCddGameView(CddGameView gv) {
    }

    public void releaseCddGameView() {
    }

    /**
     * save(String) and savepwd use context, so neither may be called after destroy.
     */
    public void destroy() {
        context = null;
    }

    /**
     * Overwrites ddzuser.txt in app-private storage with the name's bytes in the platform default
     * charset. An IOException is swallowed, so a failed write goes unreported.
     */
    public void save(String name) {
        try {
            FileOutputStream out = context.openFileOutput("ddzuser.txt", Context.MODE_PRIVATE);
            out.write(name.getBytes());
            out.close();
        } catch (IOException e) {
        }
    }

    /**
     * Same pattern as save(String), written to ddzpwd.txt.
     */
    public void savepwd(String pwd) {
        try {
            FileOutputStream out = context.openFileOutput("ddzpwd.txt", Context.MODE_PRIVATE);
            out.write(pwd.getBytes());
            out.close();
        } catch (IOException e) {
        }
    }

    /**
     * Offline save for the unprefixed game, with the same four-value buffer layout as cddsave.
     */
    public void save() {
        if (this.bOnline) return;

        int i;
        char[] tempArray;
        for (tempArray = new char[10], i = 0; i < 4; ++i) {
            tempArray[i] = (char) this.uniqueRandoms[i];
        }

        savegame(tempArray);
    }

    /**
     * Online only. Every 60th call sends a 129-char packet whose first char is 'h' and whose other
     * chars are zero. myscore is refreshed from getmyinfo on every online call, not just every
     * 60th.
     */
    public void OnTimer1() {
        if (this.bOnline) {
            ++this.nTickCounter;
            if (this.nTickCounter >= 60) {
                this.nTickCounter = 0;
                char[] tempArray = new char[129];

                int msgLen;
                for (msgLen = 0; msgLen < 129; ++msgLen) {
                    tempArray[msgLen] = 0;
                }
                tempArray[0] = 'h';
                sendmsg(tempArray);
            }

            this.myscore = this.getmyinfo();
        }
    }

    /**
     * Returns 1 once the native quickreg reports 1 and the follow-up thread has started. Any other
     * native result posts message 103 to the handler with the error text and returns 0.
     */
    public int QuickReg() {
        char[] tempArray = new char[100];

        int regResult;
        for (regResult = 0; regResult < 100; ++regResult) {
            tempArray[regResult] = 0;
        }

        TLog.v("123", "quickreg start");
        regResult = this.quickreg(tempArray);
        TLog.v("123", "quickreg end");
        if (regResult == 1) {
            TLog.v("123", "快速注册连接服务器成功");
            (new Thread(this.quickRegTask)).start();
            return 1;
        } else {
            TLog.v("123", "快速注册连接服务器失败");
            this.errorMessage = "連接到服務器失敗，可能是網絡故障或者服務器維護";
            Message msg = Message.obtain();
            msg.what = 103;
            msg.obj = this.errorMessage;
            this.handler.sendMessage(msg);
            return 0;
        }
    }

    /**
     * Lays out a 100-char buffer: the user name goes in slots 0..19, and any chars beyond 20 are
     * dropped. The password goes in slots 20..31, so only its first 12 chars are kept. Slot 62
     * holds '1' or '0' from isNewPwd. The method returns 0 at once; the outcome comes from the
     * NormalRegRunnable thread, which receives both the buffer and the original strings.
     */
    public int NormalRegInfo(String user, String pwd, boolean isNewPwd) {
        char[] tempArray = new char[100];
        char[] userChars = user.toCharArray();
        char[] pwdChars = pwd.toCharArray();

        for (int userLen = 0; userLen < userChars.length; ++userLen) {
            if (userLen <= 19) {
                tempArray[userLen] = userChars[userLen];
            }
        }

        for (int pwdLen = 0; pwdLen < pwdChars.length; ++pwdLen) {
            if (pwdLen <= 11) {
                tempArray[pwdLen + 20] = pwdChars[pwdLen];
            }
        }

        if (isNewPwd) {
            tempArray[62] = '1';
        } else {
            tempArray[62] = '0';
        }

        (new Thread(new NormalRegRunnable(this, tempArray, user, pwd))).start();
        return 0;
    }

    public int LoginGame(String user, String pwd) {
        // A user or password longer than its 20 slots in the login buffer fails the login before
        // anything is saved or sent.
        if (user.length() > 20 || pwd.length() > 20) {
            return 0;
        }
        // Name and password are written to files before connecting, so they stay stored even if
        // the connection fails.
        this.save(user);
        this.savepwd(pwd);
        this.playerName = user;
        this.roomCount = 0;

        int i;
        // Clears all 10 score slots for the new session.
        for (i = 0; i < 10; ++i) {
            this.playerScores[i] = 0;
        }

        this.bGameOver = false;
        // bOnline and bWaitingReply are set before connecting and cleared again when the
        // connection fails and 0 is returned.
        this.bOnline = true;
        this.bWaitingReply = true;
        char[] userChars = new char[20];
        char[] pwdChars = new char[20];

        for (i = 0; i < 20; ++i) {
            userChars[i] = 0;
            pwdChars[i] = 0;
        }

        // user and pwd are at most 20 chars, checked above.
        user.getChars(0, user.length(), userChars, 0);
        pwd.getChars(0, pwd.length(), pwdChars, 0);
        TLog.v("123", "user" + String.valueOf(userChars));
        // Packet layout: user name from slot 0 and password from slot 20, with zeros everywhere
        // else, so a 20-char name fills slots 0..19 with no terminator before the password.
        char[] tempArray = new char[1000];

        for (i = 0; i < 1000; ++i) {
            tempArray[i] = 0;
        }

        for (i = 0; i < user.length(); ++i) {
            tempArray[i] = userChars[i];
        }

        for (i = 0; i < pwd.length(); ++i) {
            tempArray[i + 20] = pwdChars[i];
        }

        int connectResult = this.connectsvr(tempArray);
        if (connectResult == 1) {
            TLog.v("123", "result=" + Integer.toString(connectResult) + " buf2=" + Integer.toString(tempArray[0]));
            // A daemon thread, so it does not keep the process alive on its own.
            Thread loginThread = new Thread(this.loginTask);
            loginThread.setDaemon(true);
            loginThread.start();
            this.timer = new Timer();
            // The first run happens immediately, then it repeats every 1000 ms. Each successful
            // login assigns a new Timer to the field.
            this.timer.schedule(new GameTimerTask(this), 0L, 1000L);
            return 1;
        } else {
            this.bOnline = false;
            this.bWaitingReply = false;
            return 0;
        }
    }

}
