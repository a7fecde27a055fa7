/*
 * Queues game commands, batches them into server requests and reconciles the queue with the
 * server's replies. sendCommandWithCommandArray numbers each command and appends it to
 * pendingCommands. A send starts when a command asks for a flush, the batch reaches 25,
 * synchronous mode is forced or more than 25 seconds have passed; flushCommands forces one. Before
 * startup the first command opens an authenticate request numbered 0, and afterwards call requests
 * carry the whole pending queue. onResponseReceived either rolls back failed synchronous commands
 * or hands the reply to handleResponse, whose setup and metadata tasks use the static accessors,
 * including processCommandResponses, to remove answered commands and renumber the rest; the queue
 * is also saved to SharedPreferences with an MD5 signature and read back into the next request
 * when a new queue starts.
 */
package jp.talveren.rpgplus.controllers.communication;

import android.content.SharedPreferences;

import com.dd.plist.Base64;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.networksdk.MessageExecutor;
import jp.talveren.networksdk.interfaces.ResponseReceivedListener;
import jp.talveren.rpgplus.Config;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Enemy;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.GoalRequirement;
import jp.talveren.rpgplus.data.json.LoginResult;
import jp.talveren.rpgplus.data.json.Metadata;
import jp.talveren.rpgplus.data.json.ServerResponse;
import jp.talveren.rpgplus.data.json.StatsObject;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandErrorInfo;
import jp.talveren.rpgplus.models.communication.RPGPlusAuthenticateRequest;
import jp.talveren.rpgplus.models.communication.RPGPlusCallRequest;
import jp.talveren.rpgplus.models.communication.RPGPlusRequest;
import jp.talveren.rpgplus.models.goal.BuildingGoalRequirement;
import jp.talveren.rpgplus.models.goal.EnemyGoalRequirement;
import jp.talveren.rpgplus.models.goal.ItemGoalRequirement;
import jp.talveren.rpgplus.models.goal.LocalGoalRequirement;

import org.apache.http.StatusLine;

import unnamed.DatabaseSetupRunnable;
import unnamed.MetadataLoadTask;
import unnamed.SecondaryMd5Generator;

/**
 * This class handles commands sent to the command queue for syncing with the server.
 */
public class CommandQueue implements ResponseReceivedListener<RPGPlusRequest, ServerResponse>
{
    private static final String TAG = CommandQueue.class.getSimpleName();

    /**
     * Commands sent or waiting to be sent, in send order; entries stay until processResponses
     * matches or drops them or rollbackFailedCommands removes them, and this vector's monitor
     * guards most queue and numbering changes.
     */
    private final Vector<Command> pendingCommands = new Vector<Command>();
    /**
     * Commands read back from SharedPreferences by restorePersistedCommands;
     * collectCommandsForRequest appends them after the pending commands of the next request and
     * then empties this list, so each is sent only once.
     */
    private final Vector<Command> persistedCommands = new Vector<Command>();
    /**
     * Queue length at which sendCommandWithCommandArray starts a send on its own.
     */
    private final int maxBatchSize = 25;
    /**
     * Set true by rollbackFailedCommands and recomputed by handleResponse; reported as
     * stats.mIsError.
     */
    private boolean errorCondition;
    private boolean requestInFlight;

    /**
     * Status of the last reply that passed checkResponseErrors; an error reply leaves the earlier
     * value, which is then what stats.mStatus reports.
     */
    private String lastResponseStatus;
    /**
     * True from sendRequest until the reply arrives or finishFlush ends the flush; while true, new
     * sends are deferred through flushPending.
     */
    private boolean flushing = false;
    /**
     * Starts true and is cleared each time isPlayerActive reads it.
     */
    private boolean playerActive = true;
    /**
     * One instance, passed into every call request that sendRequest builds and refilled by
     * onResponseReceived after each reply.
     */
    private final StatsObject stats = new StatsObject();
    
 // The sequence number is a unique int that increments for each command in each request
    private int sequenceNumber = 0;

    /**
     * When the configuration forces synchronous mode, every command added while no request is out
     * starts a send at once.
     */
    private final boolean synchronousForced = RPGPlusApplication.getConfiguration().isSynchronousForced();

