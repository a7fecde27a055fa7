/*
 * Turns the different typed news-feed entries into one display model. createNewsFeedEntry checks
 * the runtime type of a CommandData and calls the matching constructor. Each constructor copies
 * the entry's date and type string, then builds the title, action text, body, amount and colour
 * from the app's string and colour resources. For guild item entries only the item id is kept; the
 * caller attaches the Item later through setItem. isNew compares the entry date against the last
 * read time saved in shared preferences.
 */
package jp.talveren.rpgplus.models;

import android.content.res.Resources;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Date;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.BattleLostFeedEntry;
import jp.talveren.rpgplus.data.json.BattleWonFeedEntry;
import jp.talveren.rpgplus.data.json.GuildDonationFeedEntry;
import jp.talveren.rpgplus.data.json.GuildMemberJoinedFeedEntry;
import jp.talveren.rpgplus.data.json.GuildMemberObtainedItemFeedEntry;
import jp.talveren.rpgplus.data.json.GuildObtainedItemFeedEntry;
import jp.talveren.rpgplus.data.json.NewsConsumedItem;
import jp.talveren.rpgplus.data.json.RobLostFeedEntry;
import jp.talveren.rpgplus.data.json.RobWonFeedEntry;
import jp.talveren.rpgplus.data.json.WallPostNewsFeedEntry;

public class Feed {

    // Newsfeed explicit types
    public static String GUILD_DONATION = "newsfeed.GuildDonationFeedEntry";
    /**
     * These are compared against explicitType; inside this class only GUILD_MEMBER_OBTAINED_ITEM
     * and GUILD_OBTAINED_ITEM are read, in isGuildMemberObtainedItemLoaded.
     */
    public static String GUILD_MEMBER_JOINED = "newsfeed.GuildMemberJoinedFeedEntry";
    public static String GUILD_MEMBER_OBTAINED_ITEM = "newsfeed.GuildMemberObtainedItemFeedEntry";
    public static String GUILD_OBTAINED_ITEM = "newsfeed.GuildObtainedItemFeedEntry";
    public static String GUILD_GOAL_COMPLETE = "newsfeed.GuildGoalCompleteFeedEntry";
    public static String GUILD_AREABOSS_DEFEATED = "newsfeed.GuildAreaBossEnemyDefeatedFeedEntry";

    // common elements
    private Date date;
    /**
     * Copied unchanged from the entry; isWallPostNewsFeedEntry and isGuildMemberObtainedItemLoaded
     * both decide by this string.
     */
    private String explicitType;
    /**
     * Stays null for guild donation entries, because that constructor never sets it.
     */
    private String actionText;
    /**
     * Decimal text of a currency or donation amount for battle loss, battle win, rob loss and
     * donation entries; null for every other kind.
     */
    private String amount;
    /**
     * Set to an empty string rather than null for guild and wall post entries, so callers get a
     * non-null value from those constructors.
     */
    private String attackerName;
    private String body;
    /**
     * Null when the entry has no consumed items or an empty list, so callers only need a null
     * check before showing them.
     */
    private ArrayList<NewsConsumedItem> consumedItems;
    private String title;
    /**
     * Holds a resolved colour int, not a resource id; it stays 0 for both guild item entry kinds,
     * whose constructors never set it.
     */
    private int textColor;
    private String outfitBaseCacheKey;
    /**
     * Filled from the attacker's or poster's image base cache key.
     */
    private String portraitUrl;

    // for wall posts
    private String posterId;
    /**
     * Raw string from the wall post entry; freshness checks use date instead.
     */
    private String timeCreated;

    // Guild feed items
    private String donationType;
    /**
     * Null until a caller loads the Item for itemId and passes it to setItem.
     */
    private Item item = null;
    /**
     * Stays 0 unless the feed was built from one of the two guild item entry kinds.
     */
    private int itemId;

    /**
     * Every constructor looks this up from the application context first, because the following
     * resource lookups depend on it.
     */
    private final Resources resources;

    /**
     * Leaves every content field at its default; date is null, so isNew returns false.
     */
    public Feed() {
        resources = RPGPlusApplication.getContext().getResources();
    }

    /**
     * Action text follows mSuccess. The amount is the soft currency lost as plain decimal text, so
     * 250 becomes "250". The colour comes from the red colour resource.
     */
    public Feed(BattleLostFeedEntry news) {
        resources = RPGPlusApplication.getContext().getResources();

        this.date = news.mDate;
        this.explicitType = news.mExplicitType;

        if (news.mSuccess) {
            actionText = resources.getString(R.string.feed_action_successful);
        } else {
            actionText = resources.getString(R.string.feed_action_failed);
        }
        this.outfitBaseCacheKey = news.mAttackerOutfitBaseCacheKey;
        this.portraitUrl = news.mAttackerImageBaseCacheKey;
        this.amount = String.valueOf(news.mSoftCurrencyLost);
        attackerName = news.mAttackerUsername;
        this.body = resources.getString(R.string.feed_defender_body);
        // An empty list is turned into null to match the rule on the consumedItems field.
        if (news.mConsumedItems != null && !news.mConsumedItems.isEmpty()) {
            this.consumedItems = news.mConsumedItems;
        } else {
            this.consumedItems = null;
        }
        this.title = resources.getString(R.string.feed_you_lose);
        this.textColor = resources.getColor(R.color.red);
    }

