/*
 * Reads the single date from which the player's lockbox can be unlocked. LoginResult builds this
 * only when player_lockbox_event is present and non-null.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.Date;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The player's state in the running lockbox event.
 */
public class LockboxPlayerEvent implements Serializable {

    private static final long serialVersionUID = 602752835124175931L;

    public Date mTimeLockboxUnlockable;

    public LockboxPlayerEvent(JsonNode json) {
        mTimeLockboxUnlockable = JsonMarshallingUtil.getDate("time_lockbox_unlockable", json);
    }
}