    /**
     * Any new command starts a send when more than 25000 ms have passed since sendRequest last set
     * lastRequestTimeMillis.
     */
    private final long flushIntervalMillis = 25000;
    private long lastRequestTimeMillis = 0;
    /**
     * Asks finishFlush to send another request as soon as the current one returns.
     */
    private boolean flushPending = false;
    /**
     * Listener handed to the deferred request; a second flushCommands call during the same flush
     * replaces it.
     */
    private RequestListener pendingListener;

    // True when successful completion of loading initial data from the server.
    public boolean mIsStartupComplete = false;
    /**
     * Either this or mIsStartupComplete makes sendRequest build a call request instead of an
     * authenticate request, and makes new commands append instead of restarting the queue.
     */
    public boolean initialStartupInProgress = false;
    /**
     * Guards the one-time LoginResult handling in handleResponse.
     */
    public boolean initialStartupCompleted;
    /**
     * Runs DatabaseSetupRunnable; shutdown interrupts it.
     */
    private Thread startupThread;
    private final MessageExecutor<RPGPlusRequest, ServerResponse> messageExecutor;

    /*
     * Accessors for the start-up and metadata tasks (DatabaseSetupRunnable, MetadataLoadTask).
     */
    public static void handleCommandError(CommandQueue queue, RPGPlusRequest request, int sequenceNo) {
        // Rolls back synchronous commands numbered up to sequenceNo, then calls the request's
        // listener with null.
        queue.rollbackFailedCommands(request, sequenceNo);
    }

    public static int getSequenceNumber(CommandQueue queue) {
        return queue.sequenceNumber;
    }

    public static void setSequenceNumber(CommandQueue queue, int sequenceNumber) {
        queue.sequenceNumber = sequenceNumber;
    }

    public static Vector<Command> getPendingCommands(CommandQueue queue) {
        return queue.pendingCommands;
    }

    public static boolean isRequestInFlight(CommandQueue queue) {
        return queue.requestInFlight;
    }

    public static void setRequestInFlight(CommandQueue queue, boolean requestInFlight) {
        queue.requestInFlight = requestInFlight;
    }

    public static ArrayList<LocalGoalRequirement> buildGoalRequirements(CommandQueue queue, DatabaseAdapter databaseAdapter,
            ArrayList<GoalRequirement> goals) {
        return queue.buildGoalRequirements(databaseAdapter, goals);
    }

    public static void processCommandResponses(CommandQueue queue, List<CommandResponse> commandResponses) {
        queue.processResponses(commandResponses);
    }

    public CommandQueue() {
        // Initialize flush variables
        setFlushing(false);
        setFlushPending(false);

        // Connection and socket timeouts and the proxy settings come from the application
        // configuration.
        messageExecutor = new MessageExecutor<RPGPlusRequest, ServerResponse>(RPGPlusApplication.SOCKET_CONNECTION_TIMEOUT_MS, RPGPlusApplication.SOCKET_TIMEOUT_MS, RPGPlusApplication.getConfiguration().isProxyUsed(), RPGPlusApplication.getConfiguration().getProxyUrlString());
    }

