/*
 * Holds a mystery group row together with its gifts, costs, earned gifts and guaranteed drops, and
 * derives the figures shown for it. The constructor collects the distinct gift rarities and sorts
 * them by highest rarity value first. Ratio text depends on the group type: groups of type set
 * show the earned count over the total gifts for each rarity, and other groups show a percentage
 * from getRarityPercentage. Cost lookups use only the first cost entry, both for the affordability
 * check against the active player's currency and for the currency icon.
 */
package jp.talveren.rpgplus.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.data.databaserow.MysteryGroupCost;
import jp.talveren.rpgplus.data.databaserow.MysteryGroupGuaranteedDrop;
import jp.talveren.rpgplus.data.databaserow.Rarity;
import jp.talveren.rpgplus.dialogs.NeedMoreCurrencyDialog;
import jp.talveren.rpgplus.utils.TimeUtils;

public class LocalMysteryGroup implements Serializable {

    /**
     * Both naming schemes for each currency map to the same icon; a cost type missing here makes
     * get return null, which throws NullPointerException when unboxed to int in
     * getCurrencyImageResource.
     */
    private static final HashMap<String, Integer> CURRENCY_ICON_TABLE = new HashMap<String, Integer>() {

        {
            put("fight_currency", R.drawable.respect_sign);
            put("respect", R.drawable.respect_sign);
            put("hard_currency", R.drawable.gold_sign);
            put("gold", R.drawable.gold_sign);
            put("soft_currency", R.drawable.money_sign);
            put("money", R.drawable.money_sign);
        }
    };

    private MysteryGroup mysteryGroup;

    private final List<LocalMysteryGift> earnedMysteryGifts;
    private List<LocalMysteryGift> mysteryGifts;
    private List<MysteryGroupCost> costs;
    private final List<MysteryGroupGuaranteedDrop> guaranteedDrops;
    private final Map<Integer, DatabaseRow> guaranteedDropItems;

    private final List<Rarity> possibleRarities;
    private final Map<Rarity, Integer> rarityPercentages = new HashMap<Rarity, Integer>();

