/*
 * Builds and plays a scripted player-versus-rival battle animation from a list of battle
 * components. beginBattle sorts the components into player units, rival units and pre- and
 * post-cast skills, and sets team size and zoom. A load task outside this class then fills in
 * items and skills. scheduleBattleEnd queues unit layout and sets how many unit loads to wait for.
 * Each loaded unit display calls onLoaded, and once every unit is in and the surface exists,
 * playBattle queues the whole battle as delayed events on a running millisecond timeline, ending
 * with FinishAnimationTask.
 */
package jp.talveren.rpgplus.fragments.rivals.animation;

import android.content.res.Configuration;
import android.graphics.PointF;
import android.util.SparseIntArray;

import com.funzio.pure2D.Camera;
import com.funzio.pure2D.containers.DisplayGroup;
import com.funzio.pure2D.gl.gl10.textures.DrawableTexture;
import com.funzio.pure2D.gl.gl10.textures.Texture;
import com.funzio.pure2D.gl.gl10.textures.TextureOptions;
import com.funzio.pure2D.lwf.LWFObject;
import com.funzio.pure2D.shapes.Sprite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.RPGPlusScene;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.data.json.BattleComponent;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.PvpMagicText;
import jp.talveren.rpgplus.displays.PvpMagicText.MagicType;
import jp.talveren.rpgplus.displays.PvpMagicText.TextEffect;
import jp.talveren.rpgplus.displays.PvpUnitDisplay;
import jp.talveren.rpgplus.displays.PvpUnitDisplay.UnitDisplayLoadListener;
import jp.talveren.rpgplus.displays.UnitDisplay;
import jp.talveren.rpgplus.displays.lwf.LwfLoader;
import jp.talveren.rpgplus.displays.particles.ParticleAdapter;
import jp.talveren.rpgplus.displays.particles.ReactableHybridEmitter;
import jp.talveren.rpgplus.displays.particles.magic.AttackParticle;
import jp.talveren.rpgplus.displays.particles.magic.FlagMagic.Type;
import jp.talveren.rpgplus.displays.particles.magic.GlowMagic;
import jp.talveren.rpgplus.displays.particles.magic.MagicFactory;
import jp.talveren.rpgplus.utils.AssetUtils;

import unnamed.AddChildTask;
import unnamed.AttackAnimationTask;
import unnamed.BattleEntry;
import unnamed.DamageTextTask;
import unnamed.EmitterTask;
import unnamed.FinishAnimationTask;
import unnamed.FlagMagicTask;
import unnamed.FloatingTextTask;
import unnamed.HitAnimationTask;
import unnamed.LoadBattleDataTask;
import unnamed.PhysicalMagicTextTask;

public class BattleScene extends RPGPlusScene implements UnitDisplayLoadListener {

    /**
     * Caps each team in setupComponents and matches the nine entries of largeTeamSlots.
     */
    public static final int MAX_TEAM_SIZE = 9;

    /**
     * Static, so it is shared by every scene; updateTeamSize writes it and slotPosition reads it
     * to choose a slot table.
     */
    private static int      teamSize      = MAX_TEAM_SIZE;
    private static final Comparator<BattleEntry> positionComparator = new PositionComparator();
    /**
     * Attacker-side slot offsets: slot 0 is the front unit on y = 0, and each later pair sits at
     * equal distances above and below it.
     */
    private static final PointF[]                largeTeamSlots     = new PointF[] { new PointF(-160, 0.00f),
                                                                                     new PointF(-400, -65.00f),
                                                                                     new PointF(-400, 65.00f),
                                                                                     new PointF(-240, -130.00f),
                                                                                     new PointF(-240, 130.00f),
                                                                                     new PointF(-480, -195.00f),
                                                                                     new PointF(-480, 195.00f),
                                                                                     new PointF(-320, -260.00f),
                                                                                     new PointF(-320, 260.00f) };

    private static final PointF[] smallTeamSlots  = new PointF[] { new PointF(-160, 0.00f), new PointF(-240, -65.00f),
                                                                                     new PointF(-240, 65.00f) };

    private static final PointF[] mediumTeamSlots = new PointF[] { new PointF(-160, 0.00f), new PointF(-320, -65.00f),
                                                                                     new PointF(-320, 65.00f),
                                                                                     new PointF(-240, -130.00f),
                                                                                     new PointF(-240, 130.00f) };

