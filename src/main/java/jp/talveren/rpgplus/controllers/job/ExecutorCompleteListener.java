/*
 * Moves the executor's job queue forward when a job finishes, or empties it after an error. Both
 * callbacks change pendingJobs and currentJob under the executor lock.
 */
package jp.talveren.rpgplus.controllers.job;

import java.util.LinkedList;
import java.util.List;

import jp.talveren.rpgplus.displays.MapObject;

class ExecutorCompleteListener implements OnJobCompleteListener {
	final JobExecutor executor;
	ExecutorCompleteListener(JobExecutor executor) {
		this.executor = executor;
	}

	@Override
	public void clearJobs() {
		this.executor.lock.lock();
		try {
			for (MapObject mapObject : executor.pendingJobs) {
				if (mapObject != null) {
					mapObject.setTint(false);
				}
			}
			executor.pendingJobs.clear();
			executor.currentJob = null;
		}finally {
			this.executor.lock.unlock();
		}
		// Unlike onJobComplete, this re-enables views directly instead of posting through the
		// handler.
		this.executor.activity.enableAllViews(true);
	}

	@Override
	public void onJobComplete(MapObject mapJob) {
		this.executor.lock.lock();

		try {
			// A dead target is removed from the queue, including any repeated entries for it,
			// while a live target that is still queued stays tinted.
			if (mapJob.isDead()) {
				final List<MapObject> deadJobs = new LinkedList<MapObject>();
				deadJobs.add(mapJob);
				executor.pendingJobs.removeAll(deadJobs);
			} else if (executor.isJobQueued(mapJob)) {
				mapJob.setTint(true);
			}

			/* Execute next job if one is available */
			if (executor.pendingJobs.isEmpty()) {
				executor.currentJob = null;

				// re-enable views
				executor.activity.getHandler().post(new EnableViewsRunnable(this));

			} else {
				// The next job becomes current before it is posted, so isExecuting stays true
				// between jobs.
				executor.currentJob = executor.pendingJobs.remove();

				executor.startNextJob();
			}
		} finally {
			this.executor.lock.unlock();
		}
	}
}
