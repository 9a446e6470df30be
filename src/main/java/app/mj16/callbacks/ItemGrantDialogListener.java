/*
 * On click, posts message 26 to the engine handler, then queues message 103 carrying the text
 * announcing the same-day card-counter grant.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;
import android.os.Message;

import net.melsalia.mj16.DdzGameView;

public final class ItemGrantDialogListener implements DialogInterface.OnClickListener {
    
    public final DdzGameView gameView;
    
    public ItemGrantDialogListener(DdzGameView view) {
        this.gameView = view;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        
        gameView.engine.handler.sendEmptyMessage(26);
        
        // Message.obtain returns a pooled Message, and what and obj are set before sending because
        // the handler reads them.
        Message message = Message.obtain();
        message.what = 103;
        message.obj = "獲得記牌器成功！(限當日使用)";
        gameView.engine.handler.sendMessage(message);
    }
}
