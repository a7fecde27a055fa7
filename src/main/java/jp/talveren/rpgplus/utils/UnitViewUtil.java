/*
 * Maps a unit item's rarity, evolution tier and type to the level text and drawable resources
 * shown for it. Rarity comes from the database cache, and faction resources come from lookup
 * tables in LocalItem keyed by the lowercased type.
 */
package jp.talveren.rpgplus.utils;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Rarity;
import jp.talveren.rpgplus.models.LocalItem;

/**
 * The texts and images that show a unit's level, evolution and faction.
 */
public class UnitViewUtil {

    /**
     * @return the enhancement level out of the rarity's maximum, e.g. "3/5"
     */
    public static String getEnhanceLevelString(int enhancementLevel, Item item) {
        Rarity rarity = RPGPlusApplication.database().getCachedRarityById(item.mRarity);
        // A rarity missing from the cache gives a maximum of 0, so level 3 shows as "3/0".
        return String.format("%1$s/%2$s", enhancementLevel, rarity != null ? rarity.mMaxEnhancementLevel : 0);
    }

    /**
     * @return the badge of the unit's evolution tier; tiers outside 1 to 3 show the level 4 badge
     */
    public static int getEvolutionImageResource(Item item) {
        // A tier of 0 or below also falls to the default badge.
        switch (item.mEvolutionTier) {
            case 1:
                return R.drawable.enhance_evolution_level_1;
            case 2:
                return R.drawable.enhance_evolution_level_2;
            case 3:
                return R.drawable.enhance_evolution_level_3;
            default:
                return R.drawable.enhance_evolution_level_4;
        }
    }

    /**
     * @return the description of the unit's faction (its type), or 0 for an unknown faction
     */
    public static int getFactionDescriptionResource(Item item) {
        // A null type skips the lookup, and a type absent from the table also gives null. Callers
        // must treat 0 as no resource and not pass it to a view.
        Integer resource = item.mType == null ? null : LocalItem.ALLIANCE_DESCRIPTION_TABLE.get(item.mType.toLowerCase());
        return resource != null ? resource : 0;
    }

    /**
     * @return the icon of the unit's faction (its type), or 0 for an unknown faction
     */
    public static int getFactionIconResource(Item item) {
        // Same lookup as for the description, but in the icon table.
        Integer resource = item.mType == null ? null : LocalItem.FACTION_ICON_TABLE.get(item.mType.toLowerCase());
        return resource != null ? resource : 0;
    }
}
