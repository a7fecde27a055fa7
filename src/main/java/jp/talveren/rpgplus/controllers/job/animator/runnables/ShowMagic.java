/*
 * Phase that plays a skill's visual effect at a map job and then lets the animator move on. run()
 * picks one of three outcomes: a particle emitter from MagicFactory, an LWF file loaded
 * asynchronously, or no effect, in which case the phase is skipped. Both effect paths do their
 * scene work through scene.queueEvent: they add the effect, schedule the skill's sound and call
 * startNextPhase at once, so later phases run while the effect still plays. An LWF effect removes
 * and disposes itself on its "done" event.
 */
package jp.talveren.rpgplus.controllers.job.animator.runnables;

import com.funzio.pure2D.lwf.LWF;
import com.funzio.pure2D.lwf.LWFData;
import com.funzio.pure2D.lwf.LWFObject;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.controllers.job.animator.JobAnimator;
import jp.talveren.rpgplus.controllers.job.animator.data.JobData;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.UnitDisplay;
import jp.talveren.rpgplus.displays.lwf.LwfLoadListener;
import jp.talveren.rpgplus.displays.lwf.LwfLoader;
import jp.talveren.rpgplus.displays.lwf.LwfUtil;
import jp.talveren.rpgplus.displays.particles.ReactableHybridEmitter;
import jp.talveren.rpgplus.displays.particles.magic.MagicFactory;
import jp.talveren.rpgplus.models.area.MapDirection;
import jp.talveren.rpgplus.utils.AssetUtils;

