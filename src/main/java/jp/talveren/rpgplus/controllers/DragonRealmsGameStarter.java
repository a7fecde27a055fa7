/*
 * Starts a session with the server: start sets up the application state and builds a synchronous
 * "load" map command with this object as its protocol. On success the command queue is flagged as
 * in initial start-up, and the login result is handed to an async task on the activity. On error
 * an error dialog is shown unless the activity is finishing.
 */
package jp.talveren.rpgplus.controllers;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.ServerPicker;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.activities.map.MapViewActivity$FinishStartUpAsyncTask;
import jp.talveren.rpgplus.controllers.communication.CommandQueue;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.LoginResult;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;

/**
 * Starts the game: starts the application's game state and queues "start.game" load, which the
 * command queue sends as the authenticate request. Its answer, the LoginResult, is applied by
 * {@link MapViewActivity$FinishStartUpAsyncTask}, which marks the start-up complete.
 */
public class DragonRealmsGameStarter implements ServerPicker.GameStarter, CommandProtocol {

    private final MapViewActivity activity;

    public DragonRealmsGameStarter(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        RPGPlusApplication.start();
        // The command is not kept; its results come back through onCommandSuccess or
        // onCommandError.
        new MapCommand("load", "start.game", null, Command.SYNCHRONOUS, null, this);
    }

    /**
     * Commands queued while the login data is being applied go out as call requests.
     */
    @Override
    public void onCommandSuccess(CommandResponse response) {
        CommandQueue queue = RPGPlusApplication.controller().mCommandQueue;
        // Set before the task starts, so the flag is already on for anything queued while it runs.
        queue.initialStartupInProgress = true;
        // The return value is cast to LoginResult; any other type throws here.
        new MapViewActivity$FinishStartUpAsyncTask(activity, (LoginResult) response.mReturnValue).execute();
    }

    @Override
    public void onCommandError(CommandResponse response, String message, String title) {
        // No dialog is shown for an activity that is closing.
        if (activity.isFinishing()) {
            return;
        }
        // A null or empty message falls back to the generic unknown-error string.
        String text = message == null || message.length() == 0 ? activity.getString(R.string.error_unknown) : message;
        new ErrorDialogFragment(text).show(activity.getSupportFragmentManager());
    }
}
