/*
 * Splash screen that records the screen size and density in MelsaliaApplication, shows the splash
 * background and starts a SplashJumpTask on a separate thread. jump opens mj16Activity and
 * finishes this activity, so Back does not return to the splash.
 */
package net.melsalia.mj16;

import app.mj16.callbacks.SplashJumpTask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melsalia.utils.TLog;

public class SplashActivity extends Activity
{
	public void jump()
	{
		startActivity(new Intent (this, mj16Activity.class));
		finish();
	}
	
	@Override
	public final void onDestroy()
	{
		TLog.v("123", "ondestroy");
		super.onDestroy();
	}
	
	@Override   
    public void onCreate(Bundle savedInstanceState)   
    {  
        super.onCreate(savedInstanceState);  
  
        // 取得窗口属性 
        Display display = getWindowManager().getDefaultDisplay();
        int x_big=display.getWidth(),y_little=display.getHeight();
        // Sizes are stored with the longer side first: a portrait 720x1280 display is swapped to
        // width 1280 and height 720, which is the pair RuleView.From1280 tests for.
        if(x_big<y_little)
        {
        	int temp=x_big;
        	x_big=y_little;
        	y_little=temp;
        }
        new Point();  
        this.getWindowManager();    
        DisplayMetrics metrics = new DisplayMetrics();    
        ( (WindowManager) getSystemService(Context.WINDOW_SERVICE)) .getDefaultDisplay().getMetrics(metrics);    
        
        MelsaliaApplication.getInstance().screenWidth=x_big;
        MelsaliaApplication.getInstance().screenHeight=y_little;  
        // The integer densityDpi, such as 320, is stored, while the log below prints the scale
        // factor metrics.density, such as 2.0.
        MelsaliaApplication.getInstance().density=metrics.densityDpi;
        
        TLog.e("screen info", x_big+","+y_little+","+metrics.density);
        LinearLayout lparentlayout=new LinearLayout(this);
        int parentwidth=MelsaliaApplication.getInstance().screenWidth;
        lparentlayout.setBackgroundResource(R.drawable.splash);
        lparentlayout.addView(new LinearLayout(this));
        SplashJumpTask sjt = new SplashJumpTask(this);
        
        Thread jumpThread = new Thread(sjt);
        
        setContentView(lparentlayout);
        
        // The thread starts only after setContentView, so the splash layout is already set when
        // the task begins.
        jumpThread.start();

    } 
}