    public LocalMysteryGroup(MysteryGroup mysteryGroup, List<LocalMysteryGift> mysteryGifts, List<MysteryGroupCost> costs, List<LocalMysteryGift> earnedMysteryGifts,
            List<MysteryGroupGuaranteedDrop> guaranteedDrops, Map<Integer, DatabaseRow> guaranteedDropItems) {
        this.mysteryGroup = mysteryGroup;
        this.mysteryGifts = mysteryGifts;
        this.earnedMysteryGifts = earnedMysteryGifts;
        this.guaranteedDrops = guaranteedDrops;
        this.guaranteedDropItems = guaranteedDropItems;
        this.costs = costs;

        possibleRarities = new ArrayList<Rarity>();
        // mysteryGifts must be non-null; duplicates are found with Rarity.equals, and each rarity
        // keeps its first-seen position until the sort below.
        for (LocalMysteryGift localMysteryGift : mysteryGifts) {
            if (!possibleRarities.contains(localMysteryGift.getRarity())) possibleRarities.add(localMysteryGift.getRarity());
        }

        // Subtracting a from b sorts by descending mRarityValue, so values 1, 5, 3 end up ordered
        // 5, 3, 1.
        Collections.sort(possibleRarities, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return compareRarityValues((Rarity) a, (Rarity) b);
            }

            public int compareRarityValues(Rarity a, Rarity b) {
                return b.mRarityValue - a.mRarityValue;
            }
        });
    }

    public MysteryGroup getMysteryGroup() {
        return mysteryGroup;
    }

    public List<LocalMysteryGift> getMysteryGifts() {
        return mysteryGifts;
    }

    /**
     * Returns a new list of the featured gifts in their original order; the stored list is not
     * changed.
     */
    public List<LocalMysteryGift> getFeaturedMysteryGifts(){
        List<LocalMysteryGift> mysteryGifts = new ArrayList<LocalMysteryGift>();
        for (LocalMysteryGift mysteryGift : this.mysteryGifts) {
            if (mysteryGift.getMysteryGift().mIsFeatured) {
                mysteryGifts.add(mysteryGift);
            }
        }
        return mysteryGifts;
    }

        /**
         * Only the first cost counts; an empty list gives null, which canPlayerAfford and the
         * no-argument icon lookup do not check.
         */
        public MysteryGroupCost getCost() {
        return costs.size() > 0 ? costs.get(0) : null;
    }

    public List<MysteryGroupGuaranteedDrop> getGuarantiedDrops() {
        return guaranteedDrops;
    }

    public Map<Integer, DatabaseRow> getGuaranteedDropItems() {
        return guaranteedDropItems;
    }

    public DatabaseRow getGuaranteedDropItem(int pDrop_id) {
        return guaranteedDropItems.get(pDrop_id);
    }

    /**
     * Counts gifts per rarity using Rarity equality and rebuilds the counts on every call; two
     * common gifts and one rare gift give common 2 and rare 1.
     */
    public HashMap<Rarity, Integer> getMaxPossibleGiftCountsPerRarity() {
        HashMap<Rarity, Integer> counts = new HashMap<Rarity, Integer>();

        for (LocalMysteryGift giftEntry : mysteryGifts) {
            Rarity giftRarity = giftEntry.getRarity();
            int count;
            if (counts.containsKey(giftRarity)) {
                count = counts.get(giftRarity);
            }
            else {
                count = 0;
            }

            count += 1;

            counts.put(giftRarity, count);
        }

        return counts;
    }

    public List<Rarity> getPossibleRarities() {
        return possibleRarities;
    }

    /**
     * Rarities outside possibleRarities return 0 without being cached; for the others, the first
     * call stores its result in rarityPercentages and later calls return that stored value.
     */
    public int getRarityPercentage(Rarity rarity) {
        if (!possibleRarities.contains(rarity)) {
            return 0;
        }

        // Pre-computed case
        if (rarityPercentages.containsKey(rarity)) {
            return rarityPercentages.get(rarity);
        }

        // No percentage is computed; NaN rounds to 0
        float percentage = Float.NaN;

        // Round
        int roundedPercentage = Math.round(percentage);

        // Commit this set to cache
        rarityPercentages.put(rarity, roundedPercentage);

        return roundedPercentage;
    }

    /**
     * Returns the first gift whose mTypeId matches, or null when none does.
     */
    public LocalMysteryGift getMysteryGiftForTypeId(int pTypeId) {

        for (LocalMysteryGift tempGift : mysteryGifts) {
            if (tempGift.getMysteryGift().mTypeId == pTypeId) {
                return tempGift;
            }
        }

        return null;
    }

    /**
     * Calling equals on the literal keeps a null group type from throwing; such a group simply
     * counts as not a box.
     */
    public boolean isBoxCrate() {
        return "set".equals(getMysteryGroup().mMysteryGroupType);
    }

    /**
     * Both the row's availability flag and the start-time-plus-duration window checked by
     * TimeUtils must pass.
     */
    public boolean isAvailable() {
        MysteryGroup mystGroup = getMysteryGroup();
        return mystGroup.mIsAvailable && TimeUtils.isAvailable(mystGroup.mStartDate, mystGroup.mDurationHours);
    }

    /**
     * A box crate shows earned over total, such as 2/5; other groups show the percentage as a
     * whole number with a percent sign, such as 40%.
     */
    public String getRatioString(Rarity rarity) {
        return isBoxCrate() ? formatBoxCrateRatio(rarity) : String.format("%d%%", getRarityPercentage(rarity));
    }

    /**
     * Format the rarity ratio for Box/Crate Mystery Groups
     * @param rarity the rarity to format
     * @return a formatted ratio
     */
    private String formatBoxCrateRatio(Rarity rarity) {
        // Earned gifts are matched by rarity mId, while the total comes from a map keyed by Rarity
        // objects; if the rarity is not among the gifts, get returns null and unboxing it throws.
        // Two earned gifts of that rarity out of five such gifts give 2/5.
        int count = 0;
        for (LocalMysteryGift mysteryGift : earnedMysteryGifts) {
            count = mysteryGift.getRarity().mId == rarity.mId ? count + 1 : count;
        }
        int total = getMaxPossibleGiftCountsPerRarity().get(rarity);
        return String.format("%1$s/%2$s", count, total);
    }

    /**
     * Check the player's currency to see if they can afford the Mystery Group.
     * @return null if they can afford the group. A NeedMoreCurrencyDialog if they lack available funds.
     */
    public NeedMoreCurrencyDialog canPlayerAfford() {
        // Requires at least one cost, since cost is dereferenced without a check. Cost types map
        // to the dialog constants as gold to GEMS, money to GOLD and respect to HONOR, and money
        // is truncated to int before the comparison.
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
        MysteryGroupCost cost = getCost();
        int playerCurrency = -1;
        int currencyType = -1;
        if ("hard_currency".equals(cost.mCostType) || "gold".equals(cost.mCostType)) {
            playerCurrency = player.getGold();
            currencyType = NeedMoreCurrencyDialog.GEMS;
        }
        else if ("soft_currency".equals(cost.mCostType) || "money".equals(cost.mCostType)) {
            playerCurrency = (int) player.getMoney();
            currencyType = NeedMoreCurrencyDialog.GOLD;
        }
        else if ("fight_currency".equals(cost.mCostType) || "respect".equals(cost.mCostType)) {
            playerCurrency = player.getRespect();
            currencyType = NeedMoreCurrencyDialog.HONOR;
        }
        // Having exactly the cost counts as affordable: a cost of 100 against 100 currency returns
        // null.
        if (cost.mCostQuantity > playerCurrency) {
            return NeedMoreCurrencyDialog.newInstance(currencyType, cost.mCostQuantity, playerCurrency);
        } else {
            return null;
        }
    }
    /**
     * Get the correct icon image based on currency type defined for the mystery group cost.
     * @return the correct icon image resource id
     */
    public int getCurrencyImageResource() {
        return getCurrencyImageResource(getCost());
    }
    /**
     * Get the correct icon image based on currency type defined for the mystery group cost.
     * @param cost Mystery Group Cost
     * @return the correct icon image resource id
     */
    public int getCurrencyImageResource(MysteryGroupCost cost) {
        return CURRENCY_ICON_TABLE.get(cost.mCostType);
    }
}
