/*
 * Plays the enhancement animation in a fixed-camera GL scene. When the surface is created it
 * stacks three display groups, takes the unit item from EnhanceModel's tmpNewUnit (or, when the
 * static flag is set, from the database), builds a faction background, and loads an LWF animation
 * named after the unit's evolution tier. Once loaded, the animation is held on frame 0, the
 * displays are attached on the GL queue, and playback with a sound starts after a delay of 1500.
 * LWF events toggle the unit sprite's visibility. The "done" event, a missing LWF, or a failed
 * fallback all end in initCamera, which notifies the SceneListener.
 */
package jp.talveren.rpgplus.fragments.enhance;

import android.graphics.PointF;

import com.funzio.pure2D.containers.DisplayGroup;
import com.funzio.pure2D.gl.gl10.textures.Texture;
import com.funzio.pure2D.lwf.LWF;
import com.funzio.pure2D.lwf.LWFData;
import com.funzio.pure2D.lwf.LWFObject;
import com.funzio.pure2D.shapes.Sprite;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.FixedCameraScene;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.displays.UnitSprite;
import jp.talveren.rpgplus.displays.lwf.LwfLoadListener;
import jp.talveren.rpgplus.displays.lwf.LwfLoader;
import jp.talveren.rpgplus.displays.lwf.LwfUtil;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;
import jp.talveren.rpgplus.models.EnhanceModel;
import jp.talveren.rpgplus.services.media.Sound;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.SceneListener;

public class EnhanceScene extends FixedCameraScene {

    private static final String logTag = EnhanceScene.class.getSimpleName();
    private static final String allianceBackgroundPath = AssetUtils.getPfxBackgroundPath("enhance_alliance_iphone5");
    private static final String hordeBackgroundPath = AssetUtils.getPfxBackgroundPath("enhance_horde_iphone5");
    private static final String legionBackgroundPath = AssetUtils.getPfxBackgroundPath("enhance_legion_iphone5");
    /**
     * When false, which is its initial value, the unit comes from EnhanceModel instead of the
     * database.
     */
    private static boolean useDatabaseItem = false;
    private Sprite backgroundSprite;
    UnitSprite unitSprite;
    /**
     * The groups are added to the scene in the order background, unit, overlay in
     * onSurfaceCreated.
     */
    private final DisplayGroup backgroundGroup;
    private final DisplayGroup unitGroup;
    private final DisplayGroup overlayGroup;
    private Item unitItem;
    private final SceneListener listener;
    LWFObject lwfObject;

    public EnhanceScene(final SceneListener listener) {
        this.listener = listener;
        backgroundGroup = new DisplayGroup();
        unitGroup = new DisplayGroup();
        overlayGroup = new DisplayGroup();
    }

    /**
     * The only completion signal for the scene. It is called on every exit path, and a null
     * listener makes it a no-op.
     */
    final void initCamera() {
        if (listener != null) {
            listener.onSceneDone();
        }
    }

    @Override
    public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
        super.onSurfaceCreated(gl, config);

        // Add background
        addChild(backgroundGroup);

        // Add unitGroup
        addChild(unitGroup);

        // Add overlayGroup
        addChild(overlayGroup);


        if(useDatabaseItem) {
            loadItemFromDatabase();
        }
        else {
            // Precondition: EnhanceModel.getInstance().tmpNewUnit must already be set before the
            // surface is created.
            unitItem = EnhanceModel.getInstance().tmpNewUnit.getItem();
            unitSprite = new UnitSprite(unitItem, (RPGPlusTextureManager) getTextureManager());
            unitSprite.setPosition(cameraCenter.x, cameraCenter.y - 55);
        }
        createBackground();

