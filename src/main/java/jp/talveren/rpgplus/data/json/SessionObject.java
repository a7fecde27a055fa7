/*
 * Builds the session header of a call. The constructor fills the api version and the current
 * session id, the caller sets the other string fields, and addToJsonGenerator writes all fourteen
 * as one object. Every field is a String, numbers and versions included, so the caller must format
 * them.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandData;

/**
 * The first element of every call request. The api version and session id are set here; the
 * request fills the rest and hashes them into mServHash.
 */
public class SessionObject implements CommandData {

    private static final long serialVersionUID = 1004297733146026704L;

    public String mApiVersion;
    public String mSessionId;
    public String mClientBuild;
    public String mClientVersion;
    public String mGameDataVersion;
    public String mNextGameDataVersion;
    public String mAppUuid;
    public String mIphoneUdid;
    public String mTransactionTime;
    public String mStartSequenceNum;
    public String mEndSequenceNum;
    public String mPlayerId;
    public String mInviteCode;
    public String mServHash;

    public SessionObject() {
        mApiVersion = RPGPlusApplication.DEFAULT_API_VERSION;
        // The session id is read once, here, so an instance built before the session changes keeps
        // the old id.
        mSessionId = RPGPlusApplication.getSessionId();
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            jg.writeStringField("api_version", mApiVersion);
            jg.writeStringField("session_id", mSessionId);
            // Any field left unset is written as JSON null under its key, never omitted, so the
            // object always has all fourteen keys.
            jg.writeStringField("client_build", mClientBuild);
            jg.writeStringField("client_version", mClientVersion);
            jg.writeStringField("game_data_version", mGameDataVersion);
            jg.writeStringField("next_game_data_version", mNextGameDataVersion);
            jg.writeStringField("app_uuid", mAppUuid);
            jg.writeStringField("iphone_udid", mIphoneUdid);
            jg.writeStringField("transaction_time", mTransactionTime);
            jg.writeStringField("start_sequence_num", mStartSequenceNum);
            jg.writeStringField("end_sequence_num", mEndSequenceNum);
            jg.writeStringField("player_id", mPlayerId);
            jg.writeStringField("invite_code", mInviteCode);
            // serv_hash goes out last and exactly as set. Nothing in this class computes it, so it
            // must be filled before this method runs, or it is sent as null.
            jg.writeStringField("serv_hash", mServHash);
            jg.writeEndObject();
        }
        catch (JsonGenerationException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
