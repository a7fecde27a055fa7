/*
 * Stores player bonuses under string keys and applies them to numeric values. Bonuses arrive
 * either as a whole map through updateBonusMap or one at a time through addBuildingBonus, which
 * keeps the stronger entry for each key. The six-argument apply builds composite keys from bonus
 * type, unit type, level and faction, where each part may also be the wildcard text null, and adds
 * up the change each matching bonus would make. The two-argument apply uses a single exact key.
 */
package jp.talveren.rpgplus.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import jp.talveren.rpgplus.data.json.PlayerBonus;

public class LocalPlayerBonusMap {
    public static String SKILLS_DMG_INCREASE = "skillsDmgIncrease";
    public static String STAMINA_RECOVERY_INCREASE = "staminaRecoveryIncrease";
    public static String STRONGEST_UNIT_ATKDEF_INCREASE = "strongestUnitAtkDefIncrease";
    public static String ATKDEF_MAXLEVEL_UNITS_INCREASE = "atkDefMaxLevelUnitsIncrease";
    public static String SKILLS_PROC_INCREASE = "skillsProcIncrease";
    public static String ENERGY_RECOVERY_INCREASE = "energyRecoveryIncrease";
    public static String LOWER_ENHANCE_COST = "lowerEnhanceCost";
    public static String PVE_ENEMIES_DROP_MORE_GOLD = "pveEnemiesDropMoreGold";
    public static String PVE_CHANCE_AVOID_DMG = "pveChanceAvoidDmg";
    public static String PVE_ENEMIES_LOOT_DROP_CHANCE_INCREASE = "pveEnemiesLootDropChanceIncrease";
    public static String PVE_DEAL_MORE_DAMAGE_TO_HURT_ENEMY = "pveDealMoreDamageToHurtEnemy";
    public static String HOOD_BUILDINGS_INCREASE_OUTPUT = "hoodBuildingsIncreaseOutput";
    public static String DOUBLE_ATK_FOR_HALF_DMG = "doubleAtkForHalfDmg";
    public static String UNIT_DEFENSE = "unit_defense";
    public static String UNIT_ATTACK = "unit_attack";
    public static String BUILDING_COST_REDUCTION = "building_cost_reduction";
    public static String CHANCE_PVE_ATTACK_COST_NO_ENERGY = "chancePveAttackCostNoEnergy";

    private Map<String, LocalPlayerBonus> bonusMap;

    /**
     * Wildcard key part meaning any value; it is the four-letter text, not a Java null.
     */
    private final String noneValue = "null";

    public LocalPlayerBonusMap() {
    }

    /**
     * The given map is stored by reference, so later changes to it show up here, and clear empties
     * it for its owner too.
     */
    public void updateBonusMap(Map<String, LocalPlayerBonus> bMap) {
        bonusMap = bMap;
    }

    public void clear() {
        if (bonusMap != null) {
            bonusMap.clear();
        }
    }

    /**
     * Add a bonus to the bonusMap
     * @param key - the bonus lookup key
     * @param localPlayerBonus - the actual bonus item.
     * @see #getMatchingBonuses(String, String, String, String)
     */
    public void addBuildingBonus(String key, LocalPlayerBonus localPlayerBonus) {
        if (bonusMap == null) {
            bonusMap = new HashMap<String, LocalPlayerBonus>();
        }
        LocalPlayerBonus bonus = bonusMap.get(key);
        // An existing entry wins when either its amount or its multiplier is larger for an
        // increase, or smaller for a decrease. Old +10 against new +5 keeps the old entry, while
        // equal values let the new bonus replace it.
        if (bonus != null) {
            PlayerBonus oldBonus = bonus.getPlayerBonus();
            PlayerBonus newBonus = localPlayerBonus.getPlayerBonus();
            // Skip over bonuses if the old bonus is bigger
            if ((oldBonus.mIsIncrease && (oldBonus.mAmount > newBonus.mAmount || oldBonus.mMultiplier > newBonus.mMultiplier))
                    || (!oldBonus.mIsIncrease && (oldBonus.mAmount < newBonus.mAmount || oldBonus.mMultiplier < newBonus.mMultiplier))) {
                return;
            }
        }
        bonusMap.put(key, localPlayerBonus);
    }

