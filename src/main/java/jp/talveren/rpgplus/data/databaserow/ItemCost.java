/*
 * Holds one item cost row tied to an item id and a number owned, with one int cost per currency
 * and an availability flag, plus an enum of column strings.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the item_costs table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class ItemCost extends DatabaseRow {

    public int mId;
    public int mItemId;
    /**
     * A plain int. Nothing here relates it to the cost fields or limits its range.
     */
    public int mNumberOwned;
    public int mMoneyCost;
    public int mRespectCost;
    public int mGoldCost;
    public int mSoftCurrencyCost;
    public int mFightCurrencyCost;
    public int mHardCurrencyCost;
    public boolean mIsAvailable;

    /**
     * Constants follow the field order, so values() lists the columns in the same order as the
     * fields are declared.
     */
    public enum ColumnName {
        ID("id"),
        ITEM_ID("item_id"),
        /**
         * Cost column strings use the same spellings as in Item, e.g. "gold_cost" and
         * "hard_currency_cost".
         */
        NUMBER_OWNED("number_owned"),
        MONEY_COST("money_cost"),
        RESPECT_COST("respect_cost"),
        GOLD_COST("gold_cost"),
        SOFT_CURRENCY_COST("soft_currency_cost"),
        FIGHT_CURRENCY_COST("fight_currency_cost"),
        HARD_CURRENCY_COST("hard_currency_cost"),
        IS_AVAILABLE("is_available");
        private final String name;

        ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
