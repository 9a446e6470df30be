package net.melsalia.mj16;

import app.mj16.callbacks.CddExitDialogListener;
import app.mj16.callbacks.CddSaveDialogListener;
import app.mj16.callbacks.CddTimerTask;
import app.mj16.callbacks.ColorMark;
import app.mj16.callbacks.CddExitCancelListener;
import app.mj16.callbacks.GameRenderThread;
import app.mj16.callbacks.Position;
import layout.LayoutHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

import java.util.Random;
import java.util.Timer;

/**
 * Acts as its own SurfaceHolder callback, registered in the constructor, and as its own gesture
 * listener, passed to the GestureDetector, so surface lifecycle and fling handling both land on
 * this object.
 */
public class CddGameView extends SurfaceView implements SurfaceHolder.Callback, GestureDetector.OnGestureListener {
    /**
     * NONE and BAP through TAS are hand-kind codes in the domain of lastPlayKind, which is filled
     * from the engine. Several share numbers with the seat codes below (PAIR and PE are both 2),
     * so the two sets must not be mixed.
     */
    public static final int BAP = 13;
    public static final int BOMB = 11;
    public static final int GAMEOVERANI = 30;
    public static final int NONE = 0;
    public static final int PAIR = 2;
    public static final int PAIRLINE = 6;
    /**
     * PS, PE, PN and PW follow getPlayer's numbering: 1 is SPlayer (south), 2 EPlayer, 3 NPlayer,
     * 4 WPlayer.
     */
    public static final int PE = 2;
    public static final int PLANEP = 10;
    public static final int PLANESI = 9;
    public static final int PN = 3;
    public static final int PS = 1;
    public static final int PW = 4;
    public static final int SINGLE = 1;
    public static final int SINGLELINE = 7;
    public static final int SUPPER = 12;
    public static final int TAP = 5;
    public static final int TAS = 4;
    public static final int THREE = 3;
    public static final int THREELINE = 8;
    /**
     * Game-state codes compared with gameState, which GetGameStatus and GetNetGameInfo copy
     * straight from the engine's first status field; gsPlay and gsGameOver steer most drawing and
     * input branches.
     */
    public static final int gsAskScore = 2;
    public static final int gsDao = 3;
    public static final int gsGameOver = 5;
    public static final int gsNoStar = 0;
    public static final int gsPlay = 4;
    public static final int gsSend = 1;

    public GameRenderThread drawThread;
    public Timer timer;
    /**
     * Twelve display names filled in the constructor in index order 0 to 11; the constructor
     * clamps avatar ids into that same 0 to 11 range.
     */
    public String[] RoleName = new String[12];
    /**
     * Horizontal step between the local player's overlapping cards. DrawPlayer recomputes it every
     * frame, and GetSelect, OnMove and OnMouseUp reuse the last value, so touches are mapped
     * against the layout of the most recent draw.
     */
    public int nCardBetween = 20;

    /**
     * Flipped between 1 and 2 when sound is switched back on, then passed to SortSPlayer.
     */
    public int nType = 1;
    /**
     * Round counter: NewGame zeroes it and NewPlay increments it, so the first round is 1. The
     * bankruptcy dialog reports it, and online it is overwritten from server data.
     */
    public int PlayTurn = 0;

    /**
     * Rule variant read from the engine status. Value 3 swaps the MH and FK suit codes, swaps two
     * suit image bases when drawing, and changes the first-hand notice and the error text for
     * error 6.
     */
    public int region = 1;

    /**
     * The four seats. init creates all four before anything else reads them, and getPlayer maps
     * seat numbers 1 to 4 onto them.
     */
    public OwnerPlayer SPlayer;
    public OwnerPlayer EPlayer;
    public OwnerPlayer WPlayer;
    public OwnerPlayer NPlayer;

    /**
     * Buttons are addressed only by the index at which init created them (0 to 20); what a button
     * does is defined by how onTouchEvent reacts to that index.
     */
    public BitButtonArray buttons;

    public Bitmap bitmapTitle;
    public Bitmap bitmapSideBg;
    public Bitmap bitmapAlert;
    public Bitmap bitmapNotice;
    public Bitmap gameTable;
    /**
     * 55 images: indices 0 to 53 are the faces chosen by DrawCard's key formula, and index 54 lies
     * outside that range; it is drawn beside each opponent's card count and measured in init for
     * the back size.
     */
    public Bitmap[] gameCard;
    public Bitmap gamePass;
    public Bitmap gameHint;
    public Bitmap gameGive;
    public Bitmap gameLeftCardBk;
    public Bitmap gameRightCardBk;
    /**
     * Only two avatar images exist, so onDraw clamps any avatar id above 1 down to 1 before
     * indexing this array.
     */
    public Bitmap gameAvatar[];
    public Bitmap gameChengji;
    public Bitmap gameDefen;
    /**
     * Digit images 0 to 9 used by DrawNum, which places them side by side at the width of
     * numberBitmaps[0].
     */
    public Bitmap numberBitmaps[];
    public Bitmap bitmapSelected;
    public Bitmap bitmapBackdrop;

    public int nWeight = 480;       // 整个窗口的宽度
    public int nHeight = 320;       // 整个窗口的高度

    // 纸牌的花色
    public int JK = 4;
    /**
     * Suit codes stored in ColorMark.Color and compared numerically by BigCard. They are fields
     * rather than constants because GetGameStatus sets MH 0 and FK 1 for region 3 (and MH 1, FK 0
     * otherwise), which flips those two suits in BigCard's order and in what cardFromCode assigns.
     */
    public int BT = 3;
    public int RT = 2;
    public int MH = 1;
    public int FK = 0;

    public boolean AutoPlay = false;

    public int gameState = gsNoStar;
    /**
     * The last play, copied from the engine's play info: lastPlayPoint from slot 0, lastPlayKind
     * from slot 2, lastPlayCount from slot 3 and lastPlayColor from slot 4. lastPlayCount also
     * gates passing (2 or less), hinting (below 3) and the timeout play (2 or more).
     */
    public int lastPlayCount = 0;
    public int lastPlayKind;
    public int lastPlayPoint;
    public int lastPlayColor = 0;

    /**
     * Drawing of played cards is skipped while this lies outside 1 to 4, which is its value before
     * the first status read.
     */
    public int activePlayerIndex;      //活动玩家序号

    /**
     * NewPlay clears it; GetGameStatus loads the owner's hand only while it is false, so the hand
     * is read once per round.
     */
    public boolean ownerInfoLoaded = false;    //玩家信息是否已经载入
    /**
     * Seat number whose hand GetGameStatus loads when the round first reaches gsDao or gsPlay.
     */
    public int owner = 1;
    /**
     * Also a once-per-round guard: GetGameStatus runs its game-over scoring and win or lose sound
     * only while it is false, then sets it.
     */
    public boolean roundOver = false;        //牌局是否完成

    /**
     * Value 1 means the local seat; OnTimer's timeout actions and UserPlayCard act only then.
     */
    public int m_nWhoIsOnTurn = 1;            //当前轮到谁发言了
    public boolean m_bSelect;
    public boolean m_bYuYin = false;

    /**
     * Drag-selection state. SelectCard sets it together with the anchor on touch down, OnMove
     * updates dragIndex, and OnMouseUp or onFling clears it. Both indices are 1-based positions in
     * SPlayer.Card.
     */
    public boolean selecting = false;
    public int anchorIndex = 0;   // 拖拽选牌的起始牌
    public int dragIndex;         // 鼠标拖拽到第几张牌了
    /**
     * Value 2 is drag mode, where a touch only records an anchor and the toggle happens on
     * release; any other value toggles the touched card at once.
     */
    public int m_nSelectCardType = 2; //定义选牌方式

    public GestureDetector gestureDetector;
    /**
     * Snapshot of SPlayer.ShowCard[0..20] taken when a drag starts; OnMouseUp restores it before
     * toggling a single tapped card.
     */
    public boolean[] savedShowCards;
    /**
     * Used at indices 1 to 3. GetNetGameInfo marks a slot present unless the server byte is 9, and
     * NewPlay clears the flags.
     */
    public boolean[] giveCardFlags;
    public int[] giveCardValues;

    public int nCardWeight = 44;       //每张扑克的宽度
    public int nCardHeight = 59;      //每张扑克的高度
    /**
     * How far a selected card rises above the row. init sets it to a scaled 20 on screens at least
     * 800 wide, else 16 px, and GetSelect widens its hit band by the same amount.
     */
    public int nSelectHeight = 12;
    /**
     * init replaces this with the measured card height, and most bottom-row positions are offsets
     * from nHeight - SHEIGHT.
     */
    public int SHEIGHT = Utils.changePix_Y(59); //自己牌的展开高度
    public int nCardBackWeight = 44;    //背面扑克的宽度
    public int nCardbackHeight = 59;   //背面扑克的高度

    public int nCardWeightEW = 44;    //左右两边小扑克的宽度
    public int nCardHeightEW = 59;   //左右两边小扑克的高度

    public Bitmap bitmapScoreBg = null;

    /**
     * Flips between 0 and 1 on every second OnTimer call while online.
     */
    public int blinkPhase = 0;
    /**
     * Flips between 0 and 1 on every second OnTimer call.
     */
    public int nChengjiAni = 0;
    public int chengjiTick = 0;

    public boolean redealing = false;
    public boolean m_bAskTimer = false;
    public int m_nAskTimer = 1;
    /**
     * Frame 0 to 3 of the four-frame alert strip drawn in onDraw; OnTimer advances it on every
     * second call.
     */
    public int m_nAlertIdx = 0;
    public int aniTick = 0;

    public int resultwinx = 0;
    public int resultwiny = 0;
    /**
     * Bankruptcy text built when button 0 is pressed offline and some seat's total has reached
     * zero or below.
     */
    public String resultstring = "";

    public boolean sorting = false;
    /**
     * Divider counters for OnTimer: each counts calls and resets once it reaches its limit (10 for
     * onTimeTick, 2 for pollTick, blinkTick, aniTick and chengjiTick), so the guarded work runs on
     * every tenth or every second call.
     */
    public int pollTick = 0;
    public int onTimeTick = 0;
    public int blinkTick = 0;
    /**
     * Counts OnTimer calls after the game-over state, up to 30. Ticks 1 to 29 run the rising score
     * animation and hide the played cards; at 30 the result panel, revealed hands and ad request
     * take over. Button 0 resets it offline.
     */
    public int gameOverTicks = 0;
    /**
     * Set when the game-over screen is tapped away from the buttons. The next ACTION_UP only
     * clears it, DrawScore skips the panel while it is set, and showBanner holds back message 63.
     */
    public boolean dialogOpen = false;
    /**
     * Recomputed on every frame by DrawScore and true only when the result panel was painted;
     * showBanner picks its messages from it.
     */
    public boolean scoreShown = false;
    /**
     * Lets DrawScore send handler message 21 once per game-over panel; button 0 re-arms it
     * offline.
     */
    public boolean adPending = true;

    public boolean bneedredraw = true;   //是否需要更新界面

    /**
     * Holds the rules, save data and networking; the constructor registers this view with it and
     * onDetachedFromWindow releases that link.
     */
    public final GameEngine gameEngine;

    /**
     * 玩家头像的位置
     */
    public final Position[] avatarPositions;
    /**
     * Per-seat avatar image index, seat 1 at index 0; onDraw clamps values above 1.
     */
    public final int[] avatarIds;
    /**
     * Three extra cards, decoded from status data when its flag byte is 1.
     */
    public final ColorMark[] bottomCards;

    /**
     * 右侧玩家手上牌位置
     */
    public final int[] rightCardX;
    public final int[] rightCardY;

    /**
     * 左侧玩家手上牌位置
     */
    public final int[] leftCardX;
    public final int[] leftCardY;

