package net.melsalia.mj16;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import app.mj16.callbacks.Position;
import com.melsalia.utils.Utils;
import layout.LayoutHelper;

/**
 * Surface view that draws the cards, result table and digit counters for a three-seat game.
 */
public class DdzGameView  extends SurfaceView implements SurfaceHolder.Callback,GestureDetector.OnGestureListener{

	public Bitmap[] clockDigits;
	public Bitmap[] gameRankBitmaps;
	public BitButtonArray buttonArray;
	public Bitmap gameBgrnd;
	public Bitmap gameChengji;
	public Bitmap gameDefen;
	public Bitmap gameLose1;
	public Bitmap gameLose2;
	public Bitmap gameLoseBanner;
	public Bitmap gamePass;
	public Bitmap gameWin1;
	public Bitmap gameWin2;
	public Bitmap gameWinBanner;
	public int currentPlayer;
	public Bitmap bannerB = null;
	public int gameState;
	public boolean bWaiting;
	public int nStage;
	public int owner;
	public boolean bGameEnd;
	public boolean bShowResult;
	public int nWeight;
	public int nHeight;
	public int nCardWeight;
	public int SHEIGHT;
	public int nCardBackWeight;
	public int nCardWeightEW;
	public int nChengjiAni;
	public int aniFrame;
	public boolean bNeedShowAd;
	public boolean bneedredraw;
	public final GameEngine engine;
	public final int[] seatValues;
	public OwnerPlayer SPlayer;
	public OwnerPlayer EPlayer;
	public OwnerPlayer WPlayer;
	public final Position[] scorePositions;
	public final int[] cardDrawX;
	public final int[] cardDrawY;

	/**
	 * Draws the result screen only in state 5 with both the result and end flags set. Before the
	 * table appears it plays the floating score animation.
	 */
	public void DrawChengji(Canvas canvas) {
		if (gameState == 5 && bShowResult && bGameEnd) {
			if (!engine.bShowText) {
				// The ad message is sent at most once per result screen, because the flag is
				// cleared here. It fires near the end of the 16-frame animation.
				if (bNeedShowAd && aniFrame >= 14) {
					engine.bcpclose = false;
					engine.bshowingad = true;
					engine.handler.sendEmptyMessage(21);
					bNeedShowAd = false;
				}
				// score labels float upwards and fade out while the animation runs
				if (aniFrame < 16 && aniFrame > 0) {
					for (int seat = 1; seat <= 3; seat++) {
						int score = getPlayer(seat).CurrScore;
						Position pos = scorePositions[seat - 1];
						DrawDefen(canvas, score, Utils.changePix_X(pos.x),
								Utils.changePix_Y(pos.y) - Utils.changePix_Y(4) * aniFrame, 100 - aniFrame * 8);
					}
				}
				// Each call advances one frame and asks for a redraw. The table below is only
				// reached after frame 16, and only while no ad is showing.
				if (aniFrame < 16) {
					buttonArray.GetButton(0).Visibled = false;
					aniFrame++;
					bneedredraw = true;
					return;
				}
				if (engine.bshowingad) {
					buttonArray.GetButton(0).Visibled = false;
					return;
				}
				buttonArray.GetButton(0).Visibled = true;
			}
			// When engine.bShowText is set, the animation and ad steps are skipped and the table
			// is drawn at once.
			bWaiting = false;
			Paint paint = new Paint();
			paint.setTextSize(Utils.changePix_Y(22));
			paint.setAntiAlias(true);
			paint.setColor(-1);
			int left = LayoutHelper.centerX(gameChengji, nWeight, 2);
			int top = Utils.changePix_Y(0);
			JoyDraw(canvas, gameChengji, left, top, null);
			if (engine.bShowText) {
				canvas.drawText(SPlayer.Name, Utils.changePix_X(350) + left, Utils.changePix_Y(148) + top, paint);
				canvas.drawText(EPlayer.Name, Utils.changePix_X(350) + left, Utils.changePix_Y(180) + top, paint);
				canvas.drawText(WPlayer.Name, Utils.changePix_X(350) + left, Utils.changePix_Y(212) + top, paint);
				canvas.drawText(Integer.toString(SPlayer.CurrScore), Utils.changePix_X(498) + left,
						Utils.changePix_Y(148) + top, paint);
				canvas.drawText(Integer.toString(EPlayer.CurrScore), Utils.changePix_X(498) + left,
						Utils.changePix_Y(180) + top, paint);
				canvas.drawText(Integer.toString(WPlayer.CurrScore), Utils.changePix_X(498) + left,
						Utils.changePix_Y(212) + top, paint);
			} else {
				DrawClockNum(canvas, SPlayer.CurrScore, Utils.changePix_X(468) + left,
						Utils.changePix_Y(232) + top);
				DrawClockNum(canvas, EPlayer.CurrScore, Utils.changePix_X(468) + left,
						Utils.changePix_Y(278) + top);
				DrawClockNum(canvas, WPlayer.CurrScore, Utils.changePix_X(468) + left,
						Utils.changePix_Y(320) + top);
			}
			// The banner follows the south player's score, but the win or lose figure below
			// follows the owner's score.
			if (SPlayer.CurrScore >= 0) {
				JoyDraw(canvas, gameWinBanner, LayoutHelper.centerX(gameWinBanner, engine.screenWidth, 2),
						Utils.changePix_Y(120), null);
			} else {
				JoyDraw(canvas, gameLoseBanner, LayoutHelper.centerX(gameLoseBanner, engine.screenWidth, 2),
						Utils.changePix_Y(120), null);
			}
			if (getPlayer(owner).CurrScore >= 0) {
				if (nChengjiAni == 1) {
					JoyDraw(canvas, gameWin1, Utils.changePix_X(440), Utils.changePix_Y(60), null);
					return;
				}
				JoyDraw(canvas, gameWin2, Utils.changePix_X(440), Utils.changePix_Y(60), null);
				return;
			}
			if (nChengjiAni == 1) {
				JoyDraw(canvas, gameLose1, Utils.changePix_X(440), Utils.changePix_Y(60), null);
				return;
			}
			JoyDraw(canvas, gameLose2, Utils.changePix_X(440), Utils.changePix_Y(60), null);
		}
	}

