/*
 * Renders a game map through a zoomable pure2D camera and six display groups: ground, decorations,
 * expansion, map objects, loot drops and floating text. load applies a map at once only after the
 * GL surface exists; otherwise it keeps the map until onSurfaceCreated has attached the groups,
 * then applies it. Applying a map clears textures and groups and rebuilds the ground, floorings,
 * posters and depth-sorted map objects, setting refreshPending or activityPending depending on
 * whether an activity is attached. onDrawFrame waits for the application map model's ground to
 * load, then invalidates, tells the activity and runs the one-shot ready callback on the UI
 * thread.
 */
package jp.talveren.rpgplus.activities.map;

import android.graphics.PointF;

import com.funzio.pure2D.Camera;
import com.funzio.pure2D.containers.DisplayGroup;
import com.funzio.pure2D.gl.gl10.textures.DrawableTexture;
import com.funzio.pure2D.gl.gl10.textures.TextureManager;
import com.funzio.pure2D.gl.gl10.textures.TextureOptions;
import com.funzio.pure2D.shapes.Sprite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.MapModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.RPGPlusScene;
import jp.talveren.rpgplus.activities.map.manipulator.CameraManipulator;
import jp.talveren.rpgplus.controllers.area.Poster;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.displays.ExpansionLayer;
import jp.talveren.rpgplus.displays.ExpansionTile;
import jp.talveren.rpgplus.displays.Ground;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.RPGPlusDisplayGroup;
import jp.talveren.rpgplus.displays.ShakeAnimator;
import jp.talveren.rpgplus.displays.UnitDisplay;
import jp.talveren.rpgplus.displays.particles.ParticleAdapter;
import jp.talveren.rpgplus.displays.texture.RPGPlusTexture;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;
import jp.talveren.rpgplus.models.area.MapLocation;
import jp.talveren.rpgplus.models.area.MapTile;
import jp.talveren.rpgplus.models.area.PlayerEnemyModel;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.IsoMath;
import jp.talveren.rpgplus.utils.SafeConcurrentList;
import jp.talveren.rpgplus.utils.WorkDoneCallback;

import unnamed.MapObjectComparator;

public class MapScene extends RPGPlusScene {

	/**
	 * Set by applyMapModel when no activity is attached; setMapViewActivity clears it and sends
	 * the deferred notification.
	 */
	private boolean activityPending = false;
	/**
	 * Starts true, so the first frame that sees the application's ground loaded notifies the
	 * activity even before any map is applied.
	 */
	private boolean refreshPending = true;
	/**
	 * May be null until setMapViewActivity is called; the notification code checks for that.
	 */
	MapViewActivity activity = null;
	
	/** Group for the map objects and the unit display */
	public final RPGPlusDisplayGroup mMapLayer;
	public final RPGPlusDisplayGroup mLootDropLayer;
	public final RPGPlusDisplayGroup mFloatTextLayer;

	private final DisplayGroup groundLayer;
	private final DisplayGroup expansionLayer;
	private final RPGPlusDisplayGroup decorationLayer;

	/**
	 * Bound to the stage in onSurfaceCreated, bound again by MapStage.unPause and disposed in
	 * dispose.
	 */
	public ParticleAdapter mParticleAdapter = new ParticleAdapter();

	/**
	 * Set once the GL surface has been created; until then maps passed to
	 * load are kept in pendingMapModel.
	 */
	private boolean surfaceReady = false;
	
	/**
	 * Used in a fail safe condition where the map is being dumped to show a new map before the surface is ready. This
	 * links the new map to be loaded once the surface is loaded.
	 */
	private MapModel pendingMapModel;

	/**
	 * Volatile because onDrawFrame reads and clears it on the render thread; it runs at most once
	 * per assignment.
	 */
	public volatile WorkDoneCallback mReadyCallback;
	public ShakeAnimator mShakeAnimator;
	public float mBottom, mTop, mLeft, mRight;

	/**
	 * Builds the camera and the groups, but the groups are attached to the scene only in
	 * onSurfaceCreated.
	 */
	public MapScene() {

		PointF cameraSize = computeViewportSize();
		PointF cameraPos = IsoMath.projectFromGridToCamera(-140, -70, 0);

		// create camera
		Camera camera = new Camera(cameraPos, cameraSize);
		camera.setZoom(0.5f);
		camera.setClipping(true);
		this.setCamera(camera);

		// Add shake animator
		mShakeAnimator = new ShakeAnimator(null);
		// Registered as a camera manipulator so that shake() can move the camera.
		camera.addManipulator(mShakeAnimator);

		// Continuous rendering keeps onDrawFrame running, so it can keep polling whether the
		// ground has loaded.
		setRenderContinueously(true);

		groundLayer = new RPGPlusDisplayGroup();
		expansionLayer = new RPGPlusDisplayGroup();
		decorationLayer = new RPGPlusDisplayGroup();
		mMapLayer = new RPGPlusDisplayGroup();
		mLootDropLayer = new RPGPlusDisplayGroup();
		mFloatTextLayer = new RPGPlusDisplayGroup();
		
        mMapLayer.setComparator(new MapObjectComparator(this, null));
	}

