/*
 * Shows one placed prop on the map by pairing the player's placement record (position, direction,
 * instance id) with the prop definition (size, image key, asset offsets, names). Placement is
 * refused when the area overlaps another object or contains any water tile.
 */
package jp.talveren.rpgplus.displays;

import android.graphics.PointF;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.json.PlayerProp;
import jp.talveren.rpgplus.models.area.MapGrid;
import jp.talveren.rpgplus.utils.AssetUtils;

public class MapPlayerProp extends PlayerMapObject {
    public final PlayerProp mPlayerProp;
    public final Prop mProp;

    public MapPlayerProp(PlayerProp playerProp, Prop prop) {
        super(playerProp.mIsoX, playerProp.mIsoY, prop.mIsoWidth, prop.mIsoLength, playerProp.mIsoDirection);
        mPlayerProp = playerProp;
        mProp = prop;
    }

    @Override
    public String getImagePath() {
        // The image is chosen from the definition's cache key and the current direction, so
        // rotation changes the image.
        return AssetUtils.getPropImagePath(mProp.mBaseCacheKey, mIsoDirection);
    }

    @Override
    public int getIsoLength() {
        return mProp.mIsoLength;
    }

    @Override
    public int getIsoWidth() {
        return mProp.mIsoWidth;
    }

    @Override
    public String getName() {
        return mProp.mDisplayName;
    }

    @Override
    public PointF getOffsets() {
        return getOffsetCoords(mProp.mAssetData, mIsoDirection);
    }

    @Override
    public int getTypeId() {
        return mProp.mId;
    }

    @Override
    public int getUniqueId() {
        // The instance id comes from the placement and the type id from the definition, so two
        // copies of one prop share a type id but not a unique id.
        return mPlayerProp.mId;
    }

    @Override
    public boolean isColliding() {
        MapGrid grid = RPGPlusApplication.mapModel().mGrid;
        // Props have no terrain type, so any water in the area rejects them, unlike buildings.
        return (grid.isColliding(this, mMapArea) || grid.containsWater(mMapArea));
    }

    @Override
    public String toString() {
        return "PlayerProp[" + mProp.mName + "  " + mQuad + "]";
    }

}
