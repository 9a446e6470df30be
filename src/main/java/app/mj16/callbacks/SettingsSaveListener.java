/*
 * Reads five radio groups from the dialog view into engine fields, writes those fields as ints to
 * the private twmj preferences, and commits. Speed takes effect in the engine at once through
 * setgamespeed, while the other choices are plain flag writes. The earlier bgreen value is kept,
 * so changeTheme runs only after the commit and only when that flag changed.
 */
package app.mj16.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import net.melsalia.mj16.mj16Activity;

public final class SettingsSaveListener implements android.content.DialogInterface.OnClickListener {
    
	public final mj16Activity activity;
	public final View dialogView;
	
	public SettingsSaveListener(mj16Activity activity, View dialogView) {
		this.activity = activity;
		this.dialogView = dialogView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		final String gname = "twmj";
		View view = dialogView;
		RadioGroup radiogroup = (RadioGroup) view.findViewById(0x7f08009c);
		// Speed choice: gameSpeed 1, 3 or 2 pairs with the engine speed 6, 15 or 10. Any other id,
		// including -1 for no selection, falls to 2 and 10.
		if(radiogroup.getCheckedRadioButtonId() == 0x7f0800a3){
			this.activity.engine.gameSpeed = 1;
			this.activity.engine.setgamespeed(6);
		} else if(radiogroup.getCheckedRadioButtonId() == 0x7f0800a5) {
			this.activity.engine.gameSpeed = 3;
			this.activity.engine.setgamespeed(15);
		} else {
			this.activity.engine.gameSpeed = 2;
			this.activity.engine.setgamespeed(10);
		}

		radiogroup = (RadioGroup) this.dialogView.findViewById(0x7f080099);
		// Each boolean group treats one specific checked id as true. Any other id, including -1
		// when nothing is checked, counts as false.
		if(radiogroup.getCheckedRadioButtonId() == 0x7f080095) {
			this.activity.engine.doubleClick = true;
		} else {
			this.activity.engine.doubleClick = false;
		}

		radiogroup = (RadioGroup) this.dialogView.findViewById(0x7f080098);
		if(radiogroup.getCheckedRadioButtonId() == 0x7f08009e) {
			this.activity.engine.tingHint = true;
		} else {
			this.activity.engine.tingHint = false;
		}

		radiogroup = (RadioGroup) this.dialogView.findViewById(0x7f08009b);
		if(radiogroup.getCheckedRadioButtonId() == 0x7f0800a7) {
			this.activity.engine.soundOn = true;
		} else {
			this.activity.engine.soundOn = false;
		}

		boolean themeChanged = false;
		// wasGreen is read before the group overwrites bgreen. For example, if bgreen is true and
		// id 0x7f080096 is not checked, bgreen becomes false and themeChanged becomes true.
		boolean wasGreen = this.activity.engine.bgreen;
		radiogroup = (RadioGroup) this.dialogView.findViewById(0x7f08009d);
		if(radiogroup.getCheckedRadioButtonId() == 0x7f080096) {
			this.activity.engine.bgreen = true;
		} else {
			this.activity.engine.bgreen = false;
		}
		if(wasGreen != this.activity.engine.bgreen) {
			themeChanged = true;
		}
		// Every setting is stored as an int: the flags as 1 or 0, and the speed as 1, 2 or 3.
		SharedPreferences sharedpreferences = activity.getSharedPreferences(gname, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		// Keys differ from the field names: soundOn is stored as bsound, tingHint as bhinthu.
		// tingHint as bhinthu.
		if(this.activity.engine.soundOn) {
			editor.putInt("bsound", 1);
		} else {
			editor.putInt("bsound", 0);
		}
		if(this.activity.engine.doubleClick) {
			editor.putInt("doubleclick", 1);
		} else {
			editor.putInt("doubleclick", 0);
		}
		if(this.activity.engine.tingHint) {
			editor.putInt("bhinthu", 1);
		} else {
			editor.putInt("bhinthu", 0);
		}
		// gamespeed stores the 1/2/3 setting from gameSpeed, not the 6/10/15 value passed to
		// setgamespeed.
		int speed = this.activity.engine.gameSpeed;
		if(speed == 1) {
			editor.putInt("gamespeed", 1);
			Log.e("123", "gamespeed set 1");
		} else if(speed == 3) {
			editor.putInt("gamespeed", 3);
		} else {
			editor.putInt("gamespeed", 2);
		}
		// theme is stored as 1 when bgreen is true and 0 otherwise, so it tracks whether radio id
		// 0x7f080096 was checked.
		if(this.activity.engine.bgreen) {
			editor.putInt("theme", 1);
		} else {
			editor.putInt("theme", 0);
		}
		// commit writes synchronously and runs before changeTheme, so the stored theme already
		// matches bgreen when changeTheme runs.
		editor.commit();
		if(themeChanged) {
			activity.changeTheme();
		}
	}
	
}
