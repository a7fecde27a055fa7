/*
 * Re-enables the activity's views, posted to the activity handler when no jobs remain queued.
 */
package jp.talveren.rpgplus.controllers.job;

class EnableViewsRunnable implements Runnable {
	final ExecutorCompleteListener listener;
	EnableViewsRunnable(ExecutorCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.executor.activity.enableAllViews(true);
	}
}
