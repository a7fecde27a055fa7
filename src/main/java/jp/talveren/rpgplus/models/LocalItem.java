/*
 * Wraps a database Item row so display code can read its stats, faction and evolution resources,
 * rarity and skills through LocalItemInterface. The constructor queues a background database task
 * that finds the item's skill carrier, loads its unit skills and rebuilds the skill text, so
 * mUnitSkills and mSkillDisplayText can change after construction returns. setUnitSkills rebuilds
 * the text on the calling thread instead. Rarity is fetched lazily from the database cache, and
 * the enhancement getters return fixed values.
 */
package jp.talveren.rpgplus.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Rarity;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.data.databaserow.UnitSkillCarrier;
import jp.talveren.rpgplus.utils.UnitViewUtil;

public class LocalItem implements Serializable, LocalItemInterface {
    private static final String TAG = LocalItem.class.getSimpleName();

    // Maps description string ids based on alliance and horde
    public static final HashMap<String, Integer> ALLIANCE_DESCRIPTION_TABLE = new HashMap<String, Integer>() {
        {
            put("alliance", R.string.allianceBadgeDescriptionString);
            put("horde", R.string.hordeBadgeDescriptionString);
            put("legion", R.string.legionBadgeDescriptionString);
        }
    };

    //Maps the faction icon images ids to the different factions.
    public static final HashMap<String, Integer> FACTION_ICON_TABLE = new HashMap<String, Integer>() {
        {
            put("alliance", R.drawable.faction_alliance);
            put("horde", R.drawable.faction_horde);
            put("legion", R.drawable.faction_legion);
        }
    };

    public float mEnhanceMultiplier = 1;
    public Item mItem;
    protected Rarity mRarity;
    protected List<UnitSkill> mUnitSkills;
    protected String mSkillDisplayText;

    /**
     * Create a Local Item.
     *
     * @param item A database Item
     */
    public LocalItem(Item item) {
        // Skill text starts empty and stays empty until the background task finishes; with a null
        // item no task runs and the text remains empty.
        mItem = item;
        mUnitSkills = null;
        mSkillDisplayText = "";

        // Get the unit skills from the database.
        if (mItem != null) {
            RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
                @Override
                protected void doInBackground(DatabaseAdapter db) {
                    UnitSkillCarrier unitSkillCarrier = RPGPlusApplication.database().getUnitSkillCarrier(db, mItem.mId);
                    // Without a carrier row nothing is assigned, so the display text stays empty
                    // rather than falling back to the item's own mSkill field.
                    if (unitSkillCarrier != null) {
                        mUnitSkills = RPGPlusApplication.database().getUnitSkills(db, unitSkillCarrier.mUnitSkillId);
                        updateSkillText();
                    }
                }
            }.execute();
        }
    }

    /**
     * Passing null or an empty list makes the display text fall back to the item's mSkill.
     */
    public void setUnitSkills(List<UnitSkill> unitSkills) {
        mUnitSkills = unitSkills;
        updateSkillText();
    }

    /**
     * Each skill adds its name, a space, its level in parentheses and a trailing space, and trim
     * drops the last space: skills Fury level 2 and Guard level 1 give Fury (2) Guard (1). With no
     * skills and no item, the previous text is left unchanged.
     */
    protected void updateSkillText() {
        StringBuilder skillDescription = new StringBuilder();
        if (mUnitSkills == null || mUnitSkills.isEmpty()) {
            if (mItem != null) mSkillDisplayText = mItem.mSkill;
        }
        else {
            for (UnitSkill currentSkill : mUnitSkills) {
                String name = currentSkill.mDisplayName;
                skillDescription.append(name);
                skillDescription.append(' ');
                skillDescription.append('(');
                skillDescription.append(currentSkill.mLevel);
                skillDescription.append(')');
                skillDescription.append(' ');
            }
            mSkillDisplayText = skillDescription.toString().trim();
        }
    }

    @Override
    public Item getItem() {
        return mItem;
    }

    /**
     * This getter and the other stat and resource getters read mItem directly, so they need a
     * non-null item from the constructor; a null item throws NullPointerException here.
     */
    @Override
    public int getAttack() {
        return mItem.mAttack;
    }

    @Override
    public int getDefense() {
        return mItem.mDefense;
    }

    @Override
    public int getEvolutionLevel() {
        return mItem.mEvolutionTier;
    }

    @Override
    public int getEvolutionImageResource() {
        return UnitViewUtil.getEvolutionImageResource(mItem);
    }

    @Override
    public int getFactionDescriptionResource() {
        return UnitViewUtil.getFactionDescriptionResource(mItem);
    }

    @Override
    public int getFactionIconResource() {
        return UnitViewUtil.getFactionIconResource(mItem);
    }

    /**
     * Enhancement level, level text and progress are fixed at zero or empty for this type; only
     * the maximum level comes from rarity data.
     */
    @Override
    public String getEnhanceLevelString() {
        return "";
    }

    @Override
    public int getEnhanceLevel() {
        return 0;
    }

    @Override
    public float getEnhanceProgress() {
        return 0;
    }

    /**
     * Only a non-null lookup result is kept, so a missing rarity is looked up again on every call.
     */
    public Rarity getRarity() {
        if (mRarity == null && mItem != null) {
            mRarity = RPGPlusApplication.database().getCachedRarityById(mItem.mRarity);
        }
        return mRarity;
    }

    /**
     * Falls back to 0 when the item or its rarity row is unknown.
     */
    @Override
    public int getEnhanceMaxLevel() {
        Rarity rarity = getRarity();
        return rarity != null ? rarity.mMaxEnhancementLevel : 0;
    }

    @Override
    public String getSkillDisplayText() {
        return mSkillDisplayText;
    }

    @Override
    public List<UnitSkill> getUnitSkills() {
        return mUnitSkills;
    }
}
