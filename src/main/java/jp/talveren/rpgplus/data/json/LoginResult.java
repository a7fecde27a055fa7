/*
 * Unpacks the start-up answer in one constructor pass into public fields that callers read
 * afterwards. Every list is created before its key is checked with has(). Because has() is true
 * for a JSON null, and iterating a null or scalar node yields nothing, such values also end as
 * empty lists. Single objects are checked with hasNonNull() instead and stay null when missing or
 * null. Each element goes to its own type's JsonNode constructor, and completed goals end in a
 * SparseIntArray. Unlike the other answers here, this class is not Serializable.
 */
package jp.talveren.rpgplus.data.json;

import android.util.SparseIntArray;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Date;

import jp.talveren.rpgplus.data.json.guild.GuildDetails;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The answer to start.game/load: everything the client needs to build the game at start-up. Every
 * list is empty, never null, when the answer leaves it out.
 */
public class LoginResult {

    public String mStaticDataToLoad;
    public String mCdnUrl;
    public boolean forceDataLoad;
    public String mAssetIndexMd5;
    public ArrayList<PlayerBuilding> mPlayerBuildings;
    public ArrayList<PlayerItem> mPlayerItems;
    public ArrayList<PlayerItem> mSelectedPlayerItems;
    public ArrayList<PlayerInventory> mPlayerInventory;
    public ArrayList<PlayerUnitSkill> mPlayerUnitSkills;
    public ArrayList<PlayerAreaMastery> mPlayerAreaMastery;
    public ArrayList<PlayerMysteryGroupSet> mPlayerMysteryGroupSets;
    public ArrayList<PlayerFreeMysteryGroup> mPlayerFreeMysteryGroups;
    public ArrayList<PlayerProp> mPlayerProps;
    public PlayerMap mPlayerMap;
    public ArrayList<PlayerTutorial> mPlayerTutorial;
    /**
     * Maps each completed goal id to 1. Only the presence of a key matters, and the map is filled
     * last in the constructor.
     */
    public SparseIntArray mGoalCompleted;
    public ArrayList<GoalChain> mGoalChains;
    public ArrayList<Player> mRequesters;
    public ArrayList<ClientPlayer> mReferrals;
    public ArrayList<ClientPlayer> mNeighbors;
    public String mGameDataChanges;
    public String mSharedGameProperties;
    public String mSharedGamePropertiesMd5;
    public int mTargetFps;
    public Date mSaleEndDate;
    public String mVipExpireDate;
    public StartupPopups mStartupPopups;
    public Popup mPopup;
    public Newspaper mNewspaper;
    public Newspaper mGuildNews;
    public User mUser;
    public boolean mBankUpgradeFinished;
    public GuildWelcomeMessage mGuildWelcomeMessage;
    public GuildDetails mGuild;
    public ArrayList<PlayerOutfitUnlock> mPlayerOutfitUnlock;
    public LockboxEvent mCurrentLockboxEvent;
    public LockboxPlayerEvent mPlayerLockboxEvent;
    public ArrayList<LockboxEventItem> mLockboxReward;
    public ArrayList<LeaderboardReward> mLeaderboardRewards;
    public ArrayList<LockboxEventLeaderboardRewards> mLockboxEventLeaderboardRewards;
    public LimitedItems mLimitedItemsPopup;
    public StarterPack mStarterPack;
    public boolean mShowStarterPack;
    public ArrayList<CommerceProduct> mCommerceProducts;