    /**
     * Classifies a reply into a CommandErrorInfo error, taking only the first matching check in
     * this order: null reply, non-empty message, MD5 failure, sequence errors, redirect, invalid
     * session, game down, ban, forced upgrade, any status other than OK, then any non-empty auth
     * status. A REDIRECT_USER status sets no error here. Any error rolls back synchronous commands
     * up to the current counter and returns true.
     */
    private boolean checkResponseErrors(RPGPlusRequest request, ServerResponse responseAsJson) {

        if (responseAsJson == null) {
            CommandErrorInfo.setUnknownError("");
        }

        else if (!("".equals(responseAsJson.mMessage))) {
            CommandErrorInfo.setServerSideError(responseAsJson.mMessage);
        }

        else if ("MD5_FAILED".equals(responseAsJson.mStatus)) {
            // The saved queue is discarded, and the MD5 failure flag makes
            // sendCommandWithCommandArray reject every later command.
            clearPersistedCommands();
            RPGPlusApplication.gameModel().setMD5Failure();
            CommandErrorInfo.setMD5Error();
        }

        else if (("INVALID_SEQUENCE_NUM".equals(responseAsJson.mStatus)) || ("SEQUENCE_NUM_TOO_HIGH".equals(responseAsJson.mStatus))
                || ("SEQUENCE_NUM_TOO_LOW".equals(responseAsJson.mStatus))) {
            clearPersistedCommands();
            CommandErrorInfo.setInvalidSequenceNumberError();
            if (responseAsJson.mMetaData != null && responseAsJson.mMetaData.mPlayer != null) {
                int serverSequenceNumber = responseAsJson.mMetaData.mPlayer.mServerSequenceNum;
                if (serverSequenceNumber > 0) {
                    // Resynchronize with the server's queue
                    synchronized (pendingCommands) {
                        // Renumbers each non-zero pending command from the server's number while
                        // the startup command keeps 0; example: server 40 and pending numbers 0,
                        // 5, 6 become 0, 40, 41, leaving sequenceNumber at 42, so the rollback
                        // below then covers every synchronous pending command.
                        sequenceNumber = serverSequenceNumber;
                        for (Command command : pendingCommands) {
                            if (command.mSequenceNumber != 0) {
                                command.mSequenceNumber = sequenceNumber;
                                sequenceNumber++;
                            }
                        }
                    }
                }
            }
        }

        else if ("REDIRECT_USER".equals(responseAsJson.mStatus)) {
        }

        else if ("SESSION_INVALID".equals(responseAsJson.mStatus)) {
            CommandErrorInfo.setInvalidSessionIdError();
        }
        else if ("GAME_DOWN".equals(responseAsJson.mStatus)) {
            CommandErrorInfo.setGameDownError();
            RPGPlusApplication.gameModel().setGameDown(true);
        }
        else if (("BANNED".equals(responseAsJson.mStatus)) || (("BANNED".equals(responseAsJson.mAuthStatus)))) {
            CommandErrorInfo.setUserBannedError();
            RPGPlusApplication.gameModel().mIsBanned = true;
        }

        else if ((responseAsJson.mApiVersionStatus != null) && (responseAsJson.mApiVersionStatus.contains("API_OUTDATED_FORCE_UPGRADE"))) {
            CommandErrorInfo.setServerSideError(null);
            RPGPlusApplication.gameModel().mApiOutdated = true;
        }
        else if (!("OK".equals(responseAsJson.mStatus))) {
            CommandErrorInfo.setServerSideError(null);
        }
        else if (!responseAsJson.mAuthStatus.equals("")) {
            CommandErrorInfo.setServerSideError(null);
        }

        // The limit is the next number to assign, so synchronous commands numbered at or below it
        // are removed and notified with ERROR.
        if (CommandErrorInfo.isErrorCondition()) {
            rollbackFailedCommands(request, sequenceNumber);
        }

        return CommandErrorInfo.isErrorCondition();
    }

    /**
     * Wraps each server goal in a typed requirement, looking up the target item, enemy or building
     * by mTargetId for the three known types; other types get a plain LocalGoalRequirement, and a
     * null list gives an empty result.
     */
    private ArrayList<LocalGoalRequirement> buildGoalRequirements(DatabaseAdapter databaseAdapter, ArrayList<GoalRequirement> goals) {
        ArrayList<LocalGoalRequirement> allGoalRequirements = new ArrayList<LocalGoalRequirement>();

        if (goals != null) {
            for (GoalRequirement goalRequirement : goals) {
                if ("buyitem".equals(goalRequirement.mType)) {
                    Item item = RPGPlusApplication.database().getItem(databaseAdapter, goalRequirement.mTargetId);
                    allGoalRequirements.add(new ItemGoalRequirement(goalRequirement, item));
                } else if ("killenemy".equals(goalRequirement.mType)) {
                    Enemy enemy = RPGPlusApplication.database().getEnemy(databaseAdapter, goalRequirement.mTargetId);
                    allGoalRequirements.add(new EnemyGoalRequirement(goalRequirement, enemy));
                } else if ("killbuilding".equals(goalRequirement.mType)) {
                    Building building = RPGPlusApplication.database().getBuilding(databaseAdapter, goalRequirement.mTargetId);
                    allGoalRequirements.add(new BuildingGoalRequirement(goalRequirement, building));
                } else {
                    allGoalRequirements.add(new LocalGoalRequirement(goalRequirement));
                }
            }
        }

        return allGoalRequirements;
    }

