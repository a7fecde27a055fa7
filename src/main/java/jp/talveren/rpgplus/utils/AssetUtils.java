package jp.talveren.rpgplus.utils;

import java.io.File;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.data.databaserow.Promotion;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.models.LocalPlayerBuilding;

/**
 * Contains methods to construct local URLs that point to game data or game assets from the game's
 * resources at "assets/" folder
 */
public class AssetUtils {

	private static final String TAG = AssetUtils.class.getSimpleName();

	public static final String IMAGE_ORIENTATION_NE = "NE";
	public static final String IMAGE_ORIENTATION_NW = "NW";
	public static final String IMAGE_ORIENTATION_SE = "SE";
	public static final String IMAGE_ORIENTATION_SW = "SW";

	/**
	 * Builds the path string for the animation asset name provided.
	 * 
	 * @param animationFullName - name of the animation (with or without the
	 *            '.ani' extension).
	 * @return path string.
	 */
	public static String getAnimationAssetPath(String animationFullName) {
		// No extension is added, so the caller supplies ".ani" when the file needs it.
		return "images/binaryanimations/" + animationFullName;
	}

	/**
	 * this method returns the animation asset path for an enemy given a certain action (e.g. guard) and
	 * the direction of the enemy.
	 */
	public static String getAnimationAssetPathForEnemy(String actionName, String direction) {
		// For "guard" and "NE" this gives images/binaryanimations/guard_NE.ani.
		return getAnimationAssetPath(getAnimationFullNameForEnemy(actionName, direction) + ".ani");
	}

	/**
	 * this method returns the full name of the asset passed in actionName e.g. "guard" asset, with its
	 * direction appended.
	 */
	public static String getAnimationFullNameForEnemy(String actionName, String direction) {
		return actionName + "_" + direction;
	}

	/**
	 * this method returns the animation URL for an enemy based off an enemyCacheKey.
	 */
	public static String getEnemyAnimationURL(String enemyCacheKey) {
		return "images/enemyanimations/" + enemyCacheKey + ".xml";
	}

	/**
	 * Builds the path string for the area provided.
	 * 
	 * @param areaID - name of the area.
	 * @return path string.
	 */
	public static String getAreaImagePath(String areaID) {
		return "images/areas/" + areaID + ".png";
	}

	/**
	 * Builds the path string for the outfit provided.
	 * 
	 * @param outfitID - name of the outfit.
	 * @return path string.
	 */
	public static String getArmorImagePath(String outfitID) {
		return "images/items/" + outfitID + ".png";
	}
	/**
	 * Builds the path string for the enemy .xml of the cache key provided.
	 * 
	 * @param enemyCacheKey - cache key of the enemy.
	 * @return path string.
	 */
	public static String getEnemyBodyAtlasURL(String enemyCacheKey) {
		// The key is both the folder and the file name. "orc" gives
		// images/enemies/orc/atlas/orc.xml.
		return "images/enemies/" + enemyCacheKey + "/atlas/" + enemyCacheKey + ".xml";
	}

	public static String getBuildingImagePath(String buildingBaseCacheKey, String orientation) {
		// For "Farm" and "SE" this gives images/buildings/Farm_0_SE.png.
		String filepath = "images/buildings/" + buildingBaseCacheKey + "_0_" + orientation + ".png";
		return filepath;
	}

	/**
	 * @return 	compressed zip path for the given area name
	 */
	public static String getCompressedAnimationAssetPath(String areaName) {
		// Only spaces are removed, so "Old Town" gives images/compressedanimations/OldTown.zip.
		return "images/compressedanimations/" + areaName.replace(" ", "") + ".zip";
	}

	public static String getConstructionBuildingImagePath(LocalPlayerBuilding playerBuilding) {
		String sizeS = playerBuilding.mBuilding.mIsoWidth + "x" + playerBuilding.mBuilding.mIsoLength;
		// Terrain type 0 uses "Construction" and any other value uses "Water_Construction". A 2 by
		// 3 footprint facing SE gives images/buildings/Construction2x3_0_SE.png.
		return "images/buildings/" + (playerBuilding.mBuilding.mBuildableTerrainType == 0 ? "Construction" : "Water_Construction") + sizeS + "_0_"
				+ playerBuilding.mPlayerBuilding.mIsoDirection + ".png";
	}

	public static String getDestroyedBuildingImagePath(int width, int length) {
		// Destroyed images are always looked up in the SE orientation.
		return "images/buildings/" + "Destroyed" + width + "x" + length + "_0_" + IMAGE_ORIENTATION_SE + ".png";
	}

