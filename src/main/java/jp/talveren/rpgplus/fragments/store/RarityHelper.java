package jp.talveren.rpgplus.fragments.store;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Rarity;
import jp.talveren.rpgplus.models.LocalMysteryGroup;

/**
 * Static helpers that map a rarity name or id onto drawables, colours and ratio text.
 */
public class RarityHelper
{
    @SuppressWarnings("hiding")
    private static final String TAG = RarityHelper.class.getSimpleName();

    /**
     * Map object is used to determine which background resource belongs to corresponding rarity.
     * keySet: "rarity_name"+"_background" ignore the double quotes.
     */
    private static final HashMap<String, Integer> backgroundByRarity = new BackgroundByRarityMap();

    /**
     * getRarityImageId returns 0 when no drawable with the derived name exists.
     */
    public static void setRarityImage(Context ctx, ImageView iv, Rarity rarity) {
        iv.setImageResource(RarityHelper.getRarityImageId(ctx, rarity.mName));
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * At most three rarities are shown, and any beyond the third are ignored. An empty list
     * changes nothing.
     */
    public static void setRarityImages(Context ctx, View layout, List<Rarity> rarities) {
        if (rarities.size() >= 1) {
            ImageView rarityImage1 = (ImageView) layout.findViewById(R.id.store_mystery_box_rarity_image_1);
            setRarityImage(ctx, rarityImage1, rarities.get(0));
        }
        if (rarities.size() >= 2) {
            ImageView rarityImage2 = (ImageView) layout.findViewById(R.id.store_mystery_box_rarity_image_2);
            setRarityImage(ctx, rarityImage2, rarities.get(1));
        }
        if (rarities.size() >= 3) {
            ImageView rarityImage3 = (ImageView) layout.findViewById(R.id.store_mystery_box_rarity_image_3);
            setRarityImage(ctx, rarityImage3, rarities.get(2));
        }
    }

    /** Returns the resource id of a image corresponding to rarity name passed on.
     * @param rarityName: name of the rarity. Not file name!
     * @return : resource id of the image. */
    private static int getRarityImageId(Context context, String rarityName) {
        // For example, "rare" becomes "graphic_rare_no_border". The name is used exactly as given,
        // with no case change.
        String imageName = getRarityImageName(rarityName);
        return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
    }

    /** Finds the name of the rarity corresponding image.
     * @param rarityName: name of the rarity. Not file name!
     * @return : drawable name associated with the rarity. */
    private static String getRarityImageName(String rarityName) {
        return String.format("graphic_%s_no_border", rarityName);
    }

    /**
     * The key is the rarity name plus "_background" and is case-sensitive. "rare" matches the map,
     * but "Rare" does not.
     */
    public static void setRarityBackground(ImageView iv, Rarity r) {
        String mapKey = r.mName + "_background";
        if (backgroundByRarity.containsKey(mapKey)) {
            iv.setImageResource(backgroundByRarity.get(mapKey));
        }
        else {
            iv.setImageResource(-1);
        }
    }

    public static void setItemTileRarityBackground(Context ctx, View tile, Rarity rarity) {
        tile.setBackgroundResource(getRarityBackgroundId(ctx, rarity.mName));
    }

    /** Returns the resource id of a background image corresponding to rarity name passed on.
     * @param rarityName: name of the rarity. Not file name!
     * @return : resource id of the image. */
    private static int getRarityBackgroundId(Context context, String rarityName) {
        String backgroundName = getRarityBackgroundName(rarityName);
        // getIdentifier returns 0 when the name is unknown. In that case the plain thumbnail
        // drawable is used instead.
        int id = context.getResources().getIdentifier(backgroundName, "drawable", context.getPackageName());
        return id > 0 ? id : R.drawable.button_large_unit_thumbnail;
    }

    /** Finds the name of the rarity corresponding background image.
     * @param rarityName: name of the rarity. Not file name!
     * @return : drawable name associated with the rarity. */
    private static String getRarityBackgroundName(String rarityName) {
        // For example, "epic" becomes "button_large_unit_thumbnail_epic".
        return String.format("button_large_unit_thumbnail_%s", rarityName);
    }

    public static void setRarityText(TextView tv, LocalMysteryGroup mg, Rarity r) {
        tv.setText(mg.getRatioString(r));
        setRarityTextColor(tv, r);
    }

    public static int getRarityColor(Rarity r) {
        // The XOR flips the alpha byte. 0x00FF8800 becomes 0xFFFF8800, which is opaque. Any alpha
        // bits already set in mColor are inverted rather than set.
        return (0xFF000000 ^ r.mColor);
    }

    public static void setRarityTextColor(TextView tv, Rarity r) {
        tv.setTextColor(getRarityColor(r));
    }

    /**
     * A result of 0 means there is no colour, so the text colour is left unchanged. A null
     * textView is skipped.
     */
    public static void updateColorByRarity(Context context, int rarityId, TextView textView) {
        int rarityColor = getColorByRarity(context, rarityId);
        if (rarityColor != 0 && textView != null) {
            textView.setTextColor(rarityColor);
        }
    }

    /**
     * Finds text color associated with a rarity.
     *
     * @param context
     * @param rarityId
     * @return 0 if no color corresponds to rarityId, else returns rarity color as an integer.
     */
    public static int getColorByRarity(Context context, int rarityId) {
        // Stays 0 if the context is null, the rarity is not cached, or mRarityValue is 0 or less.
        int color = 0;

        if (context != null) {
            Rarity rarity = RPGPlusApplication.database().getCachedRarityById(rarityId);
            if (rarity != null && rarity.mRarityValue > 0) {
                color = getRarityColor(rarity);
            }
        }

        return color;
    }

    public static void setRarityImagesAndTexts(Context ctx, View layout, LocalMysteryGroup g) {
        // Fills up to three image and ratio slots from the possible rarities, and ignores any
        // extras.
        List<Rarity> rarities = g.getPossibleRarities();
        if (rarities.size() > 0) {
            ImageView rarityImage1 = (ImageView) layout.findViewById(R.id.store_mystery_box_rarity_image_1);
            TextView rarityRatio1 = (TextView) layout.findViewById(R.id.store_mystery_box_rarity_ratio_1);
            setRarityImagesAndTexts(ctx, rarityImage1, rarityRatio1, g, rarities.get(0));
        }
        if (rarities.size() > 1) {
            ImageView rarityImage2 = (ImageView) layout.findViewById(R.id.store_mystery_box_rarity_image_2);
            TextView rarityRatio2 = (TextView) layout.findViewById(R.id.store_mystery_box_rarity_ratio_2);
            setRarityImagesAndTexts(ctx, rarityImage2, rarityRatio2, g, rarities.get(1));
        }
        if (rarities.size() > 2) {
            ImageView rarityImage3 = (ImageView) layout.findViewById(R.id.store_mystery_box_rarity_image_3);
            TextView rarityRatio3 = (TextView) layout.findViewById(R.id.store_mystery_box_rarity_ratio_3);
            setRarityImagesAndTexts(ctx, rarityImage3, rarityRatio3, g, rarities.get(2));
        }
    }

    public static void setRarityImagesAndTexts(Context ctx, ImageView iv, TextView tv, LocalMysteryGroup g, Rarity r) {
        setRarityImage(ctx, iv, r);
        // Ratio text is shown only for box crates. For other groups the text is cleared, so a
        // reused view does not keep stale ratios.
        if (g.isBoxCrate()) {
            setRarityText(tv, g, r);
        } else {
            tv.setText(null);
        }
    }

    /**
     * Keys must be the rarity name plus "_background", spelled exactly as setRarityBackground builds
     * them. A new rarity needs an entry here.
     */
    static final class BackgroundByRarityMap extends HashMap<String, Integer>
    {
        BackgroundByRarityMap()
        {
            put("novice_background", Integer.valueOf(R.drawable.button_large_unit_thumbnail_novice));
            put("common_background", Integer.valueOf(R.drawable.button_large_unit_thumbnail_common));
            put("uncommon_background", Integer.valueOf(R.drawable.button_large_unit_thumbnail_uncommon));
            put("rare_background", Integer.valueOf(R.drawable.button_large_unit_thumbnail_rare));
            put("epic_background", Integer.valueOf(R.drawable.button_large_unit_thumbnail_epic));
            put("legendary_background", Integer.valueOf(R.drawable.button_large_unit_thumbnail_legendary));
        }
    }
}
