/*
 * Parses a fight's outcome. The success flag and the attacker's gains are read as plain numbers,
 * while the two players, the step details and the streak loot are nested objects built by their
 * own constructors. Each nested object is read only when its key holds a non-null value, so any of
 * the four may be null afterwards. The no-arg constructor leaves all four null and every number
 * zero.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The outcome of a PvP fight: who fought, what each side gained, the fight step by step, and the
 * streak loot.
 */
public class BattleResult implements Serializable {

    private static final long serialVersionUID = 614203601211708100L;

    public boolean mSuccess;
    public Player mAttacker;
    public Player mDefender;
    /**
     * These changes cover the attacker only; nothing in this class holds the defender's gains.
     */
    public int mAttackerXpChange;
    public int mAttackerSoftCurrencyChange;
    public int mAttackerFightCurrencyChange;
    public int mAttackerLockboxChange;
    public int mCurrentStreak;
    public BattleDetails mBattleDetails;
    public BattleResultStreakLootList mStreakLootList;

    public BattleResult() {
    }

    public BattleResult(JsonNode json) {
        mSuccess = JsonMarshallingUtil.getBoolean("success", json);
        if (json.hasNonNull("attacker")) {
            mAttacker = new Player(json.get("attacker"));
        }
        if (json.hasNonNull("defender")) {
            mDefender = new Player(json.get("defender"));
        }
        mAttackerXpChange = JsonMarshallingUtil.getInt("attacker_xp_change", json);
        mAttackerSoftCurrencyChange = JsonMarshallingUtil.getInt("attacker_soft_currency_change", json);
        mAttackerFightCurrencyChange = JsonMarshallingUtil.getInt("attacker_fight_currency_change", json);
        mAttackerLockboxChange = JsonMarshallingUtil.getInt("attacker_lockbox_change", json);
        mCurrentStreak = JsonMarshallingUtil.getInt("current_streak", json);
        if (json.hasNonNull("battle_details")) {
            mBattleDetails = new BattleDetails(json.get("battle_details"));
        }
        if (json.hasNonNull("streak_loot_list")) {
            mStreakLootList = new BattleResultStreakLootList(json.get("streak_loot_list"));
        }
    }
}
