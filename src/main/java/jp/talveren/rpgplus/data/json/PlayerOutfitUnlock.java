/*
 * Reads the id of one unlocked outfit option. The id is read as a long, unlike the int ids in the
 * neighbouring classes.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * An outfit option the player has unlocked.
 */
public class PlayerOutfitUnlock implements Serializable {

    private static final long serialVersionUID = 122437754314187860L;

    public long mOutfitOptionId;

    public PlayerOutfitUnlock(JsonNode json) {
        mOutfitOptionId = JsonMarshallingUtil.getLong("outfit_option_id", json);
    }
}