	public void shake() {
		// The shake starts from wherever the camera currently is.
		mShakeAnimator.start(this.mCamera.getPosition(), 100, 3600, 750);
	}

	/**
	 * Each sprite is added to decorationLayer straight away, with no texture yet; it gets its
	 * texture, size and position only when the callback fires.
	 */
	private void addFloorings(final List<MapTile> floorings) {
		RPGPlusTextureManager textureManager = (RPGPlusTextureManager) this.getTextureManager();
		for (final MapTile currentFlooring : floorings) {

			String imagePath = AssetUtils.getFlooringImagePath(currentFlooring.mImageName);

			final Sprite sprite = new Sprite();
			textureManager.createRPGPlusTexture(imagePath, TextureOptions.getDefault(),
					new RPGPlusTextureManager.TextureLoadedCallback() {
						@Override
						public void onTextureLoaded(String src, RPGPlusTexture texture) {
							// Positioning has to wait for this point because it reads the sprite's
							// size after the texture is set.
							positionFlooringSprite(currentFlooring, sprite, texture);
						}
					});
			sprite.setAutoUpdateBounds(true);
			decorationLayer.addChild(sprite);

		}
	}
	
	/**
	 * Copies the objects and the unit into a new list and sorts it by column + row + width,
	 * ascending. For example, an object at column 3, row 2, width 2 scores 7, and a unit at column
	 * 4, row 4, width 1 scores 9, so the unit is added later. A null or empty list gives just the
	 * unit. Collections.sort is stable, so equal scores keep their input order.
	 */
	private List<MapObject> collectSortedObjects(List<MapObject> mapObjects, UnitDisplay mUnitDisplay) {
		List<MapObject> sorted = new ArrayList<MapObject>();
		if (mapObjects != null && !mapObjects.isEmpty()) {
			sorted.addAll(mapObjects);
		}
		if (mUnitDisplay != null) {
			sorted.add(mUnitDisplay);
		}
		Collections.sort(sorted, new Comparator<MapObject>() {
			@Override
			public int compare(MapObject lhs, MapObject rhs) {
				float lValue = lhs.getMapColumn() + lhs.getMapRow() + lhs.getMapWidth();
				float rValue = rhs.getMapColumn() + rhs.getMapRow() + rhs.getMapWidth();
				return lValue > rValue ? 1 : lValue == rValue ? 0 : -1;
			}
		});
		return sorted;
	}

	private void addMapObjects(final SafeConcurrentList<MapObject> mapObjects, final UnitDisplay unitDisplay) {
		List<MapObject> objects = collectSortedObjects((List) mapObjects, unitDisplay);
		for (MapObject child : objects) {
			child.setAutoUpdateBounds(true);
			mMapLayer.addChild(child);
		}
	}

