package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jp.talveren.assetloader.concurrent.Task;

/**
 * Messages always run on the main looper, whichever thread creates the handler.
 */
public class TaskHandler extends Handler {
	@SuppressWarnings("rawtypes")
	public TaskHandler() {
		// Handle messages on the UI thread
		super(Looper.getMainLooper());
	}
	
	@Override
	public void handleMessage(Message message) {
		// Get the task params
		TaskParams params = (TaskParams) message.obj;

		switch (message.what) {
		case 1:
			// Communicate the data back to the client
			Task.deliverResult(params.task, params.data[0]);
			break;
		case 2:
			// Deliver a progress notification back to the client
			Task.deliverProgress(params.task, params.data);
			break;
		}
	}
}
