/*
 * Holds one mahjong player's state: the hand, melds, discards, scoring and strategy flags. Tiles
 * are CharPair values in which first is the number and second the suit, as GetMjIdx and TheMjCount
 * read them. The constructor allocates every array slot up front and then calls InitBeforeNewPlay,
 * which later resets only the per-round fields, so score survives between rounds. Sort, Swap and
 * the lookup methods work on the first CardNum slots of Mj, with IsTingYong and m_bEnabled as
 * parallel per-slot flags.
 */
package app.mj16.callbacks;

public class MjPlayerState {
    public final static int MAX_NUM = 144;
    public final static int ITEM_HIDE_MJ = 1;
    public final static int ITEM_CHANGEMJ = 2;

    /**
     * Length of the Wan, Tiao and Tong arrays; InitBeforeNewPlay also uses it as MAX_MJ_NUM - 10 =
     * 7.
     */
    public static final int MAX_MJ_NUM = 17;

    /**
     * Several groups below reuse the same small numbers (actcommon, untingpai and atnothing are
     * all 0), so compare a value only with constants of its own group.
     */
    public static final int PS = 0, PE = 1, PN = 2, PW = 3;
    public static final int WAN = 0, TIAO = 1, TONG = 2, ZI = 3;
    public static final int sichuan = 0, common = 1, tiaowu = 2, singleroom = 3;
    public static final int woman = 0, man = 1;
    public static final int song = 1;
    public static final int actplay1 = 1;
    public static final int actplay2 = 2;
    public static final int actpeng1 = 3;
    public static final int actpeng2 = 4;
    public static final int actgang1 = 5;
    public static final int actgang2 = 6;
    public static final int acthu1 = 7;
    public static final int acthu2 = 8;
    public static final int actcry1 = 9;
    public static final int actcry2 = 10;
    public static final int actcry3 = 11;
    public static final int actlook1 = 12;
    public static final int actlook2 = 13;
    public static final int actlook3 = 14;
    public static final int actcommon = 0;
    public static final int untingpai = 0;
    public static final int atnothing = 0;
    public static final int atpeng = 1;
    public static final int atgang = 2;
    public static final int athu = 3;
    public static final int atdianpao = 4;
    public static final int atchi = 5;
    public int nTimer = 0;
    public int nTimerMax = 1;
    public boolean bAutoPlay = false;
    public int m_nBuhua = 0;
    public int extraFan = 0;
    public int m_nQuanFeng = PE;//圈风
    public int m_nMenFeng = PE;//门风
    public int nColor = 0;
    public String name;
    public char[] Wan;
    public char[] Tiao;
    public char[] Tong;
    public int m_nJianke = 0;
    public boolean[] hutype;
    public boolean bHand;
    public int[] Num;
    public int m_nTingPai;
    public int[] m_nGangType;
    public PlayerState[] gMj;
    public int[] gMjPos;
    public CharPair[] gMjMing;
    public int gangpos;
    public int fan;
    public int prevfan;
    public int m_nHuapai = 0;
    public boolean bzimo;
    public boolean bhu;
    public boolean bgang;
    public boolean bpeng;
    public int DrawGivedMjNum;
    public boolean bting = false;
    public boolean bOptionFlag;
    public int language;
    public char DingZhangColor;
    public boolean m_bTianTing = false;
    public boolean bhuazhu;
    public char useitem;
    public int humoney;
    public int gMjNum;
    public int SelectIndex;
    /**
     * Hand slots; the methods here read only the first CardNum of these 20.
     */
    public CharPair[] Mj = new CharPair[20];
    public boolean bDrawPlay;
    public boolean prevhu;

    public PlayerState[] m_MaxGetMj;
    public boolean[] IsTingYong;
    public int m_nHandTurn;
    public boolean m_bStartSameColor;
    public boolean m_bDecideSameColor;
    public boolean m_bWantSameColor;
    public boolean m_bWantBigPair;
    public boolean m_bWant7Pair;
    public char m_chSameColor;
    public char DefaultColor;
    public int act;
    public int[] m_nUseTy;
    public CharPair[] GivedMj;
    public int GivedMjNum;
    public int score;
    public boolean bReady = false;
    public int gen;
    public int rainnum;
    public int[] raintype;
    public boolean[][] rainpay;
    public int CardNum;
    public String hustring;
    public boolean bThinkDefaultColor;
    public final CharPair[] meldTiles;
    public boolean[] m_bSelected;
    public int action;
    public int currscore;
    public boolean[] m_bEnabled;
    public CharPair HandMj;
    public CharPair PlayedMj;
    public CharPair humj;
    public final CharPair[] showTiles;
    public final CharPair[] sideTiles;
    public int sex;
    public boolean m_bWantBig = true;
    public int userid = 0;
    public final boolean[] tileSeen;
    public final CharPair tempTile;
    public CharPair mHandGang;

