/*
 * Builds the request that authenticates the device with the server and carries any queued commands
 * with it. Its JSON body is one outer array. First comes an object giving the device uuid under
 * both "udid" and "app_uuid", then the authenticate command filled from device, build and stored
 * settings, then an inner array of the queued commands. The base class's serializeRequestMessage
 * turns that body into the sent message, and getRequestEndpoint points it at the batch
 * authenticate service rather than the call service.
 */
package jp.talveren.rpgplus.models.communication;

import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.gree.marketing.controller.MarketingController;

import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

import jp.talveren.networksdk.interfaces.ResponseReceivedListener;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.AuthenticateCommand;
import jp.talveren.rpgplus.data.json.ServerResponse;

public class RPGPlusAuthenticateRequest extends RPGPlusRequest {

    /**
     * Commands are passed straight to the base class, which throws on an empty list.
     */
    public RPGPlusAuthenticateRequest(ResponseReceivedListener<RPGPlusRequest, ServerResponse> listener, Command... commands) {
        super(listener, commands);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator generator) {
        final String uuid = RPGPlusApplication.getConfiguration().getUuid();

        try {
            generator.writeStartArray();

            generator.writeStartObject();
            generator.writeStringField("udid", uuid);
            generator.writeStringField("app_uuid", uuid);

            generator.writeEndObject();

            // The authenticate command is fully populated before it writes itself, right after the
            // identity object.
            AuthenticateCommand authCommand = new AuthenticateCommand();
            populateAuthenticateCommand(authCommand);

            authCommand.addToJsonGenerator(generator);

            //Write the queued commands
            generator.writeStartArray();

            // Each command is written in its own try. One that throws is logged with its method
            // and service name, the persisted command queue in shared preferences is set to null,
            // and the loop carries on with the rest.
            for (Command command : mCommands) {
                try {
                    command.addToJsonGenerator(generator);
                }
                catch (Exception e) {
                    ServerLog.error("", "Error: RPGPlusAuthenticateRequest command addToJsonGenerator " + command.mMethodName + " " + command.mServiceName + " " + Log.getStackTraceString(e));
                    final SharedPreferences.Editor editor = RPGPlusApplication.getSharedPreferences().edit();
                    editor.putString("persistedCommandQueue", null).commit();
                }
            }

            generator.writeEndArray();

            generator.writeEndArray();

        }
        catch (JsonGenerationException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getRequestEndpoint() {
        return RPGPlusApplication.getConfiguration().getServerUrlString() + "index.php/json_gateway?svc=BatchController" +
                ".authenticate_iphone_md5_payload";
    }

    /**
     * Fills every field of the authenticate command; it also consumes the stored analytics
     * referrer, so calling it changes shared preferences.
     */
    private void populateAuthenticateCommand(AuthenticateCommand authCommand) {
        authCommand.mOsVersion = Build.VERSION.SDK;
        authCommand.mAssetsLoadedLevel = 0;
        authCommand.mClientBuild = RPGPlusApplication.sVersionCode;
        authCommand.mClientMd5 = null;
        authCommand.mClientVersion = RPGPlusApplication.sVersionName;
        authCommand.mDataConnectionType = RPGPlusApplication.getConnectionType();
        authCommand.mDeviceType = Build.MODEL;
        // Uses the base class's static cache, so the downloadables are built once and reused by
        // later requests.
        authCommand.mClientStaticTableData = buildDownloadables();
        String dataVersion = RPGPlusApplication.getDownloadedDataset();
        // A missing or empty downloaded data set falls back to the built-in default version, the
        // same one the base class uses.
        if (dataVersion == null || "".equals(dataVersion)) {
            dataVersion = "dr_20131015_9";
        }
        authCommand.mGameDataVersion = dataVersion;
        authCommand.mGameName = "Dragon Realms Android";
        authCommand.mLoadSource = null;
        // 1 on the app's first run, otherwise 0.
        authCommand.mSendSpawns = MarketingController.getIsAppFirstRun() ? 1 : 0;
        authCommand.mOs = "android";
        authCommand.mPlatform = "android";
        authCommand.mPreviousClientVersion = "1.0";
        final TimeZone tz = TimeZone.getDefault();
        final long time = System.currentTimeMillis();
        // DST savings count only while daylight time is in effect right now; e.g. a raw offset of
        // 3600000 ms plus 3600000 ms of savings gives 7200 seconds.
        final int offset = tz.inDaylightTime(new Date(time)) ? tz.getDSTSavings() : 0;
        authCommand.mSecondsFromGmt = (offset + tz.getRawOffset()) / 1000;
        authCommand.mSessionId = RPGPlusApplication.getSessionId();
        authCommand.mStartingAreaName = null;
        // Full milliseconds from the game clock, unlike the whole seconds used by the collect
        // command.
        authCommand.mTransactionTime = RPGPlusApplication.time().inMillis();
        authCommand.mSecureId = Settings.Secure.getString(RPGPlusApplication.getContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        authCommand.mMarket = RPGPlusApplication.getConfiguration().getAppMarketTypeUsed().getName();
        // The referrer is sent only once: it is read and then removed, so later authentications
        // send null.
        if (RPGPlusApplication.getSharedPreferences().contains("analyticsReferrer")) {
            authCommand.mAnalyticsReferrer = RPGPlusApplication.getSharedPreferences().getString
                    ("analyticsReferrer", null);
            RPGPlusApplication.getSharedPreferences().edit().remove("analyticsReferrer").commit();
        }
        else {
            authCommand.mAnalyticsReferrer = null;
        }
    }
}
