/*
 * Reads the accept answer: a success flag and the updated allies as ClientPlayer objects, in array
 * order.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The answer to accepting ally requests: the new list of allies.
 */
public class MafiaAcceptResult implements Serializable {

    private static final long serialVersionUID = 25680617802233018L;

    public boolean mSuccess;
    public ArrayList<ClientPlayer> mNeighbors;

    public MafiaAcceptResult(JsonNode json) {
        mSuccess = JsonMarshallingUtil.getBoolean("success", json);
        // Missing or null neighbors leave mNeighbors null instead of empty, unlike LoginResult,
        // which always creates its neighbors list.
        if (json.hasNonNull("neighbors")) {
            mNeighbors = new ArrayList<ClientPlayer>();
            for (JsonNode value : json.get("neighbors")) {
                mNeighbors.add(new ClientPlayer(value));
            }
        }
    }
}
