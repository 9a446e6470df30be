package net.melsalia.mj16;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;
import java.util.Timer;
import app.mj16.callbacks.CharPair;
import mahjong.MeldGroup;
import app.mj16.callbacks.PlayerState;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	public Bitmap[] gangBitmaps;
	
	public Bitmap[] backBitmaps;

	public Bitmap backdrop;

	public Bitmap rightGivedBitmap;

	public Bitmap topGivedBitmap;

	public Bitmap leftGivedBitmap;

	public Bitmap[] arrowIcons;

	public Bitmap buttonBitmap;

	public Timer timer;

	public int nWidth = 480;
	public int nHeight = 320;
	
	public int nAllLeft = 0;
	public int nAllTop = 0;
	
	public int delayTicks;
	
	public final int baseY;
	public final int baseX;
	
	public final GameEngine	engine;
	public final Game game;

	public final int[] givedPosX;
	public final int[] givedPosY;

	public void DrawFlatAvatar(Canvas canvas) {
		
		int bottomX = changePix_X(0, nWidth);
    	int bottomY = changePix_Y(320, nHeight);
    	
    	int rightX = changePix_X(740, nWidth);
    	int rightY = changePix_Y(130, nHeight);
    	
    	int topX = changePix_X(545, nWidth);
    	int topY = changePix_Y(0, nHeight);
    	
    	int leftX = changePix_X(0, nWidth);
    	int leftY = changePix_Y(130, nHeight);

    	int bottomIconX = changePix_X(55, nWidth);
    	int bottomIconY = changePix_Y(339, nHeight);
    	
    	int rightIconX = changePix_X(725, nWidth);
    	int rightIconY = changePix_Y(190, nHeight);
    	
    	int topIconX = changePix_X(600, nWidth);
    	int topIconY = changePix_Y(0, nHeight);
    	
    	int leftIconX = changePix_X(0, nWidth);
    	int leftIconY = changePix_Y(190, nHeight);
    	
    	int bottomButtonX = changePix_X(0, nWidth);
    	int bottomButtonBaseY = changePix_Y(364, nHeight);
    	
    	int rightButtonX = changePix_X(800, nWidth) - buttonBitmap.getWidth();
    	int rightButtonY = changePix_Y(193, nHeight);
    	
    	int topButtonX = changePix_X(600, nWidth);
    	int topButtonY = changePix_Y(35, nHeight);
    	
    	int leftButtonX = changePix_X(0, nWidth);
    	int leftButtonY = changePix_Y(193, nHeight);
		
    	// the bottom button sits right below the bottom avatar
    	int bottomButtonY = arrowIcons[0].getHeight() + bottomY;

		for (int i = 0; i< 4; i++) {
			int seat = engine.uniqueRandoms[i];
		}

		JoyDraw(canvas,arrowIcons[0],bottomX, bottomY, null);
		JoyDraw(canvas,arrowIcons[1],rightX, rightY, null);
		JoyDraw(canvas,arrowIcons[2],topX, topY, null);
		JoyDraw(canvas,arrowIcons[3],leftX, leftY, null);
		
		JoyDraw(canvas,buttonBitmap,bottomButtonX, bottomButtonY, null);
		JoyDraw(canvas,buttonBitmap,rightButtonX, rightButtonY, null);
		JoyDraw(canvas,buttonBitmap,topButtonX, topButtonY, null);
		JoyDraw(canvas,buttonBitmap,leftButtonX, leftButtonY, null);
	
			//显示用户积分的代码
		DrawNum(canvas,game.players[0].score, bottomButtonX+Utils.changePix_X(25), bottomButtonY+Utils.changePix_Y(5));
		DrawNum(canvas,game.players[1].score, rightButtonX+Utils.changePix_X(25), rightButtonY+Utils.changePix_Y(5));
		DrawNum(canvas,game.players[2].score, topButtonX+Utils.changePix_X(25), topButtonY+Utils.changePix_Y(5));
		DrawNum(canvas,game.players[3].score, leftButtonX+Utils.changePix_X(25), leftButtonY+Utils.changePix_Y(5));
		
	}

	public void DrawFlatCC(Canvas canvas, char[] arrangeArray) {
		
    	int totalWidth = gangBitmaps[0].getWidth()*18;

    	int leftOffsetX = (nWidth-totalWidth)/2;
    	
		// a value of 2 draws two stacked tiles, a value of 1 a single tile
		for (int i = 0; i < 18; i++) {
			
			char round = arrangeArray[36+i];
			
			if( round=='\u0002' )
			{
				JoyDraw(canvas, gangBitmaps[0], gangBitmaps[0].getWidth()*i+leftOffsetX, nAllTop+baseY+62, null);
				JoyDraw(canvas, gangBitmaps[0], gangBitmaps[0].getWidth()*i+leftOffsetX, nAllTop+baseY+57, null);
			}
			else if( round=='\u0001' )
			{
				JoyDraw(canvas, gangBitmaps[0], gangBitmaps[0].getWidth()*i+leftOffsetX, nAllTop+baseY+62, null);
			}
			
		}	
		
		
		for (int i = 0; i < 18; i++) {

			char round = arrangeArray[17-i];
			
	    	if( round=='\u0002' ){
	    		JoyDraw(canvas, gangBitmaps[0], gangBitmaps[0].getWidth()*i+leftOffsetX, nAllTop+baseY+300, null);
	    		JoyDraw(canvas, gangBitmaps[0], gangBitmaps[0].getWidth()*i+leftOffsetX, nAllTop+baseY+295, null);
			}
			else if( round=='\u0001' )
			{
				JoyDraw(canvas, gangBitmaps[0], gangBitmaps[0].getWidth()*i+leftOffsetX, nAllTop+baseY+300, null);
			}

		}	

	    	int leftOffsetY = nAllTop+50+baseY;

	    	for( int i=0;i<18;i++ ){

	    		char round = arrangeArray[35-i];
	    		
		    	if( round=='\u0002' ){
		    		int yy = i*15+leftOffsetY;
		    		JoyDraw(canvas, gangBitmaps[ 1], nAllLeft+142, yy, null);
	    			JoyDraw(canvas, gangBitmaps[ 1], nAllLeft+142, yy-8, null);
				}
				else if( round=='\u0001' )
				{
					JoyDraw(canvas, gangBitmaps[ 1], nAllLeft+142, i*15+leftOffsetY, null);
				}
	    		
	    	}
    	
	    	for( int i=0;i<18;i++ ){
	    		
	    		char round = arrangeArray[54+i];
	    		
		    	if( round=='\u0002' ){
		    		int yy = i*15+leftOffsetY;
		    		JoyDraw(canvas, gangBitmaps[ 1], nAllLeft+620, yy, null);
	    			JoyDraw(canvas, gangBitmaps[ 1], nAllLeft+620, yy-8, null);
				}
				else if( round=='\u0001' )
				{
					JoyDraw(canvas, gangBitmaps[ 1], nAllLeft+620, i*15+leftOffsetY, null);
				}
	    		
	    	}	
	}
	
	public void DrawFlatGived(Canvas canvas) {
		
		int bottomX = baseX+215;
		int topOffsetY = changePix_Y(333, nHeight);
		changePix_X(bottomX, nWidth);
		changePix_X(bottomX, nWidth);
		
		int width = backdrop.getWidth();
		int height = backdrop.getHeight();
		
		int topOffsetX = (nWidth-width*11)/2;
		int leftOffsetX = topOffsetX;
		int rowEnd = 11;
		int mjHorizontalNum = 11;
		
		// every new row is two tiles shorter, one tile further right and above the previous one
		for( int i=0; i < game.players[0].GivedMjNum; i++ )
		{
			if ( i == rowEnd )
			{
				mjHorizontalNum -= 2;
				if( mjHorizontalNum<=0 ){
					rowEnd++;
				}
				else
				{
					rowEnd += mjHorizontalNum;
				}
				
				topOffsetY -= height- changePix_Y(10, nHeight);
				
				if( mjHorizontalNum>0 ){
					topOffsetX = leftOffsetX+width;
				}
				leftOffsetX = topOffsetX;
			}
			else if( i != 0 ){
				topOffsetX += width;
			}
			
			givedPosX[i] = topOffsetX;
			givedPosY[i] = topOffsetY;
		}
		
		for( int i=game.players[0].GivedMjNum-1; i>=0; i-- ){
			DrawCCMj(canvas, game.players[0].GivedMj[i], givedPosX[i], givedPosY[i], 0);
		}
		
		int topX = baseX+535;
		int topRowY = changePix_Y(121, nHeight);
		changePix_X(topX, nWidth);
		changePix_X(topX, nWidth);
		Utils.changePix_X_1280(51);
		Utils.changePix_Y_1280(76);
		
		int topWidth = topGivedBitmap.getWidth();
		int topHeight = topGivedBitmap.getHeight();
		int topRowX = topWidth*10 + (nWidth-topWidth*11)/2;
		int topRowStart = topRowX;
		int topRowEnd = 11;
		int topRowLength = 11;
		
		// the top seat lays its rows from right to left, each new row further down
		for( int i=0; i < game.players[2].GivedMjNum; i++ ){
			if( i == topRowEnd ){
				topRowLength -= 2;
				if( topRowLength<=0 ){
					topRowEnd++;
				}
				else
				{
					topRowEnd += topRowLength;
				}
				topRowY += topHeight - changePix_Y(10, nHeight);
				topRowX = topRowStart - topWidth;
				topRowStart = topRowX;
			}
			else if( i != 0 ){
				topRowX -= topWidth;
			}
			DrawCCMj(canvas, game.players[2].GivedMj[i], topRowX, topRowY, 2);
		}
		
		int leftX = baseX+125;
		int leftStartY = baseY+60;
		int leftY = changePix_Y(leftStartY, nHeight);
		int leftColumnY = changePix_Y(leftStartY, nHeight);
		int leftColumnX = changePix_X(leftX, nWidth);
		changePix_X(leftX, nWidth);
		Utils.changePix_X_1280(51);
		int tileHeight = Utils.changePix_Y_1280(76);
		int leftColumnEnd = 9;
		int leftColumnLength = 9;
		
		for( int i=0; i < game.players[3].GivedMjNum; i++ ){
			if( i == leftColumnEnd ){
				leftColumnLength -= 2;
				if( leftColumnLength<=0 ){
					leftColumnEnd++;
				}
				else
				{
					leftColumnEnd += leftColumnLength;
				}
				leftColumnX += leftGivedBitmap.getWidth();
				leftColumnY = tileHeight - Utils.changePix_Y_1280(36) + leftColumnY;
				leftY = leftColumnY;
			}
			else if( i != 0 ){
				leftY += tileHeight - Utils.changePix_Y_1280(36);
			}
			DrawCCMj(canvas, game.players[3].GivedMj[i], leftColumnX, leftY, 3);
		}
		
		int rightX = baseX+620;
		int rightStartY = baseY+265;
		int rightColumnX = changePix_X(rightX);
		changePix_X(rightX);
		int rightY = changePix_Y(rightStartY);
		int rightColumnY = changePix_Y(rightStartY);
		int rightColumnEnd = 9;
		int rightColumnLength = 9;
		
		for( int i=0; i < game.players[1].GivedMjNum; i++ ){
			if( i == rightColumnEnd ){
				rightColumnLength -= 2;
				if( rightColumnLength<=0 ){
					rightColumnEnd++;
				}
				else
				{
					rightColumnEnd += rightColumnLength;
				}
				rightColumnX -= rightGivedBitmap.getWidth();
				rightColumnY -= tileHeight - Utils.changePix_Y_1280(36);
				rightY = rightColumnY;
			}
			else if( i != 0 ){
				rightY -= tileHeight - Utils.changePix_Y_1280(36);
			}
			givedPosX[i] = rightColumnX;
			givedPosY[i] = rightY;
		}
		
		for( int i=game.players[1].GivedMjNum-1; i>=0; i-- ){
			DrawCCMj(canvas, game.players[1].GivedMj[i], givedPosX[i], givedPosY[i], 1);
		}
	}
	
	
	public void DrawFlatPE(Canvas canvas) {

		int mode = game.dealerSeat;
		
    	int rightTotal;
    	int rightBaseX;
    	
		if( mode!=2 && delayTicks<=0 ){
			rightTotal = 60;
			rightBaseX = 702;
		} else {
			rightBaseX = 682;
			rightTotal = 40;
		}
    	
    	int rightY = changePix_Y(mode==1 && delayTicks==0 ? rightTotal+13 : rightTotal, nHeight);
		int rightCardStep = changePix_Y(23,nHeight);
		changePix_Y(43,nHeight);
		int rightGangCards = changePix_Y(40,nHeight);
		int rightX = changePix_X(rightBaseX,nWidth);
    	
		PlayerState player = game.players[1];
		if( player.bhu ){
			rightY += changePix_Y(20,nHeight);
			DrawCCMj(canvas, game.players[1].tempTile, rightX, rightY-rightCardStep-changePix_Y(5,nHeight), 1);					
		}
		else if( player.bHand ){
			JoyDraw(canvas,backBitmaps[1],rightX, rightY-changePix_Y(21,nHeight), null);
		}
		
		int gangY;
		if( game.dealerSeat==1 && delayTicks==0 )
		{
			for (int i = 0; i < game.players[1].CardNum; i++) {
				JoyDraw( canvas, backBitmaps[1], rightX, changePix_Y(13,nHeight)*i+rightY, null  );
			}
			
			int lastCard = Utils.changePix_Y(13)*(game.players[1].CardNum-1)+rightY;
			gangY = Utils.changePix_Y(26)+lastCard;
		} else {
			int rightCard = rightY+changePix_Y(5,nHeight);
			for(int j=0;j<game.players[1].CardNum;j++) {
				DrawCCMj(canvas,game.players[1].Mj[j], rightX, j*rightCardStep+rightCard,1);
			}
			gangY = changePix_Y(5,nHeight)+((game.players[1].CardNum-1)*rightCardStep+rightCard+rightGangCards);
		}
		  
		int PEStartX = game.dealerSeat==1 && delayTicks==0 ? rightX-changePix_X(28,nWidth) : rightX;
		
		///绘制已经杠的部分
		for(int x=0;x<game.players[1].gMjNum;x++)
		{
			MeldGroup meld = game.players[1].gMj[x];
			// four-tile meld of gang type 0: three tiles in a column with a back laid over the middle one
			if( meld.count==4 && game.players[1].m_nGangType[x]==0 ){
				if( game.dealerSeat==1 ){
					JoyDraw(canvas, gangBitmaps[1], PEStartX, gangY, null);
					JoyDraw(canvas, gangBitmaps[1], PEStartX, gangY+rightCardStep, null);
					JoyDraw(canvas, gangBitmaps[1], PEStartX, rightCardStep*2+gangY, null);
				}
				else
				{
					DrawCCMj(canvas, meld.cells[0], PEStartX, gangY, 1);
					DrawCCMj(canvas, game.players[1].gMj[x].cells[1], PEStartX, gangY+rightCardStep, 1);
					DrawCCMj(canvas, game.players[1].gMj[x].cells[2], PEStartX, rightCardStep*2+gangY, 1);
				}
				JoyDraw(canvas, gangBitmaps[1], PEStartX, gangY+rightCardStep-Utils.changePix_Y(12), null);
				gangY = Utils.changePix_Y(5)+(rightCardStep*3+gangY);
			}
			else
			{
				DrawCCMj(canvas, meld.cells[0], PEStartX, gangY, 1);
				CharPair middleTile = game.players[1].gMj[x].cells[1];
				int middleY = gangY+rightCardStep;
				DrawCCMj(canvas, middleTile, PEStartX, middleY, 1);
				DrawCCMj(canvas, game.players[1].gMj[x].cells[2], PEStartX, rightCardStep*2+gangY, 1);
				MeldGroup current = game.players[1].gMj[x];
				if( current.count==4 ){
					DrawCCMj(canvas, current.cells[3], PEStartX, middleY-changePix_Y(5,nHeight), 1);
				}
				int meldEnd = rightCardStep*3+gangY;
				gangY = changePix_Y(5,nHeight)+meldEnd;
			}
		}
    }

	public void DrawFlatPE16(Canvas canvas) {
		int rightBaseX;
		int rightTotal;
		if( game.dealerSeat!=2 && delayTicks<=0 ){
			rightBaseX = 695;
			rightTotal = 80;
		} else {
			rightBaseX = 675;
			rightTotal = 60;
		}
	    	
		int rightY = changePix_Y(rightTotal,nHeight);
		int rightGangCards = Utils.changePix_Y_1280(30);
		changePix_Y(43,nHeight);
		changePix_Y(40,nHeight);
		int rightX = changePix_X(rightBaseX,nWidth);
	    	
		PlayerState player = game.players[1];
		if( player.bhu ){
			rightY += changePix_Y(20,nHeight);
			DrawCCMj(canvas, game.players[1].tempTile, changePix_X(0,nWidth)+rightX, rightY-rightGangCards-changePix_Y(5,nHeight), 1, 0.8f);					
		}
		else if( player.bHand ){
			drawByScale(canvas,backBitmaps[1],rightX, rightY-changePix_Y(21,nHeight), 0.8f,false,0);
		}
		
		int gangY;
		if( game.dealerSeat==1 && delayTicks==0 )
		{
			for (int i = 0; i < game.players[1].CardNum; i++) {
				drawByScale(canvas, backBitmaps[1], rightX, Utils.changePix_Y_1280(21)*i+rightY,0.8f,false,0);
			}
			
			int lastCard = Utils.changePix_Y_1280(21)*(game.players[1].CardNum-1)+rightY;
			gangY = Utils.changePix_Y(26)+lastCard;
		} else {
			int rightCard = changePix_Y(5,nHeight)+rightY;
			for(int j=0;j<game.players[1].CardNum;j++) {
				DrawCCMj(canvas,game.players[1].Mj[j], changePix_X(0,nWidth)+rightX, j*rightGangCards+rightCard,1,0.8f);
			}
			gangY = game.players[1].CardNum*rightGangCards+rightCard+changePix_Y(5,nHeight);
		}
		
		if( game.dealerSeat==1 && delayTicks==0 ){
			rightX -= Utils.changePix_X_1280(31);
		}
			  
		///绘制已经杠的部分
		for(int x=0;x<game.players[1].gMjNum;x++)
		{
			MeldGroup meld = game.players[1].gMj[x];
			// four-tile meld of gang type 0: three tiles in a column with a back laid over the middle one
			if( meld.count==4 && game.players[1].m_nGangType[x]==0 ){
				if( game.dealerSeat==1 ){
					drawByScale(canvas, gangBitmaps[1], rightX, gangY, 0.9f, false, 0);
					drawByScale(canvas, gangBitmaps[1], rightX, gangY+rightGangCards, 0.9f, false, 0);
					drawByScale(canvas, gangBitmaps[1], rightX, rightGangCards*2+gangY, 0.9f, false, 0);
				}
				else
				{
					DrawCCMj(canvas, meld.cells[0], rightX, gangY, 1, 0.8f);
					DrawCCMj(canvas, game.players[1].gMj[x].cells[1], rightX, gangY+rightGangCards, 1, 0.8f);
					DrawCCMj(canvas, game.players[1].gMj[x].cells[2], rightX, rightGangCards*2+gangY, 1, 0.8f);
				}
				drawByScale(canvas, gangBitmaps[1], rightX, gangY+rightGangCards-Utils.changePix_Y_1280(15), 0.9f, false, 0);
				gangY = Utils.changePix_Y(5)+(rightGangCards*3+gangY);
			}
			else
			{
				DrawCCMj(canvas, meld.cells[0], rightX, gangY, 1, 0.8f);
				CharPair middleTile = game.players[1].gMj[x].cells[1];
				int middleY = gangY+rightGangCards;
				DrawCCMj(canvas, middleTile, rightX, middleY, 1, 0.8f);
				DrawCCMj(canvas, game.players[1].gMj[x].cells[2], rightX, rightGangCards*2+gangY, 1, 0.8f);
				MeldGroup current = game.players[1].gMj[x];
				if( current.count==4 ){
					DrawCCMj(canvas, current.cells[3], rightX, middleY-changePix_Y(5,nHeight), 1, 0.8f);
				}
				int meldEnd = rightGangCards*3+gangY;
				gangY = changePix_Y(5,nHeight)+meldEnd;
			}
		}
	}
}
