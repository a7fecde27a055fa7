/*
 * Decides whether a promotion or a commerce product is a starter pack, and whether the player's
 * stored starter pack should still be offered. Offering it needs both the model's show flag and an
 * open time window from TimeUtils.
 */
package jp.talveren.rpgplus.utils;

import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Promotion;
import jp.talveren.rpgplus.data.json.CommerceProduct;
import jp.talveren.rpgplus.fragments.starterpack.LocalStarterPack;
import jp.talveren.rpgplus.models.LocalPromotion;

/**
 * Starter pack checks.
 */
public class StarterPackUtil {

    /**
     * @return true for a promotion of the starter pack type
     */
    public static boolean isStarterPack(Promotion promotion) {
        // The constant is on the left, so a null type gives false instead of throwing.
        return promotion != null && LocalPromotion.TYPE_STARTER_PACK.equals(promotion.mType);
    }

    /**
     * @return true for a commerce product of the "starter" type
     */
    public static boolean isStarterPack(CommerceProduct product) {
        // Commerce products are matched on their own literal type string, not on the promotion
        // constant.
        return product != null && "starter".equals(product.mType);
    }

    /**
     * @return true while the player's starter pack is still offered (not yet bought) and inside
     *         its sale window
     */
    public static boolean isValidStarterPack() {
        GameModel gameModel = RPGPlusApplication.gameModel();
        LocalStarterPack starterPack = gameModel.mStarterPack;
        // No stored pack or a cleared show flag gives false without checking time. Otherwise the
        // pack's start date and duration in hours decide it.
        return starterPack != null && starterPack.showStarterPack
                && TimeUtils.isAvailable(starterPack.starterPack.mStartDate, starterPack.starterPack.mDurationHours);
    }
}
