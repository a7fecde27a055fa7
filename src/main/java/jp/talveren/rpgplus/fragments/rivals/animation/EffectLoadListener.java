/*
 * Receives a loaded LWF skill effect and scales it by the skill's visual scale. It then stores the
 * effect in the scene's lwfObjects, attaches an EffectDoneHandler for removal and asks the scene
 * to play it on the target. If the effect is unavailable, or the object has no LWF, nothing plays.
 */
package jp.talveren.rpgplus.fragments.rivals.animation;

import com.funzio.pure2D.lwf.LWFData;
import com.funzio.pure2D.lwf.LWFObject;

import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.lwf.LwfLoadListener;
import jp.talveren.rpgplus.displays.lwf.LwfUtil;

class EffectLoadListener extends LwfLoadListener {

    final BattleScene scene;
    final UnitSkill skill;
    final int endTime;
    final MapObject target;

    EffectLoadListener(BattleScene scene, UnitSkill skill, int endTime, MapObject target) {
        super();
        this.scene = scene;
        this.skill = skill;
        this.endTime = endTime;
        this.target = target;
    }

    @Override
    public void onUnavailable() {
        // Do nothing
    }

    @Override
    public void onCreated(LWFObject lwf, LWFData lwfData) {
        if (lwf.getLWF() != null) {
            LwfUtil.setScale(lwf, skill.mVisualAndScale, skill.mVisualAndScale);
            scene.lwfObjects.put(skill.mBaseCacheKey, lwf);
            lwf.getLWF().addEventHandler("done", new EffectDoneHandler(this, lwf));

            // The two clock reads are back to back, so the delay is endTime minus a near-zero
            // amount, clamped to at least 0; playLWFEffect then adds 700 ms.
            long start = System.currentTimeMillis();
            long duration = System.currentTimeMillis() - start;
            int delay = (int) (endTime - duration);
            if (delay < 0) {
                delay = 0;
            }
            scene.playLWFEffect(skill, target, delay);
        }
    }
}
