/*
 * Runnable that calls initBitmap before clearing paused and setting bneedredraw, so the draw flag
 * is raised only after that setup.
 */
package app.mj16.callbacks;

import net.melsalia.mj16.RuleView;

public final class RuleViewInitTask implements Runnable {
	public final RuleView ruleView;

	public RuleViewInitTask(RuleView ruleView) {
		this.ruleView = ruleView;
	}

	@Override
	public void run() {
		this.ruleView.initBitmap();
		this.ruleView.paused = false;
		this.ruleView.bneedredraw = true;
	}
}
