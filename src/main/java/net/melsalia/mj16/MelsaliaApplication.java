/*
 * Serves as the process-wide application object. The constructor records itself in a static
 * instance that views reach through getInstance. It holds the screen size, a shared splash bitmap
 * and three sound pools, which callers load and free through paired init and destroy methods.
 * onCreate registers it for activity callbacks and process lifecycle events and creates the shared
 * AppOpenAdManager. onActivityStarted remembers the started activity unless an ad is showing, and
 * onStart, run when the process comes to the foreground, asks the manager to show an ad on that
 * activity.
 */
package net.melsalia.mj16;

import app.mj16.callbacks.AppOpenAdManager;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.melsalia.sounds.CddSound;
import com.melsalia.sounds.CddSoundPool;
import com.melsalia.sounds.ChinaMjSound;
import com.melsalia.sounds.ChinaMjSoundPool;
import com.melsalia.sounds.DdzSound;
import com.melsalia.sounds.DdzSoundPool;
import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

public class MelsaliaApplication extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
	
	public Activity currentActivity;
	public static MelsaliaApplication instance = null;
	public static AppOpenAdManager adManager;
    public MelsaliaApplication() {
	    	instance = this;	       	
	        }
	    /**
	     * Returns the recorded instance; only when none exists yet does it construct one, and that
	     * constructor records it too.
	     */
	    public static synchronized MelsaliaApplication getInstance() {
	       if (instance == null) {
	           instance = new MelsaliaApplication();
	       }
	       return instance;
	    }
	/**
	 * -1 marks a size as unset; From1280 takes its 1280x720 path only on an exact match, so unset
	 * sizes take the scaled path. density defaults to 160.
	 */
	public int screenWidth = -1,screenHeight= -1,density = 160;
	
	public Bitmap splashBitmap = null;
	
	/**
	 * Decodes the stretched splash only once; later calls keep the first bitmap, which both views
	 * draw while their showSplash is set.
	 */
	public void InitBmp()
	{
		if(splashBitmap == null)
		{
			splashBitmap = Utils.From1280Strech(getResources(), R.drawable.splash);
		}
	}
	/**
	 * Recycles the splash if one was loaded.
	 */
	public void FreeBmp()
	{
		if(splashBitmap != null)
		{			
			splashBitmap.recycle();
		}
	}

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        adManager = new AppOpenAdManager(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
	
	public  void loadAd(Activity activity) {
		Log.v("AppOpenAdManager", "load ada");
	    adManager.loadAd(activity);
	  }


	  public void showAdIfAvailable(
	      final Activity activity,
	      OnShowAdCompleteListener onShowAdCompleteListener) {
	    adManager.showAd(activity, onShowAdCompleteListener);
	 
	  }

	  /** Interface definition for a callback to be invoked when an app open ad is complete. */
	  public interface OnShowAdCompleteListener {
	    void onShowAdComplete();
	  }

	  // Lifecycle callbacks.
	  @Override
	  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

	  @Override
	  public void onActivityStarted(Activity activity) {
	    // While an ad is up, activities started then do not replace currentActivity, so it keeps
	    // the one that was in front before the ad.
	    if (!adManager.showingAd) {
	      currentActivity = activity;
	    }
	  }

	  @Override
	  public void onActivityResumed(Activity activity) {}

	  @Override
	  public void onActivityStopped(Activity activity) {}

	  @Override
	  public void onActivityPaused(Activity activity) {}

	  @Override
	  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

	  @Override
	  public void onActivityDestroyed(Activity activity) {}

	  /**
	   * ProcessLifecycleObserver method that shows the app open ad when the app moves to foreground.
	   */
	  @Override
	  public void onStart(LifecycleOwner owner) {
	    DefaultLifecycleObserver.super.onStart(owner);
	    // Show the ad (if available) when the app moves to foreground.
	    adManager.showAd(currentActivity, new ShowAdCompleteListener());
	  }

	  private static class ShowAdCompleteListener implements OnShowAdCompleteListener {
	    @Override
	    public void onShowAdComplete() {
	    }
	  }

	
	/**
	 * Uses decodeBgResource only when the recorded screen is exactly 1280x720, and decode1280x for
	 * any other size, including the unset -1.
	 */
	public Bitmap From1280(Resources res, int nID)
	{		
		if((MelsaliaApplication.getInstance().screenWidth==1280) && (MelsaliaApplication.getInstance().screenHeight==720))
		{
			return Utils.decodeBgResource(res, nID);
		}
		return Utils.decode1280x(res, nID);
	}
	
	
	public ChinaMjSoundPool soundPool;
	/**
	 * Builds the mahjong sound pool and loads the common effects, then the woman voice set unless
	 * Build.DEVICE contains "mx3", then the man set. Any exception is printed and swallowed,
	 * leaving soundPool with whatever loaded before the failure.
	 */
	public void initGameSound() {
		try {
			soundPool = new ChinaMjSoundPool();
			soundPool.initSounds(this);
			soundPool.loadSfxs(ChinaMjSound.soundMap);
			String Model = Build.BRAND;
			String DEVICE = Build.DEVICE;		
    		String BOARD = android.os.Build.BOARD;
        	TLog.e("DeviceInfo", "BRAND:"+Model+",DEVICE"+ DEVICE+",Model"+BOARD);
            if(!DEVICE.contains("mx3"))
            {            	
            	soundPool.loadSfxs(ChinaMjSound.womanSoundMap);
            }            	
			soundPool.loadSfxs(ChinaMjSound.manSoundMap);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void destroySound()
	{
	    if(soundPool!=null)
	    {
	    	soundPool.destroy();
	    }
	}

	/**
	 * Setting the field to null after destroy makes a second call do nothing.
	 */
	public void destroyddzSound()
	{
	    if(ddzsoundPool!=null)
	    {
	    	ddzsoundPool.destroy();
	    	ddzsoundPool = null;
	    }
	}
	public DdzSoundPool ddzsoundPool;
	/**
	 * Unlike initGameSound, this loads all three sets with no device check; failures are printed
	 * and swallowed.
	 */
	public void initDdzGameSound()
	{
		 try {
			ddzsoundPool = new DdzSoundPool();
			ddzsoundPool.initSounds(MelsaliaApplication.this);
			ddzsoundPool.loadSfxs(DdzSound.ddzsoundMap);
			
			ddzsoundPool.loadSfxs(DdzSound.ddzwomanSoundMap);				
	
			ddzsoundPool.loadSfxs(DdzSound.ddzmanSoundMap);
		}catch (Exception e) {
				e.printStackTrace();
		}		
	}
	
	public CddSoundPool cddsoundPool;
	/**
	 * Setting the field to null after destroy makes a repeated call do nothing.
	 */
	public void destroycddSound()
	{
	    if(cddsoundPool!=null)
	    {
	    	cddsoundPool.destroy();
	    	cddsoundPool = null;
	    }
	}
	
	/**
	 * Loads the common, woman and man sets into a fresh pool, with the same print-and-swallow
	 * error handling.
	 */
	public void initCddGameSound()
	{
		 try {
			 cddsoundPool = new CddSoundPool();
			 cddsoundPool.initSounds(MelsaliaApplication.this);
			 cddsoundPool.loadSfxs(CddSound.soundMap);
			 cddsoundPool.loadSfxs(CddSound.womanSoundMap);			
			 cddsoundPool.loadSfxs(CddSound.manSoundMap);
		}catch (Exception e) {
				e.printStackTrace();
		}		
	}
	
	
	
}