	public static String getEnemyImagePath(String baseCacheKey) {
		return "images/enemies/" + baseCacheKey + "/atlas/" + baseCacheKey + ".png";
	}

	public static String getFlooringImagePath(String baseCacheKey) {
		String filepath = "images/tiles_100/" + baseCacheKey + ".png";

		return filepath;
	}

	public static String getGoalCharacterIconImagePath(String baseCacheKey) {
		return "images/goals/charactericons/" + baseCacheKey + ".png";
	}

	public static String getGoalImagePath(String baseCacheKey) {
		return "images/goals/icons/" + baseCacheKey + ".png";
	}

	public static String getGroundImagePath(String baseCacheKey) {
		return "images/groundimages/" + baseCacheKey + "/" + baseCacheKey + ".jpg";
	}

	public static String getItemImagePath(Item object, boolean highResPreferred) {
		String filepath = "images/items/" + object.mBaseCacheKey + ".png";
		return filepath;
	}

	public static String getItemImagePath(String baseCacheKey, boolean highResPreferred) {
		String filepath = "images/items/" + baseCacheKey + ".png";
		return filepath;
	}

	public static String getTalentImagePath(Item object, boolean big, boolean colorScheme) {
		// Key "X" with big and colorScheme set gives images/items/X_big_color.png. The grey
		// variant uses the suffix "_gray".
		String filepath = "images/items/" + object.mBaseCacheKey + (big ? TALENT_BIG : TALENT_SMALL) + (colorScheme ? TALENT_COLOR : TALENT_GREY) + ".png";
		return filepath;
	}

	public static String getItemImagePath(DatabaseRow object) {
		return getItemImagePath(object, false);
	}

	public static String getItemImagePath(DatabaseRow object, boolean highResPreferred) {
		// Buildings and props use the SE orientation. Row types not listed here return null.
		String relativePath = null;
		if (object instanceof Item) {
			relativePath = "images/items/" + ((Item) object).mBaseCacheKey + ".png";
		} else if (object instanceof Consumable) {
			relativePath = "images/items/" + ((Consumable) object).mBaseCacheKey + ".png";
		} else if (object instanceof Building) {
			Building building = (Building) object;
			relativePath = getBuildingImagePath(building.mBaseCacheKey, IMAGE_ORIENTATION_SE);
		} else if (object instanceof Prop) {
			Prop prop = (Prop) object;
			relativePath = getPropImagePath(prop.mBaseCacheKey, IMAGE_ORIENTATION_SE);
		} else if (object instanceof MysteryGroup) {
			MysteryGroup mysteryGroup = (MysteryGroup) object;

			relativePath = getStoreItemImagePath(mysteryGroup.mBaseCacheKey);
		}
		return relativePath;
	}

	/**
	 * @return 	json local asset path
	 */
	public static String getJsonLocalAssetPath(String plistName) {
		return "json/" + plistName + ".json";
	}
	
	/**
	 * @return 	json local asset root
	 */
	public static String getJsonLocalAssetRoot() {
		// Ends in a slash so a file name can be appended directly.
		return "json/" + "";
	}

	/**
	 * @return 	json network asset path
	 */
	public static String getJsonNetworkAssetPath(String plistFolder, String plistName) {
		return "json/" + plistFolder + "/" + plistName + ".json";
	}

	/**
	 * @return 	json network asset root
	 */
	public static String getJsonNetworkAssetRoot(String plistFolder) {
		return "json/" + plistFolder + "/";
	}
	
	/***For particle Effect ***/
	public static String getParticleMagicSymbolPath(String path) {
		return "images/pfx/symbols/" + path + ".png";
	}

	public static String getParticleMagicProjectilePath(String path) {
		return "images/pfx/projectiles/" + path + ".png";
	}
	
	public static String getPfxLwfPath(String fx) {
		return "images/pfx/" + fx + "/" + fx + ".lwf";
	}
	
	public static String getEnemyLwfPath(String name) {
		return "images/enemieslwf/" + name + "/" + name + ".lwf";
	}

	public static String getPfxBackgroundPath(String bg) {
		return "images/pfx/backgrounds/" + bg + ".jpg";
	}
	
	public static String getLwfImagePath(String lwfPath, String textureId) {
		// The texture is resolved next to the lwf file. "images/pfx/fire/fire.lwf" with "t.png"
		// gives images/pfx/fire/t.png. A path without a slash has no parent, and the result starts
		// with "null/".
		File f = new File(lwfPath);
		String lwfDirectory = f.getParent();
		return lwfDirectory + "/" + textureId;
	}

