/*
 * Wraps the rival node of the answer in a BattleListServicePlayer. mRival stays null when the key
 * is missing or null, and json must be non-null.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * The answer to battle.battle/load_rival.
 */
public class RivalInfo implements Serializable {

    private static final long serialVersionUID = 216862703464957225L;

    public BattleListServicePlayer mRival;

    public RivalInfo(JsonNode json) {
        if (json.hasNonNull("rival")) {
            mRival = new BattleListServicePlayer(json.get("rival"));
        }
    }
}