    /**
     * The engine is required: init and the set-up below dereference it, and only the registration
     * call is null-guarded. init must also run before any button or player field is touched.
     */
    public CddGameView(Context context, GameEngine gameEngine) {
        super(context);
        this.gameEngine = gameEngine;
        if (this.gameEngine != null) {
            this.gameEngine.setCddGameView(this);
        }

        // The view is its own OnGestureListener, so onFling and the other gesture callbacks below
        // receive this detector's events.
        gestureDetector = new GestureDetector(this);
        gestureDetector.setIsLongpressEnabled(true);
        getHolder();
        // With the callback registered, surfaceCreated starts the render thread and timer, and
        // surfaceDestroyed stops them.
        getHolder().addCallback(this);
        setFocusable(true);

        RoleName[0]="小靜";
        RoleName[1]="兔兔";
        RoleName[2]="甜甜";
        RoleName[3]="阿花";
        RoleName[4]="阿梅";
        RoleName[5]="胡小美";
        RoleName[6]="小白";
        RoleName[7]="滑板小子";
        RoleName[8]="小金";
        RoleName[9]="怪叔叔";
        RoleName[10]="阿酷";
        RoleName[11]="Boy";

        init();

        // init hides buttons 0 to 10; button 0 is shown here and then set again from engine data
        // in whichever start-up branch runs.
        buttons.GetButton(0).Visibled=true;

        avatarIds = new int[4];
        bottomCards = new ColorMark[3];
        bottomCards[0] = new ColorMark();
        bottomCards[1] = new ColorMark();
        bottomCards[2] = new ColorMark();

        avatarPositions = new Position[4];
        for (int i = 0; i <4; ++i) {
            avatarPositions[i] = new Position();
        }

        // Positions are in unscaled units and DrawScore converts them with changePix_X/Y; the
        // index is the seat minus one (south, east, north, west), matching getPlayer.
        avatarPositions[0].x = 440;//玩家的头像位置(s)
        avatarPositions[0].y = 320;

        avatarPositions[1].x = 620;//玩家的头像位置East
        avatarPositions[1].y = 180;

        avatarPositions[2].x = 500;//玩家的头像位置North(s)
        avatarPositions[2].y = 95;

        avatarPositions[3].x = 60;//玩家的头像位置West(s)
        avatarPositions[3].y = 180;

        // Avatar ids come from the engine's uniqueRandoms; any value outside 0 to 11 falls back to
        // 0.
        for (int i = 0; i < 4; ++i) {
            this.avatarIds[i] = gameEngine.uniqueRandoms[i];
            if (avatarIds[i] < 0 || avatarIds[i] >= 12)
                avatarIds[i] = 0;
        }

        // All 20 hand slots start lowered. ShowCard true with PlayCard false is the unselected
        // state throughout this class.
        for(int i=1;i<=20;i++){
            SPlayer.ShowCard[i]=true;
            SPlayer.PlayCard[i]=false;
        }

        MelsaliaApplication.getInstance().initCddGameSound();

        // A fresh game starts when no game is in progress or when online. Otherwise a saved
        // record, if the engine reports one, is restored; with neither, the fields keep their init
        // defaults.
        if(!gameEngine.inGame||gameEngine.bOnline) {
            NewGame();
            // The package name goes to the engine as a char array. NewGame has already reset the
            // local counters, so the status and scores read next replace them.
            gameEngine.cddnewgame(gameEngine.context.getPackageName().toCharArray());
            this.GetGameStatus();
            int[] score = new int[10];
            // The score array holds pairs of (round score, total) in seat order south, east, west,
            // north at indices 0-1, 2-3, 4-5 and 6-7.
            gameEngine.cddgetgamepalyerscore(score);

            SPlayer.CurrScore=score[0];
            SPlayer.Score=score[1];

            EPlayer.CurrScore=score[2];
            EPlayer.Score=score[3];

            WPlayer.CurrScore=score[4];
            WPlayer.Score=score[5];

            NPlayer.CurrScore=score[6];
            NPlayer.Score=score[7];

            // Button info layout: slot 0 is button 0's visibility, slots 5 to 7 are the visibility
            // of buttons 5 to 7, and slots 24 to 26 (i + 19) are their enabled state; only the
            // value 1 counts as on. GetGameStatus decodes the same layout.
            char[] buttoninfo = new char[100];
            this.gameEngine.cddgetgamebuttoninfo(buttoninfo);
            if (buttoninfo[0] == 1)
                buttons.GetButton(0).Visibled = true;
            else
                buttons.GetButton(0).Visibled = false;
            for(int i=5;i<=7;i++){
                if(buttoninfo[i]==1)
                    buttons.GetButton(i).Visibled = true;
                else
                    buttons.GetButton(i).Visibled = false;
                if(buttoninfo[i+19]==1)
                    buttons.GetButton(i).Enabled = true;
                else
                    buttons.GetButton(i).Enabled = false;
            }

            // A fresh game replaces each seat's avatar id with 0 or 1, written both to the engine
            // and here.
            Random random = new Random();
            for (int i = 0; i < 4; i++) {
                this.gameEngine.uniqueRandoms[i] = random.nextInt(2);
                avatarIds[i] = this.gameEngine.uniqueRandoms[i];
            }
        }else{
            // Restore path: load the saved game, then pull scores, status, all four hands and
            // button states in that order, so GetGameStatus already sees the loaded round.
            if(gameEngine.cddhaverec()==1){
                buttons.GetButton(0).Visibled = false;

                gameEngine.cddloadgame();

                int[] score = new int[10];
                gameEngine.cddgetgamepalyerscore(score);

                SPlayer.CurrScore=score[0];
                SPlayer.Score=score[1];

                EPlayer.CurrScore=score[2];
                EPlayer.Score=score[3];

                WPlayer.CurrScore=score[4];
                WPlayer.Score=score[5];

                NPlayer.CurrScore=score[6];
                NPlayer.Score=score[7];

                GetGameStatus();
                RequestPlayerCard();

                char[] buttoninfo = new char[100];
                this.gameEngine.cddgetgamebuttoninfo(buttoninfo);
                if (buttoninfo[0] == 1)
                    buttons.GetButton(0).Visibled = true;
                else
                    buttons.GetButton(0).Visibled = false;
                for(int i=5;i<=7;i++){
                    if(buttoninfo[i]==1)
                        buttons.GetButton(i).Visibled = true;
                    else
                        buttons.GetButton(i).Visibled = false;
                    if(buttoninfo[i+19]==1)
                        buttons.GetButton(i).Enabled = true;
                    else
                        buttons.GetButton(i).Enabled = false;
                }

                // Player ids from the save become the avatar ids in both the engine and this view;
                // onDraw later clamps them to the two available images.
                char[] playerIds = new char[100];
                gameEngine.cddgetplayerid(playerIds);
                for (int i = 0; i < 4; ++i) {
                    avatarIds[i] = gameEngine.uniqueRandoms[i] = playerIds[i];
                }
            }
        }

        // Positions for up to 20 small cards at the side seats, in unscaled units passed through
        // changePix. Each right-side step moves 6 right and 6 down (card i at 567 + 6i, 200 + 6i),
        // and the left side moves 6 left and 6 down (156 - 6i, 197 + 6i).
        rightCardX = new int[20];
        rightCardY = new int[20];
        leftCardX = new int[20];
        leftCardY = new int[20];

        rightCardX[0] = Utils.changePix_X(567);
        rightCardY[0] = Utils.changePix_Y(200);
        rightCardX[1] = Utils.changePix_X(573);
        rightCardY[1] = Utils.changePix_Y(206);
        rightCardX[2] = Utils.changePix_X(579);
        rightCardY[2] = Utils.changePix_Y(212);
        rightCardX[3] = Utils.changePix_X(585);
        rightCardY[3] = Utils.changePix_Y(218);
        rightCardX[4] = Utils.changePix_X(591);
        rightCardY[4] = Utils.changePix_Y(224);
        rightCardX[5] = Utils.changePix_X(597);
        rightCardY[5] = Utils.changePix_Y(230);
        rightCardX[6] = Utils.changePix_X(603);
        rightCardY[6] = Utils.changePix_Y(236);
        rightCardX[7] = Utils.changePix_X(609);
        rightCardY[7] = Utils.changePix_Y(242);
        rightCardX[8] = Utils.changePix_X(615);
        rightCardY[8] = Utils.changePix_Y(248);
        rightCardX[9] = Utils.changePix_X(621);
        rightCardY[9] = Utils.changePix_Y(254);
        rightCardX[10] = Utils.changePix_X(627);
        rightCardY[10] = Utils.changePix_Y(260);
        rightCardX[11] = Utils.changePix_X(633);
        rightCardY[11] = Utils.changePix_Y(266);
        rightCardX[12] = Utils.changePix_X(639);
        rightCardY[12] = Utils.changePix_Y(272);
        rightCardX[13] = Utils.changePix_X(645);
        rightCardY[13] = Utils.changePix_Y(278);
        rightCardX[14] = Utils.changePix_X(651);
        rightCardY[14] = Utils.changePix_Y(284);
        rightCardX[15] = Utils.changePix_X(657);
        rightCardY[15] = Utils.changePix_Y(290);
        rightCardX[16] = Utils.changePix_X(663);
        rightCardY[16] = Utils.changePix_Y(296);
        rightCardX[17] = Utils.changePix_X(669);
        rightCardY[17] = Utils.changePix_Y(302);
        rightCardX[18] = Utils.changePix_X(675);
        rightCardY[18] = Utils.changePix_Y(308);
        rightCardX[19] = Utils.changePix_X(681);
        rightCardY[19] = Utils.changePix_Y(314);

        leftCardX[0] = Utils.changePix_X(156) ;
        leftCardY[0] = Utils.changePix_Y(197);
        leftCardX[1] = Utils.changePix_X(150) ;
        leftCardY[1] = Utils.changePix_Y(203);
        leftCardX[2] = Utils.changePix_X(144) ;
        leftCardY[2] = Utils.changePix_Y(209);
        leftCardX[3] = Utils.changePix_X(138) ;
        leftCardY[3] = Utils.changePix_Y(215);
        leftCardX[4] = Utils.changePix_X(132) ;
        leftCardY[4] = Utils.changePix_Y(221);
        leftCardX[5] = Utils.changePix_X(126) ;
        leftCardY[5] = Utils.changePix_Y(227);
        leftCardX[6] = Utils.changePix_X(120) ;
        leftCardY[6] = Utils.changePix_Y(233);
        leftCardX[7] = Utils.changePix_X(114) ;
        leftCardY[7] = Utils.changePix_Y(239);
        leftCardX[8] = Utils.changePix_X(108) ;
        leftCardY[8] = Utils.changePix_Y(245);
        leftCardX[9] = Utils.changePix_X(102) ;
        leftCardY[9] = Utils.changePix_Y(251);
        leftCardX[10] = Utils.changePix_X(96) ;
        leftCardY[10] = Utils.changePix_Y(257);
        leftCardX[11] = Utils.changePix_X(90) ;
        leftCardY[11] = Utils.changePix_Y(263);
        leftCardX[12] = Utils.changePix_X(84) ;
        leftCardY[12] = Utils.changePix_Y(269);
        leftCardX[13] = Utils.changePix_X(78) ;
        leftCardY[13] = Utils.changePix_Y(275);
        leftCardX[14] = Utils.changePix_X(72) ;
        leftCardY[14] = Utils.changePix_Y(281);
        leftCardX[15] = Utils.changePix_X(66) ;
        leftCardY[15] = Utils.changePix_Y(287);
        leftCardX[16] = Utils.changePix_X(60) ;
        leftCardY[16] = Utils.changePix_Y(293);
        leftCardX[17] = Utils.changePix_X(54) ;
        leftCardY[17] = Utils.changePix_Y(299);
        leftCardX[18] = Utils.changePix_X(48) ;
        leftCardY[18] = Utils.changePix_Y(305);
        leftCardX[19] = Utils.changePix_X(42) ;
        leftCardY[19] = Utils.changePix_Y(311);

        for(int i=0;i<20;i++){
            rightCardX[i] = rightCardX[i];
            leftCardX[i] = leftCardX[i];
            rightCardY[i] = rightCardY[i];
            leftCardY[i] = leftCardY[i];
        }
    }

    /**
     * Reads gameEngine fields (screen size, soundOn, nMaxRetry, nNewBannerAllowHeight), so the
     * engine must be set before this runs. Buttons are created as indices 0..20 in this order, and
     * all later code addresses them by index.
     */
    public void init(){
        // Players and every bitmap come first, because the card and button sizes measured from
        // those bitmaps feed the layout further down.
        Rect rect = new Rect();
        Rect rect1 = new Rect();
        SPlayer=new OwnerPlayer();
        EPlayer=new OwnerPlayer();
        WPlayer=new OwnerPlayer();
        NPlayer=new OwnerPlayer();
        SPlayer.Name="阿酷";
        WPlayer.Name="甜甜";
        EPlayer.Name="滑板小子";

        // savedShowCards holds indices 0 to 20 to match the ShowCard copy loops; the two give
        // arrays are used at indices 1 to 3.
        savedShowCards = new boolean[21];
        giveCardFlags = new boolean[4];
        giveCardValues = new int[4];

        gameCard = new Bitmap[55];
        gameAvatar = new Bitmap[2];

        numberBitmaps = new Bitmap[10];
        // Every image goes through loadBitmap except gameTable, which uses From1280Strech, the
        // same call DrawScore uses for the result background.
        bitmapTitle = loadBitmap(this.getResources(), 2131165292);
        bitmapSideBg = loadBitmap(this.getResources(), 2131165762);
        bitmapAlert = loadBitmap(this.getResources(), 2131165266);
        bitmapNotice = loadBitmap(this.getResources(), 2131165807);
        gameTable = Utils.From1280Strech(this.getResources(), 2131165798);
        bitmapBackdrop = loadBitmap(this.getResources(), 2131165283);
        gamePass = loadBitmap(this.getResources(), 2131165412);
        gameChengji = loadBitmap(this.getResources(), 2131165411);
        numberBitmaps[0] = loadBitmap(this.getResources(), 2131165647);
        numberBitmaps[1] = loadBitmap(this.getResources(), 2131165648);
        numberBitmaps[2] = loadBitmap(this.getResources(), 2131165650);
        numberBitmaps[3] = loadBitmap(this.getResources(), 2131165651);
        numberBitmaps[4] = loadBitmap(this.getResources(), 2131165652);
        numberBitmaps[5] = loadBitmap(this.getResources(), 2131165653);
        numberBitmaps[6] = loadBitmap(this.getResources(), 2131165654);
        numberBitmaps[7] = loadBitmap(this.getResources(), 2131165655);
        numberBitmaps[8] = loadBitmap(this.getResources(), 2131165656);
        numberBitmaps[9] = loadBitmap(this.getResources(), 2131165657);
        gameDefen = loadBitmap(this.getResources(), 2131165658);
        bitmapSelected= loadBitmap(this.getResources(), 2131165611);

        // Faces are loaded into indices 0 to 53 in the order DrawCard's key formula reads them;
        // index 54 is the extra image measured below.
        gameCard[0]= loadBitmap(this.getResources(), 2131165499);
        gameCard[1]= loadBitmap(this.getResources(), 2131165510);
        gameCard[2]= loadBitmap(this.getResources(), 2131165521);
        gameCard[3]= loadBitmap(this.getResources(), 2131165532);
        gameCard[4] = loadBitmap(this.getResources(), 2131165543);
        gameCard[5]= loadBitmap(this.getResources(), 2131165549);
        gameCard[6]= loadBitmap(this.getResources(), 2131165550);
        gameCard[7]= loadBitmap(this.getResources(), 2131165551);
        gameCard[8]= loadBitmap(this.getResources(), 2131165552);
        gameCard[9]= loadBitmap(this.getResources(), 2131165500);
        gameCard[10]= loadBitmap(this.getResources(), 2131165501);
        gameCard[11] = loadBitmap(this.getResources(), 2131165502);
        gameCard[12]= loadBitmap(this.getResources(), 2131165503);
        gameCard[13]= loadBitmap(this.getResources(), 2131165504);
        gameCard[14] = loadBitmap(this.getResources(), 2131165505);
        gameCard[15]= loadBitmap(this.getResources(), 2131165506);
        gameCard[16]= loadBitmap(this.getResources(), 2131165507);
        gameCard[17] = loadBitmap(this.getResources(), 2131165508);
        gameCard[18] = loadBitmap(this.getResources(), 2131165509);
        gameCard[19] = loadBitmap(this.getResources(), 2131165511);
        gameCard[20] = loadBitmap(this.getResources(), 2131165512);
        gameCard[21]= loadBitmap(this.getResources(), 2131165513);
        gameCard[22]= loadBitmap(this.getResources(), 2131165514);
        gameCard[23] = loadBitmap(this.getResources(), 2131165515);
        gameCard[24]= loadBitmap(this.getResources(), 2131165516);
        gameCard[25]= loadBitmap(this.getResources(), 2131165517);
        gameCard[26]= loadBitmap(this.getResources(), 2131165518);
        gameCard[27]= loadBitmap(this.getResources(), 2131165519);
        gameCard[28]= loadBitmap(this.getResources(), 2131165520);
        gameCard[29] = loadBitmap(this.getResources(), 2131165522);
        gameCard[30] = loadBitmap(this.getResources(), 2131165523);
        gameCard[31] = loadBitmap(this.getResources(), 2131165524);
        gameCard[32]= loadBitmap(this.getResources(), 2131165525);
        gameCard[33] = loadBitmap(this.getResources(), 2131165526);
        gameCard[34]= loadBitmap(this.getResources(), 2131165527);
        gameCard[35]= loadBitmap(this.getResources(), 2131165528);
        gameCard[36] = loadBitmap(this.getResources(), 2131165529);
        gameCard[37]= loadBitmap(this.getResources(), 2131165530);
        gameCard[38]= loadBitmap(this.getResources(), 2131165531);
        gameCard[39] = loadBitmap(this.getResources(), 2131165533);
        gameCard[40]= loadBitmap(this.getResources(), 2131165534);
        gameCard[41]= loadBitmap(this.getResources(), 2131165535);
        gameCard[42]= loadBitmap(this.getResources(), 2131165536);
        gameCard[43] = loadBitmap(this.getResources(), 2131165537);
        gameCard[44]= loadBitmap(this.getResources(), 2131165538);
        gameCard[45] = loadBitmap(this.getResources(), 2131165539);
        gameCard[46] = loadBitmap(this.getResources(), 2131165540);
        gameCard[47]= loadBitmap(this.getResources(), 2131165541);
        gameCard[48]= loadBitmap(this.getResources(), 2131165542);
        gameCard[49]= loadBitmap(this.getResources(), 2131165544);
        gameCard[50]= loadBitmap(this.getResources(), 2131165545);
        gameCard[51] = loadBitmap(this.getResources(), 2131165546);
        gameCard[52] = loadBitmap(this.getResources(), 2131165547);
        gameCard[53] = loadBitmap(this.getResources(), 2131165548);
        gameCard[54] = loadBitmap(this.getResources(), 2131165406);

        //初始化头像资源
        gameAvatar[0]= loadBitmap(this.getResources(), 2131165622);
        gameAvatar[1] = loadBitmap(this.getResources(), 2131165621);

        // Card size is taken from gameCard[1]; DrawPlayer and GetSelect use it for the hand layout
        // and hit tests.
        nCardWeight = gameCard[1].getWidth();       //每张牌的宽度
        nCardHeight = gameCard[1].getHeight();      //每张牌的高度
        nCardBackWeight = gameCard[54].getWidth();
        nCardbackHeight = gameCard[54].getHeight();

        nCardBackWeight=Utils.changePix_X(44);    //背面扑克的宽度
        nCardbackHeight=Utils.changePix_Y(59);   //背面扑克的高度

        nCardWeightEW=Utils.changePix_X(60);    //左右两边小扑克的宽度
        nCardHeightEW=Utils.changePix_Y(80);   //左右两边小扑克的高度

        // Screen size comes from the engine, so the engine must already know the game area when
        // the view is built.
        nWeight=gameEngine.gameWidth;
        nHeight=gameEngine.gameHeight;

        //普通牌的展开高度
        SHEIGHT=nCardHeight;

        // Creation order fixes each button's index: the first NewButton1280 call becomes button 0
        // and the last becomes button 20. Reordering these lines changes every index used
        // elsewhere.
        buttons=new BitButtonArray();

        buttons.NewButton1280(this.getResources(),2131165383,"");
        buttons.NewButton1280(this.getResources(),2131165311,"");
        buttons.NewButton1280(this.getResources(),2131165366,"");
        buttons.NewButton1280(this.getResources(),2131165324,"");
        buttons.NewButton1280(this.getResources(),2131165369,"");
        buttons.NewButton1280(this.getResources(),2131165306,"");
        buttons.NewButton1280(this.getResources(),2131165292,"");
        buttons.NewButton1280(this.getResources(),2131165320,"");
        buttons.NewButton1280(this.getResources(),2131165553,"");
        buttons.NewButton1280(this.getResources(),2131165424,"");
        buttons.NewButton1280(this.getResources(),2131165425,"");
        buttons.NewButton1280(this.getResources(),2131165793,"");
        buttons.NewButton1280(this.getResources(),2131165791,"");
        // Buttons 13, 15 and 17 share one image, and 14, 16 and 18 share another; they are also
        // placed as pairs on the same two spots below.
        buttons.NewButton1280(this.getResources(),2131165328,"");
        buttons.NewButton1280(this.getResources(),2131165295,"");
        buttons.NewButton1280(this.getResources(),2131165328,"");
        buttons.NewButton1280(this.getResources(),2131165295,"");
        buttons.NewButton1280(this.getResources(),2131165328,"");
        buttons.NewButton1280(this.getResources(),2131165295,"");
        buttons.NewButton1280(this.getResources(),2131165619,"");
        buttons.NewButton1280(this.getResources(),2131165426,"");

        // Only buttons 1 to 4, 6 and 7 get a second, gray image and drawGrayEnabled.
        buttons.GetButton(1).bitButtonGray =loadBitmap(this.getResources(),2131165312);
        buttons.GetButton(2).bitButtonGray =loadBitmap(this.getResources(),2131165367);
        buttons.GetButton(3).bitButtonGray =loadBitmap(this.getResources(),2131165325);
        buttons.GetButton(4).bitButtonGray =loadBitmap(this.getResources(),2131165371);
        buttons.GetButton(6).bitButtonGray =loadBitmap(this.getResources(),2131165294);
        buttons.GetButton(7).bitButtonGray =loadBitmap(this.getResources(),2131165322);

        buttons.GetButton(1).drawGrayEnabled=true;
        buttons.GetButton(2).drawGrayEnabled=true;
        buttons.GetButton(3).drawGrayEnabled=true;
        buttons.GetButton(4).drawGrayEnabled=true;
        buttons.GetButton(6).drawGrayEnabled=true;
        buttons.GetButton(7).drawGrayEnabled=true;

        buttons.GetButton(11).Visibled = false;
        buttons.GetButton(12).Visibled = false;
        // Buttons 11 and 12 sit in the same spot, and only one is visible, following
        // gameEngine.soundOn.
        if(gameEngine.soundOn)
            buttons.GetButton(11).Visibled = true;
        else
            buttons.GetButton(12).Visibled = true;

        // Sort buttons 1 to 3 are right-aligned in a row above the hand. Example: width 1280,
        // button width 100 and scaled gaps of 10 and 5 give starts at 970, 1075 and 1180, with the
        // last button ending at 1280.
        int startX =gameEngine.gameWidth-buttons.GetButton(1).GetWidth()*3-Utils.changePix_X(10);
        int startY = nHeight - SHEIGHT-Utils.changePix_Y(60);
        buttons.SetButtonPos(1, startX, startY);      //重排序按钮
        buttons.SetButtonPos(2, startX+Utils.changePix_X(5)+buttons.GetButton(1).GetWidth(), startY);  //重排序按钮
        buttons.SetButtonPos(3,startX+Utils.changePix_X(10)+buttons.GetButton(1).GetWidth()*2,  startY);   //重排序按钮

        int startx=0,starty=0;

        // startx comes from LayoutHelper.alignOffset over the width left after four button widths.
        // starty sits above the hand row (nHeight - SHEIGHT), and the branch below lifts it
        // further and sets nSelectHeight by screen width.
        startx = LayoutHelper.alignOffset(30, nWeight - buttons.GetButton(1).GetWidth() * 4, 2);
        starty = nHeight - SHEIGHT-Utils.changePix_Y(40);

        // Screens at least 800 wide use scaled offsets; smaller ones use fixed pixels.
        if(gameEngine.gameWidth>=800){
            starty=starty-Utils.changePix_X(40);
            nSelectHeight=Utils.changePix_Y(20);
        }
        else{
            starty=starty-20;
            nSelectHeight=16;
        }

        buttons.SetButtonPos(0, LayoutHelper.alignBitmap(buttons.GetButton(0).bitButton, nWeight, 2),(Utils.changePix_Y_1280(326)+Utils.changePix_Y(75)));

        // spaceBelow is the height left below button 0. The banner allowance is only ever lowered
        // to it, never raised.
        int spaceBelow=gameEngine.gameHeight-(Utils.changePix_Y_1280(425)+buttons.GetButton(0).bitButton.getHeight()+Utils.changePix_Y_1280(30));
        Log.v("123","spaceBelow="+Integer.toString(spaceBelow));
        if(spaceBelow<gameEngine.nNewBannerAllowHeight) {
            gameEngine.nNewBannerAllowHeight=spaceBelow;
            Log.v("123","re gameEngine.nNewBannerAllowHeight="+Integer.toString(gameEngine.nNewBannerAllowHeight));
        }

        // Button 4 sits three button widths plus a gap right of startx. startx is then recomputed
        // for the play-phase buttons, laid out left to right as 6, 7, 5.
        buttons.SetButtonPos(4, startx+Utils.changePix_X(30)+buttons.GetButton(1).GetWidth()*3, starty);

        startx = LayoutHelper.alignOffset(20, nWeight - buttons.GetButton(5).GetWidth() * 3, 2);

        buttons.SetButtonPos(6, startx-Utils.changePix_X(30), starty);
        buttons.SetButtonPos(7, startx+Utils.changePix_X(10)+buttons.GetButton(6).GetWidth(), starty);
        buttons.SetButtonPos(5, startx+Utils.changePix_X(50)+buttons.GetButton(6).GetWidth()*2, starty);

        // Button 8 hugs the top-right corner, and 11 and 12 share the slot to its left; the same
        // three positions are set again for widths of 480 or less.
        buttons.SetButtonPos(8, nWeight - buttons.GetButton(8).GetWidth(), 0);
        // Buttons 9 and 10 sit side by side right of centre, below the middle of the screen.
        buttons.SetButtonPos(9,  (nWeight/2) +Utils.changePix_X(40), (nHeight/2) + Utils.changePix_Y(86));
        buttons.SetButtonPos(10,  (nWeight/2) +Utils.changePix_X(106), (nHeight/2) + Utils.changePix_Y(86));

        buttons.SetButtonPos(11, nWeight - buttons.GetButton(8).GetWidth()-buttons.GetButton(11).GetWidth()-Utils.changePix_X(10), 0);

        buttons.SetButtonPos(12, nWeight - buttons.GetButton(8).GetWidth()-buttons.GetButton(11).GetWidth()-Utils.changePix_X(10), 0);

        // Buttons 13/14, 15/16 and 17/18 are placed on the same two positions, so each pair covers
        // the same area.
        startx = LayoutHelper.alignOffset(40, nWeight - buttons.GetButton(13).GetWidth() * 2, 2);
        buttons.SetButtonPos(13, startx, starty);

        buttons.SetButtonPos(14, startx+Utils.changePix_X(40)+buttons.GetButton(13).GetWidth(), starty);

        buttons.SetButtonPos(15, startx, starty);

        buttons.SetButtonPos(16, startx+Utils.changePix_X(40)+buttons.GetButton(13).GetWidth(), starty);

        buttons.SetButtonPos(17, startx, starty);

        buttons.SetButtonPos(18, startx+Utils.changePix_X(40)+buttons.GetButton(13).GetWidth(), starty);

        // Buttons 19 and 20 share one position as well.
        buttons.SetButtonPos(19, (nWeight - buttons.GetButton(0).GetWidth()) / 2+Utils.changePix_X(120),  starty);
        buttons.SetButtonPos(20, (nWeight - buttons.GetButton(0).GetWidth()) / 2+Utils.changePix_X(120),  starty);

        if(resultwiny <0) {
            resultwiny = 0;
        }
        if(nWeight<=480){
            buttons.SetButtonPos(8, nWeight - buttons.GetButton(8).GetWidth(), 0);
            buttons.SetButtonPos(11, nWeight - buttons.GetButton(8).GetWidth()-buttons.GetButton(11).GetWidth()-Utils.changePix_X(10), 0);
            buttons.SetButtonPos(12, nWeight - buttons.GetButton(8).GetWidth()-buttons.GetButton(11).GetWidth()-Utils.changePix_X(10), 0);
        }

        // Buttons 0 to 10 and 13 to 18 start hidden; only button 8, which opens the exit dialog,
        // and the sort buttons 1 to 3 are shown.
        for(int i=0;i<=10;i++){
            buttons.GetButton(i).Visibled=false;
        }

        buttons.GetButton(8).Visibled=true;
        buttons.GetButton(1).Visibled=true;
        buttons.GetButton(2).Visibled=true;
        buttons.GetButton(3).Visibled=true;
        for(int i=13;i<=18;i++){
            buttons.GetButton(i).Visibled=false;
        }

        // nMaxRetry holds the sort mode: 1 disables button 2, 2 disables button 1, and any other
        // value disables button 3. This matches onTouchEvent, where button 1 stores 2, button 2
        // stores 1 and button 3 stores 3, so the disabled button is always the one for the active
        // mode.
        int sortmode=gameEngine.nMaxRetry;
        if(sortmode==1)
        {
            buttons.GetButton(1).Enabled = true;
            buttons.GetButton(2).Enabled = false;
            buttons.GetButton(3).Enabled = true;
        }
        else if(sortmode==2) {
            buttons.GetButton(1).Enabled = false;
            buttons.GetButton(2).Enabled = true;
            buttons.GetButton(3).Enabled = true;
        }
        else
        {
            buttons.GetButton(1).Enabled = true;
            buttons.GetButton(2).Enabled = true;
            buttons.GetButton(3).Enabled = false;
        }
    }

