/*
 * Sends every system back press to the activity's MyClose method instead of the default back
 * handling.
 */
package app.mj16.callbacks;

import androidx.activity.OnBackPressedCallback;

import net.melsalia.mj16.mj16Activity;

public final class BackPressCallback extends OnBackPressedCallback {
    
    public final mj16Activity activity;
    
    public BackPressCallback(mj16Activity activity) {
        
        // Passing true enables the callback at once, so it intercepts back presses as soon as it
        // is registered.
        super(true); // 預設啟用回退處理
        this.activity = activity;
    }
    
    @Override
    public void handleOnBackPressed() {
        
        // 自定義返回邏輯
        activity.MyClose();
    }
}