	/**
	 * Sorts the caller's list in place by mIndex. Every poster sprite shares one drawable texture.
	 */
	private void addPosters(final List<Poster> posters) {
		if (posters == null || posters.isEmpty()) {
			return;
		}

		Collections.sort(posters, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				Poster lhs = (Poster) o1;
				Poster rhs = (Poster) o2;
				return lhs.mIndex - rhs.mIndex;
			}
		});

		RPGPlusTextureManager textureManager = (RPGPlusTextureManager) this.getTextureManager();
		TextureOptions options = TextureOptions.getDefault();

		DrawableTexture texture = textureManager.createDrawableTexture(R.drawable.ad_poster,
				options);
		// The texture height becomes the sprite's origin y, so scale and position are relative to
		// that corner.
		float height = texture.getSize().y;

		for (Poster poster : posters) {
			Sprite sprite = new Sprite();
			sprite.setTexture(texture);
			sprite.setOrigin(0, height);
			sprite.setScale(poster.mScale);
			// For example, mX 3000 and mY 100 place the sprite at (300, 200).
			sprite.setPosition(poster.mX - 2700.0f, 300.0f - poster.mY);
			sprite.setAutoUpdateBounds(true);
			decorationLayer.addChild(sprite);
		}
	}

	/**
	 * Moves the camera to the center of the map grid.
	 */
	public void centerCamera() {

		// The grid centre comes from the application's map model, not from a map passed in. Row
		// and column are negated, as in the other centring methods.
		MapLocation centerPoint = RPGPlusApplication.mapModel().mGrid.findCenter();
		PointF position = IsoMath.projectFromGridToCamera(-(centerPoint.row), -(centerPoint.column), 0);
		this.getCamera().setPosition(position);
	}

	/**
	 * Centers the camera on the MapObject referenced by displayObject,
	 * shifted by offsetX rows and offsetY columns.
	 * 
	 * @param displayObject
	 * @param offsetX
	 * @param offsetY
	 */
	public void centerCamera(MapObject displayObject, int offsetX, int offsetY) {
		// offsetX is added to the negated row and offsetY to the negated column; row 10 with
		// offsetX 2 gives -8.
		PointF position = IsoMath.projectFromGridToCamera(-displayObject.getMapRow() + offsetX,
				-displayObject.getMapColumn() + offsetY, 0);
		this.getCamera().setPosition(position);
	}

	public void centerCamera(MapObject displayObject, int offsetX, int offsetY, float zoomFactor) {
		// The zoom is set before the camera is centred.
		this.getCamera().setZoom(zoomFactor);
		this.centerCamera(displayObject, offsetX, offsetY);
	}

	/**
	 * Unknown categories do nothing. Every match recentres the camera again, so the last match in
	 * iteration order decides where it ends up.
	 */
	public void centerCamera(String achievementFulfilmentCategory, int achievementFulfilmentCategoryId, int offsetX,
			int offsetY) {
		if ("killbuilding".equals(achievementFulfilmentCategory)
				|| "upgrade".equals(achievementFulfilmentCategory)
				|| "collect".equals(achievementFulfilmentCategory)) {
			for (MapObject mapObject : RPGPlusApplication.mapModel().mAllObjects) {
				if (mapObject.getTypeId() == achievementFulfilmentCategoryId) {
					this.centerCamera(mapObject, offsetX, offsetY);
				}
			}
		} else if ("killenemy".equals(achievementFulfilmentCategory)) {
			for (EnemyDisplay enemyDisplay : RPGPlusApplication.mapModel().mCharacters) {
				if (enemyDisplay.getTypeId() == achievementFulfilmentCategoryId) {
					this.centerCamera(enemyDisplay, offsetX, offsetY);
				}
			}
		} else if ("killguildareaboss".equals(achievementFulfilmentCategory)) {
			for (EnemyDisplay enemyDisplay : RPGPlusApplication.mapModel().mCharacters) {
				PlayerEnemyModel enemyModel = enemyDisplay.mEnemyModel;
				// isBoss is checked first, so guildEnemyModel is read only for bosses.
				if (enemyModel.isBoss() && enemyModel.guildEnemyModel.guildAreaBoss.mBossId == achievementFulfilmentCategoryId) {
					this.centerCamera(enemyDisplay, offsetX, offsetY);
				}
			}
		}
	}

	/**
	 * The longer side is used as the width, so orientation does not matter. For example, 1920x1080
	 * and 1080x1920 both give a factor of 320/1080, which is about 0.296, and a viewport of about
	 * 569x320.
	 */
	private PointF computeViewportSize() {
		PointF cameraSize = new PointF();

		cameraSize.x = IsoMath.sPixelWidth;
		cameraSize.y = IsoMath.sPixelHeight;

		// make sure the width is the longer side
		if (cameraSize.x < cameraSize.y) {
			float tmp = cameraSize.x;
			cameraSize.x = cameraSize.y;
			cameraSize.y = tmp;
		}

		// scale so that the viewport is 320 units high
		float scaleFactor = 320 / cameraSize.y;

		return new PointF(cameraSize.x * scaleFactor, 320);
	}

	public MapViewActivity getMapViewActivity() {
		return activity;
	}

	/**
	 * Does nothing without an activity. Otherwise both popup calls are posted to the UI thread.
	 */
	private void notifyActivityReady() {

		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					activity.hideSplashScreenAndShowStartupPopup();
					activity.hideTravelToPopup();
				}
			});
		}
	}

	/**
	 * Loads a new map.  If called after onSurfaceCreated than the map is loaded into OpenGL immediately. If called before than the map
	 * model is queued and loaded after onSurfaceCreated.
     * @param newMap
     */
	public void load(MapModel newMap) {
		if (surfaceReady) {
			applyMapModel(newMap);
		} else {
            // Only the latest early call is kept, because each one overwrites pendingMapModel.
            ServerLog.error("MapViewRenderer", "load called before onSurfaceCreated");
			pendingMapModel = newMap;
		}
	}

	/**
	 * Replaces the displayed map with newMap. See {@link #load(jp.talveren.rpgplus.MapModel)} for proper way to use.
	 *
	 * @param newMap
	 */
	private void applyMapModel(MapModel newMap) {
		// All textures are dropped before the new map is built; floorings then request their
		// textures again through addFloorings.
		TextureManager tm = getTextureManager();
		if (tm != null) {
			tm.removeAllTextures();
		}

		lwfManager.dispose();

		CameraManipulator.resetZoom(getCamera());
		// Camera bounds are set only for hometown maps; other maps keep whatever bounds are
		// already in place.
		if (newMap.isHometown()) {
			CameraManipulator.setCameraBoundsHome(newMap.mGrid);
		}

		// Chooses whether the ready signal comes from onDrawFrame or from a later
		// setMapViewActivity.
		if (activity != null) {
			refreshPending = true;
		} else {
			activityPending = true;
		}

		mLootDropLayer.removeAllChildren();

		updateGround(newMap.mGround, newMap.mExpansionMap);

		decorationLayer.removeAllChildren();
		addFloorings(newMap.mFloorings);
		addPosters(newMap.mPosters);

		mMapLayer.removeAllChildren();
		addMapObjects(newMap.mAllObjects, newMap.mUnit);
	}


	/*****************************************************************************
	 * OverrideMethods
	 */
	@Override
	public void onDrawFrame(final GL10 gl) {
		gl.glClearColor(0, 0, 0, 0);

		super.onDrawFrame(gl); // this will draw all active nodes

		// setup once the ground of a newly applied map has loaded
		if ((refreshPending) && RPGPlusApplication.mapModel().mGround.getIsLoaded()) {
			invalidate();
			refreshPending = false;

			notifyActivityReady();

			if (mReadyCallback != null) {
				// Copied to a local variable so the posted Runnable still has the callback after
				// the field is cleared below.
				final WorkDoneCallback readyCallback = mReadyCallback;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						readyCallback.onWorkDone();
					}
				});
				mReadyCallback = null;
			}
		}

		if (mMapLayer != null) {
			int fps = this.getCurrentFps();
			// Frame stats are reported only when the FPS reading is positive.
			if (fps > 0) {
				RPGPlusApplication.mapModel().setFrameStats(fps);
			}
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		surfaceReady = true;

		// The cast requires this scene to be hosted by a MapStage.
		mParticleAdapter.setSurface((MapStage) this.getStage());

		// FOR YOUR INFORMATION
		// What is visible on the screen is determined by the order that the layers
		// below are added.
		// IF YOU NEED TO ADD A LAYER THAT NEEDS TO HAVE HIGHER Z INDEX ADD IT
		// AFTER ALL OTHER LAYERS
		this.addChild(groundLayer);
		this.addChild(decorationLayer);
		this.addChild(expansionLayer);
		this.addChild(mMapLayer);
		this.addChild(mLootDropLayer);
		this.addChild(mFloatTextLayer);

		// The queued map is applied only after the groups are attached, so its children land in
		// attached groups.
		if (pendingMapModel != null) {
			applyMapModel(pendingMapModel);
			pendingMapModel = null;
		}
	}

	/**
	 * If a map was applied while no activity was attached, the notification is sent from here.
	 */
	public void setMapViewActivity(MapViewActivity activity) {
		this.activity = activity;

		if (activityPending) {
			activityPending = false;
			notifyActivityReady();
		}
	}

    /**
     * floorTileSize is mapDimensions[1] / mapDimensions[0] + 1; for example, {2, 2} gives 2 and
     * {2, 1} gives 1.5. With 2, the x shift is width/2 - width, which is minus half the sprite
     * width.
     */
    final void positionFlooringSprite(MapTile currentFlooring, Sprite sprite, RPGPlusTexture texture) {
		// place the sprite at the tile's grid location, shifted by the tile type's map size ratio
		int mapDimensions[] = IsoMath.mapSizeForTileWithType(currentFlooring.mImageName);
		float maxSize = mapDimensions[0];
		float floorTileSize = ((mapDimensions[1] / maxSize) + 1);
		sprite.setSize(.75f, .75f);
		sprite.setTexture(texture);
		PointF coordinates = IsoMath.projectFromGridToCamera(-(currentFlooring.mLocation.row), -(currentFlooring.mLocation.column), 0);
		coordinates.x += (sprite.getWidth() / floorTileSize) - sprite.getWidth();
		sprite.setPosition(coordinates.x - floorTileSize, coordinates.y - sprite.getHeight());
	}

	/**
	 * Each group ends up holding only the given child.
	 */
	public void updateGround(Ground ground, ExpansionLayer expansionMap) {
		groundLayer.removeAllChildren();
		groundLayer.addChild(ground);
		expansionLayer.removeAllChildren();
		expansionLayer.addChild(expansionMap);
	}

	public void zoomForExpansion(ExpansionTile expansionTile) {
		Camera cam = this.getCamera();
		// The zoom changes even when expansionTile is null; only the position update is skipped.
		cam.setZoom(.35f);
		if (expansionTile != null) {
			cam.setPosition(expansionTile.getPosition());
		}
	}

    @Override
    public void dispose () {
        mParticleAdapter.dispose();
    }

	/**
	 * Marker type of MapObjectComparator's public constructor, which MapScene calls with null.
	 */
	public static class AccessMarker {
	}
}
