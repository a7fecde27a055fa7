/*
 * Runs the summon scene. It turns each item into a unit sprite, loads one crate animation per
 * needed rarity, spreads the units over one or five SummonGroups, and plays them until every group
 * is empty. onSurfaceCreated does the setup in order, and each asynchronous load callback removes
 * its rarity from pendingRarities. The callback that removes the last one creates the extra
 * groups, deals out the units and queues the start. Groups report back through SummonListener: a
 * completed group starts its next unit or is removed, and the scene finishes once no group
 * remains, or at once when any group fails.
 */
package jp.talveren.rpgplus.fragments.store.animation;

import android.graphics.PointF;

import com.funzio.pure2D.containers.DisplayGroup;
import com.funzio.pure2D.gl.gl10.textures.AssetTexture;
import com.funzio.pure2D.gl.gl10.textures.Texture;
import com.funzio.pure2D.lwf.LWFData;
import com.funzio.pure2D.lwf.LWFObject;
import com.funzio.pure2D.shapes.Sprite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.FixedCameraScene;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.displays.UnitSprite;
import jp.talveren.rpgplus.displays.lwf.LwfLoadListener;
import jp.talveren.rpgplus.displays.lwf.LwfLoader;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.SceneListener;

public class SummonScene extends FixedCameraScene implements SummonGroup.SummonListener {

    private static final String TAG = SummonScene.class.getSimpleName();
    
    /**
     * Used both as the group count when there are enough items and as the number of slots in
     * positionGroups. SUMMON_ANIMATION_PATHS has seven entries, not five.
     */
    public static final int NUM_RARITIES = 5;

    /** Animation names indexed by rarity; null where a rarity has no animation */
    public static List<String> SUMMON_ANIMATION_PATHS = Arrays.asList("Crate_White", null, null, "Crate_Uncommon", "Crate_Rare", "Crate_Epic", "Crate_Legend");

    private final List<Item> items;
    /**
     * Example: 8 items give 5 groups, while 4 items give 1.
     */
    private final int groupCount;

    /**
     * Rarities whose animation load has not resolved; the set is empty once each load has either
     * produced an animation or failed.
     */
    final Set<Integer> pendingRarities;

    private final DisplayGroup groupContainer;
    /**
     * Starts with mainGroup only, gets its copies once animations load, and loses groups as they
     * finish, so noGroupsLeft reads it as the groups still playing.
     */
    final List<SummonGroup> groups;
    final SummonGroup mainGroup;

    /**
     * Filled in createUnitSprites and emptied by distributeUnits.
     */
    private Stack<UnitSprite> unitStack;

    private Sprite background;
    
    private final SceneListener listener;

