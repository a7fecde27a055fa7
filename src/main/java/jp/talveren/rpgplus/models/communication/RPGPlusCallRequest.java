package jp.talveren.rpgplus.models.communication;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

import jp.talveren.networksdk.interfaces.ResponseReceivedListener;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.Downloadables;
import jp.talveren.rpgplus.data.json.Player;
import jp.talveren.rpgplus.data.json.ServerResponse;
import jp.talveren.rpgplus.data.json.SessionObject;
import jp.talveren.rpgplus.data.json.StatsObject;
import jp.talveren.rpgplus.utils.DragonRealmsMd5Generator;

/**
 * Batch call request, laid out as the javadoc shows, with a per-request stats object.
 */
public class RPGPlusCallRequest extends RPGPlusRequest {

    public RPGPlusCallRequest(ResponseReceivedListener<RPGPlusRequest, ServerResponse> listener, StatsObject stats, Command... commands) {
        super(listener, commands);
        // initStats reads lastCommand, which the super constructor has already set.
        initStats(stats);
    }

    /**
     * Constructs the JSON for this CallRequest which looks like this:
     * 
     * <pre>
     * [SessionObject, Array&lt;Commands&gt;, Player, Downloadables, StatsObject]
     * </pre>
     */
    @Override
    public void addToJsonGenerator(JsonGenerator generator) {

        try {

            // Build the session object, which includes the md5
            final SessionObject sessionObject = buildSessionObject();

            // Create the PlayerObject
            final Player playerObject = getPlayer();

            // Create the Downloadables
            final Downloadables downloadablesObject = buildDownloadables();

            // Add write the Session Object
            generator.writeStartArray();
            sessionObject.addToJsonGenerator(generator);

            // Write the commands
            generator.writeStartArray();
            for (Command command : mCommands) {
                command.addToJsonGenerator(generator);
            }
            generator.writeEndArray();

            // Write the Player Object
            playerObject.addToJsonGenerator(generator);

            // Serialize the Downloadables
            downloadablesObject.addToJsonGenerator(generator);

            // Write the Stats Object
            mStatsObject.addToJsonGenerator(generator);

            // Finish "writing" the JSON Array
            generator.writeEndArray();

        }
        catch (JsonGenerationException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the active player's Player object from the game state model.
     */
    private Player getPlayer() {

        return RPGPlusApplication.gameModel().mActivePlayer.getPlayer();
    }

    /**
     * Helper method to construct the {@link SessionObject} for this request from the request state
     * 
     * @return the session object, including its md5 hash
     */
    private SessionObject buildSessionObject() {
        final SessionObject sessionObject = new SessionObject();

        RPGPlusApplication.time().inMillis();

        sessionObject.mClientBuild = RPGPlusApplication.sVersionCode;
        sessionObject.mClientVersion = RPGPlusApplication.sVersionName;
        // Only null triggers the default here; an empty version string is sent as it is.
        final String dataVersion = (RPGPlusApplication.sDatabaseVersionInUse != null) ? RPGPlusApplication.sDatabaseVersionInUse
                : "dr_20131015_9";
        sessionObject.mGameDataVersion = dataVersion;
        // An empty string is sent when no latest version is stored.
        sessionObject.mNextGameDataVersion = RPGPlusApplication.getSharedPreferences().getString("latestDataVersion", "");
        sessionObject.mAppUuid = sessionObject.mIphoneUdid = RPGPlusApplication.getConfiguration().getUuid();
        // Transaction time is server time, so must match server time to make md5s work
        sessionObject.mTransactionTime = Long.toString(RPGPlusApplication.time().inMillis());
        // The range is taken from the first and last commands in array order, not from the minimum
        // and maximum.
        sessionObject.mStartSequenceNum = Integer.toString(mCommands[0].mSequenceNumber);
        sessionObject.mEndSequenceNum = Integer.toString(mCommands[mCommands.length - 1].mSequenceNumber);
        sessionObject.mPlayerId = RPGPlusApplication.gameModel().mActivePlayer.getPlayerID();
        sessionObject.mInviteCode = RPGPlusApplication.gameModel().mActivePlayer.getFriendID();

        // The fifth entry is left null
        final String[] md5Array = new String[] { sessionObject.mApiVersion, sessionObject.mClientVersion, sessionObject
                .mClientBuild, sessionObject.mGameDataVersion, null,
                sessionObject.mIphoneUdid, sessionObject.mSessionId, Integer.toString(mCommands[0].mSequenceNumber),
                Integer.toString(mCommands[mCommands.length - 1].mSequenceNumber), getMd5Token(), sessionObject
                        .mTransactionTime };

        // The hash is sent upper-cased.
        sessionObject.mServHash = DragonRealmsMd5Generator.getInstance().generateMd5(md5Array).toUpperCase();

        return sessionObject;
    }

    private String getMd5Token() {
        final StringBuilder token = new StringBuilder();
        // The token is each command's token concatenated in send order, with no separator.
        for (Command command : mCommands)
            token.append(command.getTokenForMd5());
        return token.toString();
    }

    @Override
    public String getRequestEndpoint() {
        return RPGPlusApplication.getConfiguration().getServerUrlString() + "index.php/json_gateway?svc=BatchController" +
                ".call_md5_payload";
    }

    /**
     * Stores the stats object and fills in the transaction start time and command count.
     */
    private void initStats(StatsObject stats) {
        mStatsObject = stats;
        // This is stored as seconds, taken from the last command's millis, e.g. 123456789 becomes
        // "123456".
        mStatsObject.mTransactionStartTime = String.valueOf(getLastCommandTransactionTimeInMillis() / 1000);
        mStatsObject.mNumCommands = getNumCommands();
    }

}
