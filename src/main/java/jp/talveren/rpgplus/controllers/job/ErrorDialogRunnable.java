/*
 * Shows the map attack error dialog, then drops all pending jobs; JobLogic runs it on the UI
 * thread when a finished job had a command error.
 */
package jp.talveren.rpgplus.controllers.job;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;

class ErrorDialogRunnable implements Runnable {
	final JobLogic logic;
	ErrorDialogRunnable(JobLogic logic) {
		this.logic = logic;
	}

	@Override
	public void run() {
		new ErrorDialogFragment(logic.mActivity.getString(R.string.map_attack_error_dialog)).show(logic.mActivity.getSupportFragmentManager());
		logic.mOnJobCompleteListener.clearJobs();
	}
}
