/*
 * Presents a player's active building as a map object by combining its mutable health state, its
 * placement row in the area and its building data. takeDamage lowers the shared health, refreshes
 * the health bar and, on the killing hit, switches to the destroyed image and offsets. The
 * footprint is taken from the placement row's tile and direction, with width and length swapped
 * for NE and SW. The health bar is attached only when the building is added to a container, not at
 * construction.
 */
package jp.talveren.rpgplus.displays;

import android.graphics.PointF;

import com.funzio.pure2D.containers.Container;

import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.AreaBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.json.PlayerBuildingActive;
import jp.talveren.rpgplus.models.job.LootCloud;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.IsoMath;

/**
 * A building of an area that the player attacks in jobs. Its health is in its active state; at
 * no health it shows as destroyed until it respawns.
 */
public class MapAreaBuilding extends StaticMapObject {

    /**
     * Shared active state; its mHealth decides isDead and, through it, the image, the offsets and
     * whether the building can be activated.
     */
    public final PlayerBuildingActive mBuilding;
    public final Building mBuildingData;
    /**
     * Copied from buildingData.mId at construction.
     */
    public final Integer mBuildingId;
    public final HealthBar mHealthBar;
    private final AreaBuilding areaBuilding;
    private final LootCloud lootCloud;
    private final Area area;

    public MapAreaBuilding(PlayerBuildingActive building, AreaBuilding areaBuilding, LootCloud lootCloud, Area area,
            Building buildingData) {
        mBuilding = building;
        this.areaBuilding = areaBuilding;
        this.lootCloud = lootCloud;
        this.area = area;
        mBuildingData = buildingData;
        mBuildingId = buildingData.mId;
        // Converts degrees to an abbreviation, falling back to "SE". It must run before
        // areaFacing, which reads the result.
        mIsoDirection = directionAbbrev(areaBuilding.mIsoDirection);
        mMapArea = areaFacing(areaBuilding.mIsoX, areaBuilding.mIsoY, buildingData.mIsoWidth, buildingData.mIsoLength,
                mIsoDirection);
        // Starts from the health at construction; after that it changes only through updateHealth.
        mHealthBar = new HealthBar(building.mHealth, building.mMaxHealth);
    }

    @Override
    public String getImagePath() {
        // The destroyed image depends only on the unswapped data size, so any 2 by 3 building
        // shows the same 2x3 destroyed image.
        return isDead() ? AssetUtils.getDestroyedBuildingImagePath(getIsoWidth(), getIsoLength())
                : AssetUtils.getBuildingImagePath(mBuildingData.mBaseCacheKey, mIsoDirection);
    }

    @Override
    public PointF getOffsets() {
        // The key is built to match the image choice above; width 2 and length 3 give
        // "Destroyed2x3".
        return isDead() ? getDestroyedOffsetCoords("Destroyed" + getIsoWidth() + "x" + getIsoLength())
                : getOffsetCoords(mBuildingData.mAssetData, mIsoDirection);
    }

    @Override
    public int getIsoLength() {
        return mBuildingData.mIsoLength;
    }

    @Override
    public int getIsoWidth() {
        return mBuildingData.mIsoWidth;
    }

    @Override
    public String getName() {
        return mBuildingData.mDisplayName;
    }

    @Override
    public int getTypeId() {
        return mBuildingData.mId;
    }

    @Override
    public int getUniqueId() {
        return areaBuilding.mId;
    }

    @Override
    public int getAreaId() {
        return area.mId;
    }

    @Override
    public int getMoneyPayout() {
        return mBuildingData.mSoftCurrencyPayout;
    }

    @Override
    public LootCloud getLootCloud() {
        return lootCloud;
    }

    @Override
    public boolean isDead() {
        return mBuilding.mHealth <= 0;
    }

    @Override
    public boolean canBeActivated() {
        // A dead building cannot be activated until its health is above zero again.
        return !isDead();
    }

    @Override
    public void takeDamage(int damage) {
        // Clamped at zero: a building with 30 health hit for 50 ends at 0, not -20.
        mBuilding.mHealth = Math.max(0, mBuilding.mHealth - damage);
        mBuilding.mHasBeenHit = true;
        updateHealth(mBuilding.mHealth);
        // The image changes only when health reaches zero; hits before that keep the intact image.
        if (isDead()) {
            updateImage();
        }
    }

    @Override
    public boolean willDieAfterDamage(int damage) {
        // No clamping here: with 30 health, damage of 30 or 50 both give true, and a building
        // already at 0 gives true even for 0 damage.
        return mBuilding.mHealth - damage <= 0;
    }

    public void updateHealth(int health) {
        // Max health is read from the active state on every call, so a changed maximum is picked
        // up.
        mHealthBar.updateHealth(health, mBuilding.mMaxHealth);
    }

    /**
     * Places the building at its tile.
     */
    public void updateSprite() {
        // Row first, both negated, the same projection ExpansionLayer uses for plots.
        setPosition(IsoMath.projectFromGridToCamera(-getMapRow(), -getMapColumn(), 0));
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        // Prevents adding the bar a second time when the building is added to a container again.
        if (mHealthBar.getParent() != this) {
            addChild(mHealthBar);
        }
    }
}