	/**
	 * Draws each seat's last play, or its pass marker, relative to the centred background bitmap.
	 * It starts at the seat after currentPlayer and advances three times. Nothing is drawn unless
	 * currentPlayer is 1 to 3.
	 */
	public void DrawPlayed3D(Canvas canvas) {
		int Clock=Utils.changePix_Y(140);
		int offsetx, offsetyL=(nHeight-gameBgrnd.getHeight())/2,left=0,top=0;
		offsetx=LayoutHelper.centerX(gameBgrnd, nWeight, 2);
		int cw23=Utils.changePix_X(20);
		int clockTop=Clock+offsetyL;

		if (currentPlayer>=1 && currentPlayer<=3)
		{
			int tmpPlayer= GetNextPlayer(currentPlayer);
			for (int i = 1; i <= 3; i++)
			{
			  OwnerPlayer player=getPlayer(tmpPlayer);
			  if(player.Pass){
			  switch(tmpPlayer)
			  {
			  case 1:
				  left = LayoutHelper.offsetX(38, nWeight, 2);
				  top = (nHeight-SHEIGHT) - Utils.changePix_Y(40);
				  if(nWeight>=800){
					  top=top-Utils.changePix_Y(10);
				  }
				  break;
			  case 2:
				  left = Utils.changePix_X(602)+offsetx;
				  top = Utils.changePix_Y(141)+offsetyL;
				  break;
			  case 3:
				  left = Utils.changePix_X(117)+offsetx;
				  top = Utils.changePix_Y(141)+offsetyL;
				  break;
			  default:
				  left = 0;
				  top = 0;
			  }
			  JoyDraw(canvas, gamePass, left, top, null);
			  }else{
			  switch(tmpPlayer)
			  {
			  case 1:
				  left = (nWeight-Utils.changePix_X(10)*player.SendCardNum-nCardWeight)/2;
				  top = (nHeight-SHEIGHT) - Utils.changePix_Y(80)-Utils.changePix_Y(30);
				  break;
			  case 2:
				  // The east row is right-aligned. With 3 cards the first one starts at scaled 700
				  // + offsetx - 2 * 20 - nCardWeightEW.
				  if (player.SendCardNum==1){
					  left=Utils.changePix_X(680)+offsetx-nCardWeightEW;
				  }else{
					  left=(Utils.changePix_X(700)+offsetx)-cw23*(player.SendCardNum-1)-nCardWeightEW;
				  }
				  top = clockTop-Utils.changePix_Y(20);
				  break;
			  case 3:
				  left = Utils.changePix_X(114);
				  top = clockTop-Utils.changePix_Y(20);
				  break;
			  default:
				  left = 0;
				  top = 0;
			  }

			      // PlayedCard is read from index 1 to SendCardNum, so slot 0 is never drawn. An
			      // empty play draws nothing.
			      for (int j = 1; j <=player.SendCardNum; j++)
			      {
					    if(tmpPlayer==1){
					    	DrawSmallCard(canvas,player.PlayedCard[j],Utils.changePix_X(25)*(j-1)+left,top,true);
							// The landlord marker sits on the owner's last card.
							if (j==player.SendCardNum &&  tmpPlayer==owner)
							{
								DrawSmallCardDiZhu(canvas,Utils.changePix_X(25)*(j-1)+left, top);
							}
					    }else if(gameState==5){
					    	// at round end the side players' cards are drawn lower
					    	DrawSmallCard(canvas,player.PlayedCard[j],cw23*(j-1)+left,Utils.changePix_Y(30)+top,true);
							if (j==player.SendCardNum &&  tmpPlayer==owner)
							{
								DrawSmallCardDiZhu(canvas,cw23*(j-1)+left, Utils.changePix_Y(30)+top);
							}
					    }else{
					    	DrawSmallCard(canvas,player.PlayedCard[j],cw23*(j-1)+left,top,true);
							if (j==player.SendCardNum &&  tmpPlayer==owner)
							{
								DrawSmallCardDiZhu(canvas,cw23*(j-1)+left, top);
							}
					    }
			      }
			  }

			 tmpPlayer = GetNextPlayer(tmpPlayer);
			}
		}
	}

