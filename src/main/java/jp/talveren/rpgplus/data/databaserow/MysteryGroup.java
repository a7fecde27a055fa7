/*
 * Holds one mystery group record with naming, a group set id and type, reward counts, store
 * placement, a start date and duration, purchase and free-reward limits, release gating and promo
 * text, plus an enum of column strings. java.util.Date is imported for the start date alone, and
 * every other field is a primitive or a String.
 */
package jp.talveren.rpgplus.data.databaserow;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the mystery_groups table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class MysteryGroup extends DatabaseRow {

    public int mId;
    public String mName;
    public String mDisplayName;
    public int mMysteryGroupSetId;
    public String mMysteryGroupType;
    public String mBaseCacheKey;
    public int mNumberGiftsToReward;
    public boolean mInStore;
    public int mDisplayOrder;
    /**
     * A java.util.Date, unlike the String start dates in Item and GuildAreaBoss. It stays null
     * until assigned.
     */
    public Date mStartDate;
    /**
     * Whole hours as an int. No end date is derived from mStartDate here.
     */
    public int mDurationHours;
    /**
     * A plain int. This class neither says what 0 means nor checks the value.
     */
    public int mMaxBuyable;
    /**
     * mFreeRewardPeriod and mFreeRewardQuantity are independent ints, and neither has a unit or
     * range enforced here.
     */
    public int mFreeRewardPeriod;
    public int mFreeRewardQuantity;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;
    public String mPromoText;

    /**
     * Column names for mystery group rows. PROMO_TEXT is declared after IS_FOR_CLIENT and so has the
     * highest ordinal, while getName is unaffected by order.
     */
    public enum ColumnName {
        ID("id"),
        NAME("name"),
        DISPLAY_NAME("display_name"),
        MYSTERY_GROUP_SET_ID("mystery_group_set_id"),
        MYSTERY_GROUP_TYPE("mystery_group_type"),
        BASE_CACHE_KEY("base_cache_key"),
        NUMBER_GIFTS_TO_REWARD("number_gifts_to_reward"),
        IN_STORE("in_store"),
        DISPLAY_ORDER("display_order"),
        START_DATE("start_date"),
        DURATION_HOURS("duration_hours"),
        MAX_BUYABLE("max_buyable"),
        FREE_REWARD_PERIOD("free_reward_period"),
        FREE_REWARD_QUANTITY("free_reward_quantity"),
        MIN_DATA_VERSION("min_data_version"),
        MIN_CLIENT_VERSION("min_client_version"),
        IS_AVAILABLE("is_available"),
        IS_FOR_CLIENT("is_for_client"),
        PROMO_TEXT("promo_text");
        private final String name;

        ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
