/*
 * Finishes login in two phases. doInBackground uses the database adapter to turn the login result
 * into local models and stores them in this task's fields. onPostExecute then pushes them all into
 * the game model in one call. After that it updates AB tests, binds views, starts syncs and marks
 * startup complete. It then checks asset caches against the app version, loads the asset index,
 * sets up the tutorial and starts travel to the first area. The fields are filled by the
 * background phase, so it must have run before the post phase.
 */
package jp.talveren.rpgplus.activities.map;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import com.AdX.tag.AdXConnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.AbTest;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.tutorial.Tutorial;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.BuildingUpgrade;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.ItemGroup;
import jp.talveren.rpgplus.data.databaserow.LockBox;
import jp.talveren.rpgplus.data.databaserow.TutorialStartItem;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.data.json.CommerceProduct;
import jp.talveren.rpgplus.data.json.LoginResult;
import jp.talveren.rpgplus.data.json.PlayerAreaMastery;
import jp.talveren.rpgplus.data.json.PlayerBuilding;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.data.json.PlayerUnitSkill;
import jp.talveren.rpgplus.displays.texture.RPGPlusBitmapParser;
import jp.talveren.rpgplus.fragments.starterpack.LocalStarterPack;
import jp.talveren.rpgplus.models.EnhanceModel;
import jp.talveren.rpgplus.models.LocalCommerceProduct;
import jp.talveren.rpgplus.models.LocalPlayerBuilding;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.models.area.LocalAreaMastery;
import jp.talveren.rpgplus.models.area.LocalAreaMasteryReward;
import jp.talveren.rpgplus.utils.TimeUtils;

public class MapViewActivity$FinishStartUpAsyncTask extends DatabaseTask {
    /**
     * Lock boxes of the current lockbox event; stays null when the login result has none.
     */
    private List<LockBox> lockBoxes;
    private Map<String, List> localInventory;
    private List<LocalPlayerItem> localPlayerItems;
    private ItemGroup itemGroup;
    /**
     * Player items the login marked as selected, kept in the login's order and limited to those
     * also present in localPlayerItems.
     */
    private List<LocalPlayerItem> selectedPlayerItems;
    private Item tutorialSacrificeItem;
    private List<TutorialStartItem> tutorialStartItems;
    /**
     * Stays null unless every starter-pack condition in doInBackground holds and a matching
     * starter product exists.
     */
    private LocalStarterPack starterPack;
    /**
     * Area masteries keyed by area id; a repeated area id in the login result replaces the earlier
     * entry.
     */
    private final Map<Integer, LocalAreaMastery> areaMasteries = new HashMap<>();
    /**
     * Fixed item id loaded in the background phase; the loaded item is published to
     * EnhanceModel.TUTORIAL_SACRIFICE_ITEM at the very end of onPostExecute.
     */
    private final int tutorialSacrificeItemId;
    private final Map<Integer, List<UnitSkill>> unitSkillsByPlayerItem;
    final MapViewActivity activity;
    private final LoginResult loginResult;
    private final List<PlayerBuilding> playerBuildings;
    private final List<LocalPlayerBuilding> localPlayerBuildings;

    public MapViewActivity$FinishStartUpAsyncTask(MapViewActivity activity, LoginResult loginResult) {
        // DatabaseTask is an inner class of the database agent type, so the superclass constructor
        // is called on the application's agent instance.
        RPGPlusApplication.getDatabaseAgent().super();
        tutorialSacrificeItemId = 10028;
        unitSkillsByPlayerItem = new HashMap<>();
        this.activity = activity;
        this.loginResult = loginResult;
        playerBuildings = loginResult.mPlayerBuildings;
        // Capacity matches the building count, or 0 when the login result carries no building
        // list.
        localPlayerBuildings = new ArrayList<>(playerBuildings == null ? 0 : playerBuildings.size());
    }