	/**
	 * Screen-anchored version of DrawPlayed3D, placing the side seats against the card-back
	 * columns.
	 */
	public void DrawPlayed(Canvas canvas) {
		int left = 0;
		int top = 0;
		int cw=Utils.changePix_X(25);
		int cw2=Utils.changePix_X(20);
		// Narrow screens use fixed, unscaled spacing of 20 and 15 pixels.
		if(nWeight<=480){
			cw2=15;
			cw=20;
		}

		int Clock=Utils.changePix_Y(140);

		if (currentPlayer>=1 && currentPlayer<=3)
		{
			int tmpPlayer= GetNextPlayer(currentPlayer);
			int currPlayer;
			for (int i = 1; i <= 3; i++)
			{
				currPlayer=tmpPlayer;
			  OwnerPlayer player=getPlayer(currPlayer);

			  if(player.Pass){
			  switch(currPlayer)
			  {
			  case 1:
				  left = LayoutHelper.offsetX(60, nWeight, 2);
				  top = (nHeight-SHEIGHT) - Utils.changePix_Y(40);
				  if(nWeight>=800){
					  top=top-Utils.changePix_Y(10);
				  }
				  break;
			  case 2:
				  left=nWeight-nCardBackWeight-Utils.changePix_X(40)-gamePass.getWidth();
				  top = Clock;
				  break;
			  case 3:
				  left = nCardBackWeight+Utils.changePix_X(35);
				  top = Clock;
				  break;
			  default:
				  left = 0;
				  top = 0;
			  }
			  JoyDraw(canvas, gamePass, left, top, null);
			  }else{
			  switch(currPlayer)
			  {
			  case 1:
				  // Centres the south row by narrowing the width passed in by the extra space the
				  // overlapping cards take.
				  left=LayoutHelper.offsetX(60, nWeight-(player.SendCardNum-1)*cw, 2);
				  top = (nHeight-SHEIGHT) - Utils.changePix_Y(80)-Utils.changePix_Y(30);
				  break;
			  case 2:
				  if (player.SendCardNum==1){
					  left=nWeight-nCardBackWeight-cw-nCardWeightEW;
				  }else{
					  left=nWeight-nCardBackWeight-(player.SendCardNum-1)*cw2-nCardWeightEW;
				  }
				  left=left-Utils.changePix_X(40);
				  top = Clock-Utils.changePix_Y(20);
				  break;
			  case 3:
				  left = Utils.changePix_X(35)+nCardBackWeight;
				  top = Clock-Utils.changePix_Y(20);
				  break;
			  default:
				  left = 0;
				  top = 0;
			  }

			      for (int j = 1; j <=player.SendCardNum; j++)
			      {
			    	if(currPlayer==1){
			    		DrawSmallCard(canvas,player.PlayedCard[j],left + (j-1)*cw,top,true);
					      if (j==player.SendCardNum &&    currPlayer==owner)
							{
							    DrawSmallCardDiZhu(canvas,left +(j-1)*cw, top);
							}
			    	}else if(gameState==5 && aniFrame>=16){
			    		// once the score animation is over the side players' cards are drawn lower
			    		DrawSmallCard(canvas,player.PlayedCard[j],left + (j-1)*cw2,top+Utils.changePix_Y(30),true);
					      if (j==player.SendCardNum &&    currPlayer==owner)
							{
							    DrawSmallCardDiZhu(canvas,left +(j-1)*cw2, top+Utils.changePix_Y(30));
							}
				    }else{
				    	DrawSmallCard(canvas,player.PlayedCard[j],left + (j-1)*cw2,top,true);
							if (j==player.SendCardNum &&  currPlayer==owner)
							{
							DrawSmallCardDiZhu(canvas,left + (j-1)*cw2, top);
							}
				    }
			      }
			  }

			 tmpPlayer = GetNextPlayer(tmpPlayer);
			}
		}
	}

