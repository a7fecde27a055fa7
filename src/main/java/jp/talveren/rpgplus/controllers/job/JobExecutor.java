/*
 * Runs map jobs one at a time. The first request becomes the current job and is posted to the
 * handler. Later requests are tinted and queued until ExecutorCompleteListener takes them in
 * order. The constructor registers that listener with the JobLogic, which reports completion or
 * errors back through it. The lock guards the queue and the current job across threads.
 */
package jp.talveren.rpgplus.controllers.job;

import android.os.Handler;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.displays.MapObject;

public class JobExecutor {
	final Lock lock;
	final MapViewActivity activity;
	final Queue<MapObject> pendingJobs;
	/**
	 * Volatile, so isExecuting can read it without taking the lock.
	 */
	volatile MapObject currentJob;
	final JobLogic jobLogic;
	private final OnJobCompleteListener jobCompleteListener = new ExecutorCompleteListener(this);
	private final Handler handler;

	public JobExecutor(MapViewActivity activity, Handler handler, JobLogic jobLogic) {
		this.activity = activity;
		this.handler = handler;
		this.lock = new ReentrantLock();
		this.pendingJobs = new LinkedList<MapObject>();
		this.jobLogic = jobLogic;
		jobLogic.setOnJobCompleteListener(jobCompleteListener);
	}

	public OnJobCompleteListener getJobCompleteListener() {
		return jobCompleteListener;
	}

	public void execute(MapObject mapJob) {
		if (startOrQueue(mapJob)) {
			startNextJob();
		}
	}

	public boolean isExecuting() {
		return currentJob != null;
	}

	public boolean isBusy() {
		return currentJob != null || !pendingJobs.isEmpty();
	}

	public boolean isJobQueued(MapObject mapJob) {
		return pendingJobs.contains(mapJob);
	}

	final void startNextJob() {
		handler.post(new ExecuteJobRunnable(this));
	}

	private boolean startOrQueue(MapObject mapJob) {
		boolean ret = false;

		this.lock.lock();
		try {
			// A null job also takes this path and overwrites the current job; JobLogic then fails
			// its start check and clears every job.
			if (currentJob == null || mapJob == null) {
				currentJob = mapJob;
				this.activity.enableAllViews(false);

				ret = true;
			} else {
				mapJob.setTint(true);
				pendingJobs.add(mapJob);
			}
		} finally {
			this.lock.unlock();
		}

		return ret;
	}
}