    public LoginResult(JsonNode json) {
        mStaticDataToLoad = JsonMarshallingUtil.getString("static_data_to_load", json);
        mCdnUrl = JsonMarshallingUtil.getString("cdn_url", json);
        forceDataLoad = JsonMarshallingUtil.getBoolean("force_data_load", json);
        mAssetIndexMd5 = JsonMarshallingUtil.getString("asset_index_md5", json);
        // The list is created before the check so callers never see null. The same
        // create-then-fill order repeats for every list below; swapping the two steps would leave
        // the field null whenever the key is missing.
        mPlayerBuildings = new ArrayList<PlayerBuilding>();
        if (json.has("player_buildings")) {
            // Iterating an object node walks its field values, so an object in place of an array
            // still gives one building per value.
            for (JsonNode value : json.get("player_buildings")) {
                mPlayerBuildings.add(new PlayerBuilding(value));
            }
        }
        mPlayerItems = new ArrayList<PlayerItem>();
        if (json.has("player_items")) {
            // player_items and selected_player_items both build PlayerItem objects, but into
            // separate lists. An item listed in both arrays becomes two distinct objects.
            for (JsonNode value : json.get("player_items")) {
                mPlayerItems.add(new PlayerItem(value));
            }
        }
        mSelectedPlayerItems = new ArrayList<PlayerItem>();
        if (json.has("selected_player_items")) {
            for (JsonNode value : json.get("selected_player_items")) {
                mSelectedPlayerItems.add(new PlayerItem(value));
            }
        }
        mPlayerInventory = new ArrayList<PlayerInventory>();
        if (json.has("player_inventory")) {
            for (JsonNode value : json.get("player_inventory")) {
                mPlayerInventory.add(new PlayerInventory(value));
            }
        }
        mPlayerUnitSkills = new ArrayList<PlayerUnitSkill>();
        if (json.has("player_unit_skills")) {
            for (JsonNode value : json.get("player_unit_skills")) {
                mPlayerUnitSkills.add(new PlayerUnitSkill(value));
            }
        }
        mPlayerAreaMastery = new ArrayList<PlayerAreaMastery>();
        if (json.has("player_area_mastery")) {
            for (JsonNode value : json.get("player_area_mastery")) {
                mPlayerAreaMastery.add(new PlayerAreaMastery(value));
            }
        }
        mPlayerMysteryGroupSets = new ArrayList<PlayerMysteryGroupSet>();
        if (json.has("player_mystery_group_sets")) {
            for (JsonNode value : json.get("player_mystery_group_sets")) {
                mPlayerMysteryGroupSets.add(new PlayerMysteryGroupSet(value));
            }
        }
        mPlayerFreeMysteryGroups = new ArrayList<PlayerFreeMysteryGroup>();
        if (json.has("player_free_mystery_groups")) {
            for (JsonNode value : json.get("player_free_mystery_groups")) {
                mPlayerFreeMysteryGroups.add(new PlayerFreeMysteryGroup(value));
            }
        }
        mPlayerProps = new ArrayList<PlayerProp>();
        if (json.has("player_props")) {
            for (JsonNode value : json.get("player_props")) {
                mPlayerProps.add(new PlayerProp(value));
            }
        }
        // Single objects are checked with hasNonNull. With has() alone, a present-but-null
        // player_map would be passed to the PlayerMap constructor as a null node.
        if (json.hasNonNull("player_map")) {
            mPlayerMap = new PlayerMap(json.get("player_map"));
        }
        mPlayerTutorial = new ArrayList<PlayerTutorial>();
        if (json.has("player_tutorial")) {
            for (JsonNode value : json.get("player_tutorial")) {
                mPlayerTutorial.add(new PlayerTutorial(value));
            }
        }
        mGoalChains = new ArrayList<GoalChain>();
        if (json.has("goal_chains")) {
            for (JsonNode value : json.get("goal_chains")) {
                mGoalChains.add(new GoalChain(value));
            }
        }
        // Requesters are read as full Player records, while referrals and neighbors below use
        // ClientPlayer.
        mRequesters = new ArrayList<Player>();
        if (json.has("requesters")) {
            for (JsonNode value : json.get("requesters")) {
                mRequesters.add(new Player(value));
            }
        }
        mReferrals = new ArrayList<ClientPlayer>();
        if (json.has("referrals")) {
            for (JsonNode value : json.get("referrals")) {
                mReferrals.add(new ClientPlayer(value));
            }
        }
        mNeighbors = new ArrayList<ClientPlayer>();
        if (json.has("neighbors")) {
            for (JsonNode value : json.get("neighbors")) {
                mNeighbors.add(new ClientPlayer(value));
            }
        }
        // The game data changes and shared properties are kept as raw strings and are not parsed
        // further here.
        mGameDataChanges = JsonMarshallingUtil.getString("game_data_changes", json);
        mSharedGameProperties = JsonMarshallingUtil.getString("shared_game_properties", json);
        mSharedGamePropertiesMd5 = JsonMarshallingUtil.getString("shared_game_properties_md5", json);
        mTargetFps = JsonMarshallingUtil.getInt("target_fps", json);
        // The sale end is turned into a Date, but the VIP expiry on the next line stays the raw
        // string from the answer.
        mSaleEndDate = JsonMarshallingUtil.getDate("sale_end_date", json);
        mVipExpireDate = JsonMarshallingUtil.getString("vip_expire_date", json);
        if (json.hasNonNull("startup_popups")) {
            mStartupPopups = new StartupPopups(json.get("startup_popups"));
        }
        if (json.hasNonNull("popup")) {
            mPopup = new Popup(json.get("popup"));
        }
        if (json.hasNonNull("newspaper")) {
            mNewspaper = new Newspaper(json.get("newspaper"));
        }
        // Guild news reuses the Newspaper type, so it is read exactly like the main newspaper.
        if (json.hasNonNull("guild_news")) {
            mGuildNews = new Newspaper(json.get("guild_news"));
        }
        if (json.hasNonNull("user")) {
            mUser = new User(json.get("user"));
        }
        mBankUpgradeFinished = JsonMarshallingUtil.getBoolean("bank_upgrade_finished", json);
        // GuildWelcomeMessage tolerates a null node on its own. This check still keeps
        // mGuildWelcomeMessage null when the key is missing or null, instead of producing an
        // object whose message is null.
        if (json.hasNonNull("guild_welcome_message")) {
            mGuildWelcomeMessage = new GuildWelcomeMessage(json.get("guild_welcome_message"));
        }
        if (json.hasNonNull("guild")) {
            mGuild = new GuildDetails(json.get("guild"));
        }
        mPlayerOutfitUnlock = new ArrayList<PlayerOutfitUnlock>();
        if (json.has("player_outfit_unlock")) {
            for (JsonNode value : json.get("player_outfit_unlock")) {
                mPlayerOutfitUnlock.add(new PlayerOutfitUnlock(value));
            }
        }
        if (json.hasNonNull("current_lockbox_event")) {
            mCurrentLockboxEvent = new LockboxEvent(json.get("current_lockbox_event"));
        }
        if (json.hasNonNull("player_lockbox_event")) {
            mPlayerLockboxEvent = new LockboxPlayerEvent(json.get("player_lockbox_event"));
        }
        mLockboxReward = new ArrayList<LockboxEventItem>();
        if (json.has("lockbox_reward")) {
            for (JsonNode value : json.get("lockbox_reward")) {
                mLockboxReward.add(new LockboxEventItem(value));
            }
        }
        mLeaderboardRewards = new ArrayList<LeaderboardReward>();
        if (json.has("leaderboard_rewards")) {
            for (JsonNode value : json.get("leaderboard_rewards")) {
                mLeaderboardRewards.add(new LeaderboardReward(value));
            }
        }
        // One LockboxEventLeaderboardRewards is added per element even though that type reads no
        // fields, so the size of this list is its only content.
        mLockboxEventLeaderboardRewards = new ArrayList<LockboxEventLeaderboardRewards>();
        if (json.has("lockbox_event_leaderboard_rewards")) {
            for (JsonNode value : json.get("lockbox_event_leaderboard_rewards")) {
                mLockboxEventLeaderboardRewards.add(new LockboxEventLeaderboardRewards(value));
            }
        }
        // Even when mLimitedItemsPopup is built, its inner items list stays null if that popup
        // node has no non-null items key.
        if (json.hasNonNull("limited_items_popup")) {
            mLimitedItemsPopup = new LimitedItems(json.get("limited_items_popup"));
        }
        if (json.hasNonNull("starter_pack")) {
            mStarterPack = new StarterPack(json.get("starter_pack"));
        }
        mShowStarterPack = JsonMarshallingUtil.getBoolean("show_starter_pack", json);
        mCommerceProducts = new ArrayList<CommerceProduct>();
        if (json.has("commerce_products")) {
            for (JsonNode value : json.get("commerce_products")) {
                mCommerceProducts.add(new CommerceProduct(value));
            }
        }
        // The completed goals come as an array of goal ids; only the keys are looked up.
        mGoalCompleted = new SparseIntArray();
        // Each id is stored with the value 1, and duplicate ids land on the same key: for example,
        // [4, 9, 4] gives keys 4 and 9. asInt turns a non-numeric entry into 0, which would mark
        // goal 0 as completed.
        if (json.has("goal_completed")) {
            for (JsonNode value : json.get("goal_completed")) {
                mGoalCompleted.put(value.asInt(), 1);
            }
        }
    }
}