    /**
     * Set by setOnAnimationFinishedListener; read by outside tasks through getAnimationListener.
     */
    private BattleScene.BattleAnimationListener animationListener;

    /**
     * These static wrappers give code outside the class, such as LayoutUnitsTask, access to
     * private state and methods of a scene.
     */
    public static float getZoom(BattleScene scene) {
        return scene.zoom;
    }

    public static PvpMagicText createMagicText(BattleScene scene, String text, UnitDisplay display) {
        return scene.createMagicText(text, display);
    }

    public static GlowMagic createGlowMagic(BattleScene scene, MagicType type, PointF position) {
        return scene.createGlowMagic(type, position);
    }

    public static void preloadParticles(BattleScene scene, List<BattleEntry> battleEntries) {
        scene.preloadMagicTextures(battleEntries);
    }

    public static void loadUnitSkills(BattleScene scene, List<BattleEntry> units, DatabaseAdapter databaseAdapter) {
        scene.loadUnitSkillsFromDb(units, databaseAdapter);
    }

    public static BattleScene.BattleAnimationListener getAnimationListener(BattleScene scene) {
        return scene.animationListener;
    }

    public static void loadItems(BattleScene scene, List<BattleEntry> battleEntries, DatabaseAdapter databaseAdapter) {
        scene.loadItemsFromDb(battleEntries, databaseAdapter);
    }

    public static List<Type> getPlayerTypes(BattleScene scene) {
        return scene.playerTypes;
    }

    public static List<BattleEntry> getPreCastUnits(BattleScene scene) {
        return scene.preCastUnits;
    }

    public static List<BattleEntry> getPostCastUnits(BattleScene scene) {
        return scene.postCastUnits;
    }

    public static List<BattleEntry> getPlayerUnits(BattleScene scene) {
        return scene.playerUnits;
    }

    public static List<BattleEntry> getRivalUnits(BattleScene scene) {
        return scene.rivalUnits;
    }

    /**
     * Runs scheduleBattleEnd, which queues unit layout and sets the number of unit loads that
     * playBattle waits for.
     */
    public static void startFinish(BattleScene scene) {
        scene.scheduleBattleEnd();
    }

    /**
     * The alliance flag is checked before the legion flag, so a component with both set maps to
     * SILVER; one with neither maps to FEUDAL.
     */
    private static Type typeFor(BattleComponent battleComponent) {
        return battleComponent.mAttributeMap.mIsAlliance ? Type.SILVER
                : battleComponent.mAttributeMap.mIsLegion ? Type.UNDEAD : Type.FEUDAL;
    }

    /**
     * index must be below the length of the table chosen by teamSize (3, 5 or 9), or the array
     * access throws. Example: teamSize 4, index 1, defender gives mediumTeamSlots[1] = (-320,
     * -65), shifted to (-320, -130), then mirrored to (320, -130).
     */
    static PointF slotPosition(int index, boolean attacker) {
        PointF teamSlots;
        if (teamSize <= 3) {
            teamSlots = smallTeamSlots[index];
        } else if (teamSize <= 5) {
            teamSlots = mediumTeamSlots[index];
        } else {
            teamSlots = largeTeamSlots[index];
        }
        PointF position = new PointF(teamSlots.x, teamSlots.y - 65);
        // Defenders are mirrored across x = 0, so player units always sit at negative x; other
        // methods use the sign of x to tell the teams apart.
        if (!attacker) {
            position.set(-position.x, position.y);
        }
        return position;
    }

    /**
     * Camera zoom chosen by updateTeamSize; text and particles are scaled by 1/zoom so they keep
     * the same on-screen size.
     */
    private float                          zoom                      = 1.0f;

    /**
     * Maps a component's bcId to its slot index within its own team; skills and attacks use it to
     * resolve source and target slots.
     */
    private final SparseIntArray           slotByBcId                = new SparseIntArray();

    /**
     * Loaded LWF effects keyed by skill base cache key, filled by EffectLoadListener; a second
     * load for the same key replaces the first.
     */
    final Map<String, LWFObject>           lwfObjects                = new HashMap<String, LWFObject>();

