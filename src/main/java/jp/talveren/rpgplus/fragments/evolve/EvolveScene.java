/*
 * Plays the evolution animation in a fixed-camera GL scene. When the surface is created, it adds a
 * background group and a unit group, builds sprites for the old, selected and new units from the
 * EvolveModel buffer, and picks a faction background from the first unit type it finds. It then
 * loads the evolve LWF animation. Once loaded, the animation is scaled, held on frame 0, shown
 * with the units, and started after a delay of 2000 with a sound. Its events hide the base units,
 * reveal the new unit and, 2000 after "done", clear the scene and call onSceneDone. If loading
 * fails, onSceneDone is called at once.
 */
package jp.talveren.rpgplus.fragments.evolve;

import android.graphics.PointF;

import com.funzio.pure2D.containers.DisplayGroup;
import com.funzio.pure2D.gl.gl10.textures.Texture;
import com.funzio.pure2D.lwf.LWF.Handler;
import com.funzio.pure2D.lwf.LWFData;
import com.funzio.pure2D.lwf.LWFObject;
import com.funzio.pure2D.shapes.Sprite;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.FixedCameraScene;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.displays.UnitSprite;
import jp.talveren.rpgplus.displays.lwf.LwfLoadListener;
import jp.talveren.rpgplus.displays.lwf.LwfLoader;
import jp.talveren.rpgplus.displays.lwf.LwfUtil;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;
import jp.talveren.rpgplus.models.EvolveModel;
import jp.talveren.rpgplus.models.LocalItemInterface;
import jp.talveren.rpgplus.services.media.Sound;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.SceneListener;

public class EvolveScene extends FixedCameraScene {
    public static final String TAG = EvolveScene.class.getSimpleName();
    public static final String EVOLVE_PFX_KEY = "evolve_b";

    /**
     * Each faction's background path is resolved once, when the class is loaded.
     */
    private static final String ALLIANCE_BACKGROUND_PATH = AssetUtils.getPfxBackgroundPath("evolve_alliance_iphone5");
    private static final String HORDE_BACKGROUND_PATH    = AssetUtils.getPfxBackgroundPath("evolve_horde_iphone5");
    private static final String LEGION_BACKGROUND_PATH   = AssetUtils.getPfxBackgroundPath("evolve_legion_iphone5");

    /**
     * baseGroup holds the background and the LWF animation, and unitGroup holds the unit sprites.
     */
    final DisplayGroup baseGroup = new DisplayGroup();
    private final DisplayGroup unitGroup = new DisplayGroup();
    LWFObject lwfObject;
    UnitSprite oldUnitSprite;
    UnitSprite selectedUnitSprite;
    UnitSprite newUnitSprite;

    private String unitType;

    private final SceneListener listener;

    /**
     * The listener may be null. initCamera then only skips the callback.
     */
    public EvolveScene(SceneListener listener) {
        this.listener = listener;
    }

    /**
     * Only notifies the listener that the scene is done. It is the single exit point for a
     * finished animation and for a failed load.
     */
    final void initCamera() {
        if (this.listener != null) {
            this.listener.onSceneDone();
        }
    }

