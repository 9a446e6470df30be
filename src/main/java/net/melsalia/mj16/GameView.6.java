package net.melsalia.mj16;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;
import app.mj16.callbacks.MjPlayerState;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    public Bitmap[] tileBitmaps;
    public Bitmap backdrop;
    public Bitmap[] flowerBitmaps;
    public Bitmap m_bmpArrow;
    public Bitmap scoreFrame;
    public Bitmap[] windBitmaps;
    public Bitmap[] roleBitmaps;
    public BitButtonArray buttons;
    public final int[] buhuaCount = new int[4];
    public boolean hasSelection = false;            	// 当前是否已选择麻将
    public int mjwidth = 45;
    public int mjheight = 71;
    public int nWidth = 480;
    public int nHeight = 320;
    public int nAllLeft = 0;
    public int nAllTop = 0;
    public int selectedIndex;               	// 当前选择麻将的索引
    public final Game game;
    public final int[] values;

    public void DrawText(Canvas canva){
        // Positions are given on a fixed reference layout and scaled below to the current nWidth
        // and nHeight.
        int[][] dpos = new int [22][2];   
        dpos[0][0]=622;dpos[0][1]=366;    
        dpos[1][0]=658;dpos[1][1]=371;
        dpos[2][0]=600;dpos[2][1]=47;    
        dpos[3][0]=636;dpos[3][1]=52;
        dpos[4][0]=728;dpos[4][1]=215;
        dpos[5][0]=764;dpos[5][1]=220;
        dpos[6][0]=0;dpos[6][1]=215;
        dpos[7][0]=36;dpos[7][1]=220;
        dpos[8][0]=695;dpos[8][1]=254;       
        dpos[9][0]=695;dpos[9][1]=281;       
        dpos[10][0]=730;dpos[10][1]=288;       
        dpos[11][0]=695;dpos[11][1]=254;
        dpos[12][0]=544;dpos[12][1]=370;    
        dpos[13][0]=592;dpos[13][1]=375;
        dpos[14][0]=728;dpos[14][1]=98;    
        dpos[15][0]=776;dpos[15][1]=105;
        dpos[16][0]=580;dpos[16][1]=61;    
        dpos[17][0]=628;dpos[17][1]=66;
        dpos[18][0]=0;dpos[18][1]=98;    
        dpos[19][0]=48;dpos[19][1]=103;
        dpos[20][0]=0;dpos[20][1]=248;    
        dpos[21][0]=43;dpos[21][1]=280;   
        for(int i=0; i<22; i++){
            for(int j=0; j<2; j++){
                if(j==0){
                    dpos[i][j] = changePix_X(dpos[i][j], nWidth);
                }
                else{
                    dpos[i][j] = changePix_Y(dpos[i][j], nHeight);
                }
            }       
        }
        // 四个角的花
        for(int i=0; i<game.players[0].m_nBuhua; i++){
            int buhua = game.players[0].meldTiles[i].flowerId;
            // Only flower ids 1 to 8 have bitmaps; other ids are skipped, but the slot they occupy
            // is still left empty.
            if(buhua >= 1 && buhua <= 8){
                // Seat 0 lays its flowers in one row; the other seats wrap four per row, and all
                // use the size of the first flower bitmap.
                JoyDraw( canva,flowerBitmaps[buhua-1]
                    , dpos[0][0] + i*flowerBitmaps[0].getWidth()
                    , nHeight-flowerBitmaps[0].getHeight()-mjheight-Utils.changePix_Y_1280(5),null);
            }
        }
        for(int i=0; i<game.players[2].m_nBuhua; i++){
            int buhua = game.players[2].meldTiles[i].flowerId;
            if(buhua >= 1 && buhua <= 8){
                JoyDraw( canva,flowerBitmaps[buhua-1]
                    , Utils.changePix_X(460)
                    +  (i%4)*flowerBitmaps[0].getWidth()
                    , (i/4)*flowerBitmaps[0].getHeight(),null);
            }
        }
        for(int i=0; i<game.players[1].m_nBuhua; i++){
            int buhua = game.players[1].meldTiles[i].flowerId;
            if(buhua >= 1 && buhua <= 8){
                JoyDraw( canva,flowerBitmaps[buhua-1]
                    , nWidth-flowerBitmaps[0].getWidth()*4
                    + (i%4)*flowerBitmaps[0].getWidth()
                    , Utils.changePix_Y(220) + (i/4)*flowerBitmaps[0].getHeight(),null);
            }
        }
        for(int i=0; i<game.players[3].m_nBuhua; i++){
            int buhua = game.players[3].meldTiles[i].flowerId;
            if(buhua >= 1 && buhua <= 8){
                JoyDraw( canva,flowerBitmaps[buhua-1]
                    , (i%4)*flowerBitmaps[0].getWidth()
                    , Utils.changePix_Y(220) + (i/4)*flowerBitmaps[0].getHeight(),null);
            }
        }
        // 风圈
        dpos[18][1]=changePix_Y(80, nHeight);
        dpos[18][0]=Utils.changePix_Y_1280(0);
        // m_nQuanFeng is 1-based; 0 would index before the array.
        JoyDraw( canva,windBitmaps[game.players[3].m_nQuanFeng-1], 0, dpos[18][1] , null);
        // 风位: number of steps from seat 0 to the current seat
        int jr = game.scoreDelta;                
        int seat = 0;
        int m_nFengPos = 0;
        // Counts steps from seat 0 until reaching scoreDelta, wrapping after seat 3, so a value of
        // 0 to 3 yields itself (scoreDelta 2 gives 2); any other value runs all four steps and
        // leaves 4.
        for(int i = 0; i < 4 && jr != seat; i++){
            if(++seat >= 4) seat = 0;
            m_nFengPos ++;
        }
        // A count of 4 means scoreDelta was not a seat, so no role marker is drawn.
        if(m_nFengPos < 4 && m_nFengPos >=0)
        JoyDraw( canva,roleBitmaps[m_nFengPos]
            , windBitmaps[0].getWidth()-Utils.changePix_X_1280(1)
            , dpos[18][1], null);
        // 本场
       int jr1=0;
       // Only when seat 2 deals is the consecutive-dealer count shown; otherwise the round index
       // is shown.
       if( jr < 4 &&  jr>=0 && game.dealerSeat == 2){
            jr1 = game.m_nScoreLianZhuang;
          }else
            jr1 = game.roundIndex;
       // scoreDelta picks the corner for the frame; values outside 0 to 3 draw nothing.
       switch(jr){
           case 0:
                JoyDraw( canva,scoreFrame
                , Utils.changePix_X(15)+nAllLeft
                , Utils.changePix_Y(300)+nAllTop, null);  
                // A count of 0 or less shows the frame alone, without a number.
                if(jr1 > 0) 
                    DrawNum(canva,jr1, Utils.changePix_X(15)+nAllLeft+scoreFrame.getWidth()
                    , Utils.changePix_Y(307)+nAllTop);
           break;
           case 1: 
                JoyDraw( canva,scoreFrame
                    , Utils.changePix_X(748)+nAllLeft
                    , Utils.changePix_Y(100)+nAllTop, null);  
                if(jr1 > 0) 
                    DrawNum(canva,jr1, Utils.changePix_X(748)+nAllLeft+scoreFrame.getWidth()
                    , Utils.changePix_Y(107)+nAllTop);
           break;
           case 2: 
               JoyDraw( canva,scoreFrame
                 , Utils.changePix_X(550)+nAllLeft
                 , Utils.changePix_Y(60)+nAllTop, null);  
                 if(jr1 > 0) 
                     DrawNum(canva,jr1, Utils.changePix_X(550)+nAllLeft+scoreFrame.getWidth()
                        , Utils.changePix_Y(67)+nAllTop);
           break;
           case 3: 
                JoyDraw( canva,scoreFrame
                , Utils.changePix_X(15)+nAllLeft
                , Utils.changePix_Y(100)+nAllTop, null);  
                if(jr1 > 0) 
                    DrawNum(canva,jr1, Utils.changePix_X(15)+nAllLeft+scoreFrame.getWidth()
                    , Utils.changePix_Y(107)+nAllTop);
           break;
       }     
     }
    public void DrawTing(Canvas canva){
        int arrowLeft, arrowTop ;
        arrowLeft = changePix_X(510,nWidth);
        arrowTop = nHeight-mjheight-m_bmpArrow.getHeight();
        int arrowCeilLeft = changePix_X(498,nWidth);
        int arrowCeilTop = changePix_Y(30,nHeight);
        int arrowRightLeft = changePix_X(718,nWidth);
        int arrowRightTop = changePix_Y(117,nHeight);
        int arrowFloorLeft = changePix_X(55,nWidth);
        int arrowFloorTop = changePix_Y(117,nHeight);
        // One arrow per player whose bting is set, each at that seat's scaled position.
        if( game.players[0].bting) 
               JoyDraw( canva,m_bmpArrow, arrowLeft, arrowTop, null);
        if( game.players[1].bting) 
               JoyDraw( canva,m_bmpArrow, arrowRightLeft, arrowRightTop, null);
        if( game.players[2].bting) 
               JoyDraw( canva,m_bmpArrow, arrowCeilLeft, arrowCeilTop, null);
        if( game.players[3].bting) 
               JoyDraw( canva,m_bmpArrow, arrowFloorLeft, arrowFloorTop, null);
    }
    public Bitmap From1280(Resources res,int id) {
        // Only an exact 1280x720 screen takes the first decoder; every other size goes through
        // decode1280x.
        if (MelsaliaApplication.getInstance().screenWidth == 1280 && MelsaliaApplication.getInstance().screenHeight == 720)
            return Utils.decodeBgResource123(res, id);
        return Utils.decode1280x(res, id);
    }   
    public Bitmap From1280X(Resources res,int id){
        if( MelsaliaApplication.getInstance().screenWidth == 1280 && MelsaliaApplication.getInstance().screenHeight == 720)
            return Utils.decodeBgResource123(res,id);
    	return Utils.decode1280x(res,id);
    }
    public Bitmap From1540(Resources res,int id){
        return From1280(res,id);
    }   
    public int GetCCCount(){ 
        int count = 0;
        // Sums the first 72 counts, so game.tiles must hold at least 72 entries.
        for( int i = 0; i < 72; i++ ) count += game.tiles[i]; 
        return count;
    }
     // Returns the index of the own hand tile at the touch point, or -1
     public int GetChoose( int x, int y ){
        backdrop.getWidth();
        backdrop.getHeight();
        int mwdth = tileBitmaps[42].getWidth();
        int mhght = tileBitmaps[42].getHeight();
        int bgy = nHeight-mhght; 
        // Centres a full row of 16 tiles plus one tile and the gap before the drawn tile, then
        // shifts right by one tile width per missing tile, so the hand stays right-aligned (13
        // tiles move it 3 widths).
        int m_bmpX = (nWidth-16*mwdth   
         -mwdth
         - Utils.changePix_X_1280(22) )/2;
        int cardNum = game.players[0].CardNum;
        m_bmpX = (16-cardNum)*mwdth+m_bmpX;
        // The drawn tile sits one gap to the right of the last hand tile.
        int handLeft = Utils.changePix_X_1280(22) + (cardNum*mwdth+m_bmpX);
        if( x >= m_bmpX ){
            MjPlayerState player = game.players[0];
            int num = player.CardNum;
            if( x <= mjwidth*num + m_bmpX ){
                int i = (x-m_bmpX)/mjwidth;
                if( !player.m_bEnabled[i] ) return -1;
                if( i >= 0 && i < num ){
                    int quan2;
                    // A selected tile is drawn raised, so its top moves up and the hit band grows
                    // by the lift to cover both the tile and the space it left.
                    if( i == selectedIndex && hasSelection ) {
                    	bgy = changePix_Y(480) - mjheight - changePix_Y(25);
                    	quan2 = changePix_Y(25);
                    } else if( buttons.GetButton(21).Visibled && game.players[0].m_bSelected[i] ){
                        bgy = changePix_Y(480) - mjheight - changePix_Y(15);
                        quan2 = changePix_Y(25);
                    } else {
                        quan2 = 0;
                    }
                    if( y >= bgy && y <= bgy+mjheight+quan2 ){
                        return i; 
                    }
                    // A touch inside the hand columns but outside the tile's vertical band is a
                    // miss; it never falls through to the drawn tile.
                    return -1;
                }
            }
            // 摸的那张牌
            if( player.bHand && x >= handLeft && x <= handLeft+mwdth && player.m_bEnabled[num] ){
                int quan2;
                if( num == selectedIndex && hasSelection ) {
                	bgy = changePix_Y(480) - mjheight - changePix_Y(25);
                	quan2 = changePix_Y(25);
                } else if( buttons.GetButton(21).Visibled && game.players[0].m_bSelected[num] ){
                    bgy = changePix_Y(480) - mjheight - changePix_Y(15);
                    quan2 = changePix_Y(25);
                } else {
                    quan2 = 0;
                }
                if( y >= bgy && y <= bgy+mjheight+quan2 )
                    return num;
            } 
        }
        return -1;       
    }
}
