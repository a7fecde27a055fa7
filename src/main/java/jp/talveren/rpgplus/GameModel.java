/*
 * Holds the client's game state and fills it from a login response. updateUsingLoginResult is the
 * main entry: it resets the active player's items, inventories and buildings, turns the server's
 * game-data changes into per-type price overrides, and loads shared game properties with their
 * offset maps. It also rebuilds goal chains, news, wall and guild feeds, area mastery, the lockbox
 * event and commerce products. The remaining methods read or adjust that state for the UI: news
 * and request counts, sale and limited-item windows, level progress, goals and guild boss models.
 * updateGuildEnemyModels must run after a login, because the login is where mGuildEnemyModels is
 * first created.
 */
package jp.talveren.rpgplus;

import android.graphics.PointF;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.activities.map.GameObserver;
import jp.talveren.rpgplus.controllers.area.AreaEnemyManager;
import jp.talveren.rpgplus.controllers.communication.PlayerMd5Generator;
import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Enemy;
import jp.talveren.rpgplus.data.databaserow.GuildAreaBoss;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.ItemGroup;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.data.databaserow.LockBox;
import jp.talveren.rpgplus.data.databaserow.TutorialStartItem;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.data.json.AssetMD5;
import jp.talveren.rpgplus.data.json.BattleListServicePlayer;
import jp.talveren.rpgplus.data.json.ClientPlayer;
import jp.talveren.rpgplus.data.json.CommerceProduct;
import jp.talveren.rpgplus.data.json.ExpansionRequirement;
import jp.talveren.rpgplus.data.json.GameDataChange;
import jp.talveren.rpgplus.data.json.GoalChain;
import jp.talveren.rpgplus.data.json.GuildAreaBossEnemyPlayerProgress;
import jp.talveren.rpgplus.data.json.GuildBossEnemyActive;
import jp.talveren.rpgplus.data.json.GuildWelcomeMessage;
import jp.talveren.rpgplus.data.json.LeaderboardReward;
import jp.talveren.rpgplus.data.json.LimitedItems;
import jp.talveren.rpgplus.data.json.LockboxEvent;
import jp.talveren.rpgplus.data.json.LockboxEventItem;
import jp.talveren.rpgplus.data.json.LockboxEventLeaderboardRewards;
import jp.talveren.rpgplus.data.json.LockboxPlayerEvent;
import jp.talveren.rpgplus.data.json.LoginResult;
import jp.talveren.rpgplus.data.json.Newspaper;
import jp.talveren.rpgplus.data.json.Player;
import jp.talveren.rpgplus.data.json.PlayerAreaMastery;
import jp.talveren.rpgplus.data.json.PlayerBuilding;
import jp.talveren.rpgplus.data.json.PlayerEnemyActive;
import jp.talveren.rpgplus.data.json.PlayerMap;
import jp.talveren.rpgplus.data.json.PlayerOutfitUnlock;
import jp.talveren.rpgplus.data.json.PlayerProp;
import jp.talveren.rpgplus.data.json.PlayerWall;
import jp.talveren.rpgplus.data.json.Popup;
import jp.talveren.rpgplus.data.json.SharedGameProperties;
import jp.talveren.rpgplus.data.json.StartupPopups;
import jp.talveren.rpgplus.data.json.User;
import jp.talveren.rpgplus.data.json.guild.GuildDetails;
import jp.talveren.rpgplus.data.json.guild.GuildWall;
import jp.talveren.rpgplus.fragments.starterpack.LocalStarterPack;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.Feed;
import jp.talveren.rpgplus.models.GameEvent;
import jp.talveren.rpgplus.models.Leaderboard;
import jp.talveren.rpgplus.models.LocalCommerceProduct;
import jp.talveren.rpgplus.models.LocalPlayerBuilding;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.models.area.GuildEnemyModel;
import jp.talveren.rpgplus.models.area.LocalAreaMastery;
import jp.talveren.rpgplus.models.area.LocalAreaMasteryReward;
import jp.talveren.rpgplus.models.area.PVEWorld;
import jp.talveren.rpgplus.models.area.PlayerAreaInfo;
import jp.talveren.rpgplus.models.area.PlayerEnemyModel;
import jp.talveren.rpgplus.models.communication.GameDataDownloadableSummary;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.models.goal.LocalGoalChain;
import jp.talveren.rpgplus.utils.SafeConcurrentHashMap;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class GameModel {

    /**
     * Maps the target type string of a game-data change to its row class; the static block
     * registers only "building" and "item", so any other type string looks up null.
     */
    public static final Map<String, Class<? extends DatabaseRow>> JSON_TYPE_STRING_TO_CLASS_MAP = new HashMap<String, Class<? extends DatabaseRow>>();

    /**
     * Set from the login result as the server sent it; mCalculatedSharedGamePropertiesMd5 holds
     * the hash computed locally from the raw properties string.
     */
    public String                                                         mSharedGamePropertiesMd5;

    public Map<String, Integer>                                           mBlockedComments                       = new HashMap<String, Integer>();

    public ArrayList<AssetMD5>                                            mAssetMD5List;

    public PlayerMap                                                      mPlayerMap;

    public List<Feed>                                                     mNewsFeed                              = new ArrayList<Feed>();

    /**
     * Area mastery per area id; filled by the login copy and lazily by getAreaMasteryById, and
     * never cleared in this class.
     */
    public SafeConcurrentHashMap<Integer, LocalAreaMastery>     mAreaMastery                           = new SafeConcurrentHashMap<Integer, LocalAreaMastery>();

    public List<PlayerWall>                                               mWallPosts;

    public boolean                                                        mBankUpgradeFinished;

    public LocalStarterPack                                               mStarterPack;

    /**
     * Goals
     */
    public SparseIntArray                                                 mGoalCompleted;

    public Map<Integer, LocalGoalChain>                                   mGoalChains;

    public List<PlayerProp>                                               mPlayerProps                           = new ArrayList<PlayerProp>();

    public List<Player>                                                   mRequesters                            = new ArrayList<Player>();

    public List<ClientPlayer>                                             mReferrals                             = new ArrayList<ClientPlayer>();

    /**
     * How many friend requests getNewRequestsCount last saw; the next call compares the current
     * size against it.
     */
    public int                                                            mRequestsSeenCount                     = 0;

    public String                                                         mCalculatedSharedGamePropertiesMd5;

    /**
     * Starts at the epoch so isCurrencySale stays false until a login supplies a later end date; a
     * login with no date resets it to the epoch.
     */
    public Date                                                           mSaleEndDate                           = new Date(0);

    public SharedGameProperties                                           mSharedGameProperties                  = new SharedGameProperties();

    public User                                                           mUser;

    public ArrayList<ArrayList<Integer>>                                  mExpansionMap;

    /**
     * The ids of the unlocked outfit options
     */
    private final List<Long>                                              unlockOutfitOptions                    = new ArrayList<Long>();

    /**
     * Construction offsets per building key, filled by parseOffsets from the shared game
     * properties; entries are added or replaced on each load, never cleared.
     */
    public Map<String, PointF>                                            mConstructionOffsets                   = new HashMap<String, PointF>();

    public Map<String, PointF>                                            mDestroyedOffsets                      = new HashMap<String, PointF>();

    public Map<String, PointF>                                            mWaterConstructionOffsets              = new HashMap<String, PointF>();

    public GuildDetails                                                   mGuild;

    public GuildWelcomeMessage                                            mGuildWelcomeMessage;

    public List<Feed>                                                     mGuildNews                             = new ArrayList<Feed>();

    private final AchievementsModel                                       achievementsModel                      = new AchievementsModel();

    public List<GuildWall>                                                mGuildWall;

    public boolean                                                        mIsBanned                              = false;

    public boolean                                                        mApiOutdated                           = false;

    public boolean                                                        mIsHoodExpandedOnStartup;

    public List<LockboxEventItem>                                         mLockboxAwards;

    public ArrayList<LeaderboardReward>                                   mLeaderboardRewards;

    public Leaderboard                                                    mEventLeaderboard                      = new Leaderboard();

    public LockboxEvent                                                   mActiveLockboxEvent;

    public LockboxPlayerEvent                                             mActiveLockboxPlayerEvent;

    public List<LockboxEventLeaderboardRewards>                           mLockboxEventLeaderboardRewarded       = new ArrayList<LockboxEventLeaderboardRewards>();

    public List<LockBox>                                                  mActiveLockboxDrops                    = new ArrayList<LockBox>();

    public List<ArrayList<String>>                                        mFemaleOutfits                         = new ArrayList<ArrayList<String>>();

    public List<ArrayList<String>>                                        mMaleOutfits                           = new ArrayList<ArrayList<String>>();

    public List<ClientPlayer>                                             mNeighbors                             = new ArrayList<ClientPlayer>();

    /**
     * Price overrides grouped by row class, then by row id; filled during login from the parsed
     * game-data changes.
     */
    private final Map<Class<? extends DatabaseRow>, SparseArray<NetworkPriceOverride>> networkPriceOverrides     = new HashMap<Class<? extends DatabaseRow>, SparseArray<NetworkPriceOverride>>();

    /**
     * -1 means no baseline yet: the first updateNewspaper call only records the count, and later
     * calls notify observers when the count grows past it.
     */
    private int                                                           newsCount                              = -1;

    public ActivePlayer                                                   mActivePlayer                          = new ActivePlayer();

    public String                                                         mVIPExpireDate;

    public Popup                                                          mPopup;

    public StartupPopups                                                  mStartupPopups;

    public ExpansionRequirement                                           mCurrentExpansionRequirement;

    public ExpansionRequirement                                           mNextExpansionRequirement;

    public Date                                                           mTimeExpansionStarted;

    /**
     * -1 until setTargetFps runs; getTargetFps reports 30 in that state.
     */
    private int                                                           targetFps                              = -1;

    private boolean                                                       md5Failure                             = false;

    public boolean                                                        isOutOfSpace                           = false;

    private GameDataDownloadableSummary                                   gameDataDownloadableSummary;

    private PVEWorld                                                      pveWorld;

    /**
     * Last computed percentage; levelProgressPct returns it unchanged when the player's caches are
     * unset, so it starts at 0.
     */
    private float                                                         levelProgress;

    /**
     * Set by each expToNextLevel call to the level it was given.
     */
    private Level                                                         level;

    private boolean                                                       gameDown                               = false;

    public LimitedItems                                                   mLimitedItems;

    public List<TutorialStartItem>                                        mTutoItems;

    public Map<Integer, LocalCommerceProduct>                             mCommerceProductManager                = new SafeConcurrentHashMap<Integer, LocalCommerceProduct>();

    public boolean                                                        mDidShow                               = false;

    /**
     * Stays null until a login creates an empty map, so updateGuildEnemyModels cannot run before
     * the first login.
     */
    public Map<Integer, PlayerEnemyModel>                                 mGuildEnemyModels;

    public List<BattleListServicePlayer>                                  mRivalsList;

    static {
        JSON_TYPE_STRING_TO_CLASS_MAP.put("building", Building.class);
        JSON_TYPE_STRING_TO_CLASS_MAP.put("item", Item.class);
    }

    /**
     * @return the PVEWorld
     */
    public PVEWorld getPVEWorld() {
        // Created on first access and then reused, so every caller shares one PVEWorld.
        if (pveWorld == null) {
            pveWorld = new PVEWorld();
        }

        return pveWorld;
    }

    public void addNetworkPriceOverride(Class<? extends DatabaseRow> type, int targetId, NetworkPriceOverride networkPriceOverride) {
        // Overrides are grouped by class first; the inner array is created on first use. A second
        // override for the same class and id replaces the first.
        SparseArray<NetworkPriceOverride> objectArray = networkPriceOverrides.get(type);
        if (objectArray == null) {
            objectArray = new SparseArray<NetworkPriceOverride>();
            networkPriceOverrides.put(type, objectArray);
        }

        objectArray.put(targetId, networkPriceOverride);
    }

    public void addUnlockOutfitOption(long unlockedId) {
        unlockOutfitOptions.add(unlockedId);
    }

    public void clearMD5Failure() {
        md5Failure = false;
    }

    public Long expToNextLevel(Level level) {
        // Stores the level in the field as a side effect. With mExperienceTotal 1000 and
        // mExperienceIncrement 250 the result is 1250; a null level or a zero increment gives 0.
        this.level = level;

        long expToLevel = 0L;
        if ((this.level != null) && (this.level.mExperienceIncrement != 0)) {
            expToLevel = this.level.mExperienceTotal + this.level.mExperienceIncrement;
        }
        return expToLevel;
    }

    /**
     * Calculate the LocalAreaMastery for a given area.
     */
    public LocalAreaMastery getAreaMasteryById(Area area, Map<Integer, LocalAreaMasteryReward> areaMasteries) {

        // Returns the cached mastery when present; otherwise it builds a level-1 mastery, stores
        // it, and later calls return that same object.
        LocalAreaMastery localAreaMastery = mAreaMastery.get(area.mId);

        if (localAreaMastery == null) {
            // Mastery rewards are keyed by mastery level, so key 1 gives the first level's enemy
            // count; without that entry the totals start at 0.
            LocalAreaMasteryReward localAreaMasteryReward = areaMasteries.get(1);

            // create a new PlayerAreaMastery from scratch for area mastery 1
            PlayerAreaMastery playerAreaMastery = new PlayerAreaMastery();
            playerAreaMastery.mExplicitType = "area_mastery.PlayerAreaMastery";
            playerAreaMastery.mAreaId = area.mId;
            playerAreaMastery.mMasteryLevel = 1;
            playerAreaMastery.mNumTotalEnemies = localAreaMasteryReward == null ? 0 : localAreaMasteryReward.getAreaMasteryReward().mNumEnemiesToMaster;
            // Jobs mirror enemies: the job totals and completed counts are copied from the enemy
            // values just set.
            playerAreaMastery.mNumTotalJobs = playerAreaMastery.mNumTotalEnemies;
            playerAreaMastery.mNumCompletedEnemies = 0;
            playerAreaMastery.mCompletedJobs = "";
            playerAreaMastery.mNumCompletedJobs = playerAreaMastery.mNumCompletedEnemies;
            // The record id reuses the area id because no server id exists for a record built
            // locally.
            playerAreaMastery.mId = area.mId;
            playerAreaMastery.mPlayerId = mActivePlayer.getPlayerID();

            localAreaMastery = new LocalAreaMastery(area, playerAreaMastery, areaMasteries);
            mAreaMastery.put(area.mId, localAreaMastery);
        }
        return localAreaMastery;
    }

    /**
     * @return the building row of the player's town center (the castle), or null without one
     */
    public Building getTownCenterOnFrontEnd() {
        LocalPlayerBuilding castle = mActivePlayer.getCastle();
        return castle != null ? castle.mBuilding : null;
    }

    public GameDataDownloadableSummary getGameDataDownloadableSummary() {
        // Created lazily on first access and kept for the model's lifetime.
        if (gameDataDownloadableSummary == null) {
            gameDataDownloadableSummary = new GameDataDownloadableSummary();
        }

        return gameDataDownloadableSummary;
    }

    /**
     * @return the lastTimeRead
     */
    public long getLastReadTime() {
        // Read from the application's shared preferences under "newsReadTime"; 0 when nothing has
        // been stored yet.
        return RPGPlusApplication.getSharedPreferences().getLong("newsReadTime", 0);
    }

    public NetworkPriceOverride getNetworkPriceOverride(Class<? extends DatabaseRow> type, int targetId) {
        SparseArray<NetworkPriceOverride> objectArray = networkPriceOverrides.get(type);

        // Null when no override was registered for the class or for the id within it.
        if (objectArray != null) {
            return objectArray.get(targetId);
        }

        return null;
    }

    /**
     * @return the number of news feed entries newer than the last read time
     */
    private int countNewFeeds(Newspaper newspaper) {
        int newCount = 0;
        // Counts across the whole mNewsFeed, including entries added by earlier calls, not only
        // the given newspaper's entries; feed.isNew decides against the stored read time.
        if ((mNewsFeed != null) && (!mNewsFeed.isEmpty())) {

            long time = getLastReadTime();

            for (Feed feed : mNewsFeed) {
                if (feed.isNew(time)) {
                    newCount++;
                }
            }
        }
        return newCount;
    }

    /**
     * Used to display notifications for friend requests.
     * 
     * @return the current number of requests if it grew since the last call, otherwise 0.
     */
    public int getNewRequestsCount() {
        int amount = 0;
        int currentRequestCount = 0;

        // An empty or null list returns 0 without resetting mRequestsSeenCount, so requests that
        // come back later are compared with the older, larger count.
        if ((mRequesters == null) || (mRequesters.isEmpty())) {
            return 0;
        }

        currentRequestCount = mRequesters.size();
        // Example: 2 seen and 5 present gives amount 3, so 5 is returned and 5 becomes the seen
        // count; an immediate second call returns 0.
        amount = currentRequestCount - mRequestsSeenCount;
        mRequestsSeenCount = currentRequestCount;
        return amount <= 0 ? 0 : currentRequestCount;
    }

    private ArrayList<PlayerWall> buildWallPosts(Newspaper newspaper) {
        ArrayList<PlayerWall> wall = new ArrayList<PlayerWall>();

        // Reads mNewsFeed rather than the newspaper argument, so it must run after updateNewspaper
        // has filled the feed.
        for (Feed feed : mNewsFeed) {
            if (feed.isWallPostNewsFeedEntry()) {
                wall.add(feedToWallPost(feed));
            }
        }

        return wall;
    }

    /**
     * @return the targetFps
     */
    public int getTargetFps() {
        // Falls back to 30 fps until a value has been set; set values are always one of 30, 20, 15
        // or 10.
        if (targetFps == -1) {
            return 30;
        } else {
            return targetFps;
        }
    }

    private boolean isHoodExpandedByDefault() {
        return false;
    }

    public boolean hasNewStories() {
        // Returns at the first entry that isNew reports as new; an empty or null feed has no new
        // stories.
        if ((mNewsFeed != null) && (!mNewsFeed.isEmpty())) {

            long time = getLastReadTime();

            for (Feed feed : mNewsFeed) {

                if (feed.isNew(time)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isCurrencySale() {
        // A sale is running only while the end date is still after the current application time; a
        // null date counts as no sale.
        return mSaleEndDate == null ? false : mSaleEndDate.after(new Date(RPGPlusApplication.time().inMillis()));
    }

    /**
     * @return the gameDown
     */
    public synchronized boolean isGameDown() {
        return gameDown;
    }

    public boolean isLimitedItemsAvailable() {
        // A missing item list, an empty list or a missing time all mean no limited items;
        // otherwise they are available until mTimeAvailable passes.
        if (((mLimitedItems == null) || (mLimitedItems.mItems == null)) || (mLimitedItems.mItems.isEmpty()) || (mLimitedItems.mTimeAvailable == null)) {
            return false;
        }
        return mLimitedItems.mTimeAvailable.after(new Date(RPGPlusApplication.time().inMillis()));
    }

    public boolean isMD5FailureSet() {
        return md5Failure;
    }

    public boolean isOutfitUnlocked(long outfitOptionID) {
        // Compares boxed Long values with equals, so a long id matches an id added through
        // addUnlockOutfitOption; ids added twice are kept twice.
        return unlockOutfitOptions.contains(outfitOptionID);
    }

    public float levelProgressPct() {
        int experience = mActivePlayer.getExperience();
        long expTotalCache = mActivePlayer.getExpTotalCache();
        long expIncrementCache = mActivePlayer.getExpIncrementCache();

        // -1 in either cache means no level data yet, and a zero increment would divide by zero;
        // in both cases the last computed value is returned.
        if ((expTotalCache != -1) && (expIncrementCache != -1)) {
            if (expIncrementCache > 0) {
                // Example: experience 150, level total 100, increment 200 gives (150 - 100) / 200
                // * 100 = 25 percent.
                levelProgress = (float) (experience - expTotalCache) / expIncrementCache * 100f;
            }
        }

        return levelProgress;
    }

    /**
     * Utility used to parse construction offsets value from the config with value <building_id> , <offset_x> , <offset_y>
     */
    private void parseOffsets(String offsetList, Map<String, PointF> offsets) {
        // Build The Offset Maps
        String[] offsetSplitted = offsetList.split(",");
        // The list is read in groups of three: key, x, y. For "12,3.5,-2,40,0,1", key "12" maps to
        // (3.5, -2) and key "40" to (0, 1).
        int index = 0;

        // A trailing group with fewer than three values is skipped. The split is on commas alone,
        // so spaces around a key stay part of the key, while Float.parseFloat ignores spaces
        // around numbers.
        while (index + 2 < offsetSplitted.length) {
            // A value that is not a number throws NumberFormatException, which the IOException
            // catches in loadSharedGameProperties do not handle; an existing key is overwritten.
            offsets.put(offsetSplitted[index], new PointF(Float.parseFloat(offsetSplitted[index + 1]), Float.parseFloat(offsetSplitted[index + 2])));
            // Move The Pointer For The Key
            index += 3;
        }
    }

    public void resetNewsCount() {
        // Setting 0 instead of -1 keeps a baseline, so the next updateNewspaper call notifies as
        // soon as there is at least one new story.
        newsCount = 0;
    }

    private void loadConstructionOffsets(String constructionOffsets) {
        parseOffsets(constructionOffsets, mConstructionOffsets);
    }

    private void loadDestroyedOffsets(String destroyedOffsets) {
        parseOffsets(destroyedOffsets, mDestroyedOffsets);
    }

    private ArrayList<GameDataChange> parseGameDataChanges(String gameDataChanges) {

        ArrayList<GameDataChange> result = new ArrayList<GameDataChange>();

        try {
            // Jackson reads the element type from a TypeReference subclass's generic signature,
            // which is why an instance of the nested subclass is passed instead of a plain class.
            JsonNodeListType type = new JsonNodeListType(this);

            final ObjectMapper objectMapper = RPGPlusApplication.getObjectMapper();
            // Any parse failure is printed and the method returns the empty or partly filled list,
            // so a login goes ahead with no price overrides.
            ArrayList<JsonNode> nodeList = objectMapper.readValue(gameDataChanges, type);

            for (JsonNode gameDataChange : nodeList) {
                // Each array element is wrapped as its own GameDataChange, which reads its fields
                // from the node.
                result.add(new GameDataChange(gameDataChange));
            }

        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param gameDown
     *            the gameDown to set
     */
    public synchronized void setGameDown(boolean gameDown) {
        this.gameDown = gameDown;
    }

    public void setMD5Failure() {
        md5Failure = true;
    }

    private void loadSharedGameProperties(String sharedGamePropertiesAsString) {

        // The hash is computed from the raw string before parsing, so it is set even when parsing
        // fails.
        mCalculatedSharedGamePropertiesMd5 = PlayerMd5Generator.generateSharedGamePropertiesMd5(sharedGamePropertiesAsString);

        try {
            final ObjectMapper objectMapper = RPGPlusApplication.getObjectMapper();
            // If parsing throws, mSharedGameProperties and all three offset maps keep their
            // earlier contents.
            JsonNode jsonnode = objectMapper.readValue(sharedGamePropertiesAsString, JsonNode.class);

            mSharedGameProperties = new SharedGameProperties(jsonnode);

            // Each offset string feeds parseOffsets and must not be null.
            loadConstructionOffsets(mSharedGameProperties.mConstructingOffsets);
            loadDestroyedOffsets(mSharedGameProperties.mDestroyedOffsets);
            loadWaterConstructionOffsets(mSharedGameProperties.mWaterConstructingOffsets);

        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void setTargetFps(int targetFps) {
        // Any requested rate is rounded down to the nearest supported step: 45 becomes 30, 25
        // becomes 20, 16 becomes 15, and anything under 15, zero or negative included, becomes 10.
        if (targetFps >= 30) {
            this.targetFps = 30;
        } else if (targetFps >= 20) {
            this.targetFps = 20;
        } else if (targetFps >= 15) {
            this.targetFps = 15;
        } else {
            this.targetFps = 10;
        }
    }

    private void loadWaterConstructionOffsets(String waterConstructionOffsets) {
        parseOffsets(waterConstructionOffsets, mWaterConstructionOffsets);
    }

    public PlayerAreaInfo toPlayerAreaInfo() {
        List<PlayerBuilding> playerBuildings = new ArrayList<PlayerBuilding>();
        Map<Integer, LocalPlayerBuilding> localPlayerBuildings = mActivePlayer.getPlayerBuildings();
        // Only the PlayerBuilding rows are passed on, in the key order of the active player's
        // building map.
        for (Integer key : localPlayerBuildings.keySet()) {
            playerBuildings.add(localPlayerBuildings.get(key).mPlayerBuilding);
        }

        PlayerAreaInfo playerAreaInfo = new PlayerAreaInfo(playerBuildings, mPlayerProps, mPlayerMap);
        // Built from the active player's own buildings, props and map, so it always describes the
        // hometown.
        playerAreaInfo.mIsHometown = true;

        return playerAreaInfo;
    }

    private PlayerWall feedToWallPost(Feed feed) {
        // Copies the poster's name from the feed's attacker name field, along with the body,
        // poster id, portrait, outfit key and creation time.
        PlayerWall playerWall = new PlayerWall();
        playerWall.mMessage = feed.getBody();
        playerWall.mPosterId = feed.getPosterId();
        playerWall.mPosterUsername = feed.getAttackerName();
        playerWall.mPosterImageBaseCacheKey = feed.getPortraitUrl();
        playerWall.mPosterOutfitBaseCacheKey = feed.getOutfitBaseCacheKey();
        playerWall.mTimeCreated = feed.getTimeCreated();

        return playerWall;
    }

    /**
     * Adds the newspaper entries to the news feed and notifies observers when the new count grows.
     */
    public void updateNewspaper(Newspaper newspaper) {
        // A null newspaper or an empty feed changes nothing and sends no notification.
        if ((newspaper != null) && (newspaper.mFeed != null) && (!newspaper.mFeed.isEmpty())) {
            for (CommandData commandData : newspaper.mFeed) {
                // createNewsFeedEntry can return null for a command it cannot turn into a feed
                // entry; such commands are dropped.
                Feed feed = Feed.createNewsFeedEntry(commandData);
                if (feed != null) {
                    // Entries are appended, so callers that want a fresh feed must clear mNewsFeed
                    // first, as the login does.
                    mNewsFeed.add(feed);
                }
            }

            if (hasNewStories()) {
                int newCount = countNewFeeds(newspaper);
                // Update the news count for notifications
                if ((newsCount != -1) && (newCount > newsCount)) {
                    newsCount = newCount;

                    GameEvent e = new GameEvent(1, newsCount);
                    GameObserver.mNewsObserverable.setChanged();
                    GameObserver.mNewsObserverable.notifyObservers(e);

                } else if (newsCount == -1) {
                    // The first counted batch sets the baseline without notifying.
                    newsCount = newCount;
                }
            }
        }
    }

    public void updateUsingLoginResult(LoginResult loginResult, List<LocalPlayerBuilding> playerBuildings, List<LocalPlayerItem> playerItems,
            List<LocalPlayerItem> selectedplayerItems, Map<String, List> playerInventoryMap, List<LockBox> eventLockBoxes, ItemGroup selectedItemGroup,
            List<TutorialStartItem> tutoItems, Map<Integer, List<UnitSkill>> unitSkillsMap, Map<Integer, LocalAreaMastery> mAreaMastery, LocalStarterPack starterPack) {
        // Done before anything else so that image views created from this state already have the
        // CDN address from this login.
        RPGPlusAsyncImageView.setCDN(loginResult.mCdnUrl);

        mActivePlayer.resetPlayerItems(playerItems);

        mActivePlayer.resetSelectedPlayerItems(selectedplayerItems);

        // The inventory map is keyed by inventory kind; a missing key passes null to the matching
        // setter.
        mActivePlayer.resetInventoryAndReserve(playerInventoryMap.get("itemInventory"));
        mActivePlayer.setPlayerInventoryBuildings(playerInventoryMap.get("buildingInventory"));
        mActivePlayer.setPlayerInventoryProps(playerInventoryMap.get("propInventory"));
        mActivePlayer.setPlayerInventoryCrates(playerInventoryMap.get("crateInventory"));
        mActivePlayer.setPlayerConsumables(playerInventoryMap.get("consumableInventory"));

        mActivePlayer.setSelectedItemGroup(selectedItemGroup);
        mActivePlayer.setPlayerMysteryGroupSets(loginResult.mPlayerMysteryGroupSets);
        mActivePlayer.setPlayerFreeMysteryGroups(loginResult.mPlayerFreeMysteryGroups);
        mActivePlayer.setPlayerUnitSkills(loginResult.mPlayerUnitSkills);
        mActivePlayer.setUnitSkillsForLocalPlayerItem(unitSkillsMap);

        mTutoItems = tutoItems;
        mStarterPack = starterPack;

        ArrayList<GameDataChange> result = parseGameDataChanges(loginResult.mGameDataChanges);
        for (GameDataChange gameDataChange : result) {
            // mInStore arrives as an int and only 1 counts as in store. Each change becomes an
            // override keyed by the class looked up from its target type and by its target id.
            addNetworkPriceOverride(GameModel.JSON_TYPE_STRING_TO_CLASS_MAP.get(gameDataChange.mTargetType), gameDataChange.mTargetId, new NetworkPriceOverride(
                    gameDataChange.mSoftCurrencyCost, gameDataChange.mHardCurrencyCost, gameDataChange.mFightCurrencyCost, gameDataChange.mInStore == 1));

        }

        // A server value of 0 means none was given, so the default of 30 is used.
        if (loginResult.mTargetFps != 0) {
            setTargetFps(loginResult.mTargetFps);
        } else {
            setTargetFps(30);
        }

        mActivePlayer.resetPlayerBuildings(playerBuildings);

        mPlayerMap = loginResult.mPlayerMap;
        // Expansion state comes only from the player map; without one these fields keep their
        // earlier values.
        if (mPlayerMap != null) {
            mExpansionMap = mPlayerMap.mExpansionMap;
            mCurrentExpansionRequirement = mPlayerMap.mCurrentHometownExpansion;
            mTimeExpansionStarted = mPlayerMap.mTimeExpansionStarted;
            mNextExpansionRequirement = mPlayerMap.mNextHometownExpansion;
        }

        mGoalCompleted = loginResult.mGoalCompleted;
        // Goal chains are rebuilt from scratch on each login, keyed by chain id;
        // loginResult.mGoalChains must not be null.
        mGoalChains = new SafeConcurrentHashMap<Integer, LocalGoalChain>();
        for (int i = 0; i < loginResult.mGoalChains.size(); i++) {
            GoalChain goalChain = loginResult.mGoalChains.get(i);
            mGoalChains.put(goalChain.mId, new LocalGoalChain(goalChain));
        }

        mPlayerProps = loginResult.mPlayerProps;
        mRequesters = loginResult.mRequesters;
        mReferrals = loginResult.mReferrals;
        mNeighbors = loginResult.mNeighbors;

        // Loaded before the news so that the shared properties and offsets are in place for the
        // rest of the login.
        loadSharedGameProperties(loginResult.mSharedGameProperties);
        mSharedGamePropertiesMd5 = loginResult.mSharedGamePropertiesMd5;

        // Null is replaced by the epoch so isCurrencySale never sees a null date after a login.
        mSaleEndDate = loginResult.mSaleEndDate == null ? new Date(0) : loginResult.mSaleEndDate;

        mIsHoodExpandedOnStartup = isHoodExpandedByDefault();

        mVIPExpireDate = loginResult.mVipExpireDate;

        mStartupPopups = loginResult.mStartupPopups;

        mPopup = loginResult.mPopup;

        // Cleared first so that updateNewspaper does not append this login's entries to an earlier
        // session's feed.
        mNewsFeed.clear();

        // LoginResult Updates The Newspaper Internally
        updateNewspaper(loginResult.mNewspaper);

        mUser = loginResult.mUser;

        mBankUpgradeFinished = loginResult.mBankUpgradeFinished;

        // Load The Wall Posts
        mWallPosts = buildWallPosts(loginResult.mNewspaper);

        // Loading Guild news feed
        mGuildNews.clear();
        // Guild news goes through the same conversion as the player's feed but into mGuildNews,
        // and no count or notification is kept for it.
        if ((loginResult.mGuildNews != null) && (loginResult.mGuildNews.mFeed != null) && (!loginResult.mGuildNews.mFeed.isEmpty())) {
            for (CommandData commandData : loginResult.mGuildNews.mFeed) {
                Feed feed = Feed.createNewsFeedEntry(commandData);
                if (feed != null) {
                    mGuildNews.add(feed);
                }
            }
        }

        mGuildWelcomeMessage = loginResult.mGuildWelcomeMessage;
        mGuild = loginResult.mGuild;

        // The mAreaMastery parameter hides the field here, so this map is the one passed in, and
        // the later put writes into the field through this.
        Map<Integer, LocalAreaMastery> localAreaMasteryMap = mAreaMastery;
        for (Map.Entry<Integer, LocalAreaMastery> entry : localAreaMasteryMap.entrySet()) {
            LocalAreaMastery localAreaMastery = entry.getValue();
            // If the total enemy count for the AreaMastery is 0 there's a big problem with the data-store.
            if (localAreaMastery.getMasteryTotalCount() == 0) {
                String areaId;
                if (localAreaMastery.mPlayerAreaMastery != null) {
                    areaId = Integer.toString(localAreaMastery.mPlayerAreaMastery.mAreaId);
                } else {
                    areaId = "[localAreaMastery.mPlayerAreaMastery was null]";
                }
                ServerLog.error("", "Error building localAreaMastery from server response for Area: " + areaId + ". Database lookup probably failed.");
            }
            this.mAreaMastery.put(entry.getKey(), entry.getValue());
        }

        // Runs after all resets so that only changes made after this login count as local deltas.
        mActivePlayer.clearLocalPlayerDeltas();

        // Load OutfitOptions
        if ((loginResult.mPlayerOutfitUnlock != null) && (loginResult.mPlayerOutfitUnlock.size() > 0)) {
            for (PlayerOutfitUnlock playerOutfit : loginResult.mPlayerOutfitUnlock) {
                // Goes through the application's model rather than this, and the list is not
                // cleared first, so repeated logins add the same ids again.
                RPGPlusApplication.gameModel().addUnlockOutfitOption(playerOutfit.mOutfitOptionId);
            }
        }

        if (loginResult.mCurrentLockboxEvent != null) {
            mActiveLockboxEvent = loginResult.mCurrentLockboxEvent;
            mActiveLockboxPlayerEvent = loginResult.mPlayerLockboxEvent;
            mLockboxAwards = loginResult.mLockboxReward;
            mLeaderboardRewards = loginResult.mLeaderboardRewards;
            // Drops are replaced only when an event is active; with no event they are left as they
            // were.
            mActiveLockboxDrops.clear();
            for (LockBox box : eventLockBoxes) {
                mActiveLockboxDrops.add(box);
            }

            // Calculate end date.
            Calendar c = Calendar.getInstance();
            c.setTime(mActiveLockboxEvent.mStartDate);
            // Example: a start of 10:00 with 48 duration hours gives an end of 10:00 two days
            // later; the end date is written onto the event object.
            c.add(Calendar.HOUR, mActiveLockboxEvent.mDurationHours);
            mActiveLockboxEvent.mEndDate = c.getTime();

        } else {
            mActiveLockboxEvent = null;
            mActiveLockboxPlayerEvent = null;
            mLockboxAwards = null;
            mLeaderboardRewards = null;
        }

        // A missing list keeps the previously stored rewards.
        if (loginResult.mLockboxEventLeaderboardRewards != null) {
            mLockboxEventLeaderboardRewarded = loginResult.mLockboxEventLeaderboardRewards;
        }

        mLimitedItems = loginResult.mLimitedItemsPopup;

        // Products are added or replaced by id and never removed, so products from earlier logins
        // stay; loginResult.mCommerceProducts must not be null.
        for (CommerceProduct commerceProduct : loginResult.mCommerceProducts) {
            LocalCommerceProduct product = new LocalCommerceProduct(commerceProduct);
            mCommerceProductManager.put(commerceProduct.mId, product);
        }

        // Guild enemy models from before the login are dropped; updateGuildEnemyModels fills the
        // new map.
        mGuildEnemyModels = new HashMap<Integer, PlayerEnemyModel>();

    }

    /**
     * Guild goals and individual goals are kept in separate maps, keyed by position.
     */
    private final Map<Integer, Goal> individualGoals                        = new SafeConcurrentHashMap<Integer, Goal>();

    private final Map<Integer, Goal> guildGoals                             = new SafeConcurrentHashMap<Integer, Goal>();

    /*
     * Methods for adding, getting, removing and clearing goals
     */
    public void putGoal(Goal goal, int vkey) {
        // The goal's own kind picks the map; any kind other than "guild" goes to the individual
        // map, and mGoalKind must not be null.
        if (goal.mGoalKind.equals("guild")) {
            guildGoals.put(vkey, goal);
        } else {
            individualGoals.put(vkey, goal);
        }
    }

    public Goal getGoal(int vkey, String goalKind) {
        // The caller must pass the same kind the goal was stored with, since the same key can hold
        // one goal in each map.
        return goalKind.equals("guild") ? guildGoals.get(vkey) : individualGoals.get(vkey);
    }

    public Goal removeGoal(int vkey, String goalKind) {
        return goalKind.equals("guild") ? guildGoals.remove(vkey) : individualGoals.remove(vkey);
    }

    public List<Goal> getAllGoals() {
        // A new list with individual goals first, then guild goals; changing it does not touch the
        // maps.
        List<Goal> goals = new ArrayList<Goal>();
        goals.addAll(individualGoals.values());
        goals.addAll(guildGoals.values());
        return goals;
    }

    public Map<Integer, Goal> getIndividualGoals() {
        // Returns the live map, so changes made by callers are seen by this model.
        return individualGoals;
    }

    public Map<Integer, Goal> getGuildGoals() {
        return guildGoals;
    }

    public void clearAllGoals() {
        guildGoals.clear();
        individualGoals.clear();
    }

    /**
     * Initialize or Update mGuildEnemyModels.
     * 
     * @param guildBossActiveMap
     *            - Active bosses.
     * @param guildEnemyProgressMap
     *            - Player progress per boss.
     */
    public void updateGuildEnemyModels(Map<Integer, GuildBossEnemyActive> guildBossActiveMap, Map<Integer, List<GuildAreaBossEnemyPlayerProgress>> guildEnemyProgressMap,
            Map<Integer, Integer> guildBossTotalProgressMap, Map<Integer, GuildAreaBoss> guildAreaBossMap, Map<Integer, Enemy> enemyMap) {
        // A null map changes nothing. Otherwise every other map must be non-null, because each is
        // read with the same boss key.
        if (guildBossActiveMap != null) {
            Set<Integer> keys = guildBossActiveMap.keySet();
            GuildBossEnemyActive activeGuildBoss;
            List<GuildAreaBossEnemyPlayerProgress> guildEnemyProgresses;
            Integer guildBossTotalProgress;
            GuildAreaBoss aBoss;
            Enemy aBossEnemy;

            for (Integer key : keys) {
                activeGuildBoss = guildBossActiveMap.get(key);
                guildEnemyProgresses = guildEnemyProgressMap.get(key);
                guildBossTotalProgress = guildBossTotalProgressMap.get(key);
                aBoss = guildAreaBossMap.get(key);
                aBossEnemy = enemyMap.get(key);
                GuildEnemyModel aGem;
                // A boss without a recorded total starts at 0 progress.
                if (guildBossTotalProgress == null) {
                    guildBossTotalProgress = 0;
                }
                // Keys without the active boss, the boss row or the enemy row are skipped; player
                // progress can be null and is passed on as is.
                if ((activeGuildBoss != null) && (aBoss != null) && (aBossEnemy != null)) {
                    aGem = new GuildEnemyModel(activeGuildBoss, guildEnemyProgresses, guildBossTotalProgress, aBoss);
                    // The enemy record is built for the boss's area with a fresh default reward,
                    // then wrapped with the guild model.
                    PlayerEnemyActive pea = AreaEnemyManager.peaBuilder(aBoss.mAreaId, aBossEnemy, new AreaMasteryReward());
                    PlayerEnemyModel aPem = new PlayerEnemyModel(pea, aBossEnemy, aGem);
                    // Replaces any model under the same key; models for bosses missing from this
                    // call are kept.
                    mGuildEnemyModels.put(key, aPem);
                }
            }
        }
    }

    public AchievementsModel getAchievementsModel() {
        return achievementsModel;
    }

    static class JsonNodeListType extends TypeReference<ArrayList<JsonNode>>
    {

    	/**
    	 * Holds the model passed in by parseGameDataChanges; the type itself comes from the
    	 * superclass's generic argument.
    	 */
    	final GameModel gameModel;

    	JsonNodeListType(GameModel model)
    	{
    		super();
    		gameModel = model;
    	}
    }

    /**
     * The prices and store flag of a building or item as the server changed them
     * (LoginResult.mGameDataChanges); they replace the database's when the row is read.
     */
    public static class NetworkPriceOverride {

        /**
         * The three costs and the store flag are final and set only by the constructor, so an
         * override never changes after it is made.
         */
        public final int mSoftCurrencyCost;
        public final int mHardCurrencyCost;
        public final int mFightCurrencyCost;
        public final boolean mInStore;

        public NetworkPriceOverride(int softCurrencyCost, int hardCurrencyCost, int fightCurrencyCost, boolean inStore) {
            mSoftCurrencyCost = softCurrencyCost;
            mHardCurrencyCost = hardCurrencyCost;
            mFightCurrencyCost = fightCurrencyCost;
            mInStore = inStore;
        }
    }
}
