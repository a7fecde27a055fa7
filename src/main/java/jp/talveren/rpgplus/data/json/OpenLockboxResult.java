/*
 * Wraps the reply to opening a lockbox and builds each of its two parts only when the matching key
 * is present and not JSON null.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * The answer to lockboxes.lockboxes/open_lockbox: what the lockbox gave and the updated event state.
 */
public class OpenLockboxResult implements Serializable {

    private static final long serialVersionUID = 327233958135651756L;

    public LockboxResult mLockboxResult;
    public LockboxPlayerEvent mUpdatedPlayerEvent;

    public OpenLockboxResult(JsonNode json) {
        // Either field stays null when its key is missing or null, so readers must check it before
        // use.
        if (json.hasNonNull("lockbox_result")) {
            mLockboxResult = new LockboxResult(json.get("lockbox_result"));
        }
        if (json.hasNonNull("updated_player_event")) {
            mUpdatedPlayerEvent = new LockboxPlayerEvent(json.get("updated_player_event"));
        }
    }
}