    public SummonScene(List<Item> items, SceneListener listener) {
        super();
        this.items = items;
        this.listener = listener;
        if (items.size() >= NUM_RARITIES) {
            groupCount = NUM_RARITIES;
        } else {
            groupCount = 1;
        }
        groupContainer = new DisplayGroup();
        groups = new ArrayList<SummonGroup>(groupCount);
        mainGroup = new SummonGroup(this);
        groups.add(mainGroup);

        pendingRarities = new HashSet<Integer>(NUM_RARITIES);
        // Rarity 0 is always loaded because every group falls back to it.
        pendingRarities.add(0);
        for (Item item : items) {
            // Only rarities 3 to 6 pass: 1 and 2 map to null names, and the upper bound keeps
            // get() inside the list. Example: items of rarity 1, 4 and 4 leave {0, 4} pending.
            if (item.mRarity > 2 && item.mRarity < SUMMON_ANIMATION_PATHS.size()) {
                pendingRarities.add(item.mRarity);
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        loadBackground();
        initCamera();
        createUnitSprites();
        // Comes last because a load callback may call createGroups, which copies mainGroup's
        // platform and drains unitStack; both must already exist.
        loadAnimations();
    }

    private void initCamera() {
        String platformPath = AssetUtils.getPfxLwfPath("crate");
        String imagePath = AssetUtils.getLwfImagePath(platformPath, "crate_platform.png");
        AssetTexture platformTexture = getTextureManager().createAssetTexture(imagePath, null);
        // mainGroup needs its platform before createGroups copies it and before showScene adds the
        // group.
        this.mainGroup.createPlatform(platformTexture);
    }
    
    /**
     * Preloads the Scene's background
     */
    private void loadBackground() {
        String path = AssetUtils.getPfxBackgroundPath("DR_PVP_iphone5");
        Texture backgroundTexture = getTextureManager().createAssetTexture(path, null);

        PointF sceneSize = backgroundTexture.getSize();
        // Example: a 960 by 480 texture gives a 640 by 320 sprite with origin (340, 132), which is
        // 20 and -28 away from its centre, so the picture sits off-centre at the camera centre.
        PointF spriteSize = new PointF(sceneSize.x * 0.6666667f, sceneSize.y * 0.6666667f);
        float xOffset = (spriteSize.x / 2.0f) + 20.0f;
        float yOffset = (spriteSize.y / 2.0f) - 28.0f;
        background = new Sprite();
        background.setTexture(backgroundTexture);
        background.setSize(spriteSize);
        background.setOrigin(xOffset, yOffset);
    }

    private void loadAnimations() {
        // Each callback captures its own rarity, and only the one that empties the set runs
        // createGroups and beginAnimation, in whatever order the loads finish.
        for (final int pendingRarity : pendingRarities) {
            String animationFilePath = SUMMON_ANIMATION_PATHS.get(pendingRarity);
            if (animationFilePath != null) {
                String animationFolderPath = AssetUtils.getPfxLwfPath(animationFilePath);
                LwfLoader.loadLwf(animationFolderPath, this, new LwfLoadListener() {
                    @Override
                    public void onUnavailable() {
                        // An unloadable rarity is just dropped. Its units fall back to rarity 0,
                        // and a missing rarity 0 ends the scene through onSummonFailure.
                        pendingRarities.remove(pendingRarity);
                        if (allAnimationsLoaded()) {
                            createGroups();
                            beginAnimation();
                        }
                    }
                    
                    @Override
                    public void onCreated(LWFObject item, LWFData anim) {
                        pendingRarities.remove(pendingRarity);
                        // Only the LWF data is kept; mainGroup builds its own LWFObject from it,
                        // and copies later rebuild from the same data.
                        mainGroup.createSummonAnimation(pendingRarity, anim);
                        if (allAnimationsLoaded()) {
                            createGroups();
                            beginAnimation();
                        }
                    }
                });
            } else {
                pendingRarities.remove(pendingRarity);
            }
        }
    }
    
    final boolean allAnimationsLoaded() {
        return pendingRarities.size() <= 0;
    }

    final void createGroups() {
        // Starts at 1 because mainGroup is index 0. Copies are made only after every load, so each
        // gets all the animation data mainGroup received.
        for (int i = 1; i < groupCount; i++) {
            SummonGroup newGroup = new SummonGroup(this.mainGroup);
            groups.add(newGroup);
        }
        distributeUnits();
    }

    private void distributeUnits() {
        int groupIndex = 0;
        while (!unitStack.isEmpty()) {
            // Example: 7 items and 5 groups give group 0 items 6 and 1, group 1 items 5 and 0, and
            // groups 2 to 4 one each. Each group's units is a stack too, so group 0 shows item 1
            // before item 6.
            groups.get(groupIndex).units.add(unitStack.pop());
            groupIndex = (groupIndex + 1) % groupCount;
        }
    }

    final void beginAnimation() {
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                // The scene is shown and every group started together on the scene's queue, not
                // inside the load callback.
                showScene();
                for (SummonGroup summonGroup : groups) {
                    summonGroup.startAnimation();
                }
            }
        });
    }

    final void showScene() {
        this.addChild(background);
        this.background.setPosition(this.cameraCenter);

        this.addChild(groupContainer);
        for (SummonGroup summonGroup : this.groups) {
            groupContainer.addChild(summonGroup);            
            // 0.8 fits the five-group layout and 1.2 enlarges a single group; setting it once per
            // group gives the same result.
            if (groupCount == NUM_RARITIES) {
                groupContainer.setScale(0.8f);
            } else {
                groupContainer.setScale(1.2f);
            }
        }
        this.groupContainer.setPosition(this.cameraCenter);
        this.groupContainer.setOriginAtCenter();
        positionGroups();
    }

    private void positionGroups() {
        if (groupCount == NUM_RARITIES) {
            // Needs all five groups, which holds here because showScene runs before any group can
            // finish. Groups 1 and 3 mirror each other at x of 160 and -160, and groups 2 and 4 at
            // 90 and -90.
            groups.get(0).setPosition(0, 150);
            groups.get(1).setPosition(160, 100);
            groups.get(3).setPosition(-160, 100);
            groups.get(2).setPosition(90, -30);
            groups.get(4).setPosition(-90, -30);
        } else {
            groups.get(0).setPosition(0, 50);
        }
    }

    private void createUnitSprites() {
        unitStack = new Stack<UnitSprite>();
        for (Item item : items) {
            UnitSprite unitSprite = new UnitSprite(item, (RPGPlusTextureManager) this.getTextureManager());
            // Places each unit inside its group close to the platform, which SummonGroup puts at
            // (0, -80).
            unitSprite.setPosition(0, -85);
            unitStack.push(unitSprite);
        }
    }

    /**
     * Starts the group's next unit, or removes the group and finishes the scene
     * once no groups are left.
     * 
     * @param summonGroup The group that finished.
     */
    @Override
    public void onSummonComplete(final SummonGroup summonGroup) {
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                // A group that still holds units replays its crate animation for the next one; an
                // empty group is dropped from groups.
                if (summonGroup.getItemsSize() > 0) {
                    summonGroup.startAnimation();
                } else {
                    groups.remove(summonGroup);
                    // Only the completion that empties the list schedules the delayed finish.
                    if (noGroupsLeft()) {
                        queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                finishScene();
                            }
                        }, 1000); // short pause before finishing
                    }
                }
            }
        });
    }

    @Override
    public void onSummonFailure(final SummonGroup summonGroup) {
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                // One failed group ends the whole scene at once, even while other groups still
                // have units left.
                groups.remove(summonGroup);
                finishScene();
            }
        });
    }
    
    final boolean noGroupsLeft() {
        return groups.size() <= 0;
    }

    /**
     * This is for when the Scene is finished and needs to release everything in its use.
     */
    final void finishScene() {

        this.removeAllChildren();

        // lwfManager is an inherited field; clearing it means a repeated finishScene call, such as
        // one from a second failing group, skips the disposal, though it still notifies the
        // listener.
        if (lwfManager != null) {
            lwfManager.dispose();
            lwfManager = null;
        }

        notifySceneDone();
    }

    private void notifySceneDone() {
        if (this.listener != null) {
            this.listener.onSceneDone();
        }
    }
}
