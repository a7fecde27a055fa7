/*
 * Wraps a JSON goal requirement and names the requirement type strings it may carry. getItemType
 * turns the few types that refer to a building, decoration or bought item into the category
 * strings that LocalGoalReward uses for building, prop and item rewards.
 */
package jp.talveren.rpgplus.models.goal;

import java.io.Serializable;

import jp.talveren.rpgplus.data.json.GoalRequirement;

public class LocalGoalRequirement implements Serializable {

    /**
     * Values compared against mGoalRequirement.mType; only BUILDING, DECORATION and BUY_ITEM are
     * read in this class.
     */
    public static final String BUILDING         = "building";
    public static final String NUM_MAFIA        = "nummafia";
    public static final String LEVEL            = "level";
    public static final String ATTACK_STAT      = "attackstat";
    public static final String DEFENSE_STAT     = "defensestat";
    public static final String BUY_ITEM         = "buyitem";
    public static final String ENHANCE_ITEM     = "enhanceitem";
    public static final String BREEDING         = "breeding";
    public static final String BREEDING_CONSUME_ITEM = "breedingconsumeitem";
    public static final String CHOOSE_CLASS     = "chooseclass";
    public static final String PVP_FIGHT        = "pvpfight";
    public static final String PVP_ROB          = "pvprob";
    public static final String PVP_WIN_MAFIA    = "pvpwinmafia";
    public static final String PVP_WIN_LEVEL    = "pvpwinlevel";
    public static final String EPIC_BOSS        = "epicboss";
    public static final String COLLECT          = "collect";
    public static final String UPGRADE          = "upgrade";
    public static final String EXPANSION          = "expansion";
    public static final String REFERRAL         = "referral";
    public static final String PVP_WIN_STREAK   = "pvpwinstreak";
    public static final String PVP_WIN_STREAK_MAFIA   = "pvpwinstreakmafia";
    /**
     * Same string as LocalGoalReward.RESPECT, so the respect currency has one spelling for both
     * requirements and rewards.
     */
    public static final String RESPECT          = "fight_currency";
    public static final String DECORATION       = "decoration";
    public static final String KILL_ENEMY       = "killenemy";
    public static final String KILL_BUILDING    = "killbuilding";
    public static final String KILL_GUILD_AREA_BOSS         = "killguildareaboss";
    public static final String AREA_MASTERY      = "areamastery";

    public final GoalRequirement mGoalRequirement;

    public LocalGoalRequirement(GoalRequirement goalReq) {
        mGoalRequirement = goalReq;
    }

    /**
     * Matching is case-sensitive, unlike the reward factory. A null type falls through to null
     * because the constant is the receiver of equals. Example: a type of decoration gives prop,
     * and level gives null.
     */
    public String getItemType() {
        if (BUILDING.equals(mGoalRequirement.mType)) {
            return "building";
        } else if (DECORATION.equals(mGoalRequirement.mType)) {
            return "prop";
        } else if (BUY_ITEM.equals(mGoalRequirement.mType)) {
            return "item";
        }
        return null;
    }
}
