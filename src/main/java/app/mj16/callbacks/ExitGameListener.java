/*
 * Dialog click handler that calls SaveGame on the activity while the engine's connecting flag is
 * set, and otherwise finishes the activity. It never does both.
 */
package app.mj16.callbacks;

import android.content.DialogInterface;

import net.melsalia.mj16.mj16Activity;

public final class ExitGameListener implements android.content.DialogInterface.OnClickListener {
    
	public final mj16Activity activity;
	
	public ExitGameListener(mj16Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		if(this.activity.engine.connecting)
		{
			this.activity.SaveGame();
		}
		else
		{
			this.activity.finish();
		}
	}
	
}