	/**
	 * Draws a count from 0 to 99 from the bannerB digit strip. Negative values and values of 100
	 * or more draw nothing.
	 */
	public void DrawKdpCount(Canvas canvas,int num,int left,int top){
		Paint paint;

		paint = new Paint();
	if(num>=0){

		int i,nd;
		int[] nums = new int[10];

		for(i=0;i<10;i++)nums[i]=0;

		// only counts below 100 are drawn
		if(num>=100)return;

		float clipx,clipy;

		nd=0;

		// split the number into decimal digits, nums[0] is the ones digit
		nums[5]=num/100000;
		nums[4]=(num-nums[5]*100000)/10000;
		nums[3]=(num-nums[5]*100000-nums[4]*10000)/1000;
		nums[2]=(num-nums[5]*100000-nums[4]*10000-nums[3]*1000)/100;
		nums[1]=(num-nums[5]*100000-nums[4]*10000-nums[3]*1000-nums[2]*100)/10;
		nums[0]=(num-nums[5]*100000-nums[4]*10000-nums[3]*1000-nums[2]*100-nums[1]*10)%10;

		// the digit strip holds ten glyphs side by side
		float cardzW = bannerB.getWidth() / 10;

			// Each glyph is cut out of the strip by clipping to one glyph-wide box and drawing the
			// whole strip shifted left by digit times glyph width. Leading zeros are skipped, but
			// the ones digit is always drawn, so 7 shows "7" and 42 shows "42".
			for (i = 5; i >= 0; i--){
				if (nums[i] >= 0 && nums[i] <= 9) {
					if (nd > 0 || nums[i] > 0 || i == 0) {
						int j1 = left + (int) (nd * (cardzW));
						float j2 = nums[i] * cardzW;
						// Glyphs 7 to 9 are read 2 scaled pixels further right in the strip than
						// the plain digit index gives.
						if(nums[i]>=7){
							j2+=Utils.changePix_X(2);
						}
						canvas.save();
						clipx=j1;
						clipy=top;
						canvas.clipRect(clipx, clipy,clipx+ cardzW,
								bannerB.getHeight()+top);
						JoyDraw(canvas, bannerB,
								clipx - j2, clipy, null);
						canvas.restore();
						nd++;
					}
				}
			}
	}
	}

	/**
	 * Draws a signed score from gameDefen, a strip of 12 equal slots.
	 */
	public void DrawDefen(Canvas canvas, int num,int left,int top,int alpha){
	  Paint paint = new Paint();

		paint.setAlpha(alpha);
	int i;
	int[] nums = new int[10];

	for(i=0;i<10;i++)nums[i]=0;

	float clipx,clipy;
	// the first twelfth of the strip is the sign, drawn from the slot before it for negative values
	if(num<0){
		num=-num;
		clipx=left;
		clipy=top;
		canvas.save();
		canvas.clipRect(clipx,clipy,clipx+gameDefen.getWidth()/12,clipy+gameDefen.getHeight());
		JoyDraw(canvas, gameDefen,left-gameDefen.getWidth()/12,top,null);
		canvas.restore();
	}else{
		clipx=left;
		clipy=top;
		canvas.save();
		canvas.clipRect(clipx,clipy,clipx+gameDefen.getWidth()/12,clipy+gameDefen.getHeight());
		JoyDraw(canvas, gameDefen,left,top,null);
		canvas.restore();
	}
	// Strip layout used here: a non-negative value shows slot 0 and a negative value shows slot 1,
	// because the strip is drawn one slot to the left. Digit d is read from slot d + 2.
	int j2;
	float j4;

	// Digits start one slot to the right of the sign. The sign is drawn even when the digits are
	// skipped for values of a million or more.
	left=left+gameDefen.getWidth()/12;
	if(num<1000000){
	nums[5]=num/100000;
	nums[4]=(num-nums[5]*100000)/10000;
	nums[3]=(num-nums[5]*100000-nums[4]*10000)/1000;
	nums[2]=(num-nums[5]*100000-nums[4]*10000-nums[3]*1000)/100;
	nums[1]=(num-nums[5]*100000-nums[4]*10000-nums[3]*1000-nums[2]*100)/10;
	nums[0]=(num-nums[5]*100000-nums[4]*10000-nums[3]*1000-nums[2]*100-nums[1]*10)%10;

	float wd=gameDefen.getWidth()/12;

	// Same leading-zero rule as the other counters: for 305 the slots 5 to 3 are skipped, then
	// "3", "0", "5" are drawn.
	int j3=0;
	for(int j5=5;j5>=0;j5--){
		if(nums[j5]>=0 && nums[j5]<=9 ){
		if(j3>0 || nums[j5]>0 || j5==0){
			j2=(int)(wd*j3)+left;
			// digit glyphs start at the third slot of the strip
			j4=(nums[j5]+2)*wd;
		    clipx=j2;
		    clipy=top;
		    canvas.save();
	    	canvas.clipRect(clipx,clipy,clipx+wd,gameDefen.getHeight()+top);
		    JoyDraw(canvas, gameDefen,clipx-j4,clipy,null);
		    canvas.restore();
	    	j3=j3+1;
		}
		}
	}
	}
	}

