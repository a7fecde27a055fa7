package jp.talveren.rpgplus.fragments.store;

import java.util.HashMap;

import jp.talveren.rpgplus.R;

/**
 * Keys must be the rarity name plus "_background", spelled exactly as setRarityBackground builds
 * them. A new rarity needs an entry here.
 */
final class RarityHelper$1 extends HashMap<String, Integer>
{
    RarityHelper$1()
    {
        put("novice_background", Integer.valueOf(R.drawable.button_large_unit_thumbnail_novice));
        put("common_background", Integer.valueOf(R.drawable.button_large_unit_thumbnail_common));
        put("uncommon_background", Integer.valueOf(R.drawable.button_large_unit_thumbnail_uncommon));
        put("rare_background", Integer.valueOf(R.drawable.button_large_unit_thumbnail_rare));
        put("epic_background", Integer.valueOf(R.drawable.button_large_unit_thumbnail_epic));
        put("legendary_background", Integer.valueOf(R.drawable.button_large_unit_thumbnail_legendary));
    }
}