    /**
     * On a 1280x720 screen, read from the application object, the resource is decoded with
     * decodeBgResource; any other size goes through decode1280x. Being static, it needs only a
     * Resources object.
     */
    public static Bitmap loadBitmap(Resources resources, int resId) {
        if (MelsaliaApplication.getInstance().screenWidth == 1280
                && MelsaliaApplication.getInstance().screenHeight == 720) {
            return Utils.decodeBgResource(resources, resId);
        } else {
            return Utils.decode1280x(resources, resId);
        }
    }

    /**
     * Recycles what init and DrawScore loaded, checking each for null; Utils.recycle takes the
     * arrays and the lazily loaded score background. After this, JoyDraw and DrawSmallCard skip
     * recycled images.
     */
    public void destroyBitmap(){
        if(buttons!=null)
            buttons.destroy();
        if(bitmapTitle!=null)
            bitmapTitle.recycle();
        if(gameChengji!=null)
            gameChengji.recycle();
        if(gameDefen!=null)
            gameDefen.recycle();
        if(bitmapSideBg!=null)
            bitmapSideBg.recycle();
        if(gameTable!=null)
            gameTable.recycle();
        if(bitmapAlert!=null)
            bitmapAlert.recycle();
        if(bitmapNotice!=null)
            bitmapNotice.recycle();
        if(gamePass!=null)
            gamePass.recycle();
        Utils.recycle(bitmapBackdrop);
        Utils.recycle(gameCard);
        Utils.recycle(gameAvatar);
        Utils.recycle(numberBitmaps);
        Utils.recycle(bitmapScoreBg);
    }

    /**
     * Releases the engine's link to this view before recycling the bitmaps and game sounds, then
     * lets the superclass finish detaching.
     */
    @Override
    public final void onDetachedFromWindow() {
        TLog.e("GameView", "onDetachedFromWindow");
        gameEngine.releaseCddGameView();
        destroyBitmap();
        MelsaliaApplication.getInstance().destroycddSound();
        super.onDetachedFromWindow();
    }

