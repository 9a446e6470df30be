/*
 * Holds one card player's state as public fields. It has fixed 21-slot piles for the hand,
 * leftover, played, received and initial cards, with matching boolean flag arrays. It also keeps
 * tables of pairs, threes, bombs, jokers, singles and card lines, plus counters, score and pass
 * tracking. The constructor allocates every array and fills each object array with fresh
 * instances, so no pile or line slot starts null; next refers to another OwnerPlayer.
 */
package net.melsalia.mj16;

import callbacks.CardLine;
import app.mj16.callbacks.ColorMark;
import callbacks.SingleCard;

public class OwnerPlayer {
	public boolean initialised = false;
	public String m_sName;

	/**
	 * Every card pile and per-card flag array here has 21 slots.
	 */
	public ColorMark[] Card = new ColorMark[21]; // 手上的牌
	public ColorMark[] OverCard = new ColorMark[21]; 
    public ColorMark[] PlayedCard = new ColorMark[21]; // 自己打出的牌
    public ColorMark[] SendedCard = new ColorMark[21]; // 别人打出来的牌
    public ColorMark[] GiveCard = new ColorMark[21]; // 游戏初始时提供的牌
    /**
     * Allocated at declaration; the other boolean flag arrays are allocated in the constructor.
     */
    public boolean[]   ShowPlayedCard = new boolean[21];
    public boolean[]   ShowCard; // 标记自己要显示的牌
    public boolean[]   DrawCard; // 标记要在牌堆中抽的牌
    public boolean[]   PlayCard; // 标记要打出的牌
    /**
     * A new player starts with Score 100 and CurrScore 0.
     */
    public int Score = 100;
    public int CurrScore = 0;
    public int[]   Pair;   // 对子信息
    public int[]   Three;    // 三条信息
    public int[]   Bomb;     // 炸弹信息
    public boolean[] Joker;  // 大小王信息
    public SingleCard[] Single;     // 单张信息
    public boolean bDao;      // 是否报单
    public boolean bSelectDao;      // 是否自动选择报单
    public boolean[] SendCard; // 记录要发出的牌
    public CardLine[] SingleLine; // 单连信息
    public CardLine[] PairLine;   // 对子连信息
    public CardLine[] ThreeLine;  // 三条连信息
    public int BombNum;       // 炸弹总数

       public String Name;
       public int    BigType;

       public int  CardNum;
       public int  SendCardNum;
       public boolean Alert;
       public boolean AskMore;
       public int Supper;

       public int  FaceId;
       public int  JoinType;
       public int  PlayType;
       public int  ThreeType;

       public int   OverCardNum;          // 出完牌时剩下的牌
       public int   GiveCardNum;          // 初始被送的牌
       public int   PlayCardNum;          // 已经出了的牌
       public int   SendedCardNum;        // 别人出了牌
       public int   HandOutNum;           // 手上现有的牌

       public int   SingleNum;
       public int   SingleLineNum;
       public int   PairNum;
       public int   PairLineNum;
       public int   ThreeNum;
       public int   ThreeLineNum;
       public int   BestNum;
       public int   PlayNum;
       public int   QuitNum;
       public int   PlayMin;
       public OwnerPlayer next;
       
       // 已经pass次数
       public int m_nPassCount = 0;
       public int m_nLastType = 0;
       public boolean Pass = false;
       
       public boolean FightOwner = false;  //是否在争地主中输过，再出时需要加倍
		public int leftnum;
		

       /**
        * Allocation sizes are 11 pair, 7 three and 6 bomb entries, 3 joker flags, and 5 single
        * lines but only 4 pair lines and 4 three lines.
        */
       public OwnerPlayer(){
    	   ShowCard    = new boolean[21];
    	   DrawCard    = new boolean[21];
           PlayCard    = new boolean[21];
           Pair        = new int[11];
           Three       = new int[7];
           Bomb        = new int[6];
           Single = new SingleCard[21];    
           // Each of the five ColorMark piles and the Single table gets a fresh object in every
           // one of its 21 slots.
           for (int i = 0; i < 21; i++) {
        	    this.Card[i] = new ColorMark();
        	    this.OverCard[i] = new ColorMark();
        	    this.PlayedCard[i] = new ColorMark();
        	    this.SendedCard[i] = new ColorMark();
        	    this.GiveCard[i] = new ColorMark();
        	   Single[i] = new SingleCard();
    		}
           Joker       = new boolean[3];
           SingleLine  = new CardLine[5];
           PairLine    = new CardLine[4];
           ThreeLine   = new CardLine[4];
       // This loop fills four slots of each line array; the fifth SingleLine slot is filled
       // separately just after it.
       for (int i = 0; i < 4; i++) {
    	   SingleLine[i] = new CardLine();
    	   PairLine[i] = new CardLine();
    	   ThreeLine[i] = new CardLine();		
		}
       SingleLine[4] = new CardLine();
       SendCard = new boolean[21];
       }
}
