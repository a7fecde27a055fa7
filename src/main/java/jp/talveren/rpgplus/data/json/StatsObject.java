/*
 * Writes a record of a call's timing and outcome as one JSON object into a Jackson generator the
 * caller supplies. The caller sets the public fields after the no-argument constructor; they are
 * read only when addToJsonGenerator runs.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;

/**
 * Timing and outcome of the previous call, sent as the last element of each call request.
 */
public class StatsObject implements CommandData {

    private static final long serialVersionUID = 273963304721540073L;

    /**
     * Status and time values are strings written as given; nothing here formats or validates them.
     */
    public String mHttpResponseStatus;
    public boolean mIsTimeout;
    public String mTransactionTime;
    public String mStatus;
    public boolean mIsError;
    public String mMethod;
    public String mService;
    public String mTransactionStartTime;
    public int mNumCommands;

    public StatsObject() {
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            jg.writeStringField("http_response_status", mHttpResponseStatus);
            jg.writeBooleanField("is_timeout", mIsTimeout);
            jg.writeStringField("transaction_time", mTransactionTime);
            jg.writeStringField("status", mStatus);
            jg.writeBooleanField("is_error", mIsError);
            jg.writeStringField("method", mMethod);
            jg.writeStringField("service", mService);
            jg.writeStringField("transaction_start_time", mTransactionStartTime);
            jg.writeNumberField("num_commands", mNumCommands);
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
