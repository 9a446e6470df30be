/*
 * Prepares GameView for a game start: it loads game sound, then branches on bOnline. Online, it
 * copies the engine's player names, resets each seat's buhuaReady and buhuaCounts, and shows
 * button 5. Offline, it sets every score to 18888, starts a new engine game, and loads a saved
 * record when inGame is set and haverec returns 1. Both paths end by setting speed 4, 3, unlocking
 * input and requesting a redraw.
 */
package app.mj16.callbacks;

import net.melsalia.mj16.GameView;
import net.melsalia.mj16.MelsaliaApplication;

public final class GameStartTask implements Runnable {

	public final GameView view;

	public GameStartTask(GameView gameView) {
		this.view = gameView;
	}

	@Override
	public void run() {
		MelsaliaApplication.getInstance().initGameSound();
		GameView gameView = this.view;
		boolean online = gameView.engine.bOnline;
		if(online) {
			int i = 0;
			while(i<4) {
				gameView.game.players[i].name = gameView.engine.playerNames[i];
				gameView.buhuaReady[i] = false;
				gameView.buhuaCounts[i] = 0;
				++i;
			}
			gameView.buttons.GetButton(5).Visibled = true;
		} else {
			gameView.game.players[0].score = 18888;
			gameView.game.players[1].score = 18888;
			gameView.game.players[2].score = 18888;
			gameView.game.players[3].score = 18888;
			gameView.engine.newgame(gameView.context.getPackageName().toCharArray());
			gameView = this.view;
			// Both offline branches assign the same four fixed seat names; only the inGame branch
			// may load a record and call GetGameInfo first.
			if(!gameView.engine.inGame) {
				gameView.GetGameInfo();
				gameView.game.players[0].name = "\u81ea\u5bb6";
				gameView.game.players[1].name = "\u4e0b\u5bb6";
				gameView.game.players[2].name = "\u5c0d\u5bb6";
				gameView.game.players[3].name = "\u4e0a\u5bb6";
			} else {
				// resume a saved game if there is one
				if(gameView.engine.haverec() == 1) {
					gameView.engine.loadgame();
					gameView.GetGameInfo();
				}
				gameView.game.players[0].name = "\u81ea\u5bb6";
				gameView.game.players[1].name = "\u4e0b\u5bb6";
				gameView.game.players[2].name = "\u5c0d\u5bb6";
				gameView.game.players[3].name = "\u4e0a\u5bb6";
			}
		}
		this.view.engine.setspeed(4, 3);
		this.view.inputLocked = false;
		this.view.engine.bneedgameredraw = true;
	}
}