    /**
     * Check if a bonus exists for the type.
     * @param bonusType - the type.
     * @return - true if the bonus exists and false if it doesn't
     */
    public boolean isBonusAvailable(String bonusType) {
        if (bonusMap != null && bonusMap.get(bonusType) != null) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Dereferences bonusMap without a check, so it throws NullPointerException if no map has been
     * set or created yet.
     */
    public void printOutMap() {
        String keys = "";
        Iterator it = this.bonusMap.keySet().iterator();

        while (it.hasNext()) {
            keys = keys + (String) it.next() + " ";
        }
    }

    /**
     * Creates an empty map when none exists, so the result is never null; the collection is the
     * map's live values view.
     */
    public Collection<LocalPlayerBonus> getAllPlayerBonuses() {
        if (bonusMap == null) {
            bonusMap = new HashMap<String, LocalPlayerBonus>();
        }
        return bonusMap.values();
    }

    /**
     * Collects the bonuses stored under every combination of the given keys, each also tried as "null".
     * @param player_bonus_type - The information identifying the current bonus
     * @param unit_type_id
     * @param unit_level
     * @param badgeItemType
     * @return - list of matching bonuses
     */
    private ArrayList<LocalPlayerBonus> getMatchingBonuses(String player_bonus_type, String unit_type_id, String unit_level, String badgeItemType) {
        // Each list holds the given value, lowercased, when it is non-empty, followed by the
        // wildcard, so up to eight keys are tried. Type UNIT_ATTACK, unit 12, an empty level and
        // faction Horde try unit_attack_12_null_horde, unit_attack_12_null_null,
        // unit_attack_null_null_horde and unit_attack_null_null_null. A null bonus type becomes an
        // empty prefix. bonusMap must be non-null, which apply checks before calling.
        ArrayList<LocalPlayerBonus> bonuses = new ArrayList<LocalPlayerBonus>();
        ArrayList<String> units = new ArrayList<String>();
        ArrayList<String> levels = new ArrayList<String>();
        ArrayList<String> faction = new ArrayList<String>();

        // Convert all our given string to lowercase from the start
        String playerBonusType = player_bonus_type != null ? player_bonus_type.toLowerCase(Locale.getDefault()) : "";
        if (unit_type_id != null && unit_type_id.length() != 0) {
            units.add(unit_type_id.toLowerCase(Locale.getDefault()));
        }
        units.add(noneValue);

        if (unit_level != null && unit_level.length() != 0) {
            levels.add(unit_level.toLowerCase(Locale.getDefault()));
        }
        levels.add(noneValue);

        if (badgeItemType != null && badgeItemType.length() != 0) {
            faction.add(badgeItemType.toLowerCase(Locale.getDefault()));
        }
        faction.add(noneValue);

        StringBuilder keyBuilder = new StringBuilder();

        for (String theUnitType : units) {
            for (String theunitLevel : levels) {
                for (String theBadgeFaction : faction) {
                    keyBuilder.append(playerBonusType);
                    keyBuilder.append("_");
                    keyBuilder.append(theUnitType);
                    keyBuilder.append("_");
                    keyBuilder.append(theunitLevel);
                    keyBuilder.append("_");
                    keyBuilder.append(theBadgeFaction);
                    String key = keyBuilder.toString();

                    if (bonusMap.containsKey(key)) {
                        LocalPlayerBonus bonus = bonusMap.get(key);
                        if (bonus != null) {
                            bonuses.add(bonus);
                        }
                    }
                    // Reset so each key starts from an empty builder.
                    keyBuilder.setLength(0);
                }
            }
        }
        return bonuses;
    }

    /**
     * Apply a bonus to a given base value.
     * @param baseValue always the starting value.
     * @param player_bonus_type
     * @param unit_type_id
     * @param unit_level
     * @param badgeItemType
     * @param floatingTextList - holds the names of items bonuses for floating text
     * @return - the boosted value.
     */
    public float apply(String player_bonus_type, String unit_type_id, String unit_level, String badgeItemType,
            float baseValue, Set<String> floatingTextList) {
        // Every matching bonus is measured against the same original base and the differences are
        // summed. Base 100 with a flat +10 and a 1.2 multiplier gives 100 + 10 + 20 = 130, not the
        // chained 132.
        float bonusValue = 0;

        if (bonusMap != null) {
            for (LocalPlayerBonus bonus : getMatchingBonuses(player_bonus_type, unit_type_id, unit_level, badgeItemType)) {
                bonusValue += applyBonus(bonus, baseValue) - baseValue;
                // Names of the items granting the bonuses are collected for floating text; the set
                // keeps one entry per name.
                if (floatingTextList != null && bonus.mCarrierItem != null) {
                    floatingTextList.add(bonus.mCarrierItem.mName);
                }
            }

            baseValue += bonusValue;
        }

        return baseValue;
    }

    /**
     * Looks up one exact key, with no lowercasing and no wildcard combinations, and applies at
     * most one bonus.
     */
    public float apply(String player_bonus_type, float baseValue) {
        if (bonusMap != null) {
            LocalPlayerBonus localPlayerBonus = bonusMap.get(player_bonus_type);
            if (localPlayerBonus != null) {
                baseValue = applyBonus(localPlayerBonus, baseValue);
            }
        }

        return baseValue;
    }

    /**
     * A multiplier of exactly 1 marks a flat bonus, which is added or subtracted according to
     * mIsIncrease. Any other multiplier is applied directly whatever mIsIncrease says, so 0.8
     * turns 50 into 40.
     */
    private float applyBonus(LocalPlayerBonus localPlayerBonus, float baseValue) {
        if (localPlayerBonus.getPlayerBonus().mMultiplier == 1) {
            if (localPlayerBonus.getPlayerBonus().mIsIncrease) {
                baseValue += localPlayerBonus.getPlayerBonus().mAmount;
            }
            else {
                baseValue -= localPlayerBonus.getPlayerBonus().mAmount;
            }
        } else {
            baseValue *= localPlayerBonus.getPlayerBonus().mMultiplier;
        }
        return baseValue;
    }
}