    /**
     * Consumed items are always cleared here, and the text colour is the platform GREEN constant
     * rather than a colour resource.
     */
    public Feed(BattleWonFeedEntry news) {
        resources = RPGPlusApplication.getContext().getResources();

        this.date = news.mDate;
        this.explicitType = news.mExplicitType;

        if (news.mSuccess) {
            actionText = resources.getString(R.string.feed_action_successful);
        } else {
            actionText = resources.getString(R.string.feed_action_failed);
        }
        this.outfitBaseCacheKey = news.mAttackerOutfitBaseCacheKey;
        this.portraitUrl = news.mAttackerImageBaseCacheKey;
        this.amount = String.valueOf(news.mSoftCurrencyWon);
        attackerName = news.mAttackerUsername;
        this.body = resources.getString(R.string.feed_defender_body);
        this.consumedItems = null;
        this.title = resources.getString(R.string.feed_you_won);
        this.textColor = Color.GREEN;
    }

    /**
     * actionText and body are left null. The title is the donation string resource with the
     * donor's name filled into its placeholder.
     */
    public Feed(GuildDonationFeedEntry news) {
        resources = RPGPlusApplication.getContext().getResources();

        this.date = news.mDate;
        this.explicitType = news.mExplicittype;

        // Integer.toString gives plain digits, for example a donation of 1200 becomes "1200".
        this.amount = Integer.toString(news.mDonationAmount);
        attackerName = "";
        this.consumedItems = null;
        this.title = resources.getString(R.string.feed_guild_donation, news.mDonatorName);
        this.textColor = Color.GREEN;
        this.donationType = news.mDonationType;

    }

    /**
     * A join entry has no amount or body and is drawn in white.
     */
    public Feed(GuildMemberJoinedFeedEntry news) {
        resources = RPGPlusApplication.getContext().getResources();

        this.date = news.mDate;
        this.explicitType = news.mExplicittype;

        this.actionText = resources.getString(R.string.feed_action_generic);
        this.amount = null;
        attackerName = "";
        this.consumedItems = null;
        this.title = resources.getString(R.string.feed_guild_member_joined, news.mMemberName);
        this.textColor = Color.WHITE;

    }

    /**
     * Only the item id is kept; isGuildMemberObtainedItemLoaded stays false until setItem supplies
     * the matching Item.
     */
    public Feed(GuildMemberObtainedItemFeedEntry news) {
        resources = RPGPlusApplication.getContext().getResources();

        this.date = news.mDate;
        this.explicitType = news.mExplicittype;

        this.actionText = resources.getString(R.string.feed_action_generic);
        this.amount = null;
        attackerName = "";
        this.consumedItems = null;
        this.title = resources.getString(R.string.feed_guild_member_obtained_item, news.mMemberName);
        this.itemId = news.mItemId;
    }

    /**
     * Like the member variant, but the title string takes no format argument.
     */
    public Feed(GuildObtainedItemFeedEntry news) {
        resources = RPGPlusApplication.getContext().getResources();

        this.date = news.mDate;
        this.explicitType = news.mExplicittype;

        this.actionText = resources.getString(R.string.feed_action_generic);
        this.amount = null;
        attackerName = "";
        this.consumedItems = null;
        this.title = resources.getString(R.string.feed_guild_obtained_item);
        this.itemId = news.mItemId;
    }

    /**
     * Follows the same steps as the battle loss constructor, but uses the rob body text, and it
     * also keeps non-empty consumed items.
     */
    public Feed(RobLostFeedEntry news) {
        resources = RPGPlusApplication.getContext().getResources();

        this.date = news.mDate;
        this.explicitType = news.mExplicitType;

        if (news.mSuccess) {
            actionText = resources.getString(R.string.feed_action_successful);
        } else {
            actionText = resources.getString(R.string.feed_action_failed);
        }
        this.outfitBaseCacheKey = news.mAttackerOutfitBaseCacheKey;
        this.portraitUrl = news.mAttackerImageBaseCacheKey;
        this.amount = String.valueOf(news.mSoftCurrencyLost);
        attackerName = news.mAttackerUsername;
        this.body = resources.getString(R.string.feed_defender_rob_body);
        if (news.mConsumedItems != null && !news.mConsumedItems.isEmpty()) {
            this.consumedItems = news.mConsumedItems;
        } else {
            this.consumedItems = null;
        }
        this.title = resources.getString(R.string.feed_you_lose);
        this.textColor = resources.getColor(R.color.red);
    }

