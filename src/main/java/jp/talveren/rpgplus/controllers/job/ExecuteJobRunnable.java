/*
 * Runs the executor's current job through its JobLogic, posted to the handler by startNextJob.
 */
package jp.talveren.rpgplus.controllers.job;

class ExecuteJobRunnable implements Runnable {
	final JobExecutor executor;
	ExecuteJobRunnable(JobExecutor executor) {
		this.executor = executor;
	}

	@Override
	public void run() {
		executor.jobLogic.execute(executor.currentJob);
	}
}