    private final ParticleAdapter          particleAdapter           = new ParticleAdapter();

    private final List<BattleEntry>        playerUnits               = new ArrayList<BattleEntry>();
    public final List<UnitDisplay>         mPlayerUnitObjects        = new ArrayList<UnitDisplay>();
    private final List<Type>               playerTypes               = new ArrayList<Type>();
    private final List<BattleEntry>        postCastUnits             = new ArrayList<BattleEntry>();
    /**
     * Incremented once per loaded unit display; compared with totalCount in isFinished.
     */
    private int                            finishedCount             = 0;
    private final List<BattleEntry>        preCastUnits              = new ArrayList<BattleEntry>();
    private final List<BattleEntry>        rivalUnits                = new ArrayList<BattleEntry>();
    public final List<UnitDisplay>         mRivalUnitObjects         = new ArrayList<UnitDisplay>();
    /**
     * Starts at Integer.MAX_VALUE so isFinished stays false until scheduleBattleEnd sets the real
     * unit count.
     */
    private int                            totalCount                = Integer.MAX_VALUE;

    /**
     * These groups are added to the scene in back-to-front order in onSurfaceCreated: background,
     * then units, then effects.
     */
    private final DisplayGroup             backgroundGroup           = new DisplayGroup();
    private final DisplayGroup             unitGroup                 = new DisplayGroup();
    private final DisplayGroup             effectGroup               = new DisplayGroup();

    /**
     * Running schedule cursor in milliseconds: each play step queues its events at this offset and
     * then advances it.
     */
    private int                            timeOffset                = 0;
    private float                          surfaceScale;
    private boolean                        isPowerAttack;
    /**
     * Guards playBattle so it runs only once, whether onUnitLoaded or onSurfaceCreated is the
     * first to see all units loaded.
     */
    private boolean                        battlePlayed;

    /**
     * With null components only the wait dialog is closed and nothing is scheduled.
     */
    public void beginBattle(List<BattleComponent> components, boolean isPowerAttack) {
        WaitDialog.close();
        this.isPowerAttack = isPowerAttack;
        if (components != null) {
            setupComponents(components);
            // Must follow setupComponents, because the team sizes it reads come from the lists
            // that setupComponents fills.
            updateTeamSize(playerUnits.size(), rivalUnits.size());
            new LoadBattleDataTask(this).execute();
        }
    }

    /**
     * Needs the camera, since the sprite is sized to the camera's view; onSurfaceChanged calls it
     * after setCamera.
     */
    private void addBackground() {
        Sprite spr = new Sprite();
        Texture tex = getTextureManager().createAssetTexture(
                AssetUtils.getPfxBackgroundPath("DR_PVP_iphone5"), null);
        spr.setTexture(tex);
        spr.setSize(getCamera().getSize());
        spr.setOriginAtCenter();
        backgroundGroup.addChild(spr, 0);
    }

    /**
     * Sorts entries with positionComparator, then creates one display per non-skill entry and
     * appends it to its team's display list. Skill entries are skipped.
     */
    void layoutUnits(final List<BattleEntry> entries) {

        Collections.sort(entries, positionComparator);

        for (BattleEntry entry : entries) {
            if (!entry.isUnitSkill) {
                // Create UnitDisplays
                final PvpUnitDisplay unit;
                final PointF position;

                unit = new PvpUnitDisplay(entry.item.mBaseCacheKey, this);
                // Attackers use a plain 1.5 scale; rivals get a negative x scale so they face the
                // other way.
                if (entry.isAttacker) {
                    unit.setScale(1.5f);
                    mPlayerUnitObjects.add(unit);
                    position = slotPosition(entry.index, true);
                } else {
                    unit.setScale(-1.5f, 1.5f);
                    mRivalUnitObjects.add(unit);
                    position = slotPosition(entry.index, false);
                }

                unitGroup.addChild(unit);
                unit.setPosition(position);

                unit.mAniBody.startAnimating();
                entry.display = unit;
            }
        }
    }

    /**
     * Synchronized with onUnitLoaded so that totalCount and finishedCount are not read while the
     * other method changes them.
     */
    private synchronized void scheduleBattleEnd() {
        // Skill entries create no display, so only unit entries count toward completion.
        totalCount = playerUnits.size() + rivalUnits.size();
        queueEvent(new LayoutUnitsTask(this));
    }

