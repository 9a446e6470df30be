package net.melsalia.mj16;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import app.mj16.callbacks.ColorMark;
import app.mj16.callbacks.Position;
import java.util.Random;
import java.util.Timer;

public class DdzGameView extends SurfaceView implements SurfaceHolder.Callback, GestureDetector.OnGestureListener
{ 	
	public final GameEngine engine;	
	
	public int m_nSelectCardType;// 2为拖动选牌
	public boolean bDragging; //没松手的时候移动
	public int lastPlayCount;
	public Timer timer;
	public int PlayTurn; //第几局

	public final int cardCodes[];
	public OwnerPlayer SPlayer, EPlayer, WPlayer;
	
	public final Position bitmapSprites[];
	public int gameState;
	public int currentPlayer;
	public int lastPlayerIndex;
	public int owner;
	public int m_nWhoIsOnTurn;
	public final boolean[] bDefaultShowCard;
	public final ColorMark bottomCards[];
	public int bidFlag, bidScore;
	public int multiple;
	public int baseScore;
	public final boolean answered[];
	public final int askScores[];
	public boolean bRoundOver;	
	public boolean bHasBottomCards;
	public boolean bLastTrick;
	public int animFrame;//动画
	public int m_nAlertIdx;
	
	//画牌用的	
	public int nWeight;
	public int nHeight;
	public int nCardWeight;
	public int nCardHeight;
	public int nCardBetween;
	public int nSelectHeight;
	public final int cardDrawY[];
	
	public BitButtonArray buttons; //按钮

	public int SHEIGHT; // 自己牌的向上偏移
	public int nStatusTick;//状态计数器用的
	public int nTurnTick;//活动时计数器用的
	public int nBlinkFrame;
	public boolean m_bAskTimer;
	public int alertIndex;
	public boolean bneedredraw;
	public boolean bInputLocked = true;