    /**
     * Every CharPair slot is allocated here, so later code can overwrite first and second without
     * null checks.
     */
    public MjPlayerState() {
        int i;
        for (i = 0; i < 20; i++) {
            Mj[i] = new CharPair();
        }
        meldTiles = new CharPair[10];
        for (i = 0; i < 10; i++) {
            meldTiles[i] = new CharPair();
        }
        IsTingYong = new boolean[18];
        GivedMj = new CharPair[100];
        for (i = 0; i < 100; i++) {
            GivedMj[i] = new CharPair();
        }
        m_nGangType = new int[10];
        gMj = new PlayerState[10];
        gMjPos = new int[10];
        gMjMing = new CharPair[10];
        for (i = 0; i < 10; i++) {
            gMj[i] = new PlayerState();
            m_nGangType[i] = 0;
            gMjMing[i] = new CharPair();
            gMjPos[i] = 0;
        }
        m_MaxGetMj = new PlayerState[10];
        for (i = 0; i < 10; i++) {
            m_MaxGetMj[i] = new PlayerState();
        }
        m_nUseTy = new int[10];
        Wan = new char[17];
        Tiao = new char[17];
        Tong = new char[17];
        Num = new int[3];
        raintype = new int[4];
        rainpay = new boolean[4][4];
        hutype = new boolean[8];
        m_bSelected = new boolean[20];
        m_bEnabled = new boolean[20];

        HandMj = new CharPair();
        PlayedMj = new CharPair();

        humj = new CharPair();

        showTiles = new CharPair[10];
        for (i = 0; i < 10; i++) {
            showTiles[i] = new CharPair();
        }
        sideTiles = new CharPair[20];
        for (i = 0; i < 20; i++) {
            sideTiles[i] = new CharPair();
        }
        sex = man;
        language = song;
        score = 0;
        // InitBeforeNewPlay needs m_nUseTy, m_bEnabled and IsTingYong, which are all created
        // above; fields assigned after this call, such as tileSeen, are not touched by it.
        InitBeforeNewPlay();
        m_bWantBig = true;
        userid = 0;
        tileSeen = new boolean[90];
        mHandGang = new CharPair();
        name = "";
        hustring = "";
        tempTile = new CharPair();
    }

    /**
     * Two tiles match when both the number and the suit are equal; the pairs may be distinct
     * objects.
     */
    public static boolean sameTile(CharPair pair1, CharPair pair2) {
        if (pair1.first == pair2.first && pair1.second == pair2.second) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Linear search for the first held slot with this suit and number. A miss also returns 0, the
     * same value as a match in slot 0.
     */
    public int GetMjIdx(int color, int num) {
        for (int i = 0; i < CardNum; i++) {
            if (Mj[i].first == num && Mj[i].second == color) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Resets per-round fields; name, sex, language, userid and m_bWantBig are left as they are.
     */
    public void InitBeforeNewPlay() {
        int i = 0;
        GivedMjNum = 0;
        CardNum = 0;
        bDrawPlay = false;
        SelectIndex = -1;
        gMjNum = 0;
        // Clears the first 7 of the 10 m_nUseTy entries.
        for (i = 0; i < MAX_MJ_NUM - 10; i++) {
            m_nUseTy[i] = 0;
        }
        bHand = false;
        bThinkDefaultColor = false;
        bhu = false;
        currscore = 0;
        action = 0;
        bgang = false;
        prevfan = 0;
        bzimo = false;
        bting = false;
        bhuazhu = false;
        useitem = 0;
        m_nHandTurn = 0;
        m_bDecideSameColor = false;
        m_bWantSameColor = false;
        m_bWantBigPair = false;
        m_bWant7Pair = false;
        DefaultColor = ZI;
        act = actcommon;
        prevhu = false;
        rainnum = 0;
        m_nTingPai = untingpai;
        // Covers all 18 IsTingYong entries but only slots 0 to 17 of the 20 m_bEnabled flags.
        for (i = 0; i < 18; i++) {
            m_bEnabled[i] = true;
            IsTingYong[i] = false;
        }
        GivedMjNum = 0;
        humoney = 0;
        fan = 0;
        bReady = false;
        m_bStartSameColor = false;
    }

    /**
     * Exchange sort over the held slots. Slots flagged in IsTingYong are moved to the front in no
     * set order, and the rest follow in ascending suit, then number. Example with no flags: (5,
     * TIAO) at slot 0 and (3, WAN) at slot 1 swap because suit 1 > 0, which leaves the WAN tile
     * first.
     */
    public void Sort() {
        int i, j;
        for (i = 0; i < CardNum - 1; i++) {
            for (j = i; j < CardNum; j++) {
                if (IsTingYong[j]
                        || (!IsTingYong[i]
                        && ((Mj[i].second > Mj[j].second)
                        || ((Mj[i].second == Mj[j].second) && (Mj[i].first > Mj[j].first))))) {
                    Swap(i, j);
                }
            }
        }
    }

    /**
     * Exchanges the number, suit and IsTingYong flag of two slots; m_bEnabled and m_bSelected stay
     * with their positions.
     */
    public void Swap(int a, int b) {
        char tmp = Mj[a].first;
        Mj[a].first = Mj[b].first;
        Mj[b].first = tmp;
        tmp = Mj[a].second;
        Mj[a].second = Mj[b].second;
        Mj[b].second = tmp;
        boolean t = IsTingYong[a];
        IsTingYong[a] = IsTingYong[b];
        IsTingYong[b] = t;
    }

    /**
     * Counts held slots with this suit and number, skipping slots whose m_bEnabled flag is false;
     * for example, two matching tiles with one of them disabled give 1.
     */
    public int TheMjCount(int color, int num) {
        int count = 0;
        for (int i = 0; i < CardNum; i++) {
            if (!m_bEnabled[i]) {
                continue;
            }
            if ((Mj[i].second == color) && Mj[i].first == num) {
                count++;
            }
        }
        return count;
    }

}