        // The LWF name comes from the evolution tier; for example, tier 3 gives "enhance_3".
        loadEnhanceLwf("enhance_" + EnhanceModel.getInstance().tmpNewUnit.getItem().mEvolutionTier);
    }
    private void createBackground() {
		String backgroundPath;

        // A type of "alliance" or "horde" picks its own background, and any other type falls
        // through to legion. mType must be non-null for equals to be called.
        if (unitItem.mType.equals("alliance")){
            backgroundPath = allianceBackgroundPath;
        }
        else if (unitItem.mType.equals("horde")) {
            backgroundPath = hordeBackgroundPath;
        }
        else {
            // Legion background
            backgroundPath = legionBackgroundPath;
        }

        final Texture backgroundTexture = getTextureManager().createAssetTexture(backgroundPath, null);
        PointF texSize = backgroundTexture.getSize();
        // Scales the texture to two thirds of its size; for example, a 960x1440 texture becomes a
        // 640x960 sprite.
        final PointF backgroundSize = new PointF(texSize.x*0.66666667f, texSize.y*0.66666667f);

        backgroundSprite = new Sprite();
        backgroundSprite.setTexture(backgroundTexture);
        backgroundSprite.setSize(backgroundSize);

        // The origin is the sprite's center shifted by 20 on each axis, so placing it at
        // cameraCenter puts that shifted point at the center.
        backgroundSprite.setOrigin(backgroundSize.x * 0.5f - 20, backgroundSize.y * 0.5f - 20);
        backgroundSprite.setPosition(cameraCenter);
    }


    /**
     * Recurses at most into the "enhance_1" fallback when an asset is unavailable.
     */
    private void loadEnhanceLwf(final String enhanceName){
		LwfLoader.loadLwf(AssetUtils.getPfxLwfPath(enhanceName), this, new LwfLoadListener() {
            @Override
            public void onCreated(final LWFObject object, final LWFData data) {
                lwfObject = object;

                // If the object has no LWF, the animation is skipped and the scene finishes
                // immediately.
                if (lwfObject.getLWF() != null) {
                    registerLwfHandlers(lwfObject);
                    // Scales to 5/9 and places the animation 65 from the camera center on y,
                    // opposite in sign to the unit's -55 offset.
                    LwfUtil.setScale(lwfObject, 0.55555556f, 0.55555556f);
                    lwfObject.setPosition(cameraCenter.x, cameraCenter.y + 65);
                    // Holds the first frame so nothing animates until scheduleAnimation starts
                    // playback.
                    lwfObject.getLWF().stopAt("_root", 0);
                    scheduleAnimation();
                } else {
                    // skip this scene
                    initCamera();
                }
            }

            // The == check compares references. For tier 1 the name built by concatenation is a
            // different object from the literal, so an unavailable enhance_1 is requested once
            // more with the literal before the scene is skipped.
            @Override
            public void onUnavailable() {
                // fall back to enhance_1
                if (enhanceName == "enhance_1") {
                    // skip this scene
                    initCamera();
                }
                else {
                    loadEnhanceLwf("enhance_1");
                }
            }
        });
    }

    /**
     * Two queued steps: the first attaches all displays, then a nested event after a delay of 1500
     * plays the sound and starts the animation on "_root".
     */
    final void scheduleAnimation() {
        queueEvent(new Runnable() {

            @Override
            public void run() {
                attachDisplays();

                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        RPGPlusApplication.sounds().play(Sound.ENHANCE_1);
                        lwfObject.getLWF().play("_root");
                    }
                }, 1500);
            }
        });
    }

    /**
     * Needs backgroundSprite, lwfObject and unitSprite to be assigned by this point. lwfObject is
     * added after the background within the same group.
     */
    final void attachDisplays() {
        backgroundGroup.addChild(backgroundSprite);
        backgroundGroup.addChild(lwfObject);

        unitGroup.addChild(unitSprite);
    }

    /**
     * The event names must match the events emitted by the LWF content. They hide and show the
     * unit sprite during the animation.
     */
    private void registerLwfHandlers(final LWFObject object) {
        object.getLWF().addEventHandler("STOP_DRAWING_UNIT", new LWF.Handler() {
            @Override
            public void call() {
                unitSprite.setVisible(false);
            }
        });

        object.getLWF().addEventHandler("START_DRAWING_UNIT", new LWF.Handler() {
            @Override
            public void call() {
                unitSprite.setVisible(true);
            }
        });

        // After a delay of 2000 the scene removes all children and disposes the inherited
        // lwfManager. Nulling the manager keeps a repeated event from disposing it twice, and
        // initCamera runs whether or not disposal happened.
        object.getLWF().addEventHandler("done", new LWF.Handler() {
            @Override
            public void call() {

                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // this is done, wrap up
                        if (lwfManager != null) {
                            removeAllChildren();
                            lwfManager.dispose();
                            lwfManager = null;
                        }
                        initCamera();
                    }
                }, 2000);
            }
        });
    }

    private void loadItemFromDatabase() {
        final DatabaseAgent agent = RPGPlusApplication.getDatabaseAgent();
        agent.new DatabaseTask() {
            Item item;
            @Override
            protected void doInBackground(DatabaseAdapter databaseAdapter) {
                // Runs on the agent's background thread with a fixed item id. onPostExecute then
                // builds the sprite at the exact camera center, without the -55 offset used on the
                // model path.
                item = RPGPlusApplication.database().getItem(databaseAdapter, 10004);
            }

            @Override
            protected void onPostExecute() {
                unitSprite = new UnitSprite(item, (RPGPlusTextureManager) getTextureManager());
                unitSprite.setPosition(cameraCenter);
            }
        }.execute();
    }

}
