/*
 * Serializes the client's identity and session details for the authenticate request as one flat
 * JSON object. Every value comes from public fields that the caller fills before writing. Strings
 * go out as JSON strings, so a field left null is written as JSON null rather than skipped. The
 * nested static-table data is the only composite value, and it is written by its own writer.
 * Nothing here reads or checks the values; they are written in a fixed key order.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;

/**
 * The second element of the authenticate request: who the client is, which build and game data it
 * runs, and the session it opens. Only written, never read back.
 */
public class AuthenticateCommand implements CommandData {

    private static final long serialVersionUID = 488804692407747802L;

    public String mOsVersion;
    public int mAssetsLoadedLevel;
    public String mClientBuild;
    public String mClientMd5;
    public String mClientVersion;
    public String mDataConnectionType;
    public String mDeviceType;
    public Downloadables mClientStaticTableData;
    public String mGameDataVersion;
    public String mGameName;
    public String mLoadSource;
    /**
     * Sent as a JSON number, not a boolean, by writeNumberField below.
     */
    public int mSendSpawns;
    public String mOs;
    public String mPlatform;
    public String mPreviousClientVersion;
    public int mSecondsFromGmt;
    public String mSessionId;
    public String mStartingAreaName;
    public long mTransactionTime;
    public String mSecureId;
    public String mMarket;
    public String mAnalyticsReferrer;

    public AuthenticateCommand() {
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            jg.writeStringField("os_version", mOsVersion);
            jg.writeNumberField("assets_loaded_level", mAssetsLoadedLevel);
            jg.writeStringField("client_build", mClientBuild);
            jg.writeStringField("client_md5", mClientMd5);
            jg.writeStringField("client_version", mClientVersion);
            jg.writeStringField("data_connection_type", mDataConnectionType);
            jg.writeStringField("device_type", mDeviceType);
            // The field name is written first so that one of the two branches below supplies its
            // value. Writing neither would leave a name without a value and break the object.
            jg.writeFieldName("client_static_table_data");
            if (mClientStaticTableData != null) {
                mClientStaticTableData.addToJsonGenerator(jg);
            }
            else {
                jg.writeNull();
            }
            jg.writeStringField("game_data_version", mGameDataVersion);
            jg.writeStringField("game_name", mGameName);
            jg.writeStringField("load_source", mLoadSource);
            jg.writeNumberField("send_spawns", mSendSpawns);
            jg.writeStringField("os", mOs);
            jg.writeStringField("platform", mPlatform);
            jg.writeStringField("previous_client_version", mPreviousClientVersion);
            jg.writeNumberField("seconds_from_gmt", mSecondsFromGmt);
            jg.writeStringField("session_id", mSessionId);
            jg.writeStringField("starting_area_name", mStartingAreaName);
            jg.writeNumberField("transaction_time", mTransactionTime);
            jg.writeStringField("secure_id", mSecureId);
            jg.writeStringField("market", mMarket);
            jg.writeStringField("analytics_referrer", mAnalyticsReferrer);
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