    /**
     * Paints back to front: table, one-card alerts, avatars, scores and labels, the local hand,
     * played cards, the score panel, notices, then buttons on top. showBanner runs at the end, so
     * banner messages reach the handler once per frame.
     */
    @Override
    public void onDraw(Canvas canvas) {

        if (canvas == null)
            return;

        canvas.drawColor(Color.BLACK);

        // While reseating, only a waiting screen is painted; on screens 800 or wider an image is
        // decoded and recycled within this same frame.
        if (redealing) {
            if (nWeight >= 800) {
                Bitmap origin = loadBitmap(getResources(), 2131165600);
                JoyDraw(canvas,
                        origin,
                        LayoutHelper.alignBitmap(origin, nWeight, 2),
                        (nHeight - origin.getHeight()) / 2, null);
                origin.recycle();
            }

            Paint textPaint = new Paint();
            textPaint.setColor(Color.YELLOW);
            textPaint.setTextSize(Utils.changePix_Y(22));
            textPaint.setAntiAlias(true);
            canvas.drawText("正在重新分配座位，请稍后...", Utils.changePix_X(300), Utils.changePix_Y(430) , textPaint);
            return;
        }
        JoyDraw(canvas,gameTable,0,0,null);

        // Top of the side avatars: 50 or 60 px on narrow screens, replaced by a scaled 100 when
        // wider than 480.
        int nEWTop=nWeight<=480?50:60;
        if(nWeight>480)
            nEWTop=Utils.changePix_Y(100);
        // 只剩一张牌时的警示动画
        if (SPlayer.CardNum <= 1 && gameState == gsPlay) {
            int startX = Utils.changePix_X(120);
            int startY = nHeight - SHEIGHT - Utils.changePix_Y(55);
            canvas.save();

            // bitmapAlert is a strip of four frames side by side. Clipping to one frame's width
            // and shifting the image left by m_nAlertIdx frame widths shows that frame; for a
            // 400-wide strip at index 2, the image is drawn 200 px left of startX.
            canvas.clipRect(startX, startY,startX +(bitmapAlert.getWidth() / 4), startY + bitmapAlert.getHeight());
            JoyDraw(canvas,bitmapAlert,startX -bitmapAlert.getWidth() / 4 * m_nAlertIdx,startY,null);

            canvas.restore();
        }
        // The same frame trick repeats for east, west and north, each at its own corner, whenever
        // that seat holds one card or fewer during play.
        if (EPlayer.CardNum <= 1 && gameState == gsPlay) {
            int startX = Utils.changePix_X(730)-bitmapAlert.getWidth() / 4;
            int startY = Utils.changePix_Y(80);
            canvas.save();

            canvas.clipRect(startX, startY,startX +(bitmapAlert.getWidth() / 4), startY + bitmapAlert.getHeight());
            JoyDraw(canvas,bitmapAlert,startX -bitmapAlert.getWidth() / 4 * m_nAlertIdx,startY,null);

            canvas.restore();
        }
        if (WPlayer.CardNum <= 1 && gameState == gsPlay) {
            int startX = Utils.changePix_X(70);
            int startY = Utils.changePix_Y(80);
            canvas.save();

            canvas.clipRect(startX, startY,startX +(bitmapAlert.getWidth() / 4), startY + bitmapAlert.getHeight());
            JoyDraw(canvas,bitmapAlert,startX -bitmapAlert.getWidth() / 4 * m_nAlertIdx,startY,null);

            canvas.restore();
        }

        if (NPlayer.CardNum <= 1 && gameState == gsPlay) {
            int startX = Utils.changePix_X(560)-bitmapAlert.getWidth() / 4;
            int startY = Utils.changePix_Y(60);
            canvas.save();

            canvas.clipRect(startX, startY,startX +(bitmapAlert.getWidth() / 4), startY + bitmapAlert.getHeight());
            JoyDraw(canvas,bitmapAlert,startX -bitmapAlert.getWidth() / 4 * m_nAlertIdx,startY,null);

            canvas.restore();
        }
        // gameAvatar has two entries, so ids above 1, such as the 6 that GetNetGameInfo can store,
        // are clamped to 1 before indexing.
        for(int i=0;i<4;i++){
            if(avatarIds[i]>1)
                avatarIds[i]=1;
        }
        // Online, a seat's avatar and score are drawn only after the server marked that player
        // initialised; offline every seat draws.
        if(!gameEngine.bOnline||SPlayer.initialised)
            JoyDraw(canvas,gameAvatar[avatarIds[0]],0,nHeight - SHEIGHT-Utils.changePix_Y(60),null);
        if(!gameEngine.bOnline||WPlayer.initialised)
            JoyDraw(canvas,gameAvatar[avatarIds[3]],0,nEWTop,null);
        if(!gameEngine.bOnline||EPlayer.initialised)
            JoyDraw(canvas,gameAvatar[avatarIds[1]],nWeight-gameAvatar[0].getWidth(),nEWTop,null);
        if(!gameEngine.bOnline||NPlayer.initialised)
            JoyDraw(canvas, gameAvatar[avatarIds[2]], Utils.changePix_X(500), Utils.changePix_Y(0), null);

        Paint northPaint = new Paint();
        northPaint.setTextSize(Utils.changePix_X_1280(30));
        northPaint.setAntiAlias(true);
        northPaint.setColor(Color.WHITE);
        northPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        if (nWeight <= 480)
            northPaint.setTextSize(12);
        // Score positions are offsets from the avatars; the side seats' scores go below both the
        // avatar and the gameCard[54] image.
        DrawShuzi(canvas, SPlayer.Score, Utils.changePix_X(73), nHeight - SHEIGHT - Utils.changePix_Y(25));
        if(!gameEngine.bOnline||EPlayer.initialised)
            DrawShuzi(canvas, EPlayer.Score, Utils.changePix_X(740), gameAvatar[0].getHeight() + nEWTop + gameCard[54].getHeight() + Utils.changePix_Y(10));
        if(!gameEngine.bOnline||WPlayer.initialised)
            DrawShuzi(canvas, WPlayer.Score,0, gameAvatar[0].getHeight() + nEWTop + gameCard[54].getHeight() + Utils.changePix_Y(10));
        if(!gameEngine.bOnline||NPlayer.initialised)
            DrawShuzi(canvas, NPlayer.Score,Utils.changePix_X(570),  Utils.changePix_Y(37));

        // Offline only: seat labels, the gameCard[54] image and each opponent's remaining card
        // count drawn with DrawNum.
        if(!gameEngine.bOnline) {
            canvas.drawText("玩家", Utils.changePix_X(73), nHeight - SHEIGHT - Utils.changePix_Y(28), northPaint);
            canvas.drawText("下家", Utils.changePix_X(740), gameAvatar[0].getHeight() + nEWTop + Utils.changePix_Y(22), northPaint);
            canvas.drawText("上家", 0, gameAvatar[0].getHeight() + nEWTop + Utils.changePix_Y(22), northPaint);
            canvas.drawText("對家", Utils.changePix_X(570), Utils.changePix_Y(32), northPaint);

            JoyDraw(canvas, gameCard[54], Utils.changePix_X(740), gameAvatar[0].getHeight() + nEWTop + Utils.changePix_Y(49), null);
            JoyDraw(canvas, gameCard[54], 0, gameAvatar[0].getHeight() + nEWTop + Utils.changePix_Y(49), null);
            JoyDraw(canvas, gameCard[54], Utils.changePix_X(570), Utils.changePix_Y(61), null);

            DrawNum(canvas, NPlayer.CardNum, Utils.changePix_X(570) + Utils.changePix_X(20), Utils.changePix_Y(62));
            DrawNum(canvas, EPlayer.CardNum, Utils.changePix_X(758), gameAvatar[0].getHeight() + nEWTop + Utils.changePix_Y(47));
            DrawNum(canvas, WPlayer.CardNum, Utils.changePix_X(18), gameAvatar[0].getHeight() + nEWTop + Utils.changePix_Y(47));
        }

        DrawPlayer(canvas);

        DrawPlayed(canvas);

        DrawScore(canvas);
        // Hidden on every frame before buttons.Draw runs.
        buttons.GetButton(19).Visibled=false;
        buttons.GetButton(20).Visibled=false;
        if(gameState==gsPlay) {
            if (buttons.GetButton(5).Visibled && EPlayer.CardNum == 1) {
                // 下家只剩一张牌时提示必须顶大
                boolean bbb = false;
                // Below 3 for lastPlayCount, the notice appears only if the last play was a SINGLE
                // and some card in the hand beats it by a higher point, or the same point with a
                // higher suit code, the same test as BigCard. Example: last single point 10, color
                // 1; holding point 10, color 3 triggers it. A lastPlayCount of 3 or more always
                // shows it.
                if (lastPlayCount < 3) {
                    if (lastPlayKind == SINGLE) {
                        int maxcolor = lastPlayColor;
                        int maxpoint = lastPlayPoint;
                        for (int i = 1; i <= SPlayer.CardNum; i++) {
                            ColorMark card = SPlayer.Card[i];
                            if (card.Point > maxpoint || card.Point == maxpoint && card.Color > maxcolor) {
                                bbb = true;
                                break;
                            }
                        }
                    }
                } else {
                    bbb = true;
                }
                if (bbb) {
                    int xxbegin = LayoutHelper.alignBitmap(bitmapNotice, gameEngine.gameWidth, 2);
                    int ybegin = Utils.changePix_Y(175);
                    JoyDraw(canvas, bitmapNotice, xxbegin, ybegin, null);
                    canvas.save();

                    // The text is wrapped by StaticLayout to the notice width less 16 scaled px
                    // and drawn after translating into the notice with an 8 by 5 px inset; save
                    // and restore undo the translation.
                    TextPaint textPaint = new TextPaint();
                    textPaint.setTextSize(Utils.changePix_X_1280(30));
                    textPaint.setColor(Color.WHITE);
                    Layout layout = new StaticLayout("若未頂大，需負擔其他玩家損失", textPaint, bitmapNotice.getWidth() - Utils.changePix_X(16), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                    canvas.translate(xxbegin + Utils.changePix_X(8), ybegin + Utils.changePix_Y(5));
                    layout.draw(canvas);
                    canvas.restore();
                }
            }
            // Region 3 opening: when all four seats still hold 13 cards and the play button is
            // visible, the first-hand notice is drawn.
            if(region==3&& SPlayer.CardNum==13&& EPlayer.CardNum==13&& NPlayer.CardNum==13&& WPlayer.CardNum==13&&buttons.GetButton(5).Visibled){
                int xxbegin = LayoutHelper.alignBitmap(bitmapNotice, gameEngine.gameWidth, 2);
                int ybegin = Utils.changePix_Y(175);
                JoyDraw(canvas, bitmapNotice, xxbegin, ybegin, null);
                canvas.save();

                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(Utils.changePix_X(20));
                textPaint.setColor(Color.WHITE);
                Layout layout = new StaticLayout("第壹手必須包含梅花3.", textPaint, bitmapNotice.getWidth() - Utils.changePix_X(16), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                canvas.translate(xxbegin + Utils.changePix_X(8), ybegin + Utils.changePix_Y(5));
                layout.draw(canvas);
                canvas.restore();
            }
        }

        buttons.Draw(canvas);

        showBanner();
    }

    public void zhenrenyuyin(int point,int kind,boolean isSingle){

    }

    /**
     * Reads the seat through getPlayer, so indices outside 1 to 4 read the south seat.
     */
    public boolean getPlayerPass(int index) {
        return getPlayer(index).Pass;
    }

    /**
     * Swaps by copying fields through a temporary, so the ColorMark objects stay where they are
     * and only Color, Point and mark move between them.
     */
    public void SwapCard(ColorMark[] Card, int x, int y){
        ColorMark tmp=new ColorMark();
        CopyCard(tmp,Card[x]);
        CopyCard(Card[x],Card[y]);
        CopyCard(Card[y],tmp);
    }

    /**
     * The same field-copy swap, applied to a player's hand.
     */
    public void SwapCard(OwnerPlayer player, int x, int y){
        ColorMark tmp=new ColorMark();
        CopyCard(tmp,player.Card[x]);
        CopyCard(player.Card[x],player.Card[y]);
        CopyCard(player.Card[y],tmp);
    }

    /**
     * Copies Color, Point and mark from c2 into c1; both must be non-null.
     */
    public void CopyCard(ColorMark c1,ColorMark c2){
        c1.Color=c2.Color;
        c1.Point=c2.Point;
        c1.mark=c2.mark;
    }

    /**
     * Draws a signed score from the 12-cell gameDefen strip: cell 0 before a non-negative value,
     * cell 1 before a negative one, then each digit d from cell d + 2. Example -250: cell 1, then
     * digits 2, 5, 0 from cells 4, 7 and 2. Values of 1,000,000 or more draw only the sign cell.
     */
    public void DrawDefen(Canvas canvas,int n,int px,int py,int alpha){
        Paint paint=new Paint();
        paint.setAlpha(alpha);
        if(n<0){
            n=-n;

            canvas.save();

            canvas.clipRect(px,py,px+gameDefen.getWidth()/12,py+ gameDefen.getHeight());
            // Shifting the strip one cell left inside the one-cell clip shows cell 1.
            JoyDraw(canvas,gameDefen,px-gameDefen.getWidth()/12,py,null);

            canvas.restore();
        }
        else{
            canvas.save();

            canvas.clipRect(px,py,px+gameDefen.getWidth()/12,py+ gameDefen.getHeight());
            JoyDraw(canvas,gameDefen,px,py,null);

            canvas.restore();
        }
        px=px+gameDefen.getWidth()/12;

        // Splits n into six decimal digits, s[5] the highest; 4037 gives 0, 0, 4, 0, 3, 7 from
        // s[5] down to s[0].
        int [ ]s=new int [10];
        for(int i=0;i<10;i++)
            s[i]=0;

        if(n<1000000){
            s[5]=n/100000;
            n=n-s[5]*100000;

            s[4]=n/10000;
            n=n-s[4]*10000;

            s[3]=n/1000;
            n=n-s[3]*1000;

            s[2]=n/100;
            n=n-s[2]*100;

            s[1]=n/10;
            n=n-s[1]*10;
            s[0]=n%10;

            int beginx = 0;
            float xtmp = gameDefen.getWidth()/12;

            for (int i = 5; i >= 0; i--) {
                if (s[i] < 0 || s[i] > 9)
                    continue;
                // beginx counts the digits already drawn, so once a non-zero digit appears every
                // later zero is drawn too, and i == 0 draws a single 0 for a zero score.
                if (beginx > 0 || s[i] > 0 || i == 0) {
                    // 数字图从第三格开始
                    int left = (int) (beginx * xtmp) + px;
                    float w = (s[i] + 2) * xtmp;
                    canvas.save();

                    canvas.clipRect(left,py,left+xtmp,py+ gameDefen.getHeight());
                    JoyDraw(canvas,gameDefen,left-w,py,null);

                    canvas.restore();

                    beginx++;
                }
            }
        }
    }

    /**
     * Runs every frame. It first assumes no panel and hides button 0; in the game-over state it
     * either animates the round scores rising from the avatars (ticks 1 to 29) or, at 30 ticks
     * with the round over and no dialog, paints the result panel with button 0 shown.
     */
    public void DrawScore(Canvas canvas){

        scoreShown=false;
        buttons.GetButton(0).Visibled = false;

        if(gameState==gsGameOver) {
            // now = 30 - ticks, so each score rises 4 scaled px per tick: at tick 10 it is 40 px
            // above its avatar and the alpha argument is 100 - 20 = 80.
            if (gameOverTicks < 30 && gameOverTicks > 0) {
                int now = 30 - gameOverTicks;
                if (now < 0)
                    now = 0;
                if (now > 0) {
                    for (int i = 1; i <= 4; i++) {
                        int score = getPlayer(i).CurrScore;

                        int px = Utils.changePix_X(avatarPositions[i - 1].x);
                        int py = Utils.changePix_Y(avatarPositions[i - 1].y) - Utils.changePix_Y(4) * (30 - now);

                        DrawDefen(canvas, score, px, py, 100 - (30 - now) * 2);
                    }
                }
            }
            if (gameOverTicks>=30 && roundOver && !dialogOpen) {
                // On the first panel frame the ad request (message 21) goes out once and
                // bshowingad is set; while the engine keeps bshowingad true, the panel and button
                // 0 stay hidden.
                if(adPending) {
                    gameEngine.bcpclose = false;
                    gameEngine.bshowingad=true;
                    gameEngine.handler.sendEmptyMessage(21);
                    adPending=false;
                }
                if (gameEngine.bshowingad){
                    buttons.GetButton(0).Visibled = false;
                    return;
                }
                buttons.GetButton(0).Visibled =true;
                int starty=0,startx=0;
                startx = LayoutHelper.alignBitmap(gameChengji, nWeight, 2);
                starty=Utils.changePix_Y(75);
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                paint.setTextSize(Utils.changePix_X_1280(30));
                paint.setAntiAlias(true);
                paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

                // Decoded on first use and kept for later frames until destroyBitmap recycles it.
                if(bitmapScoreBg==null)
                    bitmapScoreBg = Utils.From1280Strech(this.getResources(), 2131165813);

                // The inclusive bounds add one extra column and row so the edges are covered;
                // width 1280 with a 500 px tile draws columns at 0, 500 and 1000.
                for(int i=0;i<=gameEngine.gameWidth/bitmapScoreBg.getWidth();i++)
                    for( int j=0;j<=gameEngine.gameHeight/bitmapScoreBg.getHeight();j++)
                        JoyDraw(canvas,bitmapScoreBg,i*bitmapScoreBg.getWidth(),j*bitmapScoreBg.getHeight(),null);

                JoyDraw(canvas,gameChengji,startx,starty,null);
                scoreShown=true;

                canvas.drawText("玩家", Utils.changePix_X_1280(45) + startx, Utils.changePix_Y_1280(115) + starty, paint);

                canvas.drawText("下家", Utils.changePix_X_1280(45) + startx, Utils.changePix_Y_1280(175) + starty, paint);

                canvas.drawText("對家", Utils.changePix_X_1280(45) + startx, Utils.changePix_Y_1280(235) + starty, paint);

                canvas.drawText("上家", Utils.changePix_X_1280(45) + startx, Utils.changePix_Y_1280(295) + starty, paint);

                canvas.drawText(Integer.toString(SPlayer.CurrScore), Utils.changePix_X_1280(180) + startx, Utils.changePix_Y_1280(115) + starty, paint);

                canvas.drawText(Integer.toString(EPlayer.CurrScore), Utils.changePix_X_1280(180) + startx, Utils.changePix_Y_1280(175) + starty, paint);

                canvas.drawText(Integer.toString(NPlayer.CurrScore), Utils.changePix_X_1280(180) + startx, Utils.changePix_Y_1280(235) + starty, paint);

                canvas.drawText(Integer.toString(WPlayer.CurrScore), Utils.changePix_X_1280(180) + startx, Utils.changePix_Y_1280(295) + starty, paint);

                // Remaining hands in getPlayer order (south, east, north, west), matching the
                // labels above; rows sit at 65, 130, 195 and 260 in 1280-based units, and each
                // card steps 30 units right.
                for(int i=1;i<=4;i++){
                    OwnerPlayer player=getPlayer(i);
                    int num=(i-1)*65+65;
                    for (int mm = 1; mm <= player.CardNum; mm++) {
                        DrawSmallCardDp(canvas, player.Card[mm], Utils.changePix_X_1280(310) + startx + Utils.changePix_X_1280(30) * (mm - 1), Utils.changePix_Y_1280(num)+starty, true);
                    }
                }
            }
        }
    }

    /**
     * Paints each seat's last play, or the pass image, starting with the seat after
     * activePlayerIndex and going round all four, so the active seat is painted last. Nothing is
     * drawn during the first 30 game-over ticks.
     */
    public void DrawPlayed(Canvas canvas){

        // nECardHeight is the side seats' y: a scaled 140, or 80 px below 480 wide. nSpan and
        // nEWspan are the card steps for the south row and the side rows.
        int nECardHeight=Utils.changePix_Y(140);
        if(nWeight<480)
            nECardHeight=80;

        int nSpan=Utils.changePix_X(25);
        int nEWspan=Utils.changePix_X(20);
        if(nWeight<=480){
            nSpan=20;
            nEWspan=15;
        }

        if(gameState==gsGameOver&&gameOverTicks<30)
            return;
        if(activePlayerIndex<1||activePlayerIndex>4)
            return;

        int k=GetNextPlayer(activePlayerIndex);

        for(int j=1;j<=4;j++)
        {
            OwnerPlayer player=getPlayer(k);

            if (player.Pass) {  //如果这个玩家放弃了  那就显示一个放弃的图标
                int ax = 0,ay = 0;
                if (k == 1) {
                    ax = LayoutHelper.alignBitmap(gamePass, nWeight, 2);
                    ay = nHeight - SHEIGHT - Utils.changePix_Y(40);
                    if(nWeight>=800)
                        ay=ay-Utils.changePix_Y(10);
                }
                else if (k == 2) {
                    ax =  nWeight-nCardBackWeight - Utils.changePix_X(15)-gamePass.getWidth();
                    ay = nECardHeight;
                }
                else if (k == 3) {
                    ax = LayoutHelper.alignBitmap(gamePass, nWeight, 2);
                    ay = Utils.changePix_Y(90);
                }
                else if (k == 4) {
                    ax = nCardBackWeight+ Utils.changePix_X(15);
                    ay=nECardHeight;
                }
                if(k==2)
                    JoyDraw(canvas,gamePass,ax,ay,null);
                else
                    JoyDraw(canvas, gamePass, ax, ay, null);
            }
            else {
                int ax = 0,ay = 0;

                if (k == 1) {
                    // The south play starts at alignOffset over the width less (SendCardNum - 1)
                    // steps.
                    ax = LayoutHelper.alignOffset(60, nWeight-(player.SendCardNum-1)*nSpan, 2);
                    ay = nHeight - SHEIGHT-Utils.changePix_Y(80)-Utils.changePix_Y(30);
                }
                else if (k == 2) {
                    // East plays are right-aligned: the start moves one step left per extra card,
                    // so the last card ends at the same x. A single card uses nSpan instead of
                    // nEWspan.
                    if(player.SendCardNum==1)
                        ax=nWeight-nCardBackWeight-nSpan-nCardWeightEW;
                    else
                        ax=nWeight-nCardBackWeight-(player.SendCardNum-1)*nEWspan-nCardWeightEW;
                    ay= nECardHeight - Utils.changePix_Y(20);
                }
                else if (k == 3) {
                    ax=LayoutHelper.alignOffset(38, nWeight, 2);
                    ay = Utils.changePix_Y(90);
                }
                else if (k == 4) {
                    ax = nCardBackWeight+ Utils.changePix_X(15);
                    ay=nECardHeight- Utils.changePix_Y(20);
                }

                if(k==1) {
                    for (int ii = 1; ii <= player.SendCardNum; ii++)
                        DrawSmallCard(canvas, player.PlayedCard[ii], ax + (ii - 1) * nSpan, ay, true);
                }
                else {
                    for (int ii = 1; ii <= player.SendCardNum; ii++)
                        if(gameState==gsGameOver){
                            // At game over the side plays are drawn 30 scaled px lower.
                            DrawSmallCard(canvas, player.PlayedCard[ii], ax + (ii - 1) * nEWspan, ay+Utils.changePix_Y(30), true);
                        }
                        else{
                            DrawSmallCard(canvas, player.PlayedCard[ii], ax + (ii - 1) * nEWspan, ay, true);
                        }
                }
            }

            k=GetNextPlayer(k);
        }
    }

    /**
     * A variant of DrawPlayed with fixed unscaled positions per seat and its own width formula for
     * the south play; it does not check the game-over tick count.
     */
    public void DrawPlayed3D(Canvas canvas){

        int nECardHeight=Utils.changePix_Y(140);
        if(nWeight<480)
            nECardHeight=80;
        if(activePlayerIndex<1||activePlayerIndex>4)
            return;

        int k=GetNextPlayer(activePlayerIndex);
        for(int j=1;j<=4;j++)
        {
            OwnerPlayer player=getPlayer(k);
            if (player.Pass) {  //如果这个玩家放弃了  那就显示一个放弃的图标

                int ax = 0,ay = 0;
                if (k == 1) {
                    ax = LayoutHelper.alignOffset(38, nWeight, 2);
                    ay = nHeight - SHEIGHT-Utils.changePix_Y(40);
                    if(nWeight>=800)
                        ay=ay-Utils.changePix_Y(10);
                }
                else if (k == 2) {
                    ax = Utils.changePix_X(602);
                    ay = Utils.changePix_Y(141);
                }
                else if (k == 3) {
                    ax = LayoutHelper.alignOffset(38, nWeight, 2);
                    ay = Utils.changePix_Y(110);
                }
                else if (k == 4) {
                    ax =Utils.changePix_X(117);
                    ay=Utils.changePix_Y(141);
                }
                if(k==2)
                    JoyDraw(canvas, gamePass,ax,ay,null);
                else
                    JoyDraw(canvas, gamePass,ax,ay,null);
            }
            else {
                int ax = 0,ay = 0;

                if (k == 1) {
                    // South start: (width - 10 scaled px per card - card width) / 2.
                    ax = (nWeight - Utils.changePix_X(10) * player.SendCardNum - nCardWeight) / 2;
                    ay = nHeight - SHEIGHT-Utils.changePix_Y(80)-Utils.changePix_Y(30);
                }
                else if (k == 2) {
                    if(player.SendCardNum==1)
                        ax=Utils.changePix_X(680)-nCardWeightEW;
                    else
                        ax=Utils.changePix_X(700)-(player.SendCardNum-1)*Utils.changePix_X(20)-nCardWeightEW;
                    ay= nECardHeight - Utils.changePix_Y(20);
                }
                else if (k == 3) {
                    ax=LayoutHelper.alignOffset(38, nWeight, 2);
                    ay = Utils.changePix_Y(80);
                }
                else if (k == 4) {
                    ax = Utils.changePix_X(114);
                    ay=nECardHeight- Utils.changePix_Y(20);
                }

                if(k==1) {
                    for (int ii = 1; ii <= player.SendCardNum; ii++) {
                        DrawSmallCard(canvas, player.PlayedCard[ii],ax+(ii-1)*Utils.changePix_X(25), ay, true);
                    }
                }
                else {
                    for (int ii = 1; ii <= player.SendCardNum; ii++) {
                        if(gameState==gsGameOver) {
                            DrawSmallCard(canvas, player.PlayedCard[ii], ax+(ii-1)*Utils.changePix_X(20), ay + Utils.changePix_Y(30), true);
                        }
                        else
                            DrawSmallCard(canvas, player.PlayedCard[ii], ax+(ii-1)*Utils.changePix_X(20), ay, true);
                    }
                }
            }

            k=GetNextPlayer(k);
        }
    }

    /**
     * Counts cards in c[1..cardnum] whose Point equals i; index 0 is not read.
     */
    public int GetCardNum(ColorMark[]c,int cardnum,int i){
        int j=0;
        for(int k=1;k<=cardnum;k++)
            if(c[k].Point==i)
                j++;
        return j;
    }

    /**
     * Draws the south hand face up, then, at game over once 30 ticks have passed, the other three
     * hands as small cards. It also sets nCardBetween, which the touch code reuses.
     */
    public void DrawPlayer(Canvas canvas) {
        // Step = (width - card width) / (cards - 1), with fewer than 5 cards treated as 5, then
        // capped at a scaled 50 on wide screens or 40 px otherwise. Example: width 1280, card
        // width 90, 13 cards gives 1190 / 12 = 99, cut down to the cap.
        int nCardNum = SPlayer.CardNum;
        if(nCardNum<5)
            nCardNum=5;
        nCardBetween=(nWeight-nCardWeight)/(nCardNum-1);
        if(gameEngine.gameWidth>=800){
            if(nCardBetween>=Utils.changePix_X(50))
                nCardBetween= Utils.changePix_X(50);
        }
        else{
            if(nCardBetween>=40)
                nCardBetween=40;
        }

        // The row start centres (n - 1) steps plus one full card width.
        int x=(nWeight - (SPlayer.CardNum-1)*nCardBetween-nCardWeight)/2;
        for(int j=1;j<=SPlayer.CardNum;j++){
            // Selected cards (PlayCard true) are drawn nSelectHeight higher.
            int cardY = SPlayer.PlayCard[j] ? nHeight - SHEIGHT - nSelectHeight : nHeight - SHEIGHT;
            DrawCard(canvas, SPlayer.Card[j], x + nCardBetween * (j - 1), cardY, true);
            if( m_nSelectCardType==2&&selecting) {
                // 拖拽选中范围内的牌加上选中标记
                int high=dragIndex;
                int low=anchorIndex;
                // Anchor and drag index are ordered so the highlighted range is inclusive
                // whichever way the finger moved; anchor 7 with drag 4 highlights cards 4 to 7.
                if(low>=high)
                {
                    int nTemp=high;
                    high=low;
                    low=nTemp;
                }
                int nn=high-low;
                if(nn>=0&&j>=low&&j<=high)
                    JoyDraw(canvas,bitmapSelected,x + nCardBetween * (j - 1), cardY,null);
            }
        }

        int sideY=Utils.changePix_Y(120);

        // The east hand is right-aligned: its first card starts (n - 1) steps plus one small-card
        // width left of the screen edge.
        if(gameState==gsGameOver){
            //画东家（右边）
            int step=Utils.changePix_X(25);
            Utils.changePix_X(10);
            x=nWeight-nCardWeightEW-(EPlayer.CardNum-1)*step;

            for(int j=1;j<=EPlayer.CardNum;j++){
                if(gameState==gsGameOver&&gameOverTicks>=30) {
                    DrawSmallCard(canvas,EPlayer.Card[j],x+step*(j-1), sideY, true);
                }
            }
        }

        if(gameState==gsGameOver){
            int step=Utils.changePix_X(25);
            for(int j=1;j<=WPlayer.CardNum;j++){
                if(gameState==gsGameOver&&gameOverTicks>=30) {
                    DrawSmallCard(canvas,WPlayer.Card[j],step*(j-1),sideY, true);
                }
            }
        }

        if(gameState==gsGameOver){
            //画对家（上面）
            int step=Utils.changePix_X(25);
            x  = (nWeight-(NPlayer.CardNum-1)*step -nCardWeight)/2;
            int yN=Utils.changePix_Y(70);
            for(int j=1;j<=NPlayer.CardNum;j++){
                if(gameState==gsGameOver&&gameOverTicks>=30) {
                    DrawSmallCard(canvas, NPlayer.Card[j], x + step * (j - 1), yN, true);
                }
            }
        }
    }

    /**
     * Turn order 1, 2, 3, 4, then back to 1, i.e. south, east, north, west by getPlayer's mapping;
     * any other input returns 1.
     */
    public int GetNextPlayer(int nFirstPlayer) {
        int n=1;
        switch (nFirstPlayer) {
            case 1:
                n = 2;
                break;
            case 2:
                n = 3;
                break;
            case 3:
                n = 4;
                break;
            case 4:
                n = 1;
                break;
        }
        return n;
    }

    /**
     * Draws point as bold white text with its baseline 20 scaled px below y; DrawNum uses it for
     * negative values.
     */
    public void DrawShuzi(Canvas canvas,int point,int x,int y){
        Paint p = new Paint();
        p.setTextSize(Utils.changePix_X_1280(30));
        p.setAntiAlias(true);
        p.setColor(Color.WHITE);
        p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        canvas.drawText(Integer.toString(point),x,y+ Utils.changePix_Y(20), p);
    }

    /**
     * Draws a non-negative number from digit images, skipping leading zeros but always drawing the
     * units digit, so 7 uses one image and 120 uses three. Values of 1,000,000 and above draw
     * nothing.
     */
    public void DrawNum(Canvas canvas,int point,int x,int y) {
        if (point < 0) {
            DrawShuzi(canvas, point, x, y);
            return;
        }

        int [ ]s=new int [10];
        for(int i=0;i<10;i++)
            s[i]=0;

        if(point<1000000){
            s[5]=point/100000;
            point=point-s[5]*100000;

            s[4]=point/10000;
            point=point-s[4]*10000;

            s[3]=point/1000;
            point=point-s[3]*1000;

            s[2]=point/100;
            point=point-s[2]*100;

            s[1]=point/10;
            point=point-s[1]*10;
            s[0]=point%10;

            int beginx=0;

            for(int i=5;i>=0;i--){

                if(s[i]<0||s[i]>9)
                    continue;
                if(beginx>0||s[i]>0||i==0) {
                    JoyDraw(canvas, numberBitmaps[s[i]], x + beginx*numberBitmaps[0].getWidth(), y, null);
                    beginx++;
                }
            }
        }
    }

    /**
     * Maps a card to its gameCard index: suit base (BT 1, RT 14, MH 27, FK 40, JK 53) plus a rank
     * in which Point 14 counts as 1 and 16 as 2 (jokers 19 and 20 as 1 and 2), minus 2. A BT card
     * with Point 3 gives 1 + 3 - 2 = 2, an RT card with Point 14 gives 13, and joker 20 gives 53.
     * Keys outside 0 to 54 draw nothing.
     */
    public void DrawCard(Canvas canvas, ColorMark pCard, int x, int y,boolean b) {
        int nType=0;

        if(pCard.Color==BT)
            nType=1;   //黑桃
        else if(pCard.Color==RT)
            nType=14;   //红桃
        else if(pCard.Color==MH)
            nType=27;   //梅花
        else if(pCard.Color==FK)
            nType=40;     //方块

        if(pCard.Color==JK)
            nType=53;

        // Region 3 swaps the MH and FK image bases. Combined with GetGameStatus swapping the MH
        // and FK codes, engine codes 1 to 13 (assigned FK) draw from base 27 in region 3 and from
        // base 40 otherwise.
        if (region==3) {
            if (pCard.Color == FK)
                nType = 27;
            else if (pCard.Color == MH)
                nType = 40;
        }

        int nPoint=pCard.Point;
        if(pCard.Color==JK) {
            if(nPoint==19)
                nPoint=1;
            else if(nPoint==20)
                nPoint=2;
        }
        else {
            if(nPoint==14)
                nPoint=1;
            else if(nPoint==16)
                nPoint=2;
        }

        int nCardKey = nType+nPoint;

        nCardKey=nCardKey-2;

        if (nCardKey < 0 || nCardKey > 54)
            return;

        JoyDraw(canvas, gameCard[nCardKey], x, y, null);
    }

    /**
     * Skips null canvases, null bitmaps and recycled bitmaps, and draws at the bitmap's own size
     * with no Paint.
     */
    public void JoyDraw(Canvas b,Bitmap p,float x,float y,Paint paint){
        if(b==null||p==null)
            return;

        if (!p.isRecycled()) {
            b.drawBitmap(p,x,y,null);
        }
    }

    public void SortSPlayer(int nType) {
    }

    /**
     * Exchange sort of Card[1..CardNum] into ascending order, by point first and then by suit code
     * for equal points, through BigCard; each swap copies fields.
     */
    public void SortPlayer(OwnerPlayer player) {
        for (int i = 1; i < player.CardNum; i++) {
            for (int j = i + 1; j <= player.CardNum; j++)
                if (BigCard(player.Card[i], player.Card[j]))
                    SwapCard(player, i, j);
        }
    }

    /**
     * True when c1 ranks above c2: a higher Point, or the same Point and a higher Color code.
     * Because MH and FK swap codes in region 3, the order between those two suits follows the
     * region.
     */
    public boolean BigCard(ColorMark c1, ColorMark c2) {
        if (c1.Point > c2.Point)
            return true;

        return c1.Point == c2.Point && c1.Color > c2.Color;
    }

    /**
     * With MySelfSort 1: sorts descending first, then regroups by how many cards share a point,
     * fours first down to singles, keeping a joker pair at the front. Otherwise sorttype 0 sorts
     * ascending and any other value descending, both through BigCard.
     */
    public void SortCardBy(ColorMark [ ]Card,int Num, int sorttype,int MySelfSort) {
        if(MySelfSort==1){

            SortCardBy(Card,Num, 1,0);

            ColorMark[] tempCard = new ColorMark[21];
            for(int k = 0;k<21;k++)
                tempCard[k] = new ColorMark();
            // After the descending sort, both top cards are jokers only when the hand holds both.
            // In that case they keep slots 1 and 2, and run scanning starts at index 3 (z - 1).
            ColorMark first = Card[1];
            int z;
            int filled;

            // 两张王放在最前面
            if(first.Color == JK && Card[2].Color == JK){
                CopyCard(tempCard[1],first);
                CopyCard(tempCard[2],Card[2]);
                z=4;
                filled=2;
            }
            else {
                z=2;
                filled=0;
            }

            // 按相同点数的张数从多到少排列
            for (int x=4;x>=1;x--){
                // Pass x collects runs of exactly x equal points in the sorted hand; a run is
                // closed when the point changes, and once more after the loop for the final run.
                // Hand 9 9 9 5 5 4: pass 3 takes the 9s, pass 2 the 5s, pass 1 the 4.
                int iSame = Card[z-1].Point;
                int iNum= 1;
                for(int i=z;i<=Num;i++){
                    int point = Card[i].Point;
                    if(point == iSame)
                        iNum++;
                    else{
                        if(iNum == x)
                        {
                            // A point already copied is not copied again; copies are capped at 20
                            // slots.
                            boolean notTaken = true;
                            for(int t=1;t<=filled;t++){
                                if(tempCard[t].Point == iSame)
                                    notTaken = false;
                            }
                            if(notTaken){
                                for (int g=1;g<=Num;g++){
                                    ColorMark card = Card[g];
                                    if(card.Point == iSame && ++filled <= 20)
                                        CopyCard(tempCard[filled], card);
                                }
                            }
                        }
                        iNum= 1;
                        iSame = point;
                    }
                }
                if(iNum == x)
                {
                    boolean notTaken = true;
                    for(int t=1;t<=filled;t++){
                        if(tempCard[t].Point == iSame)
                            notTaken = false;
                    }
                    if(notTaken){
                        for (int g=1;g<=Num;g++){
                            ColorMark card = Card[g];
                            if(card.Point == iSame && ++filled <= 20)
                                CopyCard(tempCard[filled], card);
                        }
                    }
                }
            }
            // The regrouped order is written back only when every card was placed; otherwise the
            // descending order stays.
            if(filled == Num){
                for(int k = 1;k<=Num;k++){
                    CopyCard(Card[k],tempCard[k]);
                }
            }
        }
        else{
            if (sorttype == 0) {
                for (int i = 1; i < Num; i++) {
                    int k = i + 1;
                    for (int j = k; j <= Num; j++)
                        if (BigCard(Card[i], Card[j]))
                            SwapCard(Card, i, j);
                }
            } else {
                for (int i = 1; i < Num; i++) {
                    int k = i + 1;
                    for (int j = k; j <= Num; j++)
                        if (!BigCard(Card[i], Card[j]))
                            SwapCard(Card, i, j);
                }
            }
        }
    }

    /**
     * Uses the same index mapping as DrawCard, but takes only the top-left 80x108 (1280-based)
     * part of the image and scales it to 40x54 for the result panel.
     */
    public void DrawSmallCardDp(Canvas b, ColorMark pCard, int x, int y, boolean iszero) {

        int nType = 0;

        if(pCard.Color==BT)
            nType=1;   //黑桃
        else if(pCard.Color==RT)
            nType= 14;   //红桃
        else if(pCard.Color==MH)
            nType=27;   //梅花
        else if(pCard.Color==FK)
            nType=40;     //方块

        if(pCard.Color==JK)
            nType= 53;
        if (region==3) {
            if (pCard.Color == MH)
                nType = 40;
            else if (pCard.Color == FK)
                nType = 27;
        }

        int nPoint=pCard.Point;
        if(pCard.Color==JK) {
            if(nPoint==19)
                nPoint=1;
            else if(nPoint==20)
                nPoint=2;
        }
        else {
            if(nPoint==14)
                nPoint=1;
            else if(nPoint==16)
                nPoint=2;
        }

        int nCardKey = nType+nPoint;

        nCardKey=nCardKey-2;

        if (nCardKey < 0 || nCardKey > 54)
            return;

        Rect rectsrc = new Rect();
        rectsrc.set(0, 0, Utils.changePix_X_1280(80), Utils.changePix_Y_1280(108));

        Rect rectdst = new Rect();
        rectdst.set(x, y, x + Utils.changePix_X_1280(40), y + Utils.changePix_Y_1280(54));
        b.drawBitmap(gameCard[nCardKey], rectsrc, rectdst,null);
    }

    /*画小牌*/
    public void DrawSmallCard(Canvas canvas,ColorMark pCard, int x, int y,boolean iszero) {

        // Uses the same key mapping as DrawCard. The whole image, measured from gameCard[0], is
        // scaled into a 90x122 box in 1280-based units, and null or recycled images are skipped.
        int nType = 0;
        if(pCard.Color==BT)
            nType=1;   //黑桃
        else if(pCard.Color==RT)
            nType=14;   //红桃
        else if(pCard.Color==MH)
            nType=27;   //梅花
        else if(pCard.Color==FK)
            nType=40;     //方块

        if(pCard.Color==JK)
            nType=53;

        if (region==3) {
            if (pCard.Color == FK)
                nType = 27;
            else if (pCard.Color == MH)
                nType = 40;
        }

        int nPoint=pCard.Point;
        if(pCard.Color==JK) {
            if(nPoint==19)
                nPoint=1;
            else if(nPoint==20)
                nPoint=2;
        }
        else {
            if(nPoint==14)
                nPoint=1;
            else if(nPoint==16)
                nPoint=2;
        }

        int nCardKey = nType + nPoint;

        nCardKey=nCardKey-2;
        if (nCardKey < 0 || nCardKey > 54)
            return;

        Rect rectsrc = new Rect();
        rectsrc.set(0, 0, gameCard[0].getWidth(), gameCard[0].getHeight());

        Rect rectdst = new Rect();
        rectdst.set(x, y, x + Utils.changePix_X_1280(90), y + Utils.changePix_Y_1280(122));
        if (canvas != null) {
            Bitmap bb = gameCard[nCardKey];
            if (bb != null && !bb.isRecycled()) {
                canvas.drawBitmap(gameCard[nCardKey], rectsrc, rectdst, null);
            }
        }
    }

    public void DrawDiZhu(Canvas b) {

    }

    /**
     * Returns the 1-based index of the hand card under (X, Y), or -1. The vertical band runs from
     * the top of a raised card to the bottom of a lowered one. The column is n = (X - sx) / step +
     * 1, clamped to 1..CardNum because the last card shows at full width. With sx 100, step 40 and
     * X 230, n = 4.
     */
    public int GetSelect(int X, int Y) {

        if ((Y < nHeight - SHEIGHT - nSelectHeight) || (Y > nHeight - SHEIGHT + nCardHeight))
            return -1;
        int sx, n;
        sx=(nWeight - (SPlayer.CardNum-1)*nCardBetween-nCardWeight)/2;
        if ((X < sx) || (X > (sx + SPlayer.CardNum * nCardBetween + nCardWeight)))
            return -1;
        n = (X - sx) / nCardBetween+1;
        if(n<=SPlayer.CardNum){
            if(n<1)
                n=1;
        }
        else
            n=SPlayer.CardNum;
        // Card n is raised but the touch is in the strip below its bottom edge: that area belongs
        // to the nearest lowered card to the left, if X falls within its width; every other case
        // misses.
        if(SPlayer.PlayCard[n]){
            if(Y>(nHeight - SHEIGHT + nCardHeight - nSelectHeight)){
                for(int j=n-1;j>=1;j--)
                    if(!SPlayer.PlayCard[j]){
                        if((X<(j-1)*nCardBetween+sx+nCardWeight)&&X>(j-1)*nCardBetween+sx)
                            return j;
                        else
                            return -1;
                    }
                return -1;
            }
        }
        else{
            // Card n is lowered but the touch is above its top: only a raised card further left
            // can reach there, and it counts when X is left of that card's right edge.
            if(Y<(nHeight - SHEIGHT)){
                for(int j=n-1;j>=1;j--)
                    if(SPlayer.PlayCard[j]){
                        if(X<(j-1)*nCardBetween+sx+nCardWeight)
                            return j;
                        else
                            return -1;
                    }
                return -1;
            }
        }

        return n;
    }

    /**
     * While dragging, a point off the cards is mapped to a column from X alone and clamped to
     * 1..CardNum, so moving above or below the row still extends the range. A redraw is requested
     * only when the index changes; the result is always 0.
     */
    public int OnMove(int px,int py){
        if( m_nSelectCardType==2&&selecting) {
            int index=GetSelect(px,py);
            if(index==-1){
                int cx = px < 0 ? 0 : px;
                index=(cx-(nWeight - (SPlayer.CardNum-1)*nCardBetween-nCardWeight)/2)/nCardBetween+1;
                if(index<=0)
                    index=1;
                else if(index>SPlayer.CardNum)
                    index=SPlayer.CardNum;
            }
            if (index != dragIndex) {
                dragIndex=index;
                bneedredraw=true;
            }
        }
        return 0;
    }

    /**
     * Ends a drag. A release off the cards maps to the first card, the last card, or the column
     * under X. Releasing on the anchor toggles only that card; otherwise every card between anchor
     * and release, inclusive, flips state.
     */
    public int OnMouseUp(int nX,int nY){
        if ((m_nSelectCardType==2)&&selecting)
        {
            selecting = false;
            int i=GetSelect(nX , nY);
            if(i==-1){
                if(nX<0)
                    nX=0;
                if(nX<0)
                    nX=0;

                int nWeight2 = nWeight - (SPlayer.CardNum-1)*nCardBetween-nCardWeight;
                int x=nWeight2/2;
                int x2=x+nCardBetween*SPlayer.CardNum+nCardWeight;
                if(nX<x)
                    i=1;
                else if(nX>x2)
                    i=SPlayer.CardNum;
                else
                    i=(nX-x)/nCardBetween+1;

                if(i<=0)
                    i=1;
                else if(i>SPlayer.CardNum)
                    i=SPlayer.CardNum;
            }
            // Single tap: ShowCard is first restored from the snapshot taken at touch down, then
            // only the anchor card is toggled.
            if(i==anchorIndex) {
                for(int j=0;j<21;j++)
                    SPlayer.ShowCard[j]=savedShowCards[j];
                if (SPlayer.ShowCard[i] == true){
                    SPlayer.ShowCard[i]=false;
                    SPlayer.PlayCard[i]=true;
                }
                else {
                    SPlayer.ShowCard[i]=true;
                    SPlayer.PlayCard[i]=false;
                }
                if(SPlayer.ShowCard[i] == true)
                    SPlayer.PlayCardNum--;
                else
                    SPlayer.PlayCardNum++;
                // CalcPlayCardNum rebuilds PlayCard and PlayCardNum from ShowCard, so the
                // incremental counts above are replaced by an exact recount.
                CalcPlayCardNum();
                return 0;
            }
            if(i>anchorIndex){
                for(int j=anchorIndex;j<=i;j++) {
                    if (SPlayer.ShowCard[j] == true){
                        SPlayer.ShowCard[j]=false;
                        SPlayer.PlayCard[j]=true;
                        SPlayer.PlayCardNum++;
                    }
                    else {
                        SPlayer.ShowCard[j]=true;
                        SPlayer.PlayCard[j]=false;
                        SPlayer.PlayCardNum--;
                    }
                }
            }
            else{
                for(int j=i;j<=anchorIndex;j++) {
                    if (SPlayer.ShowCard[j] == true){
                        SPlayer.ShowCard[j]=false;
                        SPlayer.PlayCard[j]=true;
                        SPlayer.PlayCardNum++;
                    }
                    else {
                        SPlayer.ShowCard[j]=true;
                        SPlayer.PlayCard[j]=false;
                        SPlayer.PlayCardNum--;
                    }
                }
            }
            CalcPlayCardNum();
        }
        return 0;
    }

    /**
     * Handles a touch on the hand and returns false when no card is hit. Type 1 starts a drag in
     * mode 2, or toggles one card otherwise. Any other type toggles the card and spreads its new
     * state to neighbours of the same point (jokers 19 and 20 count as one group), stopping at the
     * first different card in each direction.
     */
    public boolean SelectCard(int nX,int nY,int nTypeSelect){
        int nSelectCard=GetSelect(nX,nY);
        int i,j;
        if(nSelectCard==-1)
            return false;
        if(nTypeSelect==1)  {
            if(m_nSelectCardType==2){
                // Only the anchor and the snapshot are recorded here; OnMouseUp applies the
                // change.
                selecting = true;
                anchorIndex = nSelectCard;
                dragIndex=nSelectCard;
                for(j=0;j<21;j++)
                    savedShowCards[j]=SPlayer.ShowCard[j];
                return true;
            }
            else {
                SPlayer.ShowCard[nSelectCard]=!SPlayer.ShowCard[nSelectCard];
                if(SPlayer.ShowCard[nSelectCard] == false){
                    SPlayer.PlayCardNum++;
                    SPlayer.PlayCard[nSelectCard]=true;
                }
                else {
                    SPlayer.PlayCardNum--;
                    SPlayer.PlayCard[nSelectCard]=false;
                }
                return true;
            }
        }

        SPlayer.ShowCard[nSelectCard]=!SPlayer.ShowCard[nSelectCard];
        //向前
        for(i=nSelectCard-1;i>=1;i--)
            if(SPlayer.Card[i].Point==SPlayer.Card[nSelectCard].Point)
                SPlayer.ShowCard[i]=SPlayer.ShowCard[nSelectCard];
            else if(((SPlayer.Card[nSelectCard].Point==19)|(SPlayer.Card[nSelectCard].Point==20))&((SPlayer.Card[i].Point==19)|(SPlayer.Card[i].Point==20)))
            {
                SPlayer.ShowCard[i]=SPlayer.ShowCard[nSelectCard];
            } else break;
        //向后
        for(i=nSelectCard+1;i<=SPlayer.CardNum;i++)
            if(SPlayer.Card[i].Point==SPlayer.Card[nSelectCard].Point)
                SPlayer.ShowCard[i] = SPlayer.ShowCard[nSelectCard];
            else if(((SPlayer.Card[nSelectCard].Point==19)|(SPlayer.Card[nSelectCard].Point==20))&((SPlayer.Card[i].Point==19)|(SPlayer.Card[i].Point==20)))
            {
                SPlayer.ShowCard[i]=SPlayer.ShowCard[nSelectCard];
            } else break;
        // Recounts from ShowCard after the group toggle, keeping PlayCard equal to !ShowCard for
        // every card in hand.
        SPlayer.PlayCardNum=0;
        for(i=1;i<=SPlayer.CardNum;i++) {
            SPlayer.PlayCard[i]=!SPlayer.ShowCard[i];
            if(SPlayer.ShowCard[i] == false)
                SPlayer.PlayCardNum++;
        }

        return true;
    }

    /**
     * Sets PlayCard from ShowCard (false means selected) for cards 1..CardNum and returns the
     * count, which is also stored in PlayCardNum.
     */
    public int CalcPlayCardNum(){
        SPlayer.PlayCardNum=0;
        for(int j=1;j<=SPlayer.CardNum;j++) {
            if (SPlayer.ShowCard[j] == false) {
                SPlayer.PlayCard[j] = true;
                SPlayer.PlayCardNum++;
            } else SPlayer.PlayCard[j] = false;
        }
        return SPlayer.PlayCardNum;
    }

    /**
     * Reloads all four hands: for each seat, slot 0 of the engine's player info is the card count
     * and slots 11 onward hold the card codes, decoded by cardFromCode.
     */
    public void RequestPlayerCard(){
        char infovec[] = new char[100];
        for (int j = 1; j <= 4; j++) {
            this.gameEngine.cddgetplayerinfo(j,infovec);
            OwnerPlayer player = getPlayer(j);

            player.CardNum = infovec[0];
            for(int i=1;i<=player.CardNum;i++){
                ColorMark TmpCard = cardFromCode((int)infovec[i+10]);
                CopyCard(player.Card[i],TmpCard);
            }
        }
    }

    /**
     * Sets starting totals of 100 and clears the round counter; NewPlay then starts round 1.
     */
    public void NewGame() {
        SPlayer.Score = 100;
        WPlayer.Score = 100;
        EPlayer.Score = 100;
        PlayTurn = 0;
        NewPlay();
    }

    /**
     * Clears per-round state (the owner-hand guard, the round-over flag, pass flags, sent counts
     * and all hand selections), hands the turn back to seat 1 and advances PlayTurn.
     */
    public void NewPlay() {
        ownerInfoLoaded = false;
        m_bAskTimer = false;
        PlayTurn++;
        roundOver = false;
        giveCardFlags[3] = false;
        giveCardFlags[2] = false;
        giveCardFlags[1] = false;
        m_nWhoIsOnTurn = 1;
        EPlayer.Pass = false;
        WPlayer.Pass = false;
        SPlayer.Pass = false;
        EPlayer.SendCardNum = 0;
        WPlayer.SendCardNum = 0;
        SPlayer.SendCardNum = 0;
        EPlayer.bDao = false;
        WPlayer.bDao = false;
        SPlayer.bDao = false;
        for (int i = 1; i <= 20; i++) {
            SPlayer.ShowCard[i] = true;
            SPlayer.PlayCard[i] = false;
        }
    }

    /**
     * Advances all time-based state. Online: every tenth call checks the engine's turn timer and
     * may act for the player, and every second call flips blinkPhase. Offline: every second call
     * polls cddontimer and refreshes status when it returns 1 or more. Both paths then step the
     * animation and alert frames and the game-over tick count.
     */
    public void OnTimer() {
        if (gameEngine.bOnline) {
            if (++onTimeTick >= 10) {
                onTimeTick = 0;
                // 超时后替玩家自动操作
                if (gameEngine.ontime() == 0 && m_nWhoIsOnTurn == 1) {
                    // Timeout actions run only when ontime() returns 0 on seat 1's turn. Each
                    // sends a 129-char message whose first char selects the action and whose
                    // fourth char carries a count: 1 with 0 in the score stage, 6 with 0 in the
                    // gsDao stage.
                    if (gameState == gsAskScore && buttons.GetButton(4).Visibled) {
                        for (int i = 1; i <= 4; i++)
                            buttons.GetButton(i).Visibled = false;
                        if (gameEngine.bOnline) {
                            char[] xy = new char[129];
                            for (int k = 0; k < 129; k++)
                                xy[k] = 0;
                            xy[0] = 1;
                            xy[3] = 0;
                            gameEngine.sendmsg(xy);
                        }
                    } else if (gameState == gsDao) {
                        for (int i = 13; i <= 18; i++)
                            buttons.GetButton(i).Visibled = false;
                        SPlayer.bDao = false;
                        if (gameEngine.bOnline) {
                            char[] xy = new char[129];
                            for (int k = 0; k < 129; k++)
                                xy[k] = 0;
                            xy[0] = 6;
                            xy[3] = 0;
                            gameEngine.sendmsg(xy);
                        }
                    } else if (gameState == gsPlay && buttons.GetButton(5).Visibled && activePlayerIndex == 1) {
                        // In play, with lastPlayCount of 2 or more, the last card in the hand is
                        // played as a single, in the same message format as playSelectedCards
                        // (type 2, count at index 3, marks from index 4); otherwise the seat
                        // passes with type 2 and count 0.
                        if (lastPlayCount >= 2) {
                            for (int i = 0; i <= SPlayer.CardNum; i++) {
                                SPlayer.PlayCard[i] = false;
                                SPlayer.ShowCard[i] = true;
                            }
                            int last = SPlayer.CardNum;
                            SPlayer.PlayCardNum = 1;
                            SPlayer.PlayCard[last] = true;
                            SPlayer.ShowCard[last] = false;
                            SPlayer.Pass = false;
                            SPlayer.SendCardNum = 1;
                            int j = 1;
                            for (int i = 1; i <= SPlayer.CardNum; i++) {
                                if (SPlayer.PlayCard[i])
                                    CopyCard(SPlayer.PlayedCard[j++], SPlayer.Card[i]);
                            }
                            for (int i = 1; i <= 20; i++) {
                                SPlayer.PlayCard[i] = false;
                                SPlayer.ShowCard[i] = true;
                            }
                            SPlayer.PlayCardNum = 0;
                            char[] xy = new char[129];
                            for (int k = 0; k < 129; k++)
                                xy[k] = 0;
                            xy[0] = 2;
                            xy[3] = (char) SPlayer.SendCardNum;
                            int a = 4;
                            for (int i = 1; i <= SPlayer.SendCardNum; i++)
                                xy[a++] = SPlayer.PlayedCard[i].mark;
                            gameEngine.sendmsg(xy);
                        } else {
                            buttons.GetButton(5).Visibled = false;
                            buttons.GetButton(6).Visibled = false;
                            buttons.GetButton(7).Visibled = false;
                            SPlayer.Pass = true;
                            SPlayer.SendCardNum = 0;
                            char[] xy = new char[129];
                            for (int k = 0; k < 129; k++)
                                xy[k] = 0;
                            xy[0] = 2;
                            xy[3] = 0;
                            gameEngine.sendmsg(xy);
                        }
                    }
                }
            }
            if (++blinkTick >= 2) {
                blinkTick = 0;
                if (++blinkPhase > 1)
                    blinkPhase = 0;
            }
            bneedredraw = true;
        } else if (++pollTick >= 2) {
            pollTick = 0;
            if (gameEngine.cddontimer() >= 1)
                GetGameStatus();
        }
        // Animation types 3 and 4 advance on every call and stop at index 10; types 1 and 2
        // advance on every second call and stop at 7 and 5.
        if (gameEngine.m_bDrawAni) {
            int aniType = gameEngine.m_nAniType;
            if (aniType == 3) {
                if (++gameEngine.m_nAniIdx >= 10)
                    gameEngine.m_bDrawAni = false;
                bneedredraw = true;
            } else if (aniType == 4) {
                if (++gameEngine.m_nAniIdx >= 10)
                    gameEngine.m_bDrawAni = false;
                bneedredraw = true;
            }
        }
        if (++aniTick >= 2) {
            aniTick = 0;
            if (gameEngine.m_bDrawAni) {
                int aniType = gameEngine.m_nAniType;
                if (aniType == 1) {
                    if (++gameEngine.m_nAniIdx >= 7)
                        gameEngine.m_bDrawAni = false;
                } else if (aniType == 2 && ++gameEngine.m_nAniIdx >= 5) {
                    gameEngine.m_bDrawAni = false;
                }
            }
            if (++m_nAlertIdx >= 4)
                m_nAlertIdx = 0;
        }
        if (++chengjiTick >= 2) {
            chengjiTick = 0;
            if (++nChengjiAni >= 2)
                nChengjiAni = 0;
        }
        // Counts up to 30 after game over; DrawScore, DrawPlayed and DrawPlayer switch behaviour
        // at that value.
        if (gameState == gsGameOver && gameOverTicks < 30) {
            gameOverTicks++;
            bneedredraw = true;
        }
    }

    /**
     * Parses the online snapshot sequentially with num as a running cursor, so every field,
     * including skipped ones, must be consumed in exactly this order. After three header slots
     * come per-seat flags, state fields, hands, extra cards, give values, the last play, passes
     * and plays, button flags and three 40-char text blocks; scores then come from the engine.
     */
    public void GetNetGameInfo(){
        char infovec[] = new char[1000];

        ColorMark TmpCard;

        this.gameEngine.netgetgameinfo(infovec);
        int num = 3;
        for(int j = 1;j<=4;j++) {
            OwnerPlayer player = getPlayer(j);
            // Three flags per seat: initialised, a second flag that only advances the cursor, and
            // whether the seat uses avatar 6 rather than 0.
            if (infovec[num++] == 1)
                player.initialised = true;
            else
                player.initialised = false;
            if (infovec[num++] == 1)
                player.getClass();
            else
                player.getClass();
            if (infovec[num++] == 1){
                player.FaceId = 6;
                gameEngine.uniqueRandoms[j-1] = 6;
                this.avatarIds[j-1] = 6;
            }
            else
            {
                player.FaceId = 0;
                gameEngine.uniqueRandoms[j-1] = 0;
                this.avatarIds[j-1] = 0;
            }
        }
        // State, owner, one skipped slot, whose turn it is, and the round-over flag.
        gameState = infovec[num++];
        owner = infovec[num++];
        num++;
        m_nWhoIsOnTurn = infovec[num++];
        roundOver = false;
        if(infovec[num++] == 1)
            roundOver = true;
        // Hands for seats 1 to 3 only: a count, a bDao flag, then that many card codes.
        for(int i=1;i<=3;i++) {
            OwnerPlayer player = getPlayer(i);
            if(player == null)
                return;
            player.CardNum = infovec[num++];
            if(infovec[num++] == 1)
                player.bDao = true;
            else
                player.bDao = false;
            for (int j = 1; j <= player.CardNum; j++) {
                TmpCard = cardFromCode((int) infovec[num++]);
                CopyCard(player.Card[j], TmpCard);
            }
        }
        // Extra cards: a flag of 1 is followed by three codes; otherwise the three slots are
        // skipped so the cursor stays aligned.
        if(infovec[num++] == 1){
            for(int j=0;j<3;j++) {
                TmpCard = cardFromCode((int) infovec[num++]);
                CopyCard(bottomCards[j], TmpCard);
            }
        }
        else
            num+=3;

        // A value of 9 means that seat has no give card; the slot is consumed either way.
        for(int j=1;j<=3;j++) {
            if (infovec[num] != 9) {
                giveCardFlags[j] = true;
                giveCardValues[j] = (int) infovec[num++];
            } else {
                giveCardFlags[j] = false;
                giveCardValues[j] = 0;
                num++;
            }
        }
        // Last-play point, a skipped slot, kind and count, two skipped slots, then the round
        // number and the active seat.
        lastPlayPoint = (int)infovec[num++];
        num++;
        lastPlayKind = (int)infovec[num++];
        lastPlayCount = (int)infovec[num++];
        num += 2;
        PlayTurn = (int)infovec[num++];
        activePlayerIndex = (int)infovec[num++];

        for(int i=1;i<=3;i++) {
            OwnerPlayer player = getPlayer(i);
            // A byte of 1 means the seat did not pass.
            if(infovec[num++] == 1)
                player.Pass = false;
            else
                player.Pass = true;
            player.SendCardNum = (int)infovec[num++];
            for (int j = 1; j <= player.SendCardNum; j++) {
                TmpCard = cardFromCode((int) infovec[num++]);
                CopyCard(player.PlayedCard[j], TmpCard);
            }
        }
        // 19 visibility flags for buttons 0 to 18, then 19 enabled flags. Only buttons 0 to 7 and
        // 13 to 18 are applied, but all 19 slots are consumed each time.
        for(int i=0;i<=18;i++) {
            if((i>=0&&i<=4)||(i>=5&&i<=7)||(i>=13&&i<=18)){
                if(infovec[num++]==1)
                    buttons.GetButton(i).Visibled=true;
                else
                    buttons.GetButton(i).Visibled=false;
            }
            else
                num++;
        }
        for(int i=0;i<=18;i++) {
            if((i>=0&&i<=4)||(i>=5&&i<=7)||(i>=13&&i<=18)){
                if(infovec[num++]==1)
                    buttons.GetButton(i).Enabled=true;
                else
                    buttons.GetButton(i).Enabled=false;
            }
            else
                num++;
        }
        // Three 40-char text blocks are read into msg1; zeros in the first block become spaces.
        char msg1[] = new char[40];
        for(int i=0;i<40;i++){
            if(infovec[num++]==0)
                msg1[i]=' ';
            else
                msg1[i]=infovec[num-1];
        }
        for(int i=0;i<40;i++){
            msg1[i]=infovec[num++];
        }

        for(int i=0;i<40;i++){
            msg1[i]=infovec[num++];
        }

        char tail = infovec[num];

        // Scores use the same pair layout as elsewhere; the local round score is also handed to
        // the engine as myscore.
        int [ ]score=new int [10];
        this.gameEngine.cddgetgamepalyerscore(score);

        SPlayer.CurrScore=score[0];
        SPlayer.Score=score[1];

        EPlayer.CurrScore=score[2];
        EPlayer.Score=score[3];

        WPlayer.CurrScore=score[4];
        WPlayer.Score=score[5];

        this.gameEngine.myscore=SPlayer.CurrScore;

        bneedredraw=true;
    }

    /**
     * Pulls offline engine state into the view: state and region first; on reaching gsDao or
     * gsPlay, the owner's hand once per round; at game over, the final play, all hands, scores and
     * a win or lose sound once per round; during play, the last play, all hands, button states and
     * a play sound. It ends by requesting a redraw.
     */
    public void GetGameStatus(){
        char infovec[] = new char[100];

        ColorMark TmpCard;

        this.gameEngine.cddgetgameinfo(infovec);
        gameState = infovec[0];
        region = infovec[2];
        Log.v("123","nDiqu="+Integer.toString(region));
        // The MH and FK swap must happen before any cardFromCode call below, because decoding
        // reads these fields.
        if(region==3){
            MH=0;
            FK=1;
        }else{
            MH=1;
            FK=0;
        }

        // Defaults to seat 4, which comes just before seat 1 in GetNextPlayer's order; it is kept
        // when seat 1 is active with its play button shown.
        int soundPlayer = 4;
        if((gameState==gsDao||gameState==gsPlay)&&(ownerInfoLoaded==false))
        {
            ownerInfoLoaded=true;
            owner = infovec[1];

            // Extra cards are read from slots 6 to 8 before infovec is reused for the owner's
            // player info, which overwrites it.
            if(infovec[5]==1){
                for(int i=0;i<3;i++) {
                    TmpCard = cardFromCode(infovec[i+6]);
                    CopyCard(bottomCards[i], TmpCard);
                }
            }

            this.gameEngine.cddgetplayerinfo(owner,infovec);
            OwnerPlayer player = getPlayer(owner);

            player.CardNum=infovec[0];
            for(int i=1;i<=player.CardNum;i++) {
                TmpCard = cardFromCode(infovec[i + 10]);
                CopyCard(player.Card[i], TmpCard);
            }
        }
        // Button 0 is shown at game over; DrawScore hides it again on each frame until the panel
        // is painted.
        if (gameState == gsGameOver) {
            buttons.GetButton(0).Visibled = true;
            if (roundOver == false) {
                roundOver = true;
                this.gameEngine.cddgetgameplayinfo(infovec);
                lastPlayPoint = infovec[0];
                lastPlayKind = infovec[2];
                lastPlayCount = infovec[3];
                lastPlayColor = infovec[4];
                activePlayerIndex = infovec[7];
                // Per-seat play info starts at slot 20: a pass byte (1 means played), the sent
                // count, then that many card codes, for seats 1 to 4 in turn.
                int num = 20;
                for(int i=1;i<=4;i++) {
                    OwnerPlayer player = getPlayer(i);
                    if (infovec[num++] == 1)
                        player.Pass = false;
                    else
                        player.Pass = true;
                    player.SendCardNum = (int) infovec[num++];
                    for (int j = 1; j <= player.SendCardNum; j++) {
                        TmpCard = cardFromCode((int) infovec[num++]);
                        CopyCard(player.PlayedCard[j], TmpCard);
                    }
                }

                int xx=activePlayerIndex;
                if(!gameEngine.bOnline)
                    PlaySound(xx);
                RequestPlayerCard();
                int [ ]score=new int [10];
                this.gameEngine.cddgetgamepalyerscore(score);

                SPlayer.CurrScore=score[0];
                SPlayer.Score=score[1];

                EPlayer.CurrScore=score[2];
                EPlayer.Score=score[3];

                WPlayer.CurrScore=score[4];
                WPlayer.Score=score[5];

                NPlayer.CurrScore=score[6];
                NPlayer.Score=score[7];
                // A positive round score plays sound 2, anything else sound 3, when sound is on.
                if (SPlayer.CurrScore > 0) {
                    if(gameEngine.soundOn)
                        MelsaliaApplication.getInstance().cddsoundPool.play(2); // 赢
                } else {
                    if(gameEngine.soundOn)
                        MelsaliaApplication.getInstance().cddsoundPool.play(3); // 输
                }
            }
        }
        else if(gameState == gsPlay) {
            this.gameEngine.cddgetgameplayinfo(infovec);
            lastPlayPoint = infovec[0];
            lastPlayKind = infovec[2];
            lastPlayCount = infovec[3];
            lastPlayColor = infovec[4];
            // During play the region is also refreshed from slot 5 of the play info, but MH and FK
            // were set only from the earlier status read.
            region = infovec[5];

            activePlayerIndex = infovec[7];
            int num = 20;
            for(int i=1;i<=4;i++) {
                OwnerPlayer player = getPlayer(i);
                if (infovec[num++] == 1)
                    player.Pass = false;
                else
                    player.Pass = true;
                player.SendCardNum = (int) infovec[num++];
                for (int j = 1; j <= player.SendCardNum; j++) {
                    TmpCard = cardFromCode((int) infovec[num++]);
                    CopyCard(player.PlayedCard[j], TmpCard);
                }
            }
            RequestPlayerCard();

            if (activePlayerIndex == 1) // 是一号玩家
            {
                // Same button layout as in the constructor: slot 0, slots 5 to 7 for visibility,
                // slots 24 to 26 for enabled.
                this.gameEngine.cddgetgamebuttoninfo(infovec);
                if (infovec[0] == 1)
                    buttons.GetButton(0).Visibled = true;
                else
                    buttons.GetButton(0).Visibled = false;
                for(int i=5;i<=7;i++){
                    if(infovec[i]==1)
                        buttons.GetButton(i).Visibled = true;
                    else
                        buttons.GetButton(i).Visibled = false;
                    if(infovec[i+19]==1)
                        buttons.GetButton(i).Enabled = true;
                    else
                        buttons.GetButton(i).Enabled = false;
                }
            }
            // 轮到自己出牌时播放上家的音效
            if(activePlayerIndex!=1||!buttons.GetButton(5).Visibled)
                soundPlayer = activePlayerIndex;
            // No sound is played online or while a sort button is refreshing, so re-sorting the
            // hand does not replay the last play's sound.
            if(!gameEngine.bOnline&&!sorting)
                PlaySound(soundPlayer);

        }
        bneedredraw=true;
    }

    /**
     * Plays the pass sound (6) if the seat passed, or the card sound (5) if it sent cards. Nothing
     * plays when sound is off, when south, west and east together hold 54 or more cards, or for
     * seats outside 1 to 4.
     */
    public void PlaySound(int index) {
        if (!gameEngine.soundOn)
            return;
        if(SPlayer.CardNum+WPlayer.CardNum+EPlayer.CardNum>=54)
            return;
        if(index>=1&&index<=4){
            if(getPlayerPass(index))
                MelsaliaApplication.getInstance().cddsoundPool.play(6); // 不要
            else if(getPlayer(index).SendCardNum>0)
                MelsaliaApplication.getInstance().cddsoundPool.play(5); // 牌音效
        }
    }

    //玩家出牌
    public void UserPlayCard(){
        // Only on seat 1's turn in play: hides buttons 5 to 7 and copies the current selection
        // into SendCard.
        if(gameState==gsPlay&&m_nWhoIsOnTurn==1){
            buttons.GetButton(5).Visibled = false;
            buttons.GetButton(6).Visibled = false;
            buttons.GetButton(7).Visibled = false;
            for(int i=1;i<=SPlayer.CardNum;i++)
                SPlayer.SendCard[i]=SPlayer.PlayCard[i];
        }
    }

    /**
     * Submits the raised cards when at least one is selected and button 5 is visible. The
     * selection is packed as a count followed by marks in hand order and checked by the engine,
     * where 1 means accepted. Accepted cards are copied into PlayedCard before the selection is
     * cleared, because the copy reads PlayCard.
     */
    public final void playSelectedCards() {
        if (SPlayer.PlayCardNum != 0&&buttons.GetButton(5).Visibled) {
            int i, j;
            char[] m_pszShow = new char[100];
            m_pszShow[0] = (char)SPlayer.PlayCardNum;
            j = 1;
            for (i = 1; i <= SPlayer.CardNum; i++)
                if (SPlayer.PlayCard[i])
                    m_pszShow[j++] = SPlayer.Card[i].mark;
            // Online, an accepted play is sent as a 129-char message (type 2, count at index 3,
            // marks from index 4); the hand is not reloaded here.
            if (this.gameEngine.bOnline) {
                int nError = this.gameEngine.cddnetcheckplaycard(m_pszShow, 0);// 出牌合法性检查
                if (nError == 1) {
                    buttons.GetButton(5).Visibled = false;
                    buttons.GetButton(6).Visibled = false;
                    buttons.GetButton(7).Visibled = false;
                    SPlayer.Pass = false;
                    SPlayer.SendCardNum = SPlayer.PlayCardNum;
                    j = 1;
                    for (i = 1; i <= SPlayer.CardNum; i++) {
                        if (SPlayer.PlayCard[i])
                            CopyCard(SPlayer.PlayedCard[j++], SPlayer.Card[i]);
                    }

                    for (i = 1; i <= 20; i++) {
                        SPlayer.PlayCard[i] = false;
                        SPlayer.ShowCard[i] = true;
                    }
                    SPlayer.PlayCardNum = 0;
                    char[] xy = new char[129];
                    for (int k = 0; k < 129; k++)
                        xy[k] = 0;

                    xy[0] = 2;
                    xy[3] = (char) SPlayer.SendCardNum;
                    int a = 4;
                    for (i = 1; i <= SPlayer.SendCardNum; i++)
                        xy[a++] = SPlayer.PlayedCard[i].mark;
                    this.gameEngine.sendmsg(xy);
                } else {
                    // 使所有牌恢复到放下的状态
                    for (i = 1; i <= 20; i++) {
                        SPlayer.PlayCard[i] = false;
                        SPlayer.ShowCard[i] = true;
                    }
                    SPlayer.PlayCardNum = 0;
                }
                return;
            }
            // Offline, acceptance reloads hands and status from the engine. Rejection always drops
            // the selection; codes 5 and 6 also post message 103 with a text, and other codes are
            // silent.
            int nError = this.gameEngine.cddcheckplaycard(m_pszShow, 0);// 出牌合法性检查
            Log.v("123", "play err type=" + Integer.toString(nError));
            if (nError == 1) {
                TLog.v("123", "check right!");
                buttons.GetButton(5).Visibled = false;
                buttons.GetButton(6).Visibled = false;
                buttons.GetButton(7).Visibled = false;
                SPlayer.Pass = false;
                SPlayer.SendCardNum = SPlayer.PlayCardNum;
                j = 1;
                for (i = 1; i <= SPlayer.CardNum; i++) {
                    if (SPlayer.PlayCard[i])
                        CopyCard(SPlayer.PlayedCard[j++], SPlayer.Card[i]);
                }

                for (i = 1; i <= 20; i++) {
                    SPlayer.PlayCard[i] = false;
                    SPlayer.ShowCard[i] = true;
                }
                SPlayer.PlayCardNum = 0;
                RequestPlayerCard();
                GetGameStatus();
            } else {
                // 使所有牌恢复到放下的状态
                for (i = 1; i <= 20; i++) {
                    SPlayer.PlayCard[i] = false;
                    SPlayer.ShowCard[i] = true;
                }
                SPlayer.PlayCardNum = 0;
                if (nError == 5) {
                    this.gameEngine.errorMessage = "下家只有壹張牌了，必須出最大的單張！";
                    Message m = Message.obtain();
                    m.what = 103;
                    m.obj=this.gameEngine.errorMessage;
                    this.gameEngine.handler.sendMessage(m);
                } else if (nError == 6) {
                    if (region == 3)
                        this.gameEngine.errorMessage = "第壹輪第壹手必須出梅花3.";
                    else
                        this.gameEngine.errorMessage = "第壹輪第壹手必須出方塊3.";
                    Message m = Message.obtain();
                    m.what = 103;
                    m.obj=this.gameEngine.errorMessage;
                    this.gameEngine.handler.sendMessage(m);
                }
            }
        }
    }

    // 根据序号取得玩家
    public final OwnerPlayer getPlayer(int index) {
        // Unknown indices fall back to the south seat, so callers never receive null.
        switch(index) {
            case 1:
                return SPlayer;
            case 2:
                return EPlayer;
            case 3:
                return NPlayer;
            case 4:
                return WPlayer;
            default:
                return SPlayer;
        }
    }

    /**
     * Decodes engine codes 1 to 54: blocks of 13 give FK, MH, RT and BT in that order, and 53 and
     * 54 are JK. Point is code % 13, with 0 mapped to 13, 1 to 14 and 2 to 16, or 19 and 20 for
     * the jokers. So 3 is FK 3, 13 is FK 13, 14 is MH 14 and 54 is JK 20. Out-of-range codes
     * return a fresh card with no fields set; mark keeps the raw code.
     */
    public final ColorMark cardFromCode(int code)
    {
        ColorMark tmpCard = new ColorMark();
        if (code < 1 || code > 54)
            return tmpCard;
        tmpCard.mark = (char)code;
        int a = (code - 1) / 13;

        switch (a ) {
            case 0:
                tmpCard.Color = FK;
                break;
            case 1:
                tmpCard.Color = MH;
                break;
            case 2:
                tmpCard.Color = RT;
                break;
            case 3:
                tmpCard.Color = BT;
                break;
            case 4:
                tmpCard.Color = JK;
                break;
        }

        tmpCard.Point = code % 13;

        if (tmpCard.Color == JK) {
            if (tmpCard.Point == 1)
                tmpCard.Point = 19;
            else
                tmpCard.Point = 20;
        } else {
            if (tmpCard.Point == 0)
                tmpCard.Point = 13;
            else if (tmpCard.Point == 1)
                tmpCard.Point = 14;
            else if (tmpCard.Point == 2)
                tmpCard.Point = 16;
        }
        return tmpCard;
    }

    public void myDraw() {
    }

    /**
     * Only requests a redraw; the layout was fixed in init from the engine's game size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        bneedredraw=true;
    }

    /**
     * Starts a new render thread and a Timer that runs CddTimerTask at once and then every 100 ms;
     * both are created again each time the surface appears.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        TLog.v("123", "GameView::surfaceCreated");
        drawThread = new GameRenderThread(getHolder(), this);
        drawThread.setFlag(true);
        drawThread.start();

        timer = new Timer();
        timer.schedule(new CddTimerTask(this), 0L, 100L);
    }

    /**
     * Stops the render thread and waits for it, retrying the join if interrupted, then cancels the
     * timer and saves the game when offline.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        TLog.v("123", "GameView::surfaceDestroyed");
        drawThread.setFlag(false);
        boolean retry = true;
        while (retry) {
            try {
                drawThread.join();
                retry = false;
            } catch (InterruptedException e) {
                ;
            }
        }

        timer.cancel();

        if (!gameEngine.bOnline) {
            gameEngine.cddsave();
        }
    }

    // 处理各种用键操作
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures come first, and a fling that plays cards consumes the event. Otherwise
        // ACTION_DOWN hits buttons or starts card selection, ACTION_MOVE extends a drag, and
        // ACTION_UP finishes it.
        if(gestureDetector.onTouchEvent(event)) {
            return true;
        }

        if(event.getAction()==MotionEvent.ACTION_UP){
            bneedredraw=true;

            // A tap that opened the game-over dialog ends here without touching the hand.
            if(gameState == gsGameOver && dialogOpen) {
                dialogOpen = false;
                return true;
            }
            OnMouseUp((int)event.getX(), (int)event.getY());
        }
        else if(event.getAction()==MotionEvent.ACTION_MOVE){
            OnMove((int)event.getX(), (int)event.getY());
        }
        else if(event.getAction()==MotionEvent.ACTION_DOWN) {
            bneedredraw=true;

            int nGetKey = buttons.OnClick((int)event.getX(), (int)event.getY());
            // At game over, a touch off every button marks the dialog open, sends message 61 and
            // stops.
            if(nGetKey ==-1&&gameState == gsGameOver) {
                dialogOpen = true;
                gameEngine.handler.sendEmptyMessage(61);
                bneedredraw=true;
                return true;
            }
            // Off the buttons, the touch tries the hand; missing both clears every selection.
            if(nGetKey <0) {
                boolean bClick = SelectCard((int) event.getX(), (int) event.getY(), 1);
                if (bClick) {
                    return true;
                }
                SPlayer.PlayCardNum=0;
                for(int i=1;i<=SPlayer.CardNum;i++){
                    SPlayer.PlayCard[i]=false;
                    SPlayer.ShowCard[i]=true;
                }
            }

            // Buttons 9 and 10 also get their own hit test, so they are recognised whatever
            // OnClick returned.
            if(buttons.GetButton(9).OnClick((int) event.getX(), (int) event.getY()))
                nGetKey=9;
            else if(buttons.GetButton(10).OnClick((int) event.getX(), (int) event.getY()))
                nGetKey=10;

            if ( nGetKey == 0) { // 是否点下了OK键

                gameEngine.handler.sendEmptyMessage(62);
                buttons.GetButton(0).Visibled = false;
                // Online, button 0 only sends a 'g' message.
                if(gameEngine.bOnline) {
                    char[] xy = new char[129];
                    for ( int k = 0; k < 129; k++)
                        xy[k] = 0;
                    xy[0] = 'g';
                    this.gameEngine.sendmsg(xy);
                    return true;
                }
                // Offline: resets the dialog flag, the game-over tick count and the ad flag, then
                // checks whether south, east or west has a total of zero or less.
                dialogOpen = false;
                gameOverTicks = 0; // 重置动画和广告
                adPending = true;
                boolean bOverGame = false;
                String msg = "";
                if (SPlayer.Score <= 0) {
                    bOverGame = true;
                    msg = "你";
                }
                if (EPlayer.Score <= 0) {
                    if(bOverGame) {
                        msg = msg + "和" + EPlayer.Name;
                    }
                    else {
                        msg = EPlayer.Name;
                    }
                    bOverGame = true;
                }
                if (WPlayer.Score <= 0) {
                    if(bOverGame) {
                        msg = msg + "和" + WPlayer.Name;
                    }
                    else {
                        msg = WPlayer.Name;
                    }
                    bOverGame = true;
                }
                if(bOverGame)
                {
                    // Any bankrupt seat ends the session: the names are joined into the message
                    // together with the round count and shown in a dialog whose OK goes to
                    // CddSaveDialogListener.
                    resultstring  = msg.concat("的資金已經輸完，游戲結束。");
                    String tip = resultstring+"\n总共进行了" + Integer.toString(PlayTurn) + "局游戲";

                    new AlertDialog.Builder(gameEngine.context).setIcon(2131165565).setTitle("大老2").setMessage(tip)
                            .setPositiveButton("確定", new CddSaveDialogListener(this)).show();
                }
                else{
                    // Otherwise a finished round starts the next one with cddnewplay, keeping the
                    // totals; if no round had finished, a whole new game is started and the scores
                    // are reloaded. A zero result from the engine is only logged as a stack trace.
                    if(roundOver){
                        NewPlay();
                        if(gameEngine.cddnewplay(gameEngine.context.getPackageName().toCharArray())==0)
                        {
                            try {
                                throw new Exception("something wrong");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        GetGameStatus();
                    }
                    else{
                        NewGame();
                        if(gameEngine.cddnewgame(gameEngine.context.getPackageName().toCharArray())==0)
                        {
                            try {
                                throw new Exception("something wrong");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        int [ ]score=new int [10];
                        gameEngine.cddgetgamepalyerscore(score);

                        SPlayer.CurrScore=score[0];
                        SPlayer.Score=score[1];

                        EPlayer.CurrScore=score[2];
                        EPlayer.Score=score[3];

                        WPlayer.CurrScore=score[4];
                        WPlayer.Score=score[5];

                        NPlayer.CurrScore=score[6];
                        NPlayer.Score=score[7];

                        GetGameStatus();
                    }
                    RequestPlayerCard();
                }
            }  else if (nGetKey == 1 ) { // 选中第一种排序方式
                // Sort buttons: the selection is dropped, the pressed button is disabled and the
                // others enabled, the mode is stored in nMaxRetry and sent to the engine, and
                // hands and status are reloaded with sorting set so no sound plays.
                SPlayer.PlayCardNum=0;
                for(int i=1;i<=SPlayer.CardNum;i++)
                {
                    SPlayer.PlayCard[i]=false;
                    SPlayer.ShowCard[i]=true;
                }

                buttons.GetButton(1).Enabled = false;
                buttons.GetButton(2).Enabled = true;
                buttons.GetButton(3).Enabled = true;
                gameEngine.nMaxRetry=2;
                gameEngine.handler.sendEmptyMessage(100);
                this.gameEngine.cddsetsorttype(2);

                sorting = true;
                RequestPlayerCard();

                GetGameStatus();
                sorting = false;
            } else if (nGetKey == 2) { // 选中第二种排序方式
                SPlayer.PlayCardNum=0;
                for(int i=1;i<=SPlayer.CardNum;i++)
                {
                    SPlayer.PlayCard[i]=false;
                    SPlayer.ShowCard[i]=true;
                }

                buttons.GetButton(1).Enabled = true;
                buttons.GetButton(2).Enabled = false;
                buttons.GetButton(3).Enabled = true;
                gameEngine.nMaxRetry=1;
                gameEngine.handler.sendEmptyMessage(100);
                this.gameEngine.cddsetsorttype(1);

                sorting = true;
                RequestPlayerCard();

                GetGameStatus();
                sorting = false;
            } else if (nGetKey == 3) { // 选中第三种排序方式
                SPlayer.PlayCardNum=0;
                for(int i=1;i<=SPlayer.CardNum;i++)
                {
                    SPlayer.PlayCard[i]=false;
                    SPlayer.ShowCard[i]=true;
                }

                buttons.GetButton(1).Enabled = true;
                buttons.GetButton(2).Enabled = true;
                buttons.GetButton(3).Enabled = false;
                gameEngine.nMaxRetry=3;
                gameEngine.handler.sendEmptyMessage(100);
                this.gameEngine.cddsetsorttype(3);

                sorting = true;
                RequestPlayerCard();
                GetGameStatus();
                sorting = false;
            } else if (nGetKey == 5) { // 出牌
                playSelectedCards();
                return true;
            } else if (nGetKey == 6) {  //放弃

                // Passing is allowed only when lastPlayCount is 2 or less. The empty play is
                // checked with flag 1; when it is accepted, online sends type 2 with count 0 and
                // offline reloads hands and status.
                if(lastPlayCount<=2) {
                    int i;
                    for (i = 1; i <= 20; i++) {
                        SPlayer.PlayCard[i] = false;
                        SPlayer.ShowCard[i] = true;
                    }
                    SPlayer.PlayCardNum = 0;
                    char[] m_pszShow = new char[100];

                    m_pszShow[0] = 0;
                    int nError;// 出牌合法性检查
                    if (this.gameEngine.bOnline) {

                        nError = this.gameEngine.cddnetcheckplaycard(m_pszShow, 1);
                        if (nError == 1) {
                            buttons.GetButton(5).Visibled = false;
                            buttons.GetButton(6).Visibled = false;
                            buttons.GetButton(7).Visibled = false;
                            SPlayer.Pass = true;
                            SPlayer.SendCardNum = 0;
                            char[] xy = new char[129];
                            for (int k = 0; k < 129; k++)
                                xy[k] = 0;
                            xy[0] = 2;
                            xy[3] = 0;
                            this.gameEngine.sendmsg(xy);
                            return true;
                        }
                        // 使所有牌恢复到放下的状态
                        for (i = 1; i <= 20; i++) {
                            SPlayer.PlayCard[i] = false;
                            SPlayer.ShowCard[i] = true;
                        }
                        SPlayer.PlayCardNum = 0;
                    } else {
                        nError = this.gameEngine.cddcheckplaycard(m_pszShow, 1);
                        Log.v("123", "123play err type=" + Integer.toString(nError));
                        if (nError == 1) {
                            buttons.GetButton(5).Visibled = false;
                            buttons.GetButton(6).Visibled = false;
                            buttons.GetButton(7).Visibled = false;
                            SPlayer.Pass = true;
                            SPlayer.SendCardNum = 0;
                            RequestPlayerCard();
                            GetGameStatus();
                        } else {
                            Log.v("123", "play err type=" + Integer.toString(nError));
                            // 使所有牌恢复到放下的状态
                            for (i = 1; i <= 20; i++) {
                                SPlayer.PlayCard[i] = false;
                                SPlayer.ShowCard[i] = true;
                            }
                            SPlayer.PlayCardNum = 0;
                            if (nError == 5) {
                                this.gameEngine.errorMessage = "下家只有壹張牌了，必須出最大的單張！";
                                this.gameEngine.handler.sendEmptyMessage(103);
                            } else if (nError == 6) {
                                if (region == 3)
                                    this.gameEngine.errorMessage = "第壹輪第壹手必須出梅花3.";
                                else
                                    this.gameEngine.errorMessage = "第壹輪第壹手必須出方塊3.";
                                this.gameEngine.handler.sendEmptyMessage(103);
                            }
                        }
                    }
                }
            } else if (nGetKey == 7) { //提示
                // Hint works only on seat 1's turn with lastPlayCount below 3. A result of 0 tries
                // to pass, 1 raises the suggested cards, and any other value clears the selection.
                if(lastPlayCount>=3||activePlayerIndex!=1)
                    return true;
                char[] m_pszShow = new char[100];
                int hint = this.gameEngine.cddhintgivecard(m_pszShow);
                if (hint == 0) { // 提示没牌
                    m_pszShow[0] = 0;
                    int nError =this.gameEngine.cddcheckplaycard(m_pszShow, 1);
                    if (nError == 1) {
                        buttons.GetButton(5).Visibled = false;
                        buttons.GetButton(6).Visibled = false;
                        buttons.GetButton(7).Visibled = false;
                        SPlayer.Pass = true;
                        SPlayer.SendCardNum = 0;
                        RequestPlayerCard();
                        GetGameStatus();
                    } else {
                        for (int i = 1; i <= 20; i++) {
                            SPlayer.PlayCard[i] = false;
                            SPlayer.ShowCard[i] = true;
                        }
                        SPlayer.PlayCardNum = 0;
                    }
                } else if (hint == 1) {
                    int i, j;
                    for (i = 0; i <= SPlayer.CardNum; i++) {
                        SPlayer.PlayCard[i] = false;
                        SPlayer.ShowCard[i] = true;
                    }
                    // The hint array holds a count followed by card marks; each mark raises the
                    // first hand card with that mark, and PlayCardNum takes the count even if a
                    // mark is not found.
                    SPlayer.PlayCardNum = m_pszShow[0];
                    j = 0;
                    while (j < SPlayer.PlayCardNum) {
                        j++;
                        char mark = m_pszShow[j];
                        for (i = 1; i <= SPlayer.CardNum; i++) {
                            if (SPlayer.Card[i].mark == mark) {
                                SPlayer.PlayCard[i] = true;
                                SPlayer.ShowCard[i] = false;
                                break;
                            }
                        }
                    }
                } else {
                    // 使所有牌恢复到放下的状态
                    for (int i = 0; i <= SPlayer.CardNum; i++) {
                        SPlayer.PlayCard[i] = false;
                        SPlayer.ShowCard[i] = true;
                    }
                    SPlayer.PlayCardNum = 0;
                }
            } else if(nGetKey ==8) {
                // Cancel goes to CddExitCancelListener and OK to CddExitDialogListener.
                new AlertDialog.Builder(gameEngine.context).
                        setIcon(2131165565).
                        setTitle("大老2").
                        setMessage("確定要退出遊戲嗎?").
                        setNegativeButton("取消", new CddExitCancelListener()).
                        setPositiveButton("確定", new CddExitDialogListener(this)).
                        show();
            }

            if(nGetKey ==9) {
                buttons.GetButton(9).Visibled = false;
                buttons.GetButton(10).Visibled = false;
            }
            else if(nGetKey ==10) {
                buttons.GetButton(9).Visibled = false;
                buttons.GetButton(10).Visibled = false;
            }
            else if(nGetKey ==11) {
                // soundOn gates every game sound. Buttons 11 and 12 share one position, so only one
                // of them is visible.
                gameEngine.soundOn=false;
                buttons.GetButton(11).Visibled = false;
                buttons.GetButton(12).Visibled = true;
            }
            else if(nGetKey ==12) {
                gameEngine.soundOn=true;

                buttons.GetButton(12).Visibled = false;
                buttons.GetButton(11).Visibled = true;
                if(nType==1)
                    nType=2;
                else
                    nType=1;

                SortSPlayer(nType);
            }
            else if (nGetKey == 14 || nGetKey == 16 || nGetKey == 18) {
                for(int i=13;i<=18;i++)
                    buttons.GetButton(i).Visibled=false;

                SPlayer.bDao = false;
                if (gameEngine.bOnline) {
                    char xy[] = new char[129];
                    for (int k = 0; k < 129; k++)
                        xy[k] = 0;

                    xy[0] = 6;
                    xy[3] = 0;
                    this.gameEngine.sendmsg(xy);
                } else {
                    this.gameEngine.cddpushdaopai(0);
                    GetGameStatus();
                }
            }
            else if (nGetKey == 19) {
                // Saves the game and sends message 9.
                gameEngine.cddsave();
                gameEngine.handler.sendEmptyMessage(9);
            }
            else if (nGetKey == 20) {
                // Sets redealing so onDraw shows the waiting screen, posts message 111 with a
                // status text, then sends an 'f' message followed by a 'p' message with its second
                // and third chars set.
                redealing = true;
                Message message = Message.obtain();
                message.what = 111;
                message.obj = "正在为您重新配桌...";
                gameEngine.handler.sendMessage(message);
                char xy[] = new char[129];
                for (int k = 0; k < 129; k++)
                    xy[k] = 0;

                xy[0] = 'f';
                gameEngine.sendmsg(xy);
                for (int k = 0; k < 129; k++)
                    xy[k] = 0;
                xy[0] = 'p';
                xy[1] = 0x13;
                xy[2] = 1;

                gameEngine.sendmsg(xy);
            }
        }
        // Every branch that did not return falls through to the SurfaceView handling.
        return super.onTouchEvent(event);
    }

    public  void DrawGame(){

    }

    /**
     * Returning false keeps the detector from consuming ACTION_DOWN, so onTouchEvent's own down
     * handling still runs.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    /**
     * An upward fling (negative velocityY) covering more than 100 px vertically plays the raised
     * cards when at least one is selected. Returning true makes onTouchEvent stop before its
     * ACTION_UP branch, which is why selecting is cleared here instead of in OnMouseUp.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        int gap = (int) (e2.getY() - e1.getY());
        TLog.e("onFling", "dy=" + gap);

        // 向上滑动出牌
        if(Math.abs(gap) > 100 && velocityY < 0 ) {
            boolean bSelect = false;
            for(int i=1;i<=SPlayer.CardNum;i++)
                if(SPlayer.PlayCard[i]) {
                    bSelect=true;
                }
            if(bSelect) {
                playSelectedCards();
                selecting = false;
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    /**
     * Returning false leaves move events to onTouchEvent, which passes them to OnMove.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    /**
     * Called at the end of every onDraw. With the result panel painted it sends messages 60 and
     * 64; otherwise it sends 61, plus 63 unless the game-over dialog is open.
     */
    public void showBanner() {
        if (scoreShown) {
            gameEngine.handler.sendEmptyMessage(60);
            gameEngine.handler.sendEmptyMessage(64);
        } else {
            gameEngine.handler.sendEmptyMessage(61);
            if (!dialogOpen) {
                gameEngine.handler.sendEmptyMessage(63);
            }
        }
    }
}
