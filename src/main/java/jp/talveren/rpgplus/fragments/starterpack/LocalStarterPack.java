/*
 * Bundles what the login starter-pack offer needs into one object: the server's pack, its store
 * product, an optional old-price product and a reward list. The reward list is resolved once, at
 * construction, from the pack's mRewards through LocalGoalReward, so starterPack has to be
 * non-null.
 */
package jp.talveren.rpgplus.fragments.starterpack;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.data.json.StarterPack;
import jp.talveren.rpgplus.models.LocalCommerceProduct;
import jp.talveren.rpgplus.models.goal.LocalGoalReward;

/**
 * The starter pack offered at login: the server's pack, its store product (and the product with
 * the old price, may be null) and its rewards resolved from the game data.
 */
public class LocalStarterPack {
    public final StarterPack starterPack;
    public final LocalCommerceProduct commerceProduct;
    public final LocalCommerceProduct oldPriceCommerceProduct;
    public final List<LocalGoalReward> rewards;
    /**
     * Unlike the other fields this one is not final, so it can be flipped after construction
     * without resolving the rewards again.
     */
    public boolean showStarterPack;

    /**
     * Reads the rewards from the database, so it runs off the UI thread.
     */
    public LocalStarterPack(DatabaseAdapter adapter, StarterPack starterPack, LocalCommerceProduct commerceProduct,
            LocalCommerceProduct oldPriceCommerceProduct, boolean showStarterPack) {
        this.starterPack = starterPack;
        this.commerceProduct = commerceProduct;
        this.oldPriceCommerceProduct = oldPriceCommerceProduct;
        this.showStarterPack = showStarterPack;
        this.rewards = LocalGoalReward.getLocalStarterPackRewards(adapter, starterPack.mRewards);
    }
}