    private void sendPendingRequests() {
        sendRequest(null);
    }

    /**
     * Marks the queue as flushing, records the send time for the 25000 ms check and clears the
     * previous error before sending; pending commands are copied into the request, not removed, so
     * they stay queued until a reply accounts for them.
     */
    private void sendRequest(RequestListener requestReturnedListener) {

        // Set these only when we are actually sending the request. Also clear the error state.
        setFlushing(true);
        lastRequestTimeMillis = RPGPlusApplication.time().inMillis();
        CommandErrorInfo.reset();

        // Once started up, send a call request; otherwise start a new auth request.
        if (mIsStartupComplete || initialStartupInProgress) {
            RPGPlusRequest request = new RPGPlusCallRequest(this, stats, collectCommandsForRequest());
            request.mRequestReturnedListener = requestReturnedListener;
            messageExecutor.send(request);
        } else {
            // The authenticate request gets neither the listener nor the stats object.
            messageExecutor.send(new RPGPlusAuthenticateRequest(this, collectCommandsForRequest()));
        }

    }

    private void clearPendingCommands() {
        synchronized (pendingCommands) {
            pendingCommands.clear();
        }
    }

    /**
     * Storing null removes the saved queue; the saved signature is left, and
     * restorePersistedCommands only reads it when a queue string exists.
     */
    private void clearPersistedCommands() {
        final SharedPreferences sharedPrefs = RPGPlusApplication.getSharedPreferences();
        if (sharedPrefs.contains("persistedCommandQueue")) {
            final SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("persistedCommandQueue", null);
            editor.commit();
        }
    }

    /**
     * Forces a send of the pending queue once startup has begun; if a request is already out, the
     * listener waits for finishFlush to send the next one, and with nothing queued or before
     * startup the listener is called at once with null.
     */
    public void flushCommands(RequestListener requestReturnedListener) {

        if ((mIsStartupComplete || initialStartupInProgress) && pendingCommands.size() > 0) {
            if (!isFlushing()) {
                synchronized (pendingCommands) {
                    persistCommandQueue();
                    sendRequest(requestReturnedListener);
                }
            } else {
                pendingListener = requestReturnedListener;
                setFlushPending(true);
            }
        } else if (requestReturnedListener != null) {
            requestReturnedListener.onResponseReceived(null);
        }

    }

    /**
     * Called when the flush request was either successful or unsuccessful. Checks to see if the flush was pending and if it should start a new flush.
     */
    private void finishFlush() {
        // A deferred request goes out straight after the reply and flushing stays true; otherwise
        // both flags drop so the next command can start a send.
        if (isFlushPending() && pendingCommands.size() > 0) {
            setFlushPending(false);
            sendRequest(pendingListener);
            pendingListener = null;
        } else {
            setFlushPending(false);
            setFlushing(false);
        }
    }

    private synchronized boolean isFlushing() {
        return flushing;
    }

    private String getLastResponseStatus() {
        return lastResponseStatus;
    }

    private boolean isErrorCondition() {
        return errorCondition;
    }

    /**
     * Read-and-clear: returns true once after a command has marked the player active, then false
     * until the next one does.
     */
    public boolean isPlayerActive() {
        boolean active = playerActive;
        playerActive = false;

        return active;
    }

    private synchronized boolean isFlushPending() {
        return flushPending;
    }

    /**
     * Removes each pending command at or below sequenceNo whose mIsSynchronous is SYNCHRONOUS or
     * higher, undoes its local player delta and saves the shortened queue, then, outside the lock,
     * calls each removed command with an ERROR status and finally the request's listener with
     * null. Commands below SYNCHRONOUS stay queued for the next send.
     */
    private void rollbackFailedCommands(RPGPlusRequest request, Integer sequenceNo) {
        errorCondition = true;
        List<Command> commands = new ArrayList<Command>();
        synchronized (pendingCommands) {
            for (Command pendingCommand : pendingCommands) {
                if (pendingCommand.mSequenceNumber <= sequenceNo && pendingCommand.mIsSynchronous >= Command.SYNCHRONOUS) {
                    RPGPlusApplication.gameModel().mActivePlayer.subtractLocalPlayerChanges(pendingCommand.mPlayerDelta);
                    commands.add(pendingCommand);
                }
            }
            pendingCommands.removeAll(commands);
            persistCommandQueue();
        }
        for (Command command : commands) {
            command.responseHasArrived("ERROR", "onCommandError", null);
        }

        if (request.mRequestReturnedListener != null) {
            request.mRequestReturnedListener.onResponseReceived(null);
        }
    }
    
