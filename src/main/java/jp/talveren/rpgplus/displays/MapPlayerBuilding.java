/*
 * Shows one player-owned building on the isometric map by wrapping a LocalPlayerBuilding. Its
 * player-side record supplies position, instance id, owner and health, and its building definition
 * supplies footprint size, names, images and asset offsets. When added to a parent, the display
 * creates one status Icon, picks a collect, upgrade or construction state for it and adds a level
 * badge. Every method that shows or hides that icon then calls updateArrowPosition, so the goal
 * arrow follows it. Image, offsets and collision each depend on whether the building is under
 * construction or on its buildable terrain type.
 */
package jp.talveren.rpgplus.displays;

import android.graphics.PointF;

import com.funzio.pure2D.containers.Container;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.models.LocalPlayerBuilding;
import jp.talveren.rpgplus.models.area.MapGrid;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.models.goal.LocalGoalRequirement;
import jp.talveren.rpgplus.utils.AssetUtils;

public class MapPlayerBuilding extends PlayerMapObject {

    public LocalPlayerBuilding mPlayerBuilding;
    public BuildingLevel mBuildingLevel;
    protected Icon mPlayerBuildingIcon;

    public MapPlayerBuilding(LocalPlayerBuilding localPlayerBuilding) {
        // The superclass swaps width and length for NE and SW, so the definition's unrotated size
        // is passed here.
        super(localPlayerBuilding.mPlayerBuilding.mIsoX, localPlayerBuilding.mPlayerBuilding.mIsoY, localPlayerBuilding.mBuilding.mIsoWidth, localPlayerBuilding.mBuilding.mIsoLength, localPlayerBuilding.mPlayerBuilding.mIsoDirection);

        this.mPlayerBuilding = localPlayerBuilding;
        // adjustTimeAndState runs before any later call reads the constructing, upgrading or
        // harvestable state; updateFromLocalPlayerBuilding repeats it for a replaced model.
        mPlayerBuilding.adjustTimeAndState();
    }

    /**
     * Returns true only on the hometown map, and only when some clicked goal has an incomplete
     * "upgrade" or "collect" requirement whose target id equals this building's type id (not its
     * instance id). The search returns at the first match.
     */
    public boolean checkForGoalArrowDisplay(int... iconCodes) {
        if (!RPGPlusApplication.mapModel().isHometown()) {
            return false;
        }
        else {
            for (Goal goal : RPGPlusApplication.gameModel().getAllGoals()) {
                if (goal.getIsClicked()) {
                    for (LocalGoalRequirement requirement : goal.mRequirements) {
                        if ("upgrade".equals(requirement.mGoalRequirement.mType) ||
                                "collect".equals(requirement.mGoalRequirement.mType)) {
                            if (!requirement.mGoalRequirement.mIsCompleted && requirement.mGoalRequirement.mTargetId == mPlayerBuilding.mPlayerBuilding.mBuildingId) {
                                return true;
                            }
                        }
                    }
                }
            }

            return false;
        }
    }

    @Override
    public boolean equals(Object aThat) {
        if (!(aThat instanceof MapPlayerBuilding)) {
            return false;
        }

        MapPlayerBuilding that = (MapPlayerBuilding) aThat;
        // Two displays are equal only when both the building type id and the per-player instance
        // id match.
        return (this.mPlayerBuilding.mPlayerBuilding.mBuildingId == ((MapPlayerBuilding) aThat).mPlayerBuilding.mPlayerBuilding.mBuildingId) && (this.mPlayerBuilding.mPlayerBuilding.mId == that.mPlayerBuilding.mPlayerBuilding.mId);
    }

    public void fillHealthBarAndHide(boolean updatePopup) {
        // Raises current health to max; health already at or above max is left unchanged.
        if (mPlayerBuilding.mPlayerBuilding.mMaxHealth > mPlayerBuilding.mPlayerBuilding.mCurrentHealth) {
            // building is not at full health
            mPlayerBuilding.mPlayerBuilding.mCurrentHealth = mPlayerBuilding.mPlayerBuilding.mMaxHealth;
        }
    }

    @Override
    public String getImagePath() {
        if (mPlayerBuilding.isConstructing()) {
            return AssetUtils.getConstructionBuildingImagePath(mPlayerBuilding);
        } else {
            return AssetUtils.getBuildingImagePath(mPlayerBuilding.mBuilding.mBaseCacheKey, mIsoDirection);
        }
    }

    @Override
    public int getIsoLength() {
        return mPlayerBuilding.mBuilding.mIsoLength;
    }

