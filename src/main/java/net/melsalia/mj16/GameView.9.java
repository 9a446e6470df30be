package net.melsalia.mj16;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import app.mj16.callbacks.CharPair;
import app.mj16.callbacks.ReportConnectTask;
import com.melsalia.utils.Utils;
import java.util.Calendar;
import java.util.Timer;

// This file shows part of the GameView class: its frame timer, sound cues, bug reporting,
// theme and bitmap recycling, and the drawing of the may-hu panel, dice and wind text.
// Members used here but declared in other parts of the class:
//   public void DrawCaiShenMj(Canvas canvas, CharPair tile, int x, int y, int flag)
//   public Bitmap From1280(Resources resources, int id)
//   public int GetCCCount()
//   public void GetGameInfo()
//   public int GetgMjCount(int seat)
//   public void JoyDraw(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint)
//   public void JoyDrawBlend(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint)
//   public void zhenrenyuyin(int arg1, int arg2, boolean flag)
//   public int changePix_X(int value, int base)
//   public int changePix_Y(int value, int base)
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    public int nRound;
    public boolean countdownActive;
    public int animStep = 0;
    public int countdown;
    public int waitTicks;
    public Timer timer;
    public int frameCounter;
    public int delayTicks;
    public int bankerCount;
    public final int[] seatValues = new int[4];
    /**
     * Sized for up to 40 may-hu entries, matching mayHuFan and mayHuCounts.
     */
    public final CharPair[] tileSlots = new CharPair[40];
    public final int[] mayHuFan = new int[40];
    public final int[] mayHuCounts = new int[40];
    public final int[] avatarIds = new int[4];
    public final int[] lastGMjCounts = new int[4];
    public boolean animating = false;
    /**
     * One flag per hand position, set by ProcessTingList.
     */
    public final boolean[] cardMarked = new boolean[20];
    public BitButtonArray buttons;

    // Engine and state
    public final GameEngine engine;
    public final Game game;

    // Buffers and misc
    public final int[] buffer;
    public final char[] bugBuffer;
    public final ReportConnectTask bugReporter;
    public String sdrawerr;
    public boolean connected;
    public long startTime;
    public int actionDelay;

    // UI and state flags
    public boolean inputLocked;
    public boolean isSelectOpen;
    public boolean isTimedOut;
    public boolean adPending;
    public boolean adShowing = false;

    // Bitmaps
    public Bitmap background;
    public Bitmap[] tileBitmaps;
    public Bitmap[] gangBitmaps;
    public Bitmap[] backBitmaps;
    public Bitmap backdrop;
    public Bitmap bgCenter;
    public Bitmap bgTop;
    public Bitmap bgBottom;
    public Bitmap[] arrowIcons;
    public Bitmap[] actionBitmaps;
    public Bitmap backgroundBitmap;
    public Bitmap dealerBitmap;
    public Bitmap buttonBitmap;
    public Bitmap[] flowerBitmaps;
    public Bitmap clockBitmap;
    public Bitmap arrowBitmap;
    public Bitmap dialogBitmap;
    public Bitmap extraBitmap;
    public Bitmap[] windBitmaps;
    public Bitmap[] roleBitmaps;
    public Bitmap[] bgStrip;
    public Bitmap[] effectBitmaps;
    public Bitmap dealerBitmap2;
    public Bitmap[] bubbleBitmaps;
    public Bitmap[] diceFaces;
    public Bitmap[] bitmaps;
    public Bitmap hintBitmap;
    public Bitmap cursorBitmap;
    public Bitmap bannerBitmap;
    public Bitmap overlayA = null;
    public Bitmap chipBitmap = null;
    public Bitmap adPanelBitmap = null;
    public Bitmap nameBitmap = null;
    public Bitmap backgroundTile = null;
    public Bitmap arrowBitmap2 = null;
    public Bitmap overlayH = null;
    public Bitmap closeBitmap = null;
    public Bitmap adBgBitmap = null;
    public Bitmap avatarBitmap = null;
    public Bitmap avatarFrame = null;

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

	/**
	 * Default size used by changePix_X and changePix_Y until it is replaced.
	 */
	public int nWidth = 480;
    public int nHeight = 320;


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

                            if(engine.ready)
		MelsaliaApplication.getInstance().soundPool.play(67);
                          break;
                        case 1:
                        case 2:
                            if(engine.ready)
		MelsaliaApplication.getInstance().soundPool.play(69);
                            break;
                        case 3:
                            if(engine.ready)
		MelsaliaApplication.getInstance().soundPool.play(73);
                            // nRound only counts cases 3 and 4 that reach this switch, so nothing
                            // is counted while input is locked, the sound pool is absent or the
                            // flag is not 1. engine.ready gates only the sound, not the count. The
                            // total goes into the bug report.
                            nRound++;
                            break;
                        case 4:
                            if(engine.ready)
		MelsaliaApplication.getInstance().soundPool.play(70);
                            nRound++;
                            break;
                        case 5:
                            if(engine.ready)
		MelsaliaApplication.getInstance().soundPool.play(72);
                          break;
                        case 6:

                           if(engine.ready)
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
            if (engine.bAutoSort) {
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

        // bSoundEnabled acts as a one-shot gate here. It is cleared so only one report is sent
        // until something sets it again.
        if (engine.bSoundEnabled) {
            engine.bSoundEnabled = false;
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
        // bMusicEnabled is the one-shot gate for draw errors, separate from the gate Reportbug
        // uses.
        if (engine.bMusicEnabled) {
            engine.bMusicEnabled = false;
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
	Utils.recycle(arrowIcons);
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
            matrix.postScale(nwidth/backgroundTile.getWidth(), (changePix_Y(68)*((animStep-1)/10+1))/backgroundTile.getHeight());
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
		    	if(engine.ready)
		    		MelsaliaApplication.getInstance().soundPool.play(20);
		    }
		    if(game.dealerSeat ==3 && game.fanCount >= 0 ) 
		    {
		    

                int[] dicePos0 = new int[10];
               dicePos0[0] = Utils.changePix_X(92);
               int y0 = Utils.changePix_Y(75);
               dicePos0[1] = Utils.changePix_X(114);
               int y1 = Utils.changePix_Y(85);
               dicePos0[2] = Utils.changePix_X(126);
               int y2 = Utils.changePix_Y(94);
               dicePos0[3] = Utils.changePix_X(141);

               int y3 = Utils.changePix_Y(130);
               dicePos0[4] = Utils.changePix_X(186);
               int y4 = Utils.changePix_Y(174);
               dicePos0[5] = Utils.changePix_X(212);
               int y5 = Utils.changePix_Y(202);
               dicePos0[6] = Utils.changePix_X(233);

               int y6 = Utils.changePix_Y(220);
               dicePos0[7] = Utils.changePix_X(258);
               int y7 = Utils.changePix_Y(238);
               dicePos0[8] = Utils.changePix_X(287);
               int y8 = Utils.changePix_Y(254);
               dicePos0[9] = Utils.changePix_X(325);

               int[] dicePos1 = { y0, y1, y2, y3, y4, y5, y6, y7, y8, Utils.changePix_Y(255)};
			    int baseX = Utils.changePix_X(120);
			    // fanCount 0 to 9 is the frame index into diceFaces and into the two position
			    // tables. Values of 20 and up, or below 0, draw nothing.
			    if(game.fanCount <10)
		{
			
			int fanCount =game.fanCount;
			JoyDraw( c,  diceFaces[fanCount-0], dicePos0[fanCount-0],  dicePos1[fanCount-0], null);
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
}