    @Override
    public void onResponseReceived(RPGPlusRequest request, ServerResponse responseAsJson, StatusLine statusLine, Throwable throwable)
    {
        // Clearing flushing first lets a listener called during rollback or response handling
        // start a new send through flushCommands.
        setFlushing(false);

        if (throwable != null) {
            // A transport failure is recorded as a network error, which the check below turns into
            // a rollback.
            CommandErrorInfo.setNetworkRelatedError(throwable);            
        }

        if (CommandErrorInfo.isErrorCondition()) {
            rollbackFailedCommands(request, sequenceNumber);
        } else {
            handleResponse(request, responseAsJson);
        }

        // Generate stats to analyze service responses
        if (statusLine != null) {
            stats.mHttpResponseStatus = String.valueOf(statusLine.getStatusCode());
        }
        // The timeout flag follows whatever error CommandErrorInfo holds after this reply,
        // including one set by checkResponseErrors.
        if (CommandErrorInfo.ERROR_SOCKET_TIMEOUT.equals(CommandErrorInfo.getError())) {
            stats.mIsTimeout = true;
        } else {
            stats.mIsTimeout = false;
        }

        // Transaction time runs from the request's last command transaction time to now.
        long transactionTime = RPGPlusApplication.time().inMillis() - request.getLastCommandTransactionTimeInMillis();
        stats.mTransactionTime = String.valueOf(transactionTime);

        stats.mStatus = getLastResponseStatus();
        stats.mIsError = isErrorCondition();
        stats.mMethod = request.getLastCommandMethod();
        stats.mService = request.getLastCommandService();

        // finishFlush runs last, after the stats are filled, and may immediately send a deferred
        // request.
        finishFlush();
    }