    @Override // com.funzio.pure2D.gl.gl10.GLScene, com.funzio.pure2D.gl.gl10.GLExtView.GLRenderer
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        // unitGroup is added after baseGroup, so the unit sprites sit above the background and the
        // animation.
        addChild(this.baseGroup);
        addChild(this.unitGroup);
        // loadUnits must run before addBackground because addBackground reads the unitType it
        // sets.
        loadUnits();
        addBackground();
        loadLwf();
    }

    private void addBackground(){
        String backgroundImage;
        // Any type other than "alliance" or "horde" gets the legion background.
        if(unitType.equals("alliance")){
            backgroundImage = ALLIANCE_BACKGROUND_PATH;
        }else if(unitType.equals("horde")){
            backgroundImage = HORDE_BACKGROUND_PATH;
        }else{
            backgroundImage = LEGION_BACKGROUND_PATH;
        }
        Texture bgTexture = getTextureManager().createAssetTexture(backgroundImage, null);
        PointF bgSize = bgTexture.getSize();
        // Scales the texture to two thirds. For example, a 960x640 texture becomes 640x426.67.
        PointF scaledBgSize =  new PointF(bgSize.x * 0.6666667f, bgSize.y * 0.6666667f);
        Sprite backgroundSprite = new Sprite();
        backgroundSprite.setTexture(bgTexture);
        backgroundSprite.setSize(scaledBgSize);
        // The origin is the scaled centre shifted by 20 and 34. For 640x426.67 that gives (300,
        // 179.33), and that point is placed at the camera centre.
        backgroundSprite.setOrigin(scaledBgSize.x * 0.5f - 20f, scaledBgSize.y * 0.5f - 34f);
        backgroundSprite.setPosition(this.cameraCenter);
        this.baseGroup.addChild(backgroundSprite);
    }

    private void loadUnits(){
        RPGPlusTextureManager textureManager = (RPGPlusTextureManager) getTextureManager();

        // A missing buffer entry or item simply leaves its sprite null.
        LocalItemInterface oldUnit = EvolveModel.getInstance().getBuffer().get(EvolveModel.KEY_BUFFER_OLD);
        LocalItemInterface selectedUnit = EvolveModel.getInstance().getBuffer().get(EvolveModel.KEY_BUFFER_SELECTED);
        LocalItemInterface newUnit = EvolveModel.getInstance().getBuffer().get(EvolveModel.KEY_BUFFER_NEW);

        // unitType comes from the old unit if present, otherwise the selected unit, then the new
        // unit. The first item found wins.
        if (oldUnit!=null){
            Item oldItem = oldUnit.getItem();
            if (oldItem!=null) {
                this.unitType = oldItem.mType;
                this.oldUnitSprite = new UnitSprite(oldItem, textureManager);
                // Positions are offsets from the camera centre. The base units are drawn at 0.30
                // scale and the result unit at 0.5.
                this.oldUnitSprite.setPosition(this.cameraCenter.x - 95.0f, this.cameraCenter.y + 20f);
                this.oldUnitSprite.setScale(0.30f);
            }
        }
        if(selectedUnit!=null){
            Item selectedItem = selectedUnit.getItem();
            if (selectedItem != null) {
                if (this.unitType==null){
                    this.unitType = selectedItem.mType;
                }
                this.selectedUnitSprite = new UnitSprite(selectedItem, textureManager);
                this.selectedUnitSprite.setPosition(this.cameraCenter.x + 150.0f, this.cameraCenter.y - 110f);
                this.selectedUnitSprite.setScale(0.30f);
            }
        }
        if(newUnit!=null){
            Item newItem = newUnit.getItem();
            if (newItem!=null) {
                if (this.unitType==null){
                    this.unitType = newItem.mType;
                }
                this.newUnitSprite = new UnitSprite(newItem, textureManager);
                this.newUnitSprite.setPosition(this.cameraCenter.x + 10f, this.cameraCenter.y - 30f);
                this.newUnitSprite.setScale(0.5f);
            }
        }
    }

    private void loadLwf(){
        LwfLoader.loadLwf(AssetUtils.getPfxLwfPath(EVOLVE_PFX_KEY), this, new LwfLoadListener() {

            @Override
            public void onCreated(LWFObject lwfObject, LWFData objData) {
                 // Stored even when it holds no LWF, so later code has a reference either way.
                 setLwfObject(lwfObject);
                // A loaded object without an LWF instance is treated like a failed load: no
                // animation runs and the scene finishes straight away.
                if (lwfObject.getLWF() != null) {
                    registerHandlers(lwfObject);

                    setupLwf(lwfObject);

                    startEvolveAnimation();
                } else {
                    initCamera();
                }
            }
            @Override
            public void onUnavailable() {
                initCamera();
            }
        });
    }

    final void setLwfObject(LWFObject lwfObject){
        this.lwfObject = lwfObject;
    }

    /**
     * The three event names must match those in the evolve LWF data, or the units never swap and
     * the scene never finishes.
     */
    final void registerHandlers(LWFObject lwfObject){
        Handler hideOldUnit = new Handler() {
            @Override // com.funzio.pure2D.lwf.LWF.Handler
            public void call() {
                hideBaseUnits();
            }
        };
        Handler showNewUnit = new Handler() {
            @Override // com.funzio.pure2D.lwf.LWF.Handler
            public void call() {
                showFinalUnit();
            }
        };
        Handler finished = new Handler() {
            @Override
            public void call() {
                // Teardown is queued with a delay of 2000 so the final frame stays on screen. The
                // null check together with nulling lwfManager means it is disposed only once, but
                // initCamera runs on every "done".
                queueEvent(new Runnable() {

                    @Override // java.lang.Runnable
                    public void run() {
                        if (lwfManager != null) {
                            removeAllChildren();
                            lwfManager.dispose();
                            lwfManager = null;
                        }
                        initCamera();
                    }
                }, 2000);
            }
        };

        lwfObject.getLWF().addEventHandler("STOP_DRAWING_BASE_UNITS", hideOldUnit);
        lwfObject.getLWF().addEventHandler("START_DRAWING_FINAL_UNIT", showNewUnit);
        lwfObject.getLWF().addEventHandler("done", finished);
    }

    final void setupLwf(LWFObject lwfObject){
        LwfUtil.setScale(lwfObject, 0.6666667f, 0.6666667f);
        lwfObject.setPosition(this.cameraCenter.x, this.cameraCenter.y + 55f);
        // Holds the root movie on frame 0 so nothing plays until startEvolveAnimation calls play.
        lwfObject.getLWF().stopAt("_root", 0);
    }

    final void startEvolveAnimation(){
        // Queued so the display changes happen as scene events. The animation and units are shown
        // first, then a nested event with a 2000 delay plays the sound and starts the root movie.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                baseGroup.addChild(lwfObject);

                showUnits();

                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        RPGPlusApplication.sounds().play(Sound.EVOLVE);
                        lwfObject.getLWF().play("_root");
                    }
                }, 2000);
            }
        });
    }

    final void showUnits(){
        if(this.oldUnitSprite != null){
            this.unitGroup.addChild(this.oldUnitSprite);
        }
        if(this.selectedUnitSprite != null){
            this.unitGroup.addChild(this.selectedUnitSprite);
        }
        if(this.newUnitSprite != null){
            this.unitGroup.addChild(this.newUnitSprite);
            // The new unit is added hidden. Only the START_DRAWING_FINAL_UNIT event makes it
            // visible.
            this.newUnitSprite.setVisible(false);
        }
    }

    final void showFinalUnit(){
        if(this.newUnitSprite != null){
            this.newUnitSprite.setVisible(true);
        }
    }

    final void hideBaseUnits(){
        if(this.oldUnitSprite != null){
            this.oldUnitSprite.setVisible(false);
        }
        if(this.selectedUnitSprite != null){
            this.selectedUnitSprite.setVisible(false);
        }
    }

    /**
     * Loads one item by id on the database agent. After that it uses the item for all three
     * sprites at fixed absolute positions instead of camera-relative ones. It only assigns the
     * fields, so the sprites appear only if showUnits runs afterwards.
     */
    public void loadDebugUnit(final int itemId){
        final RPGPlusTextureManager textureManager = (RPGPlusTextureManager) getTextureManager();
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask(){
            Item item;

            @Override
            protected void doInBackground(DatabaseAdapter dba) {
                item = RPGPlusApplication.database().getItem(dba, itemId);
            }

            @Override
            protected void onPostExecute() {
                EvolveScene.this.oldUnitSprite = new UnitSprite(item, textureManager);
                EvolveScene.this.selectedUnitSprite = new UnitSprite(item, textureManager);
                EvolveScene.this.newUnitSprite = new UnitSprite(item, textureManager);
                EvolveScene.this.oldUnitSprite.setPosition(-102.0f, 0.0f);
                EvolveScene.this.selectedUnitSprite.setPosition(102.0f, -120.0f);
                EvolveScene.this.newUnitSprite.setPosition(-5.0f, -65.0f);
            }
        }.execute();
    }
}
