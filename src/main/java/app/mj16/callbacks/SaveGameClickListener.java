/*
 * Branches on engine.bOnline. When online it sends a 129-char message tagged 'f' and posts message
 * 4. Otherwise it calls ddzsave and posts message 1.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

import net.melsalia.mj16.DdzGameView;

// ============================================
// 儲存遊戲對話框監聽器
// 功能：網路牌局時送出訊息，否則保存當前遊戲狀態
// ============================================

public final class SaveGameClickListener implements DialogInterface.OnClickListener {
    
    public final DdzGameView gameView;
    
    public SaveGameClickListener(DdzGameView view) {
        this.gameView = view;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (gameView.engine.bOnline) {

            // The buffer holds 129 chars, with only index 0 set to 'f' and every other slot zero.
            char[] buffer = new char[129];
            for (int i = 0; i < 129; i++) buffer[i] = 0;
            buffer[0] = 'f';
            gameView.engine.ddzsendmsg(buffer);

            gameView.engine.getClass();
            gameView.engine.handler.sendEmptyMessage(4);
            
        } else {

            // ddzsave returns before message 1 is queued, so the handler runs after the save call
            // has finished.
            gameView.engine.ddzsave();

            gameView.engine.handler.sendEmptyMessage(1);
        }
    }
}
