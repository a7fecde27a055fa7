package jp.talveren.rpgplus.models.communication;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.models.LocalPlayerDelta;

/**
 * Base for every request sent through the command queue. Fields marked transient (delegate,
 * synchrony level, secure flag) are skipped by serialisation; the other public fields form the
 * payload.
 */
public abstract class Command implements CommandData {

    protected transient CommandProtocol mDelegate = null;          //The delegate object to be called back
    public String mServiceName;
    public String mMethodName;
    /**
     * Holds one of ASYNCHRONOUS through SYNCHRONOUS_PERSIST (0 to 3). responseHasArrived compares
     * it with >= and >, so the relative order of those values matters.
     */
    public transient int mIsSynchronous;               //Specifies how  synchronous we want our command to be
    public LocalPlayerDelta mPlayerDelta;       //The delta sent along with this command
    public String mExplicitType = "Command";
    public String mUserInfo;                           //Extra info, also appended to the md5 token
    public transient boolean mIsSecureCommand;
    public String mTransactionTime;                    //The time at which the command was sent, in seconds
    /**
     * Same instant as mTransactionTime, kept in milliseconds.
     */
    public long mTransanctionTimeMillis;

    private boolean commandInFlight = false;

    public int mSequenceNumber = 0;

    /**
     * The four levels rise in strictness. Any new level must keep this numeric order, because the
     * error paths test ranges rather than single values.
     */
    public static int ASYNCHRONOUS = 0;
    public static int FLUSH = 1;
    public static int SYNCHRONOUS = 2;
    public static int SYNCHRONOUS_PERSIST = 3;

    protected Command() {
    }

    /**
     * Creates a synchronous command for the given method and service.
     *
     * @param serviceName     Service against this command will be run
     * @param methodName      Service's method that will be called to send the command data
     * @param delegate        Delegate used in the callbacks of the Command classes
     */
    public Command(String methodName, String serviceName, CommandProtocol delegate) {
        mDelegate = delegate;
        mMethodName = methodName;
        mServiceName = serviceName;
        // Commands built this way stay SYNCHRONOUS until buildCommand overwrites the level.
        mIsSynchronous = SYNCHRONOUS;
        mPlayerDelta = null;
        mUserInfo = null;
    }

    /**
     * adds the current time and sends the command with the CommandQueue
     */
    private void sendWithTimestamp() {
        // One clock read feeds both fields so they always agree. Integer division truncates, e.g.
        // 123999 ms gives "123".
        mTransanctionTimeMillis = RPGPlusApplication.time().inMillis();
        mTransactionTime = String.valueOf(mTransanctionTimeMillis / 1000);
        // Stamping right before queueing makes the time reflect sending, not construction.
        RPGPlusApplication.controller().mCommandQueue.sendCommandWithCommandArray(this);
    }

    /**
     * Fills in the command and sends it to the command queue.
     *
     * @param methodName          name of the methodName server needs to serve the command
     * @param serviceName         name of the service server needs to serve the command
     * @param delta               delta sent along with this command
     * @param isLocal             if this is true we will apply delta to local data
     * @param isSynchronous       how synchronous is gonna be this command
     * @param userInfo            user info passed to this command
     * @param observer            delegate used for callbacks
     */
    protected void buildCommand(String methodName, String serviceName, LocalPlayerDelta delta,
                                boolean isLocal, int isSynchronous, String userInfo,
                                CommandProtocol observer) {
        mDelegate = observer;
        mMethodName = methodName;
        mServiceName = serviceName;
        mIsSynchronous = isSynchronous;
        mPlayerDelta = delta;
        mUserInfo = userInfo;

        // The delta is applied locally before sending, so the player sees the change without
        // waiting for the server reply.
        if (isLocal) {
            RPGPlusApplication.gameModel().mActivePlayer.addLocalPlayerChanges(delta);
        }
        sendWithTimestamp();
    }

    public boolean getCommandInFlightStatus() { return commandInFlight; }

    /**
     * @return string object with the method & service encapsulated in the proper format
     */
    public String getTokenForMd5() {
        // Example: service "crates.crates", method "open" and no user info give
        // ":crates.crates.open". User info is appended with no separator, so any change here
        // changes the md5 token.
        StringBuilder strBuild = new StringBuilder();
        strBuild.append(":");
        strBuild.append(mServiceName);
        strBuild.append(".");
        strBuild.append(mMethodName);
        if (mUserInfo != null) {
            strBuild.append(mUserInfo);
        }
        return (strBuild.toString());
    }

    private boolean isSuccessful(CommandResponse response) {
        return response.getCommandSuccessStatus();
    }

    /**
     * Passes the server response on to the delegate; errors carry the current error message.
     */
    public void responseHasArrived(String status, String message, CommandResponse response) {
        // first, make sure we haven't lost our delegate
        if (mDelegate != null) {
            // Success needs an "OK" status and a successful response. Status must be non-null, and
            // so must response whenever status is "OK".
            if (status.equals("OK") && isSuccessful(response)) {
                mDelegate.onCommandSuccess(response);
            } else {
                // At SYNCHRONOUS or above, the delegate gets the message stored in
                // CommandErrorInfo. Otherwise it gets "", so the delegate falls back to its own
                // text.
                if (mIsSynchronous >= SYNCHRONOUS && mMethodName != "player_sync") {
                    // The title argument is always null from this class.
                    mDelegate.onCommandError(response, CommandErrorInfo.getMessage(), null);
                } else {
                    mDelegate.onCommandError(response, "", null);
                }
            }
        }
    }

    /**
     * Passes the server response on to the delegate; errors carry the given message.
     */
    public void responseHasArrived(String status, String message, CommandResponse response,
                                   boolean isSecureCommand) {
        // first, make sure we haven't lost our delegate
        if (mDelegate != null) {
            if (status.equals("OK")
                    && isSuccessful(response))
            {
                mDelegate.onCommandSuccess(response);
            } else {
                // Unlike the other overload, this test is strictly above SYNCHRONOUS, so only
                // SYNCHRONOUS_PERSIST receives the caller's message.
                if (mIsSynchronous > SYNCHRONOUS && mMethodName != "player_sync") {
                    mDelegate.onCommandError(response == null ? null : response, message, null);
                } else {
                    mDelegate.onCommandError(response == null ? null : response, "", null);
                }
            }
        }
    }

    /**
     * Within this class the flag is only ever set, never cleared.
     */
    public void setCommandInFlight() {
        this.commandInFlight = true;
    }

}
