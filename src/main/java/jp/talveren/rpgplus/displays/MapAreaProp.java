/*
 * Presents a decoration as a map object. Its tile, direction and unique id come from the placement
 * row, and its image, offsets, size, name and type come from the prop's data. Width and length
 * trade places on the map for NE and SW.
 */
package jp.talveren.rpgplus.displays;

import android.graphics.PointF;

import jp.talveren.rpgplus.data.databaserow.AreaProp;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.IsoMath;

/**
 * A decoration placed in an area by its area row.
 */
public class MapAreaProp extends StaticMapObject {

    /**
     * Placement row: tile, direction and id of this single instance.
     */
    private final AreaProp areaProp;
    /**
     * Type data shared by every placement of the same prop.
     */
    private final Prop prop;

    public MapAreaProp(AreaProp areaProp, Prop prop) {
        this.areaProp = areaProp;
        this.prop = prop;
        // Must run before areaFacing, which reads the abbreviation to decide whether to swap
        // sides.
        mIsoDirection = directionAbbrev(areaProp.mIsoDirection);
        mMapArea = areaFacing(areaProp.mIsoX, areaProp.mIsoY, prop.mIsoWidth, prop.mIsoLength, mIsoDirection);
    }

    @Override
    public String getImagePath() {
        return AssetUtils.getPropImagePath(prop.mBaseCacheKey, mIsoDirection);
    }

    @Override
    public PointF getOffsets() {
        return getOffsetCoords(prop.mAssetData, mIsoDirection);
    }

    @Override
    public int getIsoLength() {
        return prop.mIsoLength;
    }

    @Override
    public int getIsoWidth() {
        return prop.mIsoWidth;
    }

    @Override
    public String getName() {
        return prop.mDisplayName;
    }

    @Override
    public int getTypeId() {
        return prop.mId;
    }

    @Override
    public int getUniqueId() {
        // The placement id, unlike getTypeId, which every prop of the same type shares.
        return areaProp.mId;
    }

    /**
     * Places the prop at its tile.
     */
    public void updateSprite() {
        // Row first, both negated, the same as MapAreaBuilding.updateSprite.
        setPosition(IsoMath.projectFromGridToCamera(-getMapRow(), -getMapColumn(), 0));
    }
}