    @Override
    public int getIsoWidth() {
        return mPlayerBuilding.mBuilding.mIsoWidth;
    }

    @Override
    public String getName() {
        return mPlayerBuilding.mBuilding.mDisplayName;
    }

    @Override
    public PointF getOffsets() {
        if (mPlayerBuilding.isConstructing()) {
            // The size key is the unrotated width, then length, so a 3 by 2 building gives "3x2";
            // terrain type 1 is the case that isColliding rejects on land.
            return getConstructionOffsetCoords(mPlayerBuilding.mBuilding.mBuildableTerrainType == 1, mPlayerBuilding.mBuilding.mIsoWidth + "x" + mPlayerBuilding.mBuilding.mIsoLength);
        } else {
            return getOffsetCoords(mPlayerBuilding.mBuilding.mAssetData, mIsoDirection);
        }
    }

    @Override
    public int getTypeId() {
        return mPlayerBuilding.mBuilding.mId;
    }

    @Override
    public int getUniqueId() {
        return mPlayerBuilding.mPlayerBuilding.mId;
    }

    @Override
    public int hashCode() {
        // Equal displays share an instance id, so hashing on that id alone keeps hashCode
        // consistent with equals.
        return Integer.valueOf(getUniqueId()).hashCode();
    }

    public void hideConstructionIcon() {
        // The icon exists only after onAdded, so this guard lets the method run before the display
        // is added.
        if (mPlayerBuildingIcon != null) {
            mPlayerBuildingIcon.setVisible(false);
        }
        updateArrowPosition();
    }

    public boolean isCastle() {
        return mPlayerBuilding.isCastle();
    }

    @Override
    public boolean isColliding() {
        boolean isColliding;
        MapGrid grid = RPGPlusApplication.mapModel().mGrid;
        // Type 0 rejects any water tile and type 1 rejects any land tile. Any other value needs
        // grid.isHybridPlacement to accept the area. In every case, an overlap reported by
        // grid.isColliding also counts.
        switch (mPlayerBuilding.mBuilding.mBuildableTerrainType) {
        case 0:
            // bad wherever there is water
            isColliding = grid.containsWater(mMapArea) || grid.isColliding(this, mMapArea);
            break;

        case 1:
            // bad wherever there is land
            isColliding = grid.containsLand(mMapArea) || grid.isColliding(this, mMapArea);
            break;

        default:
            // hybrid
            isColliding = !grid.isHybridPlacement(mMapArea) || grid.isColliding(this, mMapArea);
            break;
        }
        return isColliding;
    }

    public boolean isMagicAcademy() {
        return mPlayerBuilding.isMagicAcademy();
    }

    private boolean isOwnedByActivePlayer() {
        // Compares with equals on the owner id, so mPlayerId must be non-null here and in select.
        return mPlayerBuilding.mPlayerBuilding.mPlayerId.equals(RPGPlusApplication.gameModel().mActivePlayer.getPlayerID());
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);

        // The icon is created once and reused if the display is added again.
        if (mPlayerBuildingIcon == null) {
            mPlayerBuildingIcon = new Icon();
            mPlayerBuildingIcon.setAutoUpdateBounds(true);
            mPlayerBuildingIcon.setVisible(false);
            addChild(mPlayerBuildingIcon);
        }

        // At most one icon is chosen, in this priority, and only for the active player's own
        // buildings; an upgrade at rank 0 shows no upgrade icon.
        if (mPlayerBuilding.isHarvestable() && isOwnedByActivePlayer()) {

            // show the appropriate icon if this building is a cash generating
            // type
            showCollectIcon();
        } else if (mPlayerBuilding.isUpgrading() && mPlayerBuilding.mPlayerBuilding.mUpgradeRank != 0 && isOwnedByActivePlayer()) {

            showUpgradeIcon();
        } else if (mPlayerBuilding.isConstructing() && isOwnedByActivePlayer()) {

            showConstructionIcon();

        }

