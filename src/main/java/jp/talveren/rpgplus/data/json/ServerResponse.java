/*
 * Parses a whole server answer. It checks the status, reads the plain fields, wraps metadata in
 * Metadata, and builds one CommandResponse per element of responses, in order.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.networksdk.interfaces.Response;
import jp.talveren.rpgplus.models.communication.exception.InvalidCommandResponseException;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The envelope of one server answer: its status, the player metadata and one CommandResponse per
 * command sent. Message and auth status are "" when the answer leaves them out or sends null, so
 * that an answer without them counts as clean.
 */
public class ServerResponse implements Response {

    public String mStatus;
    public String mMessage;
    public String mAuthStatus;
    public String mApiVersionStatus;
    public Metadata mMetaData;
    public List<CommandResponse> mServerResultList;

    /**
     * An answer without a status is refused, as is any command result that CommandResponse
     * refuses.
     */
    public ServerResponse(JsonNode json) throws InvalidCommandResponseException {
        // A status key that is absent or null makes the constructor throw before any field is set,
        // so no instance is produced.
        if (!json.hasNonNull("status")) {
            throw new InvalidCommandResponseException();
        }
        mStatus = JsonMarshallingUtil.getString("status", json);
        mMessage = json.path("message").asText("");
        mAuthStatus = json.path("auth_status").asText("");
        // Unlike message and auth status, api_version_status goes through getString, so it gets no
        // "" default here.
        mApiVersionStatus = JsonMarshallingUtil.getString("api_version_status", json);
        if (json.hasNonNull("metadata")) {
            mMetaData = new Metadata(json.get("metadata"));
        }
        mServerResultList = new ArrayList<CommandResponse>();
        // This uses has, not hasNonNull, so a responses key holding null passes the check.
        // Iterating a null node yields nothing, so the list is then empty; it is never null.
        if (json.has("responses")) {
            for (JsonNode value : json.get("responses")) {
                mServerResultList.add(new CommandResponse(value));
            }
        }
    }
}
