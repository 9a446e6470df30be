/*
 * A plain state holder for one mahjong session. It holds four player states, a 72-slot tile array,
 * seat indices, score values and display flags. The constructor sizes every array and sets the
 * starting values, and gameState begins at gsNoStart. Game has no logic of its own.
 */
package net.melsalia.mj16;

import app.mj16.callbacks.CharPair;
import app.mj16.callbacks.MjPlayerState;

public class Game {
    /**
     * The four values that gameState takes.
     */
    public static final int gsNoStart = 0;
    public static final int gsPlay = 1;
    public static final int gsScore = 2;
    public static final int gssezi = 3;

    /**
     * Always four entries, each created in the constructor, so no slot starts out null.
     */
    public final MjPlayerState[] players;

    /**
     * 72 char slots, all holding the zero char until they are filled.
     */
    public final char[] tiles;

    public CharPair m_CaiShen;
    public boolean m_bFapaiAni;     // 发牌动画
    public int m_nFapaiAni;     // 发牌动画

    public boolean m_bRanking;        // 显示名次

    public boolean g_bUseCaiShen;       // 开启财神

    public int fanCount;

    public int scoreBase;         // 底分

    public int roundIndex;        // 第几圈
    public int gameState;       // 游戏状态
    public int m_nScoreLianZhuang;
    /**
     * Like currentSeat and winnerSeat, an index into players; it starts at seat 0.
     */
    public int dealerSeat;        // 庄家位置
    public int currentSeat;       // 当前运行位置

    public boolean hasCaiShen;       // 是否要财神
    public int tileLeft;        // 剩余牌数

    public int scoreDelta;       // 分数变化
    public int winnerSeat;       // 胡牌者位置
    public int lastDiscard;      // 刚才打出的牌

     public int m_nMiniFan;          // 最小番数
    public final CharPair fixedHand;

    /**
     * rankidx and rank each have four entries, all zeroed in the constructor.
     */
    public int[] rankidx;
     public int[] rank;
    /**
     * Three entries, all starting at 0.
     */
    public int[] sezipoint;
    public boolean isPlaying;
    public boolean isDealing;

    public Game() {
        players = new MjPlayerState[4];
        for (int i=0;i<4;i++){
            players[i] = new MjPlayerState();
        }
        tiles = new char[72];
        m_CaiShen = new CharPair();
        sezipoint = new int[3];
        m_bFapaiAni = false;
        m_nFapaiAni = 0;
        m_bRanking = false;
        m_nScoreLianZhuang = 0;
        dealerSeat = 0;
        currentSeat =0;
        m_nMiniFan = 0;
        g_bUseCaiShen = false;

        fanCount = 0;
        scoreBase = 0;
        roundIndex = 0;
        gameState = Game.gsNoStart;
        hasCaiShen = false;
        tileLeft = 0;
        scoreDelta = 0;
        winnerSeat = 0;

        lastDiscard = 0;

        fixedHand = new CharPair();

        rankidx = new int[4];
        rank = new int[4];
        for (int i=0;i<4;i++){
            rank[i]=0;
            rankidx[i] = 0;
        }

    }
}
