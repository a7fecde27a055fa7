package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.controllers.job.animator.JobAnimator;
import jp.talveren.rpgplus.controllers.job.animator.data.JobData;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.UnitDisplay;
import jp.talveren.rpgplus.displays.lwf.LwfLoader;
import jp.talveren.rpgplus.displays.lwf.LwfUtil;
import jp.talveren.rpgplus.displays.particles.ReactableHybridEmitter;
import jp.talveren.rpgplus.displays.particles.magic.MagicFactory;
import jp.talveren.rpgplus.models.area.MapDirection;
import jp.talveren.rpgplus.utils.AssetUtils;

/**
 * Plays a skill's visual as particles or as an LWF, and advances the animator on every path, even
 * when nothing is shown.
 */
public class ShowMagic
    extends JobPhase
{

    final UnitSkill skill;
    final MapScene scene;
    private final MapObject mapJob;
    private final UnitDisplay unit;
    final MapDirection direction;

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
        // The scene may be null; run() then skips straight to the next phase.
        scene = (MapScene) mapJob.getScene();
    }

    public void run()
    {
        if( scene == null ) {
            animator.startNextPhase();

        } else if( isParticleEffect( skill ) ) {
            createParticleEffect();

        } else if( isLwf( skill ) ) {
            createLwf();
        } else {
            animator.startNextPhase();
        }
    }

    public boolean isParticleEffect( UnitSkill skill )
    {
        return skill == null ? false : MagicFactory.isParticleMagic( skill.mVisualType );
    }

    public void createParticleEffect()
    {
        ReactableHybridEmitter emitter =
            MagicFactory.createParticleMagic( skill, unit.getPosition(), mapJob.getPosition() );
        // A null emitter means there is no effect, so advance at once rather than stall.
        if( emitter != null ) {
            // The emitter is added through the scene's event queue, and the next phase starts from
            // there.
            scene.queueEvent( new ShowMagic$1( this, emitter ) );
        } else {
            animator.startNextPhase();
        }
    }

    public boolean isLwf( UnitSkill skill )
    {
        return skill == null ? false : LwfUtil.loadLibrary( getClass().getSimpleName() );
    }

    public void createLwf()
    {
        final MapObject mapObject = this.mapJob;
        LwfLoader.loadLwf( AssetUtils.getPfxLwfPath( skill.mBaseCacheKey ), scene, new ShowMagic$2( this, mapObject ) );
    }

    public void playSound()
    {
        final String sound = skill.mSoundBaseCacheKey;
        // The sound delay is scaled by 1000 and truncated: 0.25 gives 250.
        int delay = (int) ( skill.mSoundDelay * 1000 );
        // An empty sound key plays nothing.
        if( !"".equals( sound ) ) {
            scene.queueEvent( new ShowMagic$3( this, sound ), delay );
        }
    }

    final boolean isFacingEast( UnitSkill skill, MapDirection direction )
    {
        return direction == MapDirection.EAST;
    }
}