        // create the building level to display (rank - 1 while upgrading, else rank)
        int level = mPlayerBuilding.isUpgrading() ? mPlayerBuilding.mPlayerBuilding.mUpgradeRank - 1 : mPlayerBuilding.mPlayerBuilding.mUpgradeRank;
        // For example, upgrading at rank 3 shows level 2. Rank 0, or upgrading from rank 1, gives
        // 0, and no badge is made.
        if (level > 0) {
            mBuildingLevel = new BuildingLevel(level);
            mBuildingLevel.setPosition(0, 0);
            addChild(mBuildingLevel);
            // Badge visibility follows the "levelToggle" preference, which defaults to shown.
            mBuildingLevel.setVisible(RPGPlusApplication.getSharedPreferences().getBoolean("levelToggle", true));
        }

    }

    public boolean physicallyIdenticalTo(MapPlayerBuilding pb) {
        // Unlike equals, this ignores the instance id: the same building type on an equal map area
        // counts as identical.
        return ((this.mPlayerBuilding.mPlayerBuilding.mBuildingId == pb.mPlayerBuilding.mPlayerBuilding.mBuildingId) && this.mMapArea.equals(pb.mMapArea));
    }

    @Override
    public void removeIconImages() {
        super.removeIconImages();
        if (mPlayerBuildingIcon != null) {
            mPlayerBuildingIcon.setVisible(false);
        }
        updateArrowPosition();
    }

    public void removeProtectionIcon() {
        mPlayerBuildingIcon.setVisible(false);
    }

    @Override
    public void select() {
        super.select();
        // Only rival buildings get the battle popup; unselect clears it again for them.
        if (!mPlayerBuilding.mPlayerBuilding.mPlayerId.equals(RPGPlusApplication.gameModel().mActivePlayer.getPlayerID())) {
            addPopup("rivalbuilding", R.drawable.icon_battle);
        }
    }

    public void showCollectIcon() {
        if (mPlayerBuilding.isMoneyProducing()) {

            // The not-ready icon shows while the actual harvest is below the full quantity,
            // otherwise the ready icon. Buildings that do not produce money keep their current
            // icon, but the arrow is still repositioned.
            if (mPlayerBuilding.actualHarvestQuantity() < mPlayerBuilding.fullHarvestQuantity()) {
                if (mPlayerBuildingIcon != null) {
                    mPlayerBuildingIcon.setIcon(R.drawable.icon_collect_not_ready);
                    mPlayerBuildingIcon.setVisible(true);
                }
            } else {
                if (mPlayerBuildingIcon != null) {
                    mPlayerBuildingIcon.setIcon(R.drawable.icon_collect_ready);
                    mPlayerBuildingIcon.setVisible(true);
                }

            }
        }
        updateArrowPosition();
    }

    public void showConstructionIcon() {
        if (mPlayerBuildingIcon != null) {
            // Construction uses the same drawable as showUpgradeIcon.
            mPlayerBuildingIcon.setIcon(R.drawable.icon_upgrading);
            mPlayerBuildingIcon.setVisible(true);
            updateArrowPosition();
        }
    }

    @Override
    public void showGoalIcon(String actionString) {
        super.showGoalIcon(actionString);
        updateArrowPosition();
    }

    public void showRepairIcon() {
        if (mPlayerBuildingIcon != null) {
            mPlayerBuildingIcon.setIcon(R.drawable.icon_repair);
            mPlayerBuildingIcon.setVisible(true);
            updateArrowPosition();
        }
    }

    @Override
    public void showTutorialIcon() {
        super.showTutorialIcon();
        updateArrowPosition();
    }

    public void showUpgradeIcon() {
        if (mPlayerBuildingIcon != null) {
            mPlayerBuildingIcon.setIcon(R.drawable.icon_upgrading);
            mPlayerBuildingIcon.setVisible(true);
            updateArrowPosition();
        }
    }

    @Override
    public String toString() {
        return "PlayerBuilding[" + mPlayerBuilding.mBuilding.mName + " " + mQuad + "]";
    }

    @Override
    public void unselect() {
        super.unselect();
        if (!isOwnedByActivePlayer()) {
            clearPopup();
        }
    }

    /**
     * Offsets the arrow from the building icon while it is shown, else resets it
     */
    private void updateArrowPosition() {
        // Does nothing unless the arrow is visible and the icon exists. With the icon visible, the
        // arrow keeps its x and sits 125 units past the icon's y; with the icon hidden, it returns
        // to this display's origin.
        if (mArrowIcon != null && mArrowIcon.isVisible() && mPlayerBuildingIcon != null) {
            if (mPlayerBuildingIcon.isVisible()) {
                float x = mArrowIcon.getPosition().x;
                float y = mPlayerBuildingIcon.getPosition().y + 125.0F;
                mArrowIcon.setPosition(x, y);
            } else {
                mArrowIcon.setPosition(0, 0);
            }
        }
    }

    public void updateFromLocalPlayerBuilding(LocalPlayerBuilding localPlayerBuilding) {
        // Swaps the model only; icons and the level badge are chosen in onAdded and are not
        // rebuilt here.
        mPlayerBuilding = localPlayerBuilding;
        mPlayerBuilding.adjustTimeAndState();
    }
}