    /**
     * Saves the queue for restorePersistedCommands, keeping only commands with a non-zero number
     * and an mIsSynchronous other than SYNCHRONOUS, so the startup command numbered 0 is never
     * stored. Every caller holds the pendingCommands lock, which the unsynchronized loop relies
     * on.
     */
    private void persistCommandQueue() {

        // Create smaller command queue for persisting, with only the commands that need to persist.
        Vector<Command> commandsToPersist = new Vector<Command>();
        for (Command command : pendingCommands) {
            if ((command.mSequenceNumber != 0) && (command.mIsSynchronous != Command.SYNCHRONOUS)) {
                commandsToPersist.add(command);
            }
        }

        final String commandsSerializedString;
        try {
            // The kept commands are serialized as one object and Base64-encoded into a single
            // string.
            commandsSerializedString = Base64.encodeObject(commandsToPersist);
        } catch (IOException e) {
            // A queue that can't be written is not persisted.
            return;
        }
        final String uuid = RPGPlusApplication.getConfiguration().getUuid();
        final SecondaryMd5Generator secondaryMd5Generator = SecondaryMd5Generator.getInstance();
        final String saltModUuid = secondaryMd5Generator.getSalt() + uuid;
        // The signature is an MD5 over the encoded queue, salted with the generator's salt
        // followed by the device UUID; restorePersistedCommands rebuilds it the same way and drops
        // the queue on mismatch.
        final String persistedSignature = secondaryMd5Generator.generateMd5(commandsSerializedString, saltModUuid);
        // The write runs on a new thread, with queue and signature committed together in one edit.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SharedPreferences.Editor editor = RPGPlusApplication.getSharedPreferences().edit();
                editor.putString("persistedQueueSignature", persistedSignature);
                editor.putString("persistedCommandQueue", commandsSerializedString).commit();
            }
        }).start();
    }

    /**
     * Builds the request body from all pending commands in queue order followed by any restored
     * commands; example: 3 pending and 2 restored give an array of 5 with the restored ones last,
     * after which persistedCommands is empty and pendingCommands is unchanged.
     */
    private Command[] collectCommandsForRequest() {
        Vector<Command> commands = new Vector<Command>();

        synchronized (pendingCommands) {

        	// Copy the pending commands into the request
        	commands.addAll(pendingCommands);

        	// Migrate persisted commands into the next request.
        	if ((persistedCommands != null) && (persistedCommands.size() > 0)) {
        		commands.addAll(persistedCommands);
        		for (Command cmd : persistedCommands) {
        		}
        		persistedCommands.clear();
        	}
		}
        Command[] requestCommands = new Command[commands.size()];
        commands.toArray(requestCommands);
        commands.clear();
        return requestCommands;
    }

    /**
     * Process each command executed in a response, removing commands until we reach the command sent in this response.
     * 
     * @param commandResponses
     *            The list of commands returned from the server.
     */
    private void processResponses(List<CommandResponse> commandResponses) {

        ActivePlayer activePlayer = RPGPlusApplication.gameModel().mActivePlayer;
        // Command and CommandResponse combinations needing listener call back.
        List<Command> commands = new ArrayList<Command>();
        // Order corresponds to command above.
        List<CommandResponse> responses = new ArrayList<CommandResponse>();

        // Find the biggest response sequence so the queue can be renumbered just past it.
        int biggestResponseSequence = -1;
        // Only responses that carry a command status are matched, and biggestResponseSequence ends
        // as the largest of their numbers.
        for (CommandResponse commandResponse : commandResponses) {
            if (commandResponse.mCommandStatus != null) {
                int responseSequenceNumber = commandResponse.mSequenceNumber;
                biggestResponseSequence = (biggestResponseSequence < responseSequenceNumber) ? responseSequenceNumber : biggestResponseSequence;

                int queuePosition = 0;
                // Walks the queue from the front until the response finds its command: the startup
                // command matches a start.game load reply, lower-numbered commands are dropped
                // once startup has begun, and a command with the same number is matched if method
                // and service agree or dropped if not.
                while (pendingCommands.size() > 0) {
                    Command pendingCommand = pendingCommands.firstElement();
                    
                    synchronized (pendingCommands) {   
                        
                        // Look for the LoadCommand
                        if ((pendingCommand.mSequenceNumber == 0) && (commandResponse.mMethod.equals("load")) && (commandResponse.mService.equals("start.game"))) {
                            // Remove the command marked 0 as we no longer need it.
                            pendingCommands.removeElement(pendingCommand);
                            commands.add(pendingCommand);
                            responses.add(commandResponse);
                            // Every command removed in this loop, matched or dropped, has its
                            // local player delta undone; dropped ones get no callback.
                            activePlayer.subtractLocalPlayerChanges(pendingCommand.mPlayerDelta);
                            break;
                        }
                        
                        // Roll back commands older than this response
                        else if ((pendingCommand.mSequenceNumber < responseSequenceNumber) && (mIsStartupComplete || initialStartupInProgress)) {
                            pendingCommands.removeElement(pendingCommand);
                            activePlayer.subtractLocalPlayerChanges(pendingCommand.mPlayerDelta);
                        }
                        
                        else if ((pendingCommand.mSequenceNumber == responseSequenceNumber) && (pendingCommand.mMethodName.equals(commandResponse.mMethod))
                                && (pendingCommand.mServiceName.equals(commandResponse.mService))) {
                            pendingCommands.removeElement(pendingCommand);
                            commands.add(pendingCommand);
                            responses.add(commandResponse);
                            activePlayer.subtractLocalPlayerChanges(pendingCommand.mPlayerDelta);
                            break;
                        }

                        // Remove commands with this sequence number but a different method or service
                        else if (pendingCommand.mSequenceNumber == responseSequenceNumber) {
                            pendingCommands.removeElement(pendingCommand);
                            activePlayer.subtractLocalPlayerChanges(pendingCommand.mPlayerDelta);
                        }

                        // Missed the correct command, but there may be more commands that are valid.
                        else {
                            queuePosition++;
                            if (pendingCommands.size() >= queuePosition) {

                                break;
                            }
                            // Move the element to the back of the queue to process the next element.
                            pendingCommands.removeElement(pendingCommand);
                            pendingCommands.addElement(pendingCommand);
                        }
                    }
                }
            }
        }
        // Example: replies numbered 7 and 9 renumber the remaining commands 10, 11 and onward and
        // leave sequenceNumber one past the last; the shortened queue is then saved.
        synchronized (pendingCommands) {

            // Renumber the remaining commands starting one past the biggest response sequence.
            resequenceCommands(biggestResponseSequence + 1);

            persistCommandQueue();

            pendingCommands.size();
        }
        // Callbacks run only after the queue is renumbered and saved, each matched command
        // receiving its own response and status.
        for (int i = 0; i < commands.size(); i++) {
            Command command = commands.get(i);
            CommandResponse response = responses.get(i);
            command.responseHasArrived(response.mCommandStatus, null, response);
        }

    }

    /**
     * Clears the error flag and lets checkResponseErrors decide; on error the rollback there has
     * already called the request's listener.
     */
    private void handleResponse(RPGPlusRequest request, ServerResponse responseAsJson) {
        errorCondition = false;
        errorCondition = checkResponseErrors(request, responseAsJson);
        if (errorCondition || (responseAsJson == null)) {
            return;
        }

        // Stored lastResponseStatus so that when the caller of this class calls the getLastResponseStatus method we already have the status ready
        CommandQueue.this.lastResponseStatus = responseAsJson.mStatus;

        Metadata metadata = responseAsJson.mMetaData;
        // Replies with player metadata and at least one result go to a background task that also
        // receives the request; any other successful reply just calls the listener with null here.
        if ((metadata != null) && (metadata.mPlayer != null) && (responseAsJson.mServerResultList != null) && (responseAsJson.mServerResultList.size() > 0)) {
            CommandResponse response = responseAsJson.mServerResultList.get(0);
            // The first LoginResult is handled once: its data version is stored, the CDN URL and
            // front-loading flag are set, and database setup runs on startupThread; later replies
            // go to MetadataLoadTask.
            if ((response.mReturnValue instanceof LoginResult) && !initialStartupCompleted) {

                initialStartupCompleted = true;
                final LoginResult loginResult = (LoginResult) response.mReturnValue;
                final String dataToLoad = loginResult.mStaticDataToLoad;
                final SharedPreferences.Editor editor = RPGPlusApplication.getSharedPreferences().edit();
                editor.putString("latestDataVersion", dataToLoad);
                editor.commit();
                Config config = RPGPlusApplication.getConfiguration();
                config.setAssetNetworkCdnUrlString(loginResult.mCdnUrl);
                config.setFrontLoadingEnabled(loginResult.forceDataLoad);
                DatabaseSetupRunnable setupRunnable = new DatabaseSetupRunnable(this, RPGPlusApplication.getContext(), dataToLoad, this, request, responseAsJson);
                startupThread = new Thread(setupRunnable);
                startupThread.start();
            } else {

            	new MetadataLoadTask(this, this, request, responseAsJson).execute();

            }
        } else {
            if (request.mRequestReturnedListener != null) {
                request.mRequestReturnedListener.onResponseReceived(null);
            }

        }

    }

    /**
     * Reads the saved queue only when persisting is enabled, checks its signature and on success
     * adds the commands to persistedCommands for the next request; a signature mismatch, a value
     * that is not a Vector or any exception deletes the saved queue.
     */
    private void restorePersistedCommands() {
        try {
            final String persistedCommandsString;
            if (RPGPlusApplication.getConfiguration().isPersistingCommands()) {
                persistedCommandsString = RPGPlusApplication.getSharedPreferences().getString("persistedCommandQueue", null);
            } else {
                persistedCommandsString = null;
            }

            // If there are persisted commands then restore them to be sent on the first call out
            if (persistedCommandsString != null) {

                final String uuid = RPGPlusApplication.getConfiguration().getUuid();
                final SecondaryMd5Generator secondaryMd5Generator = SecondaryMd5Generator.getInstance();
                final String saltModUuid = secondaryMd5Generator.getSalt() + uuid;
                final String persistedSignature = secondaryMd5Generator.generateMd5(persistedCommandsString, saltModUuid);
                final String previousSignature = RPGPlusApplication.getSharedPreferences().getString("persistedQueueSignature", "");
                if (!persistedSignature.equals(previousSignature)) {
                    RPGPlusApplication.getSharedPreferences().edit().putString("persistedCommandQueue", null).commit(); // Abandon the queue if invalid
                } else {
                    Object decoded = Base64.decodeToObject(persistedCommandsString);
                    if (decoded instanceof Vector) {
                        Vector<Command> persistedVector = (Vector<Command>) decoded;
                        synchronized (pendingCommands) {
                            persistedCommands.addAll(persistedVector);
                        }
                    } else {
                        RPGPlusApplication.getSharedPreferences().edit().putString("persistedCommandQueue", null).commit();
                    }
                }
            }
        } catch (Exception e) {
            RPGPlusApplication.getSharedPreferences().edit().putString("persistedCommandQueue", null).commit();
        }
    }

    /**
     * Once startup has begun the command takes the next number and is appended and saved; before
     * that the queue is cleared, the command becomes the startup command numbered 0 at the front
     * and saved commands are restored, and sequenceNumber is not advanced for it.
     */
    public void sendCommandWithCommandArray(Command command) {

        if (RPGPlusApplication.gameModel().isMD5FailureSet()) {
            command.responseHasArrived("ERROR", "MD5 Error", null); // Reject commands after an MD5 failure
        } else {

            // Mark the player active for anything other than a player sync.
            if (command.mMethodName != "player_sync") {
                playerActive = true;
            }

            synchronized (pendingCommands) {

                command.mSequenceNumber = sequenceNumber;
                if (mIsStartupComplete || initialStartupInProgress) {
                    // Add command to queue
                    sequenceNumber++;
                    pendingCommands.add(command);
                    persistCommandQueue();

                } else {
                    // Start a new queue with this command and restore persisted commands
                    clearPendingCommands();
                    command.mSequenceNumber = 0;
                    pendingCommands.add(0, command);
                    restorePersistedCommands();
                }

                // With no request out, a send starts when the command is FLUSH or higher, the
                // queue has reached maxBatchSize, synchronous mode is forced or more than 25000 ms
                // have passed; example: last send at 100000 ms and now 126000 ms gives 26000 >
                // 25000, so it sends.
                if (!isFlushing()) {
                    // Send data via batch request whenever threshold is reached
                    boolean tooOld = false;
                    long currentTimeMillis = RPGPlusApplication.time().inMillis();
                    long timeDiff = currentTimeMillis - lastRequestTimeMillis;
                    if (timeDiff > flushIntervalMillis) {
                        tooOld = true;
                    }
                    if ((command.mIsSynchronous >= Command.FLUSH) || (pendingCommands.size() >= maxBatchSize) || synchronousForced || tooOld) {
                        sendPendingRequests();
                    }
                } else if (command.mIsSynchronous >= Command.FLUSH) {
                    setFlushPending(true);
                }

            }
        }
    }

    /**
     * The flag setters and getters synchronize on this queue, a different monitor from
     * pendingCommands.
     */
    private synchronized void setFlushing(boolean flushing) {
        this.flushing = flushing;
    }

    private synchronized void setFlushPending(boolean flushPending) {
        this.flushPending = flushPending;
    }

    /**
     * Interrupts startup, clears both startup flags so the next command starts a new authenticate
     * queue, and empties the in-memory queue; the saved queue in SharedPreferences is left as is.
     */
    public void shutdown() {
        if (startupThread != null) {
            startupThread.interrupt();
        }
        mIsStartupComplete = false;
        initialStartupInProgress = false;
        clearPendingCommands();
        setFlushing(false);
        setFlushPending(false);
    }

    /**
     * Reset the sequence numbers for each command in the queue, starting with 'sequenceNo'
     * 
     * @param sequenceNo
     *            - the command to start the new sequence with
     */
    private void resequenceCommands(Integer sequenceNo) {
        // Renumbers every pending command in order and leaves sequenceNumber one past the last;
        // example: starting at 10 with 3 commands gives 10, 11, 12 and a counter of 13. The caller
        // holds the pendingCommands lock.
        this.sequenceNumber = sequenceNo;
        for (int i = 0; i < pendingCommands.size(); i++) {
            Command removedCommand = pendingCommands.elementAt(i);
            if (!(removedCommand.mSequenceNumber == sequenceNumber)) {
            }
            // Rewrite its sequence number to the new value
            removedCommand.mSequenceNumber = sequenceNumber;
            sequenceNumber++;
        }
    }
}
