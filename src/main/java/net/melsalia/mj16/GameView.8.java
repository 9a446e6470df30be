package net.melsalia.mj16;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import app.mj16.callbacks.CharPair;
import app.mj16.callbacks.Position;
import com.melsalia.utils.Utils;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
   public final int[] buhuaCounts = new int[4];
   public final int[] avatarIds = new int[4];
   public final int[] lastGMjCounts = new int[4];
   public final GameEngine gameEngine;
   public boolean animating = false;
   public Bitmap avatarBitmap = null;
   public Bitmap avatarFrame = null;
   public int mjwidth = 45;
   public int mjheight = 71;

	public Position[] actionPositions;

    public Bitmap[] diceFaces;
    public Bitmap[] bitmaps;

    public BitButtonArray buttons;
	public BitButton actionButton;
	public BitButton cancelButton;
	public BitButton kongButton;

	public Bitmap[] tileBitmaps;
	public Bitmap[] gangBitmaps;
    public Bitmap[] backBitmaps;

	public Bitmap buttonBitmap;
	public Bitmap bannerBitmap;

	public Bitmap backdrop;
	public Bitmap bgCenter;
	public Bitmap bgTop;
	public Bitmap bgBottom;

	public Bitmap dealerBitmap;
	public Bitmap dealerBitmap2;
	public Bitmap[] flowerBitmaps;
    public Bitmap background;
	public Bitmap clockBitmap;
	public Bitmap backgroundBitmap;
	public Bitmap extraBitmap;
	public Bitmap arrowBitmap;
	public Bitmap[] windBitmaps;
    public Bitmap[] roleBitmaps;
    public Bitmap dialogBitmap;
    public Bitmap[] bubbleBitmaps;
    public Bitmap[] bgStrip;
    public Bitmap[] effectBitmaps;

	public Bitmap hintBitmap;
	public Bitmap cursorBitmap;

	public Bitmap[] actionBitmaps;
     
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
        buttons.GetButton(17).drawFreeSelect = true;
        buttons.GetButton(23).drawFreeSelect = true;

		buttons.GetButton(7).Visibled = false;
		buttons.GetButton(8).Visibled = true;
		buttons.GetButton(29).Visibled = false;
		buttons.GetButton(30).Visibled = false;
		buttons.GetButton(31).Visibled = false;
		if(gameEngine.ready) {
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
		
		if(gameEngine.optionsHidden) {
		  	buttons.GetButton(17).Visibled = false;
		}
		else {
			buttons.GetButton(19).Visibled = true;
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
	
}
