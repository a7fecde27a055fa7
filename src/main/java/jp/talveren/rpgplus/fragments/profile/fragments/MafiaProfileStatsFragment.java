/*
 * Shows another player's profile stats, built from the neighbor data held by the map model rather
 * than from the local player. On construction the neighbor is copied into a fresh ActivePlayer,
 * and a background database task resolves that neighbor's bonus types, buildings with their
 * upgrades, and character class. When the task finishes, it fills the player's bonus maps and then
 * populates the views. populateViews hides the editing controls, and populateAvatar finds the
 * neighbor's avatar item and loads its image through a second database task.
 */
package jp.talveren.rpgplus.fragments.profile.fragments;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.BonusType;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.BuildingUpgrade;
import jp.talveren.rpgplus.data.databaserow.CharacterClass;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.NeighborInfo;
import jp.talveren.rpgplus.data.json.PlayerBonus;
import jp.talveren.rpgplus.data.json.PlayerBuilding;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalPlayerBonus;
import jp.talveren.rpgplus.models.LocalPlayerBonusMap;
import jp.talveren.rpgplus.models.LocalPlayerBuilding;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class MafiaProfileStatsFragment extends ProfileStatsFragment {

    /**
     * Field initializers run before the constructor body, so this snapshot of the map model's
     * neighbor info is taken once, at construction time.
     */
    NeighborInfo neighborInfo = RPGPlusApplication.mapModel().mNeighborInfo;
    ActivePlayer player = new ActivePlayer();

    public MafiaProfileStatsFragment() {
        // With no neighbor info the player stays empty and no database work is started.
        if (neighborInfo != null) {
            player.updateFromPlayer(neighborInfo.mNeighbor);
            Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()).new DatabaseTask() {

                private CharacterClass characterClass;
                private Map<String, LocalPlayerBonus>   bonusMap                = new HashMap<String, LocalPlayerBonus>();

                @Override
                protected void doInBackground(DatabaseAdapter database) {
                    // Bonus types are looked up by the raw name, but the map key is padded and
                    // lowercased.
                    if (neighborInfo.mPlayerBonuses != null) {
                        for (String bonusName : neighborInfo.mPlayerBonuses.keySet()) {
                            PlayerBonus bonus = neighborInfo.mPlayerBonuses.get(bonusName);

                            BonusType bonusType = RPGPlusApplication.database().getBonusTypeByName(database, bonusName);
                            String[] split = bonusName.split("_");
                            // Pads the name with "_null" until it has four underscore-separated
                            // parts. For example, "attack_bonus" splits into 2 parts, so the loop
                            // runs 4 - 2 = 2 times and gives "attack_bonus_null_null". Names that
                            // already have four or more parts are left unchanged.
                            for (int i = 0; i < 4 - split.length; i++) {
                                bonusName += "_null";
                            }
                            // A bonus type whose mId is 0 is skipped, so only bonuses that matched
                            // a database row reach the map.
                            if (bonusType.mId != 0) {
                                bonusMap.put(bonusName.toLowerCase(), new LocalPlayerBonus(bonusType, bonus, null));
                            }
                        }
                    }

                    // Each neighbor building is stored under its player-building id, along with
                    // its previous, current and next upgrade ranks.
                    for (PlayerBuilding playerBuilding : neighborInfo.mNeighborBuildings) {
                        Building building = RPGPlusApplication.database().getBuilding(database, playerBuilding.mBuildingId);
                        BuildingUpgrade prevUpgrade = RPGPlusApplication.database().getBuildingUpgrade(database, playerBuilding.mBuildingId, playerBuilding.mUpgradeRank - 1);
                        BuildingUpgrade curUpgrade = RPGPlusApplication.database().getBuildingUpgrade(database, playerBuilding.mBuildingId, playerBuilding.mUpgradeRank);
                        BuildingUpgrade nextUpgrade = RPGPlusApplication.database().getBuildingUpgrade(database, playerBuilding.mBuildingId, playerBuilding.mUpgradeRank + 1);
                        player.getPlayerBuildings().put(playerBuilding.mId, new LocalPlayerBuilding(playerBuilding, building, prevUpgrade, curUpgrade, nextUpgrade));
                    }
                    characterClass = RPGPlusApplication.database().getCharacterClassById(database, neighborInfo.mNeighbor.mCharacterClassId);
                }

                @Override
                protected void onPostExecute() {
                    // Both bonus maps are rebuilt before populateViews runs, so the views are
                    // filled only after the bonuses are in place.
                    LocalPlayerBonusMap bonusmapset = new LocalPlayerBonusMap();
                    bonusmapset.updateBonusMap(bonusMap);
                    player.updatePlayerBonusMap(bonusmapset);
                    player.updateBuildingBonusMap();
                    // rootView can still be null if the task finishes before the view exists;
                    // populateViews ignores a null container in that case.
                    populateViews(rootView);

                    // The character-class label and value are shown only when a class row was
                    // found and the view is available.
                    if (characterClass != null && rootView != null) {
                        rootView.findViewById(R.id.profile_character_class_label).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.profile_character_class).setVisibility(View.VISIBLE);
                        ((TextView) rootView.findViewById(R.id.profile_character_class)).setText(characterClass.mDisplayName.toUpperCase());
                    }
                }
            }.execute();
        }
    }

    @Override
    protected ActivePlayer getPlayer() {
        return player;
    }

    @Override
    protected void populateViews(View container) {
        // The null check is needed because populateViews is also called from the database task's
        // onPostExecute with rootView, which may not be set yet.
        if (container != null)
        {
            super.populateViews(container);
            // The class-change button and the mob details are hidden, and the guild-name field
            // shows the mobs-tab string instead of a guild name.
            container.findViewById(R.id.profile_change_characterclass_button).setVisibility(View.GONE);
            container.findViewById(R.id.mobs_details_parent).setVisibility(View.GONE);
            ((TextView) container.findViewById(R.id.guild_name)).setText(getString(R.string.mobs_tab));
        }
    }



    @Override
    protected void populateAvatar(final View container) {
        // The avatar button is hidden even when no neighbor info exists.
        container.findViewById(R.id.profile_avatar_button).setVisibility(View.GONE);
        if (neighborInfo == null) {
            return;
        }
        // The avatar id is matched against each item's unique id; the first match wins. Its
        // mItemId is then used for the database lookup.
        int avatarId = getPlayer().getAvatarId();
        PlayerItem avatar = null;
        for (PlayerItem item : neighborInfo.mNeighborItems) {
            if (item.mUniqueId == avatarId) {
                avatar = item;
                break;
            }
        }
        if (avatar != null) {
            final int id = avatar.mItemId;
            Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()).new DatabaseTask() {

                private Item       item;

                @Override
                protected void doInBackground(DatabaseAdapter database) {
                    item = RPGPlusApplication.database().getItem(database, id);
                }

                @Override
                protected void onPostExecute() {
                    // An mId of 0 means no item row was found, and the avatar image is then left
                    // as it was.
                    if (item.mId != 0) {
                        RPGPlusAsyncImageView avatarView = (RPGPlusAsyncImageView) container.findViewById(R.id.player_avatar);
                        avatarView.loadPath(AssetUtils.getItemImagePath(item, true));
                    }
                }
            }.execute();
        }
    }@Override
    public boolean handleEvent(FZEvent event) {
        // Returns false, so this fragment consumes no events.
        return false;
    }
}
