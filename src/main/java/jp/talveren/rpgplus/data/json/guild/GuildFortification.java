/*
 * Decodes one guild fortification from JSON: level, hit points, quantity, an upgradeable flag and
 * two upgrade costs, each read as an int by key.
 */
package jp.talveren.rpgplus.data.json.guild;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * One fortification of the guild: level, hit points, how many and what an upgrade costs.
 */
public class GuildFortification implements Serializable {

    private static final long serialVersionUID = 224265393107319768L;

    public int mLevel;
    public int mHp;
    public int mQuantity;
    /**
     * Kept as an int flag, as received, rather than a boolean.
     */
    public int mIsUpgradeable;
    /**
     * The two upgrade costs are read separately; nothing here adds them or checks them against the
     * flag.
     */
    public int mUpgradeCashCost;
    public int mUpgradeConcreteCost;

    public GuildFortification(JsonNode json) {
        mLevel = JsonMarshallingUtil.getInt("level", json);
        mHp = JsonMarshallingUtil.getInt("hp", json);
        mQuantity = JsonMarshallingUtil.getInt("quantity", json);
        mIsUpgradeable = JsonMarshallingUtil.getInt("is_upgradeable", json);
        mUpgradeCashCost = JsonMarshallingUtil.getInt("upgrade_cash_cost", json);
        mUpgradeConcreteCost = JsonMarshallingUtil.getInt("upgrade_concrete_cost", json);
    }
}
