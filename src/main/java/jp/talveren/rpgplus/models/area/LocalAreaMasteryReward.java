/*
 * Wraps one AreaMasteryReward row and turns its four reward columns into a LocalPlayerDelta on
 * demand.
 */
package jp.talveren.rpgplus.models.area;

import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.models.LocalPlayerDelta;

/**
 * The reward for reaching one mastery level of an area.
 */
public class LocalAreaMasteryReward {

    private final AreaMasteryReward areaMasteryReward;

    public LocalAreaMasteryReward(AreaMasteryReward areaMasteryReward) {
        this.areaMasteryReward = areaMasteryReward;
    }

    public AreaMasteryReward getAreaMasteryReward() {
        return areaMasteryReward;
    }

    /**
     * @return the experience, coins, fight currency and skill points that the level gives
     */
    public LocalPlayerDelta getReward() {
        // Builds a fresh delta on every call, so a caller may change it freely. Delta fields other
        // than these four keep LocalPlayerDelta's defaults.
        LocalPlayerDelta delta = new LocalPlayerDelta();
        delta.mExperience = areaMasteryReward.mAreaMasteryExperienceReward;
        delta.mSoftCurrency = areaMasteryReward.mAreaMasterySoftCurrencyReward;
        delta.mFightCurrency = areaMasteryReward.mAreaMasteryFightCurrencyReward;
        delta.mSkillPoints = areaMasteryReward.mAreaMasterySkillPointReward;
        return delta;
    }
}
