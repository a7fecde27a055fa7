/*
 * Copies three int ids from a unit skill record, linking a unit skill id to a player item id under
 * its own unique id. It is read-only and has no writer of its own.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A skill attached to one of the player's units.
 */
public class PlayerUnitSkill implements Serializable {

    private static final long serialVersionUID = 39375510719096077L;

    public int mUniqueId;
    public int mPlayerItemId;
    public int mUnitSkillId;

    public PlayerUnitSkill(JsonNode json) {
        mUniqueId = JsonMarshallingUtil.getInt("unique_id", json);
        mPlayerItemId = JsonMarshallingUtil.getInt("player_item_id", json);
        mUnitSkillId = JsonMarshallingUtil.getInt("unit_skill_id", json);
    }
}
