/*
 * Parses a fight's strength totals and its ordered list of steps. BattleComponent parses each
 * step, in the order the JSON array gives.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The steps of a PvP fight, and the strength each side fought with.
 */
public class BattleDetails implements Serializable {

    private static final long serialVersionUID = 269635560826139381L;

    public int mAttackerActualAttackStrength;
    public int mDefenderActualDefenseStrength;
    public ArrayList<BattleComponent> mBattleComponents;

    public BattleDetails() {
    }

    public BattleDetails(JsonNode json) {
        mAttackerActualAttackStrength = JsonMarshallingUtil.getInt("attacker_actual_attack_strength", json);
        mDefenderActualDefenseStrength = JsonMarshallingUtil.getInt("defender_actual_defense_strength", json);
        // The list stays null when the key is absent or JSON null, whereas an empty array gives an
        // empty list, so readers must tell these cases apart.
        if (json.hasNonNull("battle_components")) {
            mBattleComponents = new ArrayList<BattleComponent>();
            for (JsonNode value : json.get("battle_components")) {
                mBattleComponents.add(new BattleComponent(value));
            }
        }
    }
}