    @Override
    public void dispose() {
        // Releases the particle adapter before the base class tears down the scene.
        particleAdapter.dispose();
        super.dispose();
    }

    /**
     * Nulling the manager makes a second call do nothing.
     */
    public void disposeLWF() {
        if (lwfManager != null) {
            lwfManager.dispose();
            lwfManager = null;
        }
    }

    /**
     * The text scale is 1/zoom, so with zoom 1.6 the text is drawn at 0.625 and looks the same
     * size on screen as at zoom 1.0.
     */
    private PvpMagicText createMagicText(String text, UnitDisplay unitDisplay) {
        // Offset the text 50 units toward the center of the screen

        PvpMagicText pvpMagicText = new PvpMagicText(text, PvpMagicText.MagicType.FIRE, TextEffect.MOVE,
                1.0f / zoom);
        pvpMagicText.setPosition(
                (unitDisplay.getPosition().x < 0) ? unitDisplay.getPosition().x + 50f : unitDisplay.getPosition().x - 50f,
                unitDisplay.getPosition().y);

        return pvpMagicText;
    }

    /**
     * Each magic type selects a pair of drawable resources, one for the glow and one for the
     * particles; any type not listed falls to the default pair.
     */
    private GlowMagic createGlowMagic(MagicType magicType, PointF position) {
        int particleResId, glowResId;

        switch (magicType) {
        case DARK:
            glowResId = 2130837758;
            particleResId = 2130837757;
            break;
        case FIRE:
            glowResId = 2130837760;
            particleResId = 2130837759;
            break;
        case HOLY:
            glowResId = 2130837764;
            particleResId = 2130837763;
            break;
        case NATURE:
            glowResId = 2130837756;
            particleResId = 2130837755;
            break;
        case WATER:
            glowResId = 2130837752;
            particleResId = 2130837751;
            break;
        case WIND:
            glowResId = 2130837762;
            particleResId = 2130837761;
            break;
        default:
            glowResId = 2130837754;
            particleResId = 2130837753;
            break;
        }

        // The glow is placed 50 units above the given point and drawn in the background group,
        // behind the units.
        PointF glowPosition = new PointF(position.x, position.y + 50f);
        return new GlowMagic(this, backgroundGroup, glowPosition, glowResId, particleResId);
    }

    /**
     * Uses the entry's slot index directly as a position in its team's display list.
     */
    private UnitDisplay getDisplay(BattleEntry entry) {
        int index = entry.index;
        return entry.isAttacker ? mPlayerUnitObjects.get(index) : mRivalUnitObjects.get(index);
    }

    /**
     * Return a list of target locations for a given unitSkill
     * 
     * @param sourceUnit
     * @param defaultTarget
     *            Target if unitSkill.mVisualType targets neither a whole team nor the source
     * @param unitSkill
     */
    private List<PointF> getTargetPositions(UnitDisplay sourceUnit, UnitDisplay defaultTarget, UnitSkill unitSkill) {
        // Branch order matters: "Source_All" also contains "Source", so it must be tested first.
        // The team is picked from the sign of the source's x, where negative means the player
        // side. The list is empty when no branch applies and defaultTarget is null.
        List<PointF> targetPositions = new ArrayList<PointF>();

        // Does this skill target all enemies?
        if (unitSkill.mVisualType.contains("Target_All")) {
            // Add each member of the victim team as a target
            List<UnitDisplay> targetUnits = (sourceUnit.getPosition().x < 0) ? mRivalUnitObjects : mPlayerUnitObjects;

            // Null displays are skipped, so a team with gaps gives fewer positions than slots.
            for (UnitDisplay unit : targetUnits) {
                if (unit != null) {
                    targetPositions.add(unit.getPosition());
                }
            }
        }
        // Does this skill affect all units on the source's team
        else if (unitSkill.mVisualType.contains("Source_All")) {
            // Add each member of the source team
            List<UnitDisplay> targetUnits = (sourceUnit.getPosition().x < 0) ? mPlayerUnitObjects : mRivalUnitObjects;

            for (UnitDisplay unit : targetUnits) {
                if (unit != null) {
                    targetPositions.add(unit.getPosition());
                }
            }
        }
        // Does the skill target the source unit itself
        else if (unitSkill.mVisualType.contains("Source")) {
            targetPositions.add(sourceUnit.getPosition());
        } else if (defaultTarget != null) {
            targetPositions.add(defaultTarget.getPosition());
        }
        return targetPositions;
    }

