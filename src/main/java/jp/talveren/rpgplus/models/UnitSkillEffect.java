/*
 * Mutable record linking a skill to a source and a destination player item.
 */
package jp.talveren.rpgplus.models;

import jp.talveren.rpgplus.data.databaserow.UnitSkill;

/**
 * One unit skill taking effect in a job: the skill, the unit (player item) that has it and the
 * unit it acts on.
 */
public class UnitSkillEffect {

    public UnitSkill mUnitSkill;
    public int mSourcePlayerItemId;
    public int mDestPlayerItemId;

    /**
     * @return a copy of the effect, to be aimed at another unit
     */
    public static UnitSkillEffect newInstance(UnitSkillEffect effect) {
        // This is a shallow copy: the ids are copied by value but mUnitSkill is the same object. A
        // caller can then change the copy's mDestPlayerItemId without touching the original.
        UnitSkillEffect copy = new UnitSkillEffect();
        copy.mUnitSkill = effect.mUnitSkill;
        copy.mSourcePlayerItemId = effect.mSourcePlayerItemId;
        copy.mDestPlayerItemId = effect.mDestPlayerItemId;
        return copy;
    }
}
