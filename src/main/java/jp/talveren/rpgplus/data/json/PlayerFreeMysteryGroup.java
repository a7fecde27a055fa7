/*
 * Reads a mystery group id and its last update time from JSON. It has no JSON writer and is kept
 * only as a Serializable value.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.Date;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * When the player last took the free crate of one mystery group.
 */
public class PlayerFreeMysteryGroup implements Serializable {

    private static final long serialVersionUID = 218841809931258856L;

    public int mMysteryGroupId;
    public Date mTimeUpdated;

    public PlayerFreeMysteryGroup(JsonNode json) {
        mMysteryGroupId = JsonMarshallingUtil.getInt("mystery_group_id", json);
        // The time is parsed by JsonMarshallingUtil.getDate, so that method decides which text
        // format is accepted.
        mTimeUpdated = JsonMarshallingUtil.getDate("time_updated", json);
    }
}
