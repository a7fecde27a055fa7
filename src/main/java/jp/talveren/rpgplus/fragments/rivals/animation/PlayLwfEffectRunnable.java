/*
 * Attaches a loaded LWF effect to its target, moves it by the skill's x and y offsets, and starts
 * it from the "start" label. It then queues an EffectSoundRunnable after the skill's sound delay,
 * converted from seconds.
 */
package jp.talveren.rpgplus.fragments.rivals.animation;

import com.funzio.pure2D.lwf.LWFObject;

import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.displays.MapObject;

class PlayLwfEffectRunnable implements Runnable {

    final BattleScene scene;
    final MapObject target;
    final LWFObject lwfObject;
    final UnitSkill skill;
    final boolean started;
    
    PlayLwfEffectRunnable(BattleScene scene, MapObject target, LWFObject lwfObject, UnitSkill skill) {
        this.scene = scene;
        this.target = target;
        this.lwfObject = lwfObject;
        this.skill = skill;
        this.started = false;
    }
    
    @Override
    public void run() {
        target.addChild(lwfObject);
        lwfObject.setPosition(lwfObject.getPosition().x + skill.mVisualAndOffsetX, lwfObject.getPosition().y
                + skill.mVisualAndOffsetY);
        lwfObject.getLWF().gotoAndPlay("_root", "start");
        scene.queueEvent(new EffectSoundRunnable(this), (int) (skill.mSoundDelay * 1000));
    }
}
