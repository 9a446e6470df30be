/*
 * Receives the result of an app-open ad load and writes it into the shared fields of
 * AppOpenAdManager. On success it stores the ad, turns on immersive mode and stamps the load time.
 * On either outcome it clears the manager's loadingAd flag.
 */
package app.mj16.callbacks;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

// ============================================
// 啟動廣告加載回調
// ============================================

public final class AppOpenAdLoader extends AppOpenAd.AppOpenAdLoadCallback {
    
    // 外部類引用
    public final AppOpenAdManager manager;
    
    // ============================================
    // 構造函數
    // ============================================
    
    /**
     * 構造函數
     *
     * @param manager 廣告管理器實例
     */
    public AppOpenAdLoader(AppOpenAdManager manager) {
        
        super();
        this.manager = manager;
    }
    
    // ============================================
    // 回調方法
    // ============================================
    
    /**
     * 廣告加載成功
     *
     * @param ad 加載的廣告實例
     */
    @Override
    public void onAdLoaded(AppOpenAd ad) {
        
        // 保存廣告實例
        manager.appOpenAd = ad;
        
        // 啟用沉浸模式
        manager.appOpenAd.setImmersiveMode(true);
        
        manager.loadingAd = false;
        // The load time is stored in epoch milliseconds, as returned by Date.getTime().
        manager.loadTime = (new Date()).getTime();
        
        Log.d("AppOpenAdManager", "onAdLoaded.");
    }
    
    /**
     * 廣告加載失敗
     *
     * @param loadAdError 錯誤信息
     */
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        
        // On failure appOpenAd is not touched, so any ad stored earlier stays in the manager and
        // only the loading flag is reset.
        manager.loadingAd = false;
        Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
    }
}
