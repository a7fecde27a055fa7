/*
 * Decides from a skill's visual type whether its effect is drawn with particles and builds the
 * matching emitter. isParticleMagic is the shared gate: creation and preloading both return early
 * unless the type starts with one of the three prefixes. The same prefix test then chooses between
 * SymbolMagic and ProjectileMagic. Preloading requests the kind of image the effect will use,
 * symbol or projectile, keyed by the skill's base cache key.
 */
package jp.talveren.rpgplus.displays.particles.magic;

import android.graphics.PointF;

import com.funzio.pure2D.Scene;

import java.util.Collections;
import java.util.List;

import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.displays.particles.ReactableHybridEmitter;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;
import jp.talveren.rpgplus.utils.AssetUtils;

/**
 * Makes the particle effect of a skill from its visual type: a type starting with "Symbol" shows
 * the skill's symbol image on each target, "Projectile" shoots its projectile image at the target
 * and "Arc" throws it in an arc. Any other type is not a particle effect (it is an LWF one).
 */
public class MagicFactory {

    private static final String SYMBOL = "Symbol";
    private static final String PROJECTILE = "Projectile";
    private static final String ARC = "Arc";

    /**
     * A case-sensitive prefix test, so "SymbolFire" qualifies but "symbolFire" and a null type do
     * not.
     */
    public static boolean isParticleMagic(String visualType) {
        return visualType != null
                && (visualType.startsWith(SYMBOL) || visualType.startsWith(PROJECTILE) || visualType.startsWith(ARC));
    }

    public static ReactableHybridEmitter createParticleMagic(UnitSkill skill, PointF source, PointF target) {
        // Wraps the single target in an immutable one-element list.
        return createParticleMagic(skill, source, Collections.singletonList(target));
    }

    /**
     * A projectile flies at the first target only. Null when the type is not a particle effect or
     * there is no target.
     */
    public static ReactableHybridEmitter createParticleMagic(UnitSkill skill, PointF source, List<PointF> targets) {
        // targets itself must not be null; an empty list returns null.
        if (skill == null || targets.isEmpty() || !isParticleMagic(skill.mVisualType)) {
            return null;
        }
        // Symbol is checked first, and SymbolMagic gets every target.
        if (skill.mVisualType.startsWith(SYMBOL)) {
            return new SymbolMagic(skill.mBaseCacheKey, targets, skill.mVisualAndScale);
        }
        // Anything that reaches here without the "Arc" prefix started with "Projectile" and flies
        // straight: "ArcBomb" gives ARC, "ProjectileBolt" gives STRAIGHT.
        ProjectileMagic.VISUAL_TYPE type = skill.mVisualType.startsWith(ARC)
                ? ProjectileMagic.VISUAL_TYPE.ARC : ProjectileMagic.VISUAL_TYPE.STRAIGHT;
        return new ProjectileMagic(skill.mBaseCacheKey, source, targets.get(0), skill.mVisualAndScale, type);
    }

    /**
     * Starts loading the skill's particle image so that it is cached when the effect plays.
     */
    public static void preloadParticleMagicTextures(Scene scene, UnitSkill skill) {
        if (scene == null || skill == null || !isParticleMagic(skill.mVisualType)) {
            return;
        }
        // Arc and Projectile types share the projectile image path. The load is started with a
        // null callback, so nothing here waits for or uses the result.
        String path = skill.mVisualType.startsWith(SYMBOL)
                ? AssetUtils.getParticleMagicSymbolPath(skill.mBaseCacheKey)
                : AssetUtils.getParticleMagicProjectilePath(skill.mBaseCacheKey);
        ((RPGPlusTextureManager) scene.getTextureManager()).createRPGPlusTexture(path, null);
    }
}
