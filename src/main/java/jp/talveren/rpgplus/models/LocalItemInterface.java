/*
 * Declares the read-only view of an item that display code relies on: the item row, attack and
 * defense, evolution and enhancement figures, faction resources and unit skills.
 */
package jp.talveren.rpgplus.models;

import java.util.List;

import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;

public interface LocalItemInterface {
    Item getItem();

    int getAttack();

    int getDefense();

    int getEvolutionLevel();

    int getEnhanceLevel();

    int getEvolutionImageResource();

    int getFactionDescriptionResource();

    int getFactionIconResource();

    String getEnhanceLevelString();

    float getEnhanceProgress();

    int getEnhanceMaxLevel();

    String getSkillDisplayText();

    List<UnitSkill> getUnitSkills();
}