    public void GetNetGameInfo()
    {
		int cpnum;
		OwnerPlayer CPlayer;
		
		char[] buf = new char[1000];
		engine.ddznetgetgameinfo(buf);
		
		int q = 3;
		for (int i = 1; i <= 3; i++) {
			CPlayer=getPlayer(i);
			if ((char)buf[q] == '\u0001') {
				CPlayer.initialised = true;
			} else {
				CPlayer.initialised = false;
			}
			q++;
			if ((char)buf[q] == '\u0001') {
				CPlayer.getClass();
			} else {
				CPlayer.getClass();
			}
			q++;
			if (buf[q] == '\u0001') {
				CPlayer.FaceId=6;
				engine.uniqueRandoms[i-1] = 6;
				cardCodes[i-1] =  6;				
			} else {
				CPlayer.FaceId=0;
				engine.uniqueRandoms[i-1] = 0;
				cardCodes[i-1]=0;
			}
			q++;
		}
		
		gameState = buf[q];
		q += 1;
		owner = buf[q];
		q += 1;
		cpnum = buf[q];
		q += 1;
		m_nWhoIsOnTurn = buf[q];
		q += 1;

		if (buf[q] == '\u0001')
		{
			bLastTrick = true;
		} else
		{
			bLastTrick =  false;
		}
			
		q += 1;
		for (int i = 1; i <= 3; i++)
		{
			CPlayer = getPlayer(i);
			if (CPlayer == null) {
				return;
			}
			CPlayer.CardNum = buf[q];
			q++;
			if (buf[q] == '\u0001') {
				CPlayer.bDao = true;
			} else {
				CPlayer.bDao = false;
			}
			q++;
			for (int j = 1; j <= CPlayer.CardNum; j++) {
				ColorMark CC = cardFromIndex(buf[q]);
				CopyCard(CPlayer.Card[j], CC);
				q++;
			}
		}
		
		if ((char)buf[q] == '\u0001') {
			bHasBottomCards = true;
			q += 1;
			for (int i = 0; i < 3; i++) {
				ColorMark C = cardFromIndex(buf[q]);
				CopyCard(bottomCards[i], C);
				q++;
			}
		} else {
			bHasBottomCards = false;
			q += 4;
		}

		for (int i = 1; i <= 3; i++) {
			int havs = buf[q];
			if (havs != 9) {
				answered[i] = true;
				askScores[i] = havs;
			} else {
				answered[i] = false;
				askScores[i] = 0;
			}
			q++;
		}
		
		multiple = buf[q];
		q++; // curr multiple
		q++;
		baseScore = buf[q];
		q++;
		bidFlag = buf[q];
		q++;
		q++;
		bidScore = buf[q];
		q++;
		PlayTurn = buf[q];
		q++;// playTurn
		
		currentPlayer = buf[q];
		q++;
		
		for (int i = 1; i <= 3; i++) {
			CPlayer = getPlayer(i);
			if (buf[q] == '\u0001') {
				CPlayer.Pass = false;
			} else {
				CPlayer.Pass = true;
			}
			q++;
			CPlayer.SendCardNum = buf[q];
			q++;

			for (int j = 1; j <= CPlayer.SendCardNum; j++) {
				ColorMark C = cardFromIndex(buf[q]);
				CopyCard(CPlayer.PlayedCard[j], C);
				q++;
			}

		}

		// buttons
		for (int i = 0; i <= 18; i++) {
			if (i >= 0 && i <= 4 || i >= 5 && i <= 7 || i >= 13 && i <= 18) {
				if (buf[q] == '\u0001') {
					buttons.GetButton(i).Visibled = true;
				} else {
					buttons.GetButton(i).Visibled = false;
				}
				q++;
			} else {
				q++;
			}
		}

		for (int i = 0; i <= 18; i++) {
			if (i >= 0 && i <= 4 || i >= 5 && i <= 7 || i >= 13 && i <= 18) {
				if (buf[q] == '\u0001') {
					buttons.GetButton(i).Enabled = true;
				} else {
					buttons.GetButton(i).Enabled = false;
				}
				q++;
			} else {
				q++;
			}
		}
		
		char[] a = new char[40];
		for (int i = 0; i < 40; i++) {
			if (buf[q] == '\u0000') {
				a[i] = 0x20;// ' '
			} else {
				a[i] = buf[q];
			}
			
			q++;
		}

		for (int i = 0; i < 40; i++) {
			a[i] = buf[q];
			q++;
		}

		for (int i = 0; i < 40; i++) {
			a[i] = buf[q];
			q++;
		}
		
		boolean fatshou = (char)buf[q] == '\u0001';		
		// play score
		int[] sc = new int[10];
		engine.ddzgetgamepalyerscore(sc);
		SPlayer.CurrScore = sc[0];
		SPlayer.Score = sc[1];
		EPlayer.CurrScore = sc[2];
		EPlayer.Score = sc[3];
		WPlayer.CurrScore = sc[4];
		WPlayer.Score = sc[5];
		engine.myscore = SPlayer.CurrScore;
		
		bneedredraw=true;
		
    }

	public int GetSelect(int mx, int my) // 拖动方式
	{
		int xx, yy;
		int n = -1;
		yy = nHeight - SHEIGHT;
		if (my >= yy - nSelectHeight && my <= yy + nCardHeight) {
			xx = ((nWeight - (SPlayer.CardNum - 1) * nCardBetween -		nCardWeight) / 2);			
			if (mx >= xx && mx <= SPlayer.CardNum * nCardBetween + xx + nCardWeight		) {	
				n = ((mx - xx) / nCardBetween + 1);
				if (n > SPlayer.CardNum) {
					n = SPlayer.CardNum;
				} else {
					if (n < 1) {
						n = 1;
					}
				}
				if (SPlayer.PlayCard[n]) {
					if (my > yy + nCardHeight - nSelectHeight) {
						int sel = -1;
						for (int i = n - 1; i >= 1; i--) {
							if (SPlayer.PlayCard[i]) {
								continue;
							}
							if (mx < xx + (i - 1) * nCardBetween + nCardWeight && mx > xx + (i - 1) * nCardBetween) {
								sel = i;
								break;
							} else {
								sel = -1;
								break;
							}
						}
						n = sel;
					}
				} else {
					if (my < yy) {
						int sel = -1;
						for (int i = n - 1; i >= 1; i--) {
							if (!SPlayer.PlayCard[i]) {
								continue;
							}

							if (mx < xx + (i - 1) * nCardBetween + nCardWeight) {
								sel = i;
								break;
							} else {
								sel = -1;
								break;
							}
						}
						n = sel;
					}
				}
			}
		}
		return n;
	}
	