    /**
     * Returns null when the resolved slot is outside the chosen team's display list.
     */
    private UnitDisplay findDisplay(BattleEntry battleEntry) {
        UnitDisplay target = null;
        // SparseIntArray.get returns 0 for an unknown key, so a missing targetId resolves to slot
        // 0.
        int targetIndex = slotByBcId.get(battleEntry.targetId);
        // The player team is chosen when isAttacker equals selected. Example: a rival entry whose
        // skill does not target "Player" has false == false, so it hits the player team.
        if (battleEntry.isAttacker == battleEntry.selected && targetIndex < mPlayerUnitObjects.size()) {
            target = mPlayerUnitObjects.get(targetIndex);
        } else if (targetIndex < mRivalUnitObjects.size()) {
            target = mRivalUnitObjects.get(targetIndex);
        }
        return target;
    }

    /**
     * Damage is shown negated, so 120 gives "-120"; zero or negative damage, or a null display,
     * gives null.
     */
    private PvpMagicText createDamageText(int amount, UnitDisplay display) {
        return (amount > 0 && display != null) ? createMagicText(String.valueOf(-amount), display) : null;
    }

    /**
     * Stays false until scheduleBattleEnd replaces the Integer.MAX_VALUE total.
     */
    private boolean isFinished() {
        return finishedCount >= totalCount;
    }

    /**
     * Loads the Lwf animation of a skill and plays it on the target once loaded.
     */
    public void loadLWFEffect(UnitSkill skill, MapObject target, int durationMs) {
        String path = AssetUtils.getPfxLwfPath(skill.mBaseCacheKey);
        // The listener gets durationMs as its end time and, once the effect loads, calls
        // playLWFEffect with it.
        LwfLoader.loadLwf(path, this, new EffectLoadListener(this, skill, durationMs, target));
    }

    @Override
    public void onLoaded() {
        // Each loaded unit display reports here; see onUnitLoaded for the count and trigger.
        onUnitLoaded();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Clears to fully transparent black.
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

        super.onSurfaceChanged(gl, width, height);

        // The camera height works out to 150 / 0.2 = 750 world units at any screen height.
        // Example: 2000×1000 pixels gives surfaceScale 1.333 and a 1500×750 camera.
        surfaceScale = 0.2f * height / 150.0f;
        final Camera camera = new Camera(new PointF(0, 0), new PointF(width / surfaceScale, height / surfaceScale));

        camera.setZoom(zoom);

        setCamera(camera);

        // add background - must be after camera initialized
        addBackground();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);

        // The stage is cast to BattleStage, so this scene must be hosted on one.
        particleAdapter.setSurface((BattleStage) getStage());