    @Override
    protected void doInBackground(DatabaseAdapter databaseAdapter) {
        // Each building gets the upgrade rows for the rank below, at and above its current rank;
        // for rank 3 that is ranks 2, 3 and 4.
        for (PlayerBuilding building : playerBuildings) {
            Building buildingData = RPGPlusApplication.database().getBuilding(databaseAdapter, building.mBuildingId);
            BuildingUpgrade previousUpgrade = RPGPlusApplication.database().getBuildingUpgrade(databaseAdapter, building.mBuildingId, building.mUpgradeRank - 1);
            BuildingUpgrade currentUpgrade = RPGPlusApplication.database().getBuildingUpgrade(databaseAdapter, building.mBuildingId, building.mUpgradeRank);
            BuildingUpgrade nextUpgrade = RPGPlusApplication.database().getBuildingUpgrade(databaseAdapter, building.mBuildingId, building.mUpgradeRank + 1);
            localPlayerBuildings.add(new LocalPlayerBuilding(building, buildingData, previousUpgrade, currentUpgrade, nextUpgrade));
        }
        tutorialStartItems = RPGPlusApplication.database().getTutorialStartItems(databaseAdapter);
        localPlayerItems = activity.getLocalPlayerItems(databaseAdapter, loginResult.mPlayerItems);
        selectedPlayerItems = new ArrayList<>();
        // Selections are resolved through an id map built from localPlayerItems, so each lookup is
        // a map hit instead of a scan per selected item.
        if (loginResult.mSelectedPlayerItems != null && loginResult.mSelectedPlayerItems.size() > 0) {
            Map map = new HashMap<>();

            for (LocalPlayerItem item : localPlayerItems) {
                map.put(item.mPlayerItem.mId, item);
            }

            for (PlayerItem item : loginResult.mSelectedPlayerItems) {
                LocalPlayerItem selectedItem = (LocalPlayerItem) map.get(item.mId);
                // A selected id with no loaded local item is dropped rather than added as null.
                if (selectedItem != null) {
                    selectedPlayerItems.add(selectedItem);
                }
            }
        }
        localInventory = activity.getLocalPlayerInventoryAll(databaseAdapter, loginResult.mPlayerInventory);
        if (loginResult.mCurrentLockboxEvent != null) {
            lockBoxes = RPGPlusApplication.database().getLockBoxes(databaseAdapter, loginResult.mCurrentLockboxEvent.mId);
        }
        // Only the first item group is kept; null when there are none.
        itemGroup = RPGPlusApplication.database().getItemGroups(databaseAdapter).size() > 0 ? RPGPlusApplication.database().getItemGroups(databaseAdapter).get(0) : null;
        // Rarity and enemy-type tables are cached while this task holds the adapter.
        RPGPlusApplication.database().cacheRarities(databaseAdapter);
        RPGPlusApplication.database().cacheEnemyTypes(databaseAdapter);

        for (PlayerUnitSkill skill : loginResult.mPlayerUnitSkills) {
            UnitSkill unitSkill = RPGPlusApplication.database().getUnitSkill(databaseAdapter, skill.mUnitSkillId);
            // A skill row with id 0 is treated as not found and skipped, so it never enters a
            // per-item list.
            if (unitSkill.mId == 0)
                continue;
            // Lists are created lazily: the first skill for a player item starts a list, and later
            // ones append. For example, skills for items 7, 9, 7 give {7: [s1, s3], 9: [s2]}.
            List<UnitSkill> list = unitSkillsByPlayerItem.get(skill.mPlayerItemId);
            if (list != null) {
                list.add(unitSkill);
            } else {
                List<UnitSkill> newList = new ArrayList<>();
                newList.add(unitSkill);
                unitSkillsByPlayerItem.put(skill.mPlayerItemId, newList);
            }
        }
        tutorialSacrificeItem = RPGPlusApplication.database().getItem(databaseAdapter, tutorialSacrificeItemId);

        for (PlayerAreaMastery mastery : loginResult.mPlayerAreaMastery) {
            Area area = RPGPlusApplication.database().getArea(databaseAdapter, mastery.mAreaId);
            Map<Integer, LocalAreaMasteryReward> localAreaMasteryRewards = RPGPlusApplication.database().getLocalAreaMasteryRewards(databaseAdapter, mastery.mAreaId);
            areaMasteries.put(mastery.mAreaId, new LocalAreaMastery(area, mastery, localAreaMasteryRewards));
        }

        // The starter pack is built only when all of these hold: the login carries one, its show
        // flag is set, and its product type is not ios_commerce_product. Its
        // start-date-plus-duration window must also still be open, and the active player's spender
        // flag must not be 1.
        if (loginResult.mStarterPack != null && loginResult.mShowStarterPack && !loginResult.mStarterPack.mCommerceProductType.equals("ios_commerce_product")) {
            if (TimeUtils.isAvailable(loginResult.mStarterPack.mStartDate, loginResult.mStarterPack.mDurationHours)) {
                if (RPGPlusApplication.gameModel().mActivePlayer.getPlayer().mIsSpender != 1) {
                    LocalCommerceProduct oldPriceProduct = null;
                    LocalCommerceProduct starterProduct = null;

                    // A product matching the starter id is taken and the loop moves on, so if both
                    // ids were equal only starterProduct would be set.
                    for (CommerceProduct product : loginResult.mCommerceProducts) {
                        if (product.mId == loginResult.mStarterPack.mCommerceProductId) {
                            starterProduct = new LocalCommerceProduct(product);
                            continue;
                        }

                        if (product.mId == loginResult.mStarterPack.mOldPriceCommerceId) {
                            oldPriceProduct = new LocalCommerceProduct(product);
                        }
                    }

                    // Without a matching starter product no pack is built; a missing old-price
                    // product still allows the pack, with oldPriceProduct null.
                    if (starterProduct != null) {
                        this.starterPack = new LocalStarterPack(databaseAdapter, loginResult.mStarterPack, starterProduct, oldPriceProduct, loginResult.mShowStarterPack);
                    }
                }
            }
        }
    }

