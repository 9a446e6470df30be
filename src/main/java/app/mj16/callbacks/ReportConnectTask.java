/*
 * Runnable that calls ConnectGameReportSvr on the view, so the call can be posted to run later.
 */
package app.mj16.callbacks;

import net.melsalia.mj16.GameView;

public final class ReportConnectTask implements Runnable {
	public final GameView view;

	public ReportConnectTask(GameView gameView) {
		this.view = gameView;
	}

	@Override
	public void run() {
		this.view.ConnectGameReportSvr();
	}
}