public class ShowMagic
    extends JobPhase
{

    final UnitSkill skill;
    final MapScene scene;
    private final MapObject mapJob;
    private final UnitDisplay unit;
    final MapDirection direction;

    /**
     * Copies the animator, skill, target map object, unit and unit direction out of the job data.
     */
    public static ShowMagic getPhase( JobData jobData )
    {
        return new ShowMagic( jobData.animator, jobData.unitSkill, jobData.mapJob, jobData.unit, jobData.unitDirection );
    }

    public ShowMagic( JobAnimator animator, UnitSkill unitSkill, MapObject mapJob, UnitDisplay unit,
        MapDirection unitDirection )
    {
        super( animator );
        this.skill = unitSkill;
        this.mapJob = mapJob;
        this.unit = unit;
        this.direction = unitDirection;
        // Cast from the map object's scene; run() treats null as nothing to show.
        scene = (MapScene) mapJob.getScene();
    }

    public void run()
    {
        // Without a scene nothing can be queued or drawn, so the phase is skipped.
        if( scene == null ) {
            animator.startNextPhase();

        } else if( isParticleEffect( skill ) ) {
            createParticleEffect();

        } else if( isLwf( skill ) ) {
            createLwf();
        } else {
            // A skill with no recognised visual still advances, so the job does not stall here.
            animator.startNextPhase();
        }
    }

    public boolean isParticleEffect( UnitSkill skill )
    {
        // A null skill is never a particle effect.
        return skill == null ? false : MagicFactory.isParticleMagic( skill.mVisualType );
    }

    public void createParticleEffect()
    {
        // Built from the skill together with both the unit's and the map job's positions.
        ReactableHybridEmitter emitter =
            MagicFactory.createParticleMagic( skill, unit.getPosition(), mapJob.getPosition() );
        if( emitter != null ) {
            // Adding the emitter is done through the scene's event queue; a null emitter skips the
            // phase instead.
            scene.queueEvent( new ParticleEffectStarter( this, emitter ) );
        } else {
            animator.startNextPhase();
        }
    }

    public boolean isLwf( UnitSkill skill )
    {
        // A null skill is never LWF; otherwise the answer comes from LwfUtil.loadLibrary, keyed by
        // this class's simple name, not by the skill.
        return skill == null ? false : LwfUtil.loadLibrary( getClass().getSimpleName() );
    }

    public void createLwf()
    {
        // The path comes from the skill's base cache key; the listener either starts the effect
        // once loaded or skips the phase.
        LwfLoader.loadLwf( AssetUtils.getPfxLwfPath( skill.mBaseCacheKey ), scene, new LwfEffectLoadListener( this, mapJob ) );
    }

    public void playSound()
    {
        final String sound = skill.mSoundBaseCacheKey;
        // Seconds become milliseconds, truncated by the cast: 0.25 gives 250 and 0.0005 gives 0.
        int delay = (int) ( skill.mSoundDelay * 1000 );
        // An empty sound key plays nothing.
        if( !"".equals( sound ) ) {
            scene.queueEvent( new DelayedSoundPlayer( this, sound ), delay );
        }
    }

    final boolean isFacingEast( UnitSkill skill, MapDirection direction )
    {
        // True only for EAST, which is the case drawn mirrored.
        return direction == MapDirection.EAST;
    }

    static class ParticleEffectStarter implements Runnable
    {
        final ShowMagic magic;
        final ReactableHybridEmitter emitter;

        ParticleEffectStarter( ShowMagic magic, ReactableHybridEmitter emitter )
        {
            this.magic = magic;
            this.emitter = emitter;
        }

        public void run()
        {
            ( magic.scene ).mLootDropLayer.addChild( emitter );
            magic.playSound();
            magic.animator.startNextPhase();
        }
    }

    static class LwfEffectLoadListener extends LwfLoadListener
    {
        final ShowMagic magic;
        final MapObject mapObject;

        LwfEffectLoadListener( ShowMagic magic, MapObject mapObject )
        {
            this.magic = magic;
            this.mapObject = mapObject;
        }

        public void onCreated( LWFObject lwfObject, LWFData data )
        {
            boolean mirrored = magic.isFacingEast( magic.skill, magic.direction );
            // A negative X scale flips the effect horizontally: with scale 1.5 facing east it
            // becomes (-1.5, 1.5).
            LwfUtil.setScale( lwfObject, mirrored ? magic.skill.mVisualAndScale * -1 : magic.skill.mVisualAndScale,
                magic.skill.mVisualAndScale );
            // Registered before the start event is queued, so it is already in place when
            // gotoAndPlay runs.
            lwfObject.getLWF().addEventHandler( "done", new LwfDoneHandler( this, lwfObject ) );
            magic.scene.queueEvent( new LwfEffectStarter( this, lwfObject, mirrored ) );

        }

        public void onUnavailable()
        {
            // If the LWF cannot be provided, the phase is skipped rather than left waiting.
            magic.animator.startNextPhase();
        }
    }

    static class LwfDoneHandler implements LWF.Handler
    {
        final LwfEffectLoadListener outer;
        final LWFObject lwfObject;

        LwfDoneHandler( LwfEffectLoadListener outer, LWFObject lwfObject )
        {
            this.outer = outer;
            this.lwfObject = lwfObject;
        }

        public void call()
        {
            // Cleanup goes through the scene queue like the other scene changes.
            outer.magic.scene.queueEvent( new LwfCleanupRunnable( this ) );
        }
    }

    static class LwfCleanupRunnable implements Runnable
    {
        final LwfDoneHandler outer;

        LwfCleanupRunnable( LwfDoneHandler outer )
        {
            this.outer = outer;
        }

        public void run()
        {
            // Detached before dispose so the map object no longer holds a disposed child.
            outer.lwfObject.removeFromParent();
            outer.lwfObject.dispose();
        }
    }

    static class LwfEffectStarter implements Runnable
    {
        final LwfEffectLoadListener outer;
        final LWFObject lwfObject;
        final boolean mirrored;

        LwfEffectStarter( LwfEffectLoadListener outer, LWFObject lwfObject, boolean mirrored )
        {
            this.outer = outer;
            this.lwfObject = lwfObject;
            this.mirrored = mirrored;
        }

        public void run()
        {
            outer.mapObject.addChild( lwfObject );
            // The X offset is mirrored along with the scale: an offsetX of 20 facing east becomes
            // -20.
            int x = mirrored ? outer.magic.skill.mVisualAndOffsetX * -1 : outer.magic.skill.mVisualAndOffsetX;
            int y = outer.magic.skill.mVisualAndOffsetY;
            // Offsets are added to the position the object has after being attached to the map
            // object.
            lwfObject.setPosition( lwfObject.getPosition().x + x, lwfObject.getPosition().y + y );
            // Playback begins at the "start" label of the root movie.
            lwfObject.getLWF().gotoAndPlay( "_root", "start" );
            outer.magic.playSound();
            // Called right after playback starts, so the next phase does not wait for the "done"
            // event.
            outer.magic.animator.startNextPhase();
        }
    }

    static class DelayedSoundPlayer implements Runnable
    {
        final ShowMagic magic;
        final String sound;

        DelayedSoundPlayer( ShowMagic magic, String sound )
        {
            this.magic = magic;
            this.sound = sound;
        }

        public void run()
        {
            // Runs when the scene dispatches this delayed event and plays the skill's sound key.
            RPGPlusApplication.sounds().play( sound );
        }
    }
}