    @Override
    protected void onPostExecute() {
        super.onPostExecute();
        // Update the game model with the loaded login data
        RPGPlusApplication.gameModel().updateUsingLoginResult(loginResult, localPlayerBuildings, localPlayerItems, selectedPlayerItems, localInventory, lockBoxes, itemGroup,
                tutorialStartItems, unitSkillsByPlayerItem, areaMasteries, starterPack);

        // Debug-only toast listing the command and plist load times with the smaller first, then
        // the total since activity.mTime. For example, command 300 ms and plist 500 ms prints the
        // command line first.
        if (RPGPlusApplication.getConfiguration().isDebuggingLoginTimeToast()) {
            StringBuilder builder = new StringBuilder();

            if (activity.mCommandTime < activity.mPlistTime) {
                builder.append("Command time : " + activity.mCommandTime + "ms\n");
                builder.append("Plist time : " + activity.mPlistTime + "ms\n");
            } else {
                builder.append("Plist time : " + activity.mPlistTime + "ms\n");
                builder.append("Command time : " + activity.mCommandTime + "ms\n");
            }

            StringBuilder fullLoginBuilder = builder.append("Full login time : " + (System.currentTimeMillis() - activity.mTime) + " ms");
            Toast.makeText(activity, fullLoginBuilder.toString(), Toast.LENGTH_LONG).show();
        }

        // Update AB tests
        AbTest abTest = new AbTest();
        // Reads the active player from the game model, so it depends on updateUsingLoginResult
        // having run above.
        abTest.updateAbTestValues(RPGPlusApplication.getSharedPreferences(), RPGPlusApplication.gameModel().mActivePlayer.getPlayer().mAbTest);

        // The login result is stored on the activity before views are bound and syncs are started.
        activity.mLoginResult = loginResult;
        activity.bindViews();

        activity.startSyncs();

        // Marks the command queue as past startup once syncs have been started.
        RPGPlusApplication.controller().mCommandQueue.mIsStartupComplete = true;

        // AdX Analytics
        try {
            // Any exception from the analytics login event is swallowed so it cannot abort the
            // rest of startup.
            AdXConnect.getAdXConnectEventInstance(activity.getApplicationContext(), "login", "", "");
        } catch (Exception e) {
            // Ignore
        }
        activity.computeProgress();

        // Forget the stored asset index hash if this is a new version
        SharedPreferences sharedPreferences = RPGPlusApplication.getSharedPreferences();
        String assetIndexMd5 = null;
        try {
            // The version code is compared with the stored assetVersion, which defaults to -1 when
            // absent, so a first run counts as new. For example, stored 41 and current 42 stores
            // 42 and drops assetIndexMd5, while stored 42 reuses the stored hash.
            int currentVersionCode = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0).versionCode;

            if (currentVersionCode > sharedPreferences.getInt("assetVersion", -1)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("assetVersion", currentVersionCode);
                editor.remove("assetIndexMd5");
                editor.commit();
            } else {
                assetIndexMd5 = sharedPreferences.getString("assetIndexMd5", null);
            }

            // Flush the bitmap disk cache if the parser asks for it
            RPGPlusBitmapParser parser = (RPGPlusBitmapParser) RPGPlusApplication.assets().getParser(BitmapDrawable.class);
            // The parser decides from the stored assetRefresh value whether to flush the bitmap
            // disk cache; after a flush, the current version code becomes the new assetRefresh.
            if (parser.shouldFlushCache(sharedPreferences.getInt("assetRefresh", -1))) {
                RPGPlusApplication.assets().clearDiskCache(BitmapDrawable.class);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("assetRefresh", currentVersionCode);
                editor.commit();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Refresh when there is no stored hash, or when it differs, ignoring case, from the
        // login's asset index hash.
        boolean refreshAssets = assetIndexMd5 == null || !assetIndexMd5.equalsIgnoreCase(loginResult.mAssetIndexMd5);

        // Load the asset index to download any necessary assets
        RPGPlusApplication.assets().loadIndexFile(loginResult.mCdnUrl, loginResult.mAssetIndexMd5, refreshAssets);

        //Run any tutorials
        Tutorial tutorial = RPGPlusApplication.controller().getTutorial();
        // The tutorial is initialised from the player's saved tutorial state before it is either
        // finished or asked for its area.
        tutorial.init(loginResult.mPlayerTutorial);
        // Skip the tutorial if the configuration says so
        String tutorialArea = null;
        if (RPGPlusApplication.getConfiguration().isTutorialSkipped()) {
            tutorial.finish();
        } else {
            tutorialArea = tutorial.getTutorialArea();
        }
        // Runs after the tutorial is initialised or finished, and before travel starts.
        activity.onTutorialReady();
        //Set the region we will be traveling to
        if (tutorialArea == null) {
            // Fallback area used when the tutorial is skipped or names no area.
            tutorialArea = "Hometown";
        }

        // Starts a PVE trip to the chosen area, with a splash callback that holds a reference to
        // this task.
        activity.startTravelToArea(MapViewActivity.TravelType.PVE, tutorialArea, new MapViewActivity$FinishStartUpAsyncTask$SplashFullCallback(this), false);
        // Set only after travel has started; the field is static, so the item outlives this task.
        EnhanceModel.TUTORIAL_SACRIFICE_ITEM = tutorialSacrificeItem;
    }
}