	public void JoyDraw(Canvas g, Bitmap im, float x, float y, Paint p)
	{
		 if (g!=null && im!=null && !im.isRecycled()) 
		 {
			 g.drawBitmap(im, x, y, null);
		 }
	}		
	
	public boolean LoadedSound()
	{
		if (bInputLocked) return false;
		return !(MelsaliaApplication.getInstance().ddzsoundPool == null);
	}

	public void NewGame() 
	{ //全新开局	
		SPlayer.Score = 100;
		WPlayer.Score = 100;
		EPlayer.Score = 100;
		PlayTurn = 0;
		NewPlay();
	}

	public void NewPlay()
	{		
		bHasBottomCards = false;
		bRoundOver = false;
		m_bAskTimer= false;
		PlayTurn ++;
		bLastTrick = false;
		answered[3]=false;
		answered[2]=false;
		answered[1]=false;
		m_nWhoIsOnTurn=1;
		EPlayer.Pass =  false;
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
	
	public int OnMouseUp(int x, int y)
	{
		 int rs = 0;
		 int i;
		
		if (m_nSelectCardType != 2 || bDragging == false) {
			return rs;
		}
		bDragging = false;

		int n = GetSelect(x, y);
		
		if (n == -1) {
			n = 0;
			x = x < n ? n : x;
			x = x < n ? n : x;
			int cx = ((nWeight - (SPlayer.CardNum - 1) * nCardBetween -	nCardWeight) / 2);
			int cy = cx + SPlayer.CardNum * nCardBetween	+ nCardWeight;
			if (x < cx) {
				n = 1;
			} else if (x > cy) {
				n = SPlayer.CardNum;
			} else {
				n = (x - cx) / nCardBetween + 1;
			}
			if (n <= 0) {
				n = 1;
			} else if (n > SPlayer.CardNum) {
				n = SPlayer.CardNum;
			}			
		}

		if (n == lastPlayerIndex) {
			for (i = 0; i < 21; i++){
				SPlayer.ShowCard[i] = bDefaultShowCard[i];
			}
			if (SPlayer.ShowCard[n]) {
				SPlayer.ShowCard[n] = false;
				SPlayer.PlayCard[n] = true;
			} else {
				SPlayer.ShowCard[n] = true;
				SPlayer.PlayCard[n] = false;
			}

			if (SPlayer.ShowCard[n]) {
				SPlayer.PlayCardNum--;
			} else {
				SPlayer.PlayCardNum++;
			}
			CalcPlayCardNum();
			return rs;
		}

		if (n > lastPlayerIndex) {
			i = lastPlayerIndex;
			while (i <= n)			{
				if (SPlayer.ShowCard[i]) {
					SPlayer.ShowCard[i] = false;
					SPlayer.PlayCard[i] = true;
					SPlayer.PlayCardNum++;
				} else {
					SPlayer.ShowCard[i] = true;
					SPlayer.PlayCard[i] = false;
					SPlayer.PlayCardNum--;
				}
				i++;
			}
		} else {
			i=n;
			while (i <= lastPlayerIndex) {
				if (SPlayer.ShowCard[i]) {
					SPlayer.ShowCard[i] = false;
					SPlayer.PlayCard[i] = true;
					SPlayer.PlayCardNum++;
				} else {
					SPlayer.ShowCard[i] = true;
					SPlayer.PlayCard[i] = false;
					SPlayer.PlayCardNum--;
				}
				i++;
			}
		}
		
		CalcPlayCardNum();
		return rs;
	}
	
	public int OnMove(int x, int y)
	{
		int rs = 0;

		if (m_nSelectCardType != 2 || bDragging == false)
		{
			return rs;
		}

		int n = GetSelect(x, y);
		if (n == -1) {
			n=0;
			x = x < n ? n : x;			
			int cx = ((nWeight - (SPlayer.CardNum - 1) * nCardBetween - nCardWeight) / 2);			
			n = (x - cx) / nCardBetween + 1;
			if (n <= 0) {
				n = 1;
				} else if (n > SPlayer.CardNum) {
					n = SPlayer.CardNum;
				}
			}		
		if (n != lastPlayCount)	{
			lastPlayCount = n;
			bneedredraw=true;
		}
		return rs;
	}
		
	public void OnTimer() 
	{
		int n;
		
		if (engine.bDdzPlaying) {
			if (++nTurnTick >= 10) {
				nTurnTick=0;			
				if (engine.ddzontime()==0 && m_nWhoIsOnTurn == 1)
				{ //时间到了
					if (gameState == 2 && this.buttons.GetButton(4).Visibled) { // 叫分
						for (n = 1; n <= 4; n++) {
							buttons.GetButton(n).Visibled = false;
						}
						
						if (engine.bDdzPlaying)
						{
							char[] cs=new char[128+1];
							for(int i=0;i<128+1;i++)
								cs[i]='\0';
							cs[0]='\u0001';
							cs[3]='\u0000';
							engine.ddzsendmsg(cs);
						}
					} else if (gameState == 3) { // 加倍
						for (n = 13; n <= 18; n++) {
							buttons.GetButton(n).Visibled = false;
						}
						SPlayer.bDao= false;
						if (engine.bDdzPlaying)
						{
							char[] cs=new char[128+1];
							for(int i=0;i<128+1;i++)
								cs[i]='\0';
							cs[0]='\u0006';
							cs[3]='\u0000';
							engine.ddzsendmsg(cs);							
						}
					} else if (gameState == 4 && buttons.GetButton(5).Visibled && currentPlayer == 1) { // 出牌
						   if (bidFlag >= 2)  //先出最后一张单牌
							{
								for (n = 0; n <= SPlayer.CardNum; n++)
								{
									SPlayer.PlayCard[n] = false;
									SPlayer.ShowCard[n] = true;
								}
								SPlayer.PlayCardNum=1;
								SPlayer.PlayCard[SPlayer.CardNum] = true;
								SPlayer.ShowCard[SPlayer.CardNum] = false;
								SPlayer.Pass=false;
								SPlayer.SendCardNum = 1;
								int j=1;
								for (int i = 1; i<=SPlayer.CardNum; i++)
								{
									if (SPlayer.PlayCard[i] == true)
									{
										CopyCard(SPlayer.PlayedCard[j], SPlayer.Card[i]);
										j++;
									}
								}

								for (int i = 1; i <= 20; i++)
								{
									SPlayer.PlayCard[i] = false;
									SPlayer.ShowCard[i] = true;
								}

								SPlayer.PlayCardNum = 0;								
								char[] cs=new char[128+1];
								for(int i=0;i<128+1;i++)
									cs[i]='\0';
								cs[0]='\u0002';
								cs[3]=(char)SPlayer.SendCardNum;
								final int cs_num=4;
								int k=0;
								for (int i = 1; i<=SPlayer.SendCardNum; i++)
								{									
									cs[k+cs_num]=SPlayer.PlayedCard[i].mark;
									k++;
								}
								engine.ddzsendmsg(cs);
						   } else  //否则不出
							{
								buttons.GetButton(5).Visibled = false;
								buttons.GetButton(6).Visibled = false;
								buttons.GetButton(7).Visibled = false;
								SPlayer.Pass=true;
								SPlayer.SendCardNum = 0;
								
								char[] cs=new char[128+1];
								for(int i=0;i<128+1;i++)
									cs[i]='\0';
								cs[0]='\u0002';
								cs[3]='\u0000';
								engine.ddzsendmsg(cs);
							}
						
					}
				}
			}//tick 0 to 10

			if (++animFrame >= 2) {
				animFrame = 0;
				if (++nBlinkFrame > 1) {
					nBlinkFrame = 0;
				}
			} //end anim

			bneedredraw = true;
			
		} else { // not ddzplaying status
			if (++nStatusTick >= 4) {
				nStatusTick=0;
				
				n = engine.ddzontimer();
				if (n >= 1)
				{
					GetGameStatus();
				}
			}//tick 0 to 3			
		}//end not ddzplaying

		if (engine.m_bDrawAni) {
			if ((engine.m_nAniType == 3)) {
				engine.m_nAniIdx++;
				if (engine.m_nAniIdx >= 10) {
					engine.m_bDrawAni = false;
				}
				bneedredraw = true;
			} else if (engine.m_nAniType == 4) {
				engine.m_nAniIdx++;
				if (engine.m_nAniIdx >= 10) {
					engine.m_bDrawAni= false;
				}
				bneedredraw= true;
			}
		}		
		if (++alertIndex >= 2) {
			alertIndex = 0;

			if (engine.m_bDrawAni) {
				if (engine.m_nAniType == 1) {
					engine.m_nAniIdx++;
					if (engine.m_nAniIdx >= 7) {
						engine.m_bDrawAni= false;
					}
					bneedredraw=true;
				} else if (engine.m_nAniType == 2) {
					engine.m_nAniIdx++;
					if (engine.m_nAniIdx >= 5) {
						engine.m_bDrawAni = false;
					}
					bneedredraw= true;
				}
			}
			m_nAlertIdx++;
			if (m_nAlertIdx >= 4) {
				m_nAlertIdx = 0;
			}
			if ((WPlayer.CardNum > 2) || (EPlayer.CardNum > 2)) {
			}
		}
	}
	
	public void PlaySound(int plyIdx)
	{
		if (bInputLocked) return;
		if (MelsaliaApplication.getInstance().ddzsoundPool == null) return;
		
		if (SPlayer.CardNum+WPlayer.CardNum+EPlayer.CardNum < 54) {
			if (plyIdx >= 1 && plyIdx <= 3) {
				if (!getPlayer(plyIdx).Pass) {
					if (this.baseScore == 10 || this.baseScore == 9) {
						engine.m_nAniType = 3;
						engine.m_nAniIdx = 0;
						engine.m_bDrawAni = true;
					}
					if (this.baseScore == 7) {
						engine.m_nAniType = 2;
						engine.m_nAniIdx = 0;
						engine.m_bDrawAni = true;
					}
				}
				if (this.baseScore == 11 || this.baseScore == 12) {
					if (!getPlayer(plyIdx).Pass) {
						if (engine.ready) {
							MelsaliaApplication.getInstance().ddzsoundPool.play(7);
						}
						engine.m_nAniType =1;
						engine.m_nAniIdx = 0;
						engine.m_bDrawAni = true;
					}
				}
			}
		}		
		
		if (!engine.ready) return;		
		if (SPlayer.CardNum + WPlayer.CardNum + EPlayer.CardNum < 54) {			
			if (plyIdx >= 1 && plyIdx <= 3) {
				if (!getPlayer(plyIdx).Pass) { 
					if (cardCodes[plyIdx-1] < 6) {
						zhenrenyuyin(baseScore, multiple, false);
					} else {						
						zhenrenyuyin(baseScore, multiple, true);
					}
				} else {
					//要不起
					Random r = new Random();
					MelsaliaApplication.getInstance().ddzsoundPool.play(r.nextInt(4)+72);
				}
			}			
		}
	}
	
	public int PlaySoundList() {
		char[] sl = new char[10];
		int n = engine.ddzgetsoundlist( sl);
		if (bInputLocked) return n;
		if (MelsaliaApplication.getInstance().ddzsoundPool == null) return n;
		if (!engine.ready) return n;
		
		if ( n == 1) {
			if ((char)sl[0] == '\u000f') {
				MelsaliaApplication.getInstance().ddzsoundPool.play(69);
			} else if ((char)sl[0] == '\u0010'){
				MelsaliaApplication.getInstance().ddzsoundPool.play(68);
			} else if ((char)sl[0] == '\u0011'){
				MelsaliaApplication.getInstance().ddzsoundPool.play(76);
			} else if ((char)sl[0] == '\u0012'){
				MelsaliaApplication.getInstance().ddzsoundPool.play(77);
			} else if ((char)sl[0] == '\u0013'){
				MelsaliaApplication.getInstance().ddzsoundPool.play(78);
			} else if ((char)sl[0] == '\u0014'){
				MelsaliaApplication.getInstance().ddzsoundPool.play(79);
			}				
		}
		return n;
	}
}
