package app.mj16.callbacks;

import android.content.DialogInterface;

import net.melsalia.mj16.GameView;

public final class GameSaveDialogListener implements android.content.DialogInterface.OnClickListener {
	
	public final GameView view;
	
	public GameSaveDialogListener(GameView gameView) {
		this.view = gameView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int i = 0;
		GameView gameView = view;
		boolean online = gameView.engine.bOnline;
		if(online) {
			// online game: send the 'f' message instead of saving locally
			char[] c = new char[129];
			while(i<129) {
				c[i] = '\u0000';
				i++;
			}
			c[0] = 0x66;
			gameView.engine.sendmsg(c);
			gameView.engine.handler.sendEmptyMessage(4);
		} else {
			gameView.engine.save();
			this.view.engine.handler.sendEmptyMessage(1);
		}
	}

}