        addChild(backgroundGroup);
        addChild(unitGroup);
        addChild(effectGroup);
        // Units may all finish loading before the surface exists; this check starts the battle in
        // that case, under the same lock that onUnitLoaded uses.
        synchronized (this) {
            if (isFinished() && !battlePlayed) {
                playBattle();
            }
        }
    }

    /**
     * Returns true only on the call that starts the battle.
     */
    private synchronized boolean onUnitLoaded() {
        boolean result = false;
        finishedCount++;
        if (isFinished() && !battlePlayed) {
            playBattle();
            result = true;
        }
        return result;
    }

    /**
     * Steps run in this order, each advancing timeOffset. Example with no skill points, two
     * separate pre-casts, both attack phases and no post-casts: 1000 + 2×2500 + 2500 + 2500 =
     * 11000 ms, when FinishAnimationTask fires.
     */
    private void playBattle() {
        battlePlayed = true;
        timeOffset = 0;
        addAttackParticle();
        playSkillPointEffect();
        playCasts(preCastUnits);
        playAttacks(playerUnits, true);
        playAttacks(rivalUnits, false);
        playCasts(postCastUnits);
        queueEvent(new FinishAnimationTask(this), timeOffset);
    }

    /**
     * The sound is queued at the skill start plus its sound delay converted from seconds. Example:
     * delay 3500 and mSoundDelay 0.4 give 3900 ms.
     */
    private void playSound(UnitSkill skill, int delay) {
        if (!"".equals(skill.mSoundBaseCacheKey)) {
            queueEvent(new PlaySoundRunnable(this, skill), delay + (int) (skill.mSoundDelay * 1000));
        }
    }

    /**
     * Does nothing if the effect for this skill has not been loaded into lwfObjects.
     */
    public void playLWFEffect(UnitSkill skill, MapObject target, int delay) {
        LWFObject lwfObject = lwfObjects.get(skill.mBaseCacheKey);
        if (lwfObject != null) {
            // The +700 ms matches the emitter offset in playSkillEffect, so LWF and particle
            // skills start at the same point after the cast.
            queueEvent(new PlayLwfEffectRunnable(this, target, lwfObject, skill), delay + 700);
        }
    }

    private void preloadMagicTextures(List<BattleEntry> battleEntries) {
        for (BattleEntry battleEntry : battleEntries) {
            MagicFactory.preloadParticleMagicTextures(this, battleEntry.skill);
        }
    }

    /**
     * Items become player entries when marked as attackers, otherwise rival entries, each with the
     * next slot index in its team. Each skill takes its source's slot from slotByBcId, so a skill
     * must come after its source item in the list, or it resolves to slot 0.
     */
    private void setupComponents(List<BattleComponent> battleComponents) {
        int pi = 0, ri = 0;
        for (BattleComponent component : battleComponents) {
            if (component.isItem()) {
                if (component.mAttributeMap.mIsAttacker && pi < MAX_TEAM_SIZE) {
                    playerTypes.add(typeFor(component));
                    slotByBcId.put(component.mBcId, pi);
                    BattleEntry entry = new BattleEntry(component, pi++);
                    playerUnits.add(entry);
                } else if (ri < MAX_TEAM_SIZE) {
                    slotByBcId.put(component.mBcId, ri);
                    BattleEntry entry = new BattleEntry(component, ri++);
                    rivalUnits.add(entry);
                }
            } else if (component.isUnitSkill()) {
                int targetIndex = slotByBcId.get(component.mAttributeMap.mBcSourceId);
                if (component.isPreCast()) {
                    preCastUnits.add(new BattleEntry(component, targetIndex));
                } else {
                    postCastUnits.add(new BattleEntry(component, targetIndex));
                }
            }
        }
        // Sorting uses BattleEntry's own ordering; the order within each list sets the playback
        // order.
        Collections.sort(preCastUnits);
        Collections.sort(postCastUnits);
        Collections.sort(playerUnits);
        Collections.sort(rivalUnits);
    }

    /**
     * Picks the power-attack drawable when isPowerAttack is set and reserves the first 1000 ms of
     * the timeline for it.
     */
    private void addAttackParticle() {
        DrawableTexture texture = getTextureManager().createDrawableTexture(
                isPowerAttack ? 2130837981 : 2130837514,
                TextureOptions.getDefault());
        final AttackParticle attackParticle = new AttackParticle(texture, 1.0f / zoom);
        effectGroup.addChild(attackParticle);
        timeOffset += 1000;
    }

    /**
     * Shows the skill name at delay and the source attack animation at delay + 500. Damage is
     * shown only when targetAttacker is false; playCasts passes the entry's selected flag here, so
     * skills aimed at "Player" show no damage numbers.
     */
    private void playCastEffects(UnitDisplay sourceUnit, UnitDisplay targetUnit, UnitSkill currentSkill, int delay,
            int damage, boolean targetAttacker) {
        if (sourceUnit != null) {
            // Flag indicating if this skill needs to affect multiple units
            final boolean multipleUnits;

            // Visual types containing "All" spread the damage over every unit on the team opposite
            // the source, provided damage is positive.
            multipleUnits = currentSkill.mVisualType.contains("All");
            MagicType magicType = PvpMagicText.getMagicType(currentSkill.mType);

            String text = currentSkill.mDisplayName;
            queueEvent(new DamageTextTask(this, text, sourceUnit, magicType), delay);
            queueEvent(new AttackAnimationTask(this, sourceUnit), delay + 500);

            if (!targetAttacker) {
                if (multipleUnits && damage > 0) {
                    for (UnitDisplay unit : sourceUnit.getPosition().x < 0 ? mRivalUnitObjects : mPlayerUnitObjects) {
                        playDamageText(unit, damage, delay);
                    }
                } else if (targetUnit != null) {
                    playDamageText(targetUnit, damage, delay);
                }
            }
        }
    }

    /**
     * Consecutive entries with the same source display and the same typeId count as one
     * multi-attack. The repeats replay only the skill effect at the same offset, add no cast text
     * and do not advance time. Example: A/5, A/5, B/7 play at t, t and t+2500, leaving timeOffset
     * at t+5000.
     */
    private void playCasts(List<BattleEntry> battleEntries) {
        UnitDisplay lastSource = null;
        UnitDisplay sourceUnit;
        UnitDisplay targetUnit;
        int lastTarget = 0;
        for (BattleEntry battleEntry : battleEntries) {
            targetUnit = findDisplay(battleEntry);
            sourceUnit = getDisplay(battleEntry);
            if (sourceUnit != null && battleEntry.isUnitSkill) {
                if (sourceUnit.equals(lastSource) && lastTarget == battleEntry.typeId) {
                    // Multi attack
                    lastSource = sourceUnit;
                    playSkillEffect(sourceUnit, targetUnit, battleEntry.skill, timeOffset);
                } else {
                    lastTarget = battleEntry.typeId;
                    UnitSkill skill = battleEntry.skill;
                    playSkillEffect(sourceUnit, targetUnit, skill, timeOffset);
                    playCastEffects(sourceUnit, targetUnit, skill, timeOffset, battleEntry.attack, battleEntry.selected);
                    lastSource = sourceUnit;
                    timeOffset += 2500;
                }
            } else {
                // Entries without a display or not marked as unit skills are logged to the server
                // and skipped; they take no time on the timeline.
                ServerLog.error(
                        "PVP",
                        String.format(
                                "Invalid cast for bcSourceId = %d, isPlayer = %s, playerUnitNum = %d, rivalUnitNum = %d",
                                battleEntry.component.mAttributeMap.mBcSourceId, String.valueOf(battleEntry.isAttacker),
                                playerUnits.size(), rivalUnits.size()));
            }
        }
    }

    /**
     * Same layout as a cast: physical text at delay, attack animation at +500, then damage text at
     * +1000 and hit at +1500 through playDamageText.
     */
    private void playHitEffects(UnitDisplay sourceUnit, UnitDisplay targetUnit, int delay, int damage) {
        if (sourceUnit != null) {
            queueEvent(new PhysicalMagicTextTask(this, sourceUnit), delay);
            queueEvent(new AttackAnimationTask(this, sourceUnit), delay + 500);
            if (targetUnit != null) {
                playDamageText(targetUnit, damage, delay);
            }
        }
    }

    /**
     * One side's whole attack phase always takes 2500 ms, however many units attack.
     */
    private void playAttacks(List<BattleEntry> battleEntries, boolean isPlayer) {
        UnitDisplay attackUnit;
        UnitDisplay targetUnit;
        queueEvent(new FloatingTextTask(this, MagicType.PHYSICAL, null, isPlayer), timeOffset);
        for (BattleEntry battleEntry : battleEntries) {
            int sourceIndex = battleEntry.index;
            int targetIndex = slotByBcId.get(battleEntry.targetId);
            // An entry is played only when its side matches isPlayer and both slots exist in the
            // display lists; any other entry is skipped.
            if (battleEntry.isAttacker && isPlayer && mPlayerUnitObjects.size() > sourceIndex
                    && mRivalUnitObjects.size() > targetIndex) {
                attackUnit = mPlayerUnitObjects.get(sourceIndex);
                targetUnit = mRivalUnitObjects.get(targetIndex);
            } else if (!battleEntry.isAttacker && !isPlayer && mPlayerUnitObjects.size() > targetIndex
                    && mRivalUnitObjects.size() > sourceIndex) {
                attackUnit = mRivalUnitObjects.get(sourceIndex);
                targetUnit = mPlayerUnitObjects.get(targetIndex);
            } else {
                continue;
            }
            // nextInt(501) gives 0 to 500 ms of jitter. The latest event, the hit at 500 + 1500 =
            // 2000 ms, stays inside the 2500 ms phase.
            int hitOffset = RPGPlusApplication.random().nextInt(501);
            playHitEffects(attackUnit, targetUnit, timeOffset + hitOffset, battleEntry.attack);
        }
        timeOffset += 2500;
    }

    /**
     * Runs only if the active player has spent skill points and the player team is not empty,
     * aiming one flag per player slot.
     */
    private void playSkillPointEffect() {
        if (RPGPlusApplication.gameModel().mActivePlayer.getSkillPointsSpent(null) > 0 && !playerTypes.isEmpty()) {
            List<PointF> targets = new ArrayList<PointF>();
            for (int i = 0; i < playerTypes.size(); i++) {
                targets.add(slotPosition(i, true));
            }
            this.queueEvent(new FlagMagicTask(this, targets), timeOffset);
            timeOffset += 1000;
        }
    }

    /**
     * The damage text appears 1000 ms after delay and the hit animation 500 ms later.
     */
    private void playDamageText(UnitDisplay targetUnit, int damage, int delay) {
        PvpMagicText magicText;

        magicText = createDamageText(damage, targetUnit);
        queueEvent(new HitAnimationTask(this, targetUnit), delay + 1500);
        queueEvent(new AddChildTask(this, magicText), delay + 1000);
    }

    /**
     * Particle skills build an emitter from the source to every target position. Other skills load
     * an LWF effect on the target, or on the source when there is no target, and play it once it
     * has loaded.
     */
    private void playSkillEffect(UnitDisplay sourceUnit, UnitDisplay targetUnit, UnitSkill currentSkill, int delay) {
        if (sourceUnit != null) {
            playSound(currentSkill, delay);
            List<PointF> targetPositions = getTargetPositions(sourceUnit, targetUnit, currentSkill);

            // See if we can make a particle magic effect for this unit skill
            if (MagicFactory.isParticleMagic(currentSkill.mVisualType)) {
                ReactableHybridEmitter emitter = MagicFactory.createParticleMagic(currentSkill, sourceUnit.getPosition(),
                        targetPositions);

                if (emitter != null) {
                    queueEvent(new EmitterTask(this, emitter, currentSkill), delay + 700);
                }
            } else {
                loadLWFEffect(currentSkill, (targetUnit == null) ? sourceUnit : targetUnit, delay);
            }
        }
    }

    /**
     * Looks up each entry's item by its typeId; called through the loadItems wrapper.
     */
    private void loadItemsFromDb(List<BattleEntry> units, DatabaseAdapter databaseAdapter) {
        for (BattleEntry battleEntry : units) {
            battleEntry.item = RPGPlusApplication.database().getItem(databaseAdapter, battleEntry.typeId);
        }
    }

    public void setOnAnimationFinishedListener(BattleScene.BattleAnimationListener listener) {
        animationListener = listener;
    }

    private void loadUnitSkillsFromDb(List<BattleEntry> units, DatabaseAdapter databaseAdapter) {
        for (BattleEntry battleEntry : units) {
            battleEntry.skill = RPGPlusApplication.database().getUnitSkill(databaseAdapter, battleEntry.typeId);
            if (battleEntry.skill != null) {
                // selected becomes true only when the skill's target is exactly "Player";
                // findDisplay and playCastEffects depend on this flag.
                battleEntry.selected = "Player".equals(battleEntry.skill.mTarget);
            }
        }
    }

    private void updateTeamSize(int len1, int len2) {
        teamSize = Math.max(len1, len2);
        // Screens larger than SCREENLAYOUT_SIZE_LARGE always use zoom 1.0. Smaller screens zoom in
        // more for smaller teams: 1.6 up to 3 units, 1.5 up to 5, and 1.0 above that.
        if (mStage.getResources() != null
                && (mStage.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
            zoom = 1.0f;
        } else if (teamSize <= 3) {
            zoom = 1.6f;
        } else if (teamSize <= 5) {
            zoom = 1.5f;
        } else {
            zoom = 1.0f;
        }
        // Before the surface exists there is no camera; onSurfaceChanged applies the stored zoom
        // when it creates one.
        if (getCamera() != null) {
            getCamera().setZoom(zoom);
        }
    }

    public interface BattleAnimationListener {
        void onAnimationFinished();
    }
}