    /**
     * The amount is null, so no currency figure is shown. The win message comes entirely from its
     * own title resource.
     */
    public Feed(RobWonFeedEntry news) {
        resources = RPGPlusApplication.getContext().getResources();

        this.date = news.mDate;
        this.explicitType = news.mExplicitType;

        if (news.mSuccess) {
            actionText = resources.getString(R.string.feed_action_successful);
        } else {
            actionText = resources.getString(R.string.feed_action_failed);
        }
        this.outfitBaseCacheKey = news.mAttackerOutfitBaseCacheKey;
        this.portraitUrl = news.mAttackerImageBaseCacheKey;
        this.amount = null;
        attackerName = news.mAttackerUsername;
        this.body = resources.getString(R.string.feed_defender_rob_body);
        this.consumedItems = null;
        this.title = resources.getString(R.string.feed_you_won_soft_currency_from_rob);
        this.textColor = Color.GREEN;
    }

    /**
     * The body is the poster's own message text, not a resource string. The poster's name is
     * formatted into the title.
     */
    public Feed(WallPostNewsFeedEntry news) {
        resources = RPGPlusApplication.getContext().getResources();

        this.date = news.mDate;
        this.explicitType = news.mExplicitType;

        this.actionText = resources.getString(R.string.feed_action_generic);
        this.outfitBaseCacheKey = news.mPosterOutfitBaseCacheKey;
        this.portraitUrl = news.mPosterImageBaseCacheKey;
        this.amount = null;
        attackerName = "";
        this.body = news.mMessage;
        this.consumedItems = null;
        this.title = resources.getString(R.string.feed_wall_post_title, news.mPosterUsername);
        this.textColor = Color.GREEN;
        // posterId and timeCreated are set only here, so they stay null for every other entry
        // kind.
        posterId = news.mPosterId;
        timeCreated = news.mTimeCreated;
    }

    /**
     * Types are tested in a fixed order and the first match wins. Any other CommandData subtype,
     * or a null argument (instanceof is false for null), returns null, so callers must skip null
     * results.
     */
    public static Feed createNewsFeedEntry(CommandData news) {
        return news instanceof BattleLostFeedEntry ? new Feed((BattleLostFeedEntry) news)
                : news instanceof BattleWonFeedEntry ? new Feed((BattleWonFeedEntry) news)
                        : news instanceof RobLostFeedEntry ? new Feed((RobLostFeedEntry) news)
                                : news instanceof RobWonFeedEntry ? new Feed((RobWonFeedEntry) news)
                                        : news instanceof WallPostNewsFeedEntry ? new Feed((WallPostNewsFeedEntry) news)
                                                : news instanceof GuildDonationFeedEntry ? new Feed((GuildDonationFeedEntry) news)
                                                        : news instanceof GuildMemberJoinedFeedEntry ? new Feed((GuildMemberJoinedFeedEntry) news)
                                                        		: news instanceof GuildMemberObtainedItemFeedEntry ? new Feed((GuildMemberObtainedItemFeedEntry) news)
                                                        				: news instanceof GuildObtainedItemFeedEntry ? new Feed((GuildObtainedItemFeedEntry) news)
                                                                                : null;
    }

    /**
     * Does not check that the item's id matches itemId; the caller must make them agree.
     */
    public void setItem(Item item) {
        this.item = item;
    }

    public String getTypeString() {
        return explicitType;
    }

    public String getActionText() {
        return actionText;
    }

    public String getAttackerName() {
        return attackerName;
    }

    public String getAmount() {
        return amount;
    }

    public String getBody() {
        return body;
    }

    public ArrayList<NewsConsumedItem> getConsumedItems() {
        return consumedItems;
    }

    public String getOutfitBaseCacheKey() {
        return outfitBaseCacheKey;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    public String getPosterId() {
        return posterId;
    }

    public String getTimeCreated() {
        return timeCreated;
    }

    public Date getDate() {
        return date;
    }

    public String getDonationType() {
        return donationType;
    }

    /*
     * Compares against the last read time stored in the shared preferences
     */
    public boolean isNew() {
        // A missing key gives 0, so an entry with any date after the epoch counts as new until a
        // read time is saved.
        final long lastRead = RPGPlusApplication.getSharedPreferences().getLong("newsReadTime", 0);
        return isNew(lastRead);
    }

    /**
     * Uses a strict comparison: with lastRead 1000, an entry dated 1000 ms is not new but one
     * dated 1001 ms is. An entry with a null date is never new.
     */
    public boolean isNew(long lastRead) {
        return date != null && (date.getTime() > lastRead);
    }

    public boolean isWallPostNewsFeedEntry() {
        // Calling equals on the literal makes a null explicitType return false instead of
        // throwing.
        return "newsfeed.WallPostNewsFeedEntry".equals(explicitType);
    }

    public int getItemId() {
        return itemId;
    }

    public Item getItem() {
        return item;
    }

    public boolean isGuildMemberObtainedItemLoaded() {
        // True only when the entry is one of the two guild item kinds and setItem has already
        // supplied its Item.
        return (explicitType.equals(GUILD_MEMBER_OBTAINED_ITEM)||explicitType.equals(GUILD_OBTAINED_ITEM)) && item != null;
    }
}
