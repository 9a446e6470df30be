/*
 * On the rule dialog's click, reads two radio groups from the dialog's root view, applies the
 * hand-type rule and the game mode to the engine, then posts message 2 to the engine handler.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioGroup;

import net.melsalia.mj16.InputView;
import net.melsalia.mj16.R;

/**
 * 規則模式對話框監聽器
 * 處理用戶選擇的規則和遊戲模式
 */
public final class RuleModeDialogListener implements DialogInterface.OnClickListener {
    
    public final InputView inputView;
    public final View rootView;
    
    public RuleModeDialogListener(InputView view, View root) {
        this.inputView = view;
        this.rootView = root;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        
        // 獲取規則選擇
        RadioGroup rgHand = rootView.findViewById(R.id.RG_HAND_TYPE);
        // Only the R_2HAND button gives rule 1. Any other choice, including no selection (id -1),
        // gives rule 0.
        if (rgHand.getCheckedRadioButtonId() == R.id.R_2HAND) {
            inputView.engine.setrull(1, 0);
        } else {
            inputView.engine.setrull(0, 0);
        }
        
        // 獲取遊戲模式選擇
        RadioGroup rg = rootView.findViewById(R.id.RG_GAME_TYPE);
        // Likewise only BTN_SINGLE gives mode 0, and every other state, including no selection,
        // gives mode 1.
        if (rg.getCheckedRadioButtonId() == R.id.BTN_SINGLE) {
            inputView.engine.setgamemode(0);
        } else {
            inputView.engine.setgamemode(1);
        }
        
        // Posted after both settings are applied, so the handler sees the new rule and mode.
        inputView.engine.handler.sendEmptyMessage(2);
    }
}