	/**
	 * Draws rank digits from gameRankBitmaps, which needs indices 0 to 9. Values of a million or
	 * more draw nothing.
	 */
	public void DrawNum(Canvas canvas,int num,int left,int top){
    Paint paint;

		int i;
		int[] nums = new int[10];

    // Negative values are drawn as opaque yellow text instead of bitmaps.
    if(num<0){
			paint = new Paint();
			paint.setTextSize(Utils.changePix_Y(22));
			paint.setAntiAlias(true);
			paint.setColor(0xffffff00);
			canvas.drawText(Integer.toString(num), left, top+Utils.changePix_Y(20), paint);
			return;
    }

		for(i=0;i<10;i++)nums[i]=0;

			int j3,j2,j;
			int wd;
			int fw = num;
			if(fw<1000000){
			nums[5]=fw/100000;
			nums[4]=(fw-nums[5]*100000)/10000;
			nums[3]=(fw-nums[5]*100000-nums[4]*10000)/1000;
			nums[2]=(fw-nums[5]*100000-nums[4]*10000-nums[3]*1000)/100;
			nums[1]=(fw-nums[5]*100000-nums[4]*10000-nums[3]*1000-nums[2]*100)/10;
			nums[0]=(fw-nums[5]*100000-nums[4]*10000-nums[3]*1000-nums[2]*100-nums[1]*10)%10;

				wd=gameRankBitmaps[0].getWidth();
				j3=0;
				for(j=5;j>=0;j--){
					if(nums[j]>=0 && nums[j]<=9 ){
					  if(j3>0 || nums[j]>0 || j==0){
					  	j2=(int)(wd*j3)+left;
					  	JoyDraw(canvas, gameRankBitmaps[nums[j]],j2,top-Utils.changePix_Y(6),null);
				    	j3=j3+1;
					   }
					}
				}
			}
	}

	/**
	 * Draws clock digits, which needs clockDigits indices 0 to 10.
	 */
	public void DrawClockNum(Canvas canvas,int num,int left,int top){
		int i;
		int[] nums = new int[10];

    if(num<0){
    	// index 10 holds the minus sign
    	JoyDraw(canvas, clockDigits[10], left, top-Utils.changePix_Y(6),null);
    	// The minus sign uses one digit width, and the digits follow it.
    	left=clockDigits[0].getWidth()+left;
    	num=-num;
    }

		for(i=0;i<10;i++)nums[i]=0;

			int j3,j2,j;
			int wd;
			int fw = num;
			if(fw<1000000){
			nums[5]=fw/100000;
			nums[4]=(fw-nums[5]*100000)/10000;
			nums[3]=(fw-nums[5]*100000-nums[4]*10000)/1000;
			nums[2]=(fw-nums[5]*100000-nums[4]*10000-nums[3]*1000)/100;
			nums[1]=(fw-nums[5]*100000-nums[4]*10000-nums[3]*1000-nums[2]*100)/10;
			nums[0]=(fw-nums[5]*100000-nums[4]*10000-nums[3]*1000-nums[2]*100-nums[1]*10)%10;

				wd=clockDigits[0].getWidth();
				j3=0;
				for(j=5;j>=0;j--){
					if(nums[j]>=0 && nums[j]<=9 ){
					  if(j3>0 || nums[j]>0 || j==0){
					  	j2=(int)(wd*j3)+left;
					  	JoyDraw(canvas, clockDigits[nums[j]],j2,top-Utils.changePix_Y(6),null);
				    	j3=j3+1;
					   }
					}
				}
			}
	}
}
