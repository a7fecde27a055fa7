/*
 * Unwraps the battle_result object of the fight answer. When that key is missing or null,
 * mBattleResult stays null and the caller must check before use.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * The answer to battle.battle/fight.
 */
public class BattleResultResponse implements Serializable {

    private static final long serialVersionUID = 771566709675525429L;

    public BattleResult mBattleResult;

    public BattleResultResponse(JsonNode json) {
        if (json.hasNonNull("battle_result")) {
            mBattleResult = new BattleResult(json.get("battle_result"));
        }
    }
}