	/**
	 * @return 	map asset path
	 */
	public static String getMapAssetPath(String mapName) {
		return "images/maps/" + mapName + ".xml";
	}

	public static String getMapMenuBackgroundImagePath(int number) {
		return "images/backgroundmaps/map" + number + ".png";
	}

	public static String getIOSPromotionPath(String promotionBaseCacheKey) {
		return "images/ios_online/promotions/" + promotionBaseCacheKey + ".png";
	}

	public static String getOutfitImagePath(String baseCacheKey) {
		String filepath = "images/store/clothing/" + baseCacheKey + ".png";
		return filepath;

	}

	/**
	 * @return 	plist assets path
	 */
	public static String getPlistLocalAssetPath(String plistName) {
		return "game_data/" + plistName + ".plist";
	}

	/**
	 * @return 	plist assets path
	 */
	public static String getPlistNetworkAssetPath(String plistFolder, String plistName) {
		return "plist/" + plistFolder + "/" + plistName + ".plist";
	}

	public static String getProfileFullImagePath(String baseCacheKey) {
		return "images/profile_full/" + baseCacheKey + ".png";
	}

	public static String getProfileImagePath(String baseCacheKey) {
		return "images/profile/" + baseCacheKey + ".png";
	}

	public static String getProfileOutfitImagePath(String baseCacheKey) {
		return "";
	}

	/**
	 * @return 	props path
	 */
	public static String getPropImagePath(String baseCacheKey, String orientation) {
		String filepath = "images/props/" + baseCacheKey + "_" + orientation + ".png";
		return filepath;
	}

	/**
	 * @return 	sound fx file path
	 */
	public static String getSoundFileAssetPath(String soundName) {
		// SoundManager cuts the base name between the last '/' and the last '.', so this path must
		// keep exactly one extension.
		return "images/sfx/" + soundName + ".mp3";
	}

	/**
	 * @return 	sqlite network asset path
	 */
	public static String getSqliteNetworkAssetPath(String plistFolder) {
		// Every folder holds a database with the same fixed file name.
		return "sqlite/" + plistFolder + "/GameDataProvider.db";
	}

	/**
	 * @return 	store building path
	 */
	public static String getStoreBuildingImagePath(String imageName) {
		String filepath = "images/buildings/" + imageName + "_0_" + IMAGE_ORIENTATION_SE + ".png";
		return filepath;
	}

	/**
	 * @return 	store item path
	 */
	public static String getStoreItemImagePath(String imageName) {
		String filepath = "images/items/" + imageName + ".png";
		return filepath;
	}

	/**
	 * @return 	store prop path
	 */
	public static String getStorePropImagePath(String baseCacheKey) {
		String filepath = "images/props/" + baseCacheKey + "_" + IMAGE_ORIENTATION_SE + ".png";
		return filepath;
	}

	public static String getPromotionPath(Promotion promotion) {
		return getPromotionPath(promotion.mBackground);
	}
	
	public static String getPromotionPath(String baseCacheKey) {
		return "images/promotions/" + baseCacheKey + ".png";
	}

	public static String getSubdivisionAssetPath(String subdivisionCacheKey) {
		return "images/subdivisions/" + subdivisionCacheKey + ".sub";
	}

	//Gets the weapon atlas url (.png or .xml)
	public static String getWeaponAtlasURL(boolean xml) { return "images/misc/atlas/misc" + (xml ? ".xml" : ".png"); }

	//Get basecachekey to get the body
	public static String getBodyString(String cacheKey) {
		// The key is comma separated and field 1 is the body. "a,b,c" gives "b", and fewer than
		// two fields give "".
		String[] cacheKeys = cacheKey.split(",");
		return cacheKeys.length > 1 ? cacheKeys[1] : "";
	}
	
	//Get basecachekey to get the hairstyle
	public static String getHairString(String cacheKey) {
		String[] cacheKeys = cacheKey.split(",");
		// Field 2 is the hairstyle. When it is missing or empty, the four-letter string "null" is
		// returned, not a null reference. split drops trailing empty fields, so "a,b," has only
		// two fields.
		return (cacheKeys.length > 2 && cacheKeys[2] != null && cacheKeys[2].length() != 0) ? cacheKeys[2] : "null";
	}
	
	/**
	 * Utility class, shouldn't be instantiated.
	 */
	private AssetUtils() {
	}

	public static final String TALENT_BIG = "_big";

	public static final String TALENT_SMALL = "_small";

	public static final String TALENT_COLOR = "_color";

	public static final String TALENT_GREY = "_gray";

}
