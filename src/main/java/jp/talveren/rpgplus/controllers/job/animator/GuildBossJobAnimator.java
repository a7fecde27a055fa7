/*
 * Animates a guild boss fight as a loop of rounds that runs until the job outcome arrives. The
 * constructor queues an opening round with floating text. Each later call to sequenceComplete then
 * queues a silent round, reusing the same phase objects. Once onJobComplete records the outcome,
 * the next completed sequence queues the finish phases and sets finished. The sequence after that
 * only notifies the listener. The enemy is flagged as in a job animation for the whole loop, and
 * the finish step clears the flag.
 */
package jp.talveren.rpgplus.controllers.job.animator;

import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.controllers.job.animator.data.EnemyJobData;
import jp.talveren.rpgplus.controllers.job.animator.runnables.EnemyAttack;
import jp.talveren.rpgplus.controllers.job.animator.runnables.EnemyReaction;
import jp.talveren.rpgplus.controllers.job.animator.runnables.HideUnit;
import jp.talveren.rpgplus.controllers.job.animator.runnables.PositionEnemy;
import jp.talveren.rpgplus.controllers.job.animator.runnables.ResetEnemy;
import jp.talveren.rpgplus.controllers.job.animator.runnables.ShowDamageText;
import jp.talveren.rpgplus.controllers.job.animator.runnables.ShowMagic;
import jp.talveren.rpgplus.controllers.job.animator.runnables.ShowSuccessText;
import jp.talveren.rpgplus.controllers.job.animator.runnables.ShowUnit;
import jp.talveren.rpgplus.controllers.job.animator.runnables.UnitAttack;
import jp.talveren.rpgplus.controllers.job.animator.runnables.UnitReaction;
import jp.talveren.rpgplus.controllers.job.animator.runnables.UnselectMapObject;
import jp.talveren.rpgplus.data.json.GuildAreaJobResult;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.particles.magic.MagicFactory;

/**
 * Job animator that animates guild boss jobs.
 */
public class GuildBossJobAnimator extends JobAnimator {

    private EnemyJobData jobData;

    /**
     * Phases repeated after each completed sequence until the job completes.
     */
    private UnitAttack unitAttackSilent;
    private EnemyReaction enemyReactionPhase;
    private EnemyAttack enemyAttackPhase;
    private UnitReaction unitReactionPhase;
    /**
     * Set once the job completes; the next finished sequence then adds the finish phases.
     */
    private boolean jobComplete;
    /**
     * Outcome passed to onJobComplete; it is read only when the finish phases are built.
     */
    private boolean jobSucceeded;
    /**
     * If true the job has finished, and animator has nothing more to do but notify listeners.
     */
    private boolean finished;

    public GuildBossJobAnimator( MapViewActivity mapView, MapObject mapJob, GuildAreaJobResult result, Listener jobListener ) {
        super( mapView, mapJob, jobListener );
        if( !isJobDataBad() ) {
            jobData = this.createJobData( result );
            // The flag stays set through every round until addFinishPhases clears it.
            jobData.enemy.setIsInJobAnimation( true );
            MagicFactory.preloadParticleMagicTextures( mapJob.getScene(), jobData.unitSkill );
            // The phase objects must exist before addAnimationPhases, which queues three of them;
            // the other order would queue null phases.
            this.createPhaseObjects();
            this.addAnimationPhases();
        }
    }

    private EnemyJobData createJobData( GuildAreaJobResult result ) {
        EnemyJobData jobData = new EnemyJobData();
        jobData.animator = this;

        jobData.mapJob = mapJob;
        jobData.enemy = (EnemyDisplay) mapJob;
        jobData.unit = unit;

        jobData.experience = result.mExperienceChange;
        jobData.energy = result.mEnergyRequired;
        jobData.damage = result.mDamageDealt;
        jobData.enemyDies = result.mDidKillTarget;
        jobData.unitReaction = result.mWasDodged ? unit.walkAction : unit.hitAction;

        jobData.unitAttack = unit.attackAction;
        jobData.unitSkill = unit.getProccingUnitSkill();

        jobData.minDistance = jobData.enemy.mEnemyModel.enemy.mMinAttackDistance;
        jobData.newHealth = jobData.enemy.mEnemyModel.playerEnemyActive.mHealth;
        jobData.enemyAttack = jobData.enemy.mAttackAction;
        // The reaction is chosen once from the first result and reused every round. Whether the
        // enemy finally dies is decided later by enemy.isDead() in addFinishPhases.
        jobData.enemyReaction = jobData.enemyDies ? jobData.enemy.mDeathAction : jobData.enemy.mHitAction;

        jobData.jobLocation = mapJob.getJobLocation( Math.max( jobData.minDistance, 2 ) );
        jobData.unitDirection = mapJob.getJobDirection( jobData.jobLocation );
        jobData.enemyDirection = jobData.unitDirection.rotate180();

        return jobData;
    }

    private void createPhaseObjects() {
        // One instance of each phase is created and queued again every round, always with the same
        // jobData.
        unitAttackSilent = UnitAttack.withoutFloatingText( jobData );
        enemyReactionPhase = EnemyReaction.guild( jobData );
        enemyAttackPhase = EnemyAttack.getPhase( jobData );
        unitReactionPhase = UnitReaction.getPhase( jobData );
    }

    private void addAnimationPhases() {
        jobPhases.add( ShowUnit.getPhase( jobData ) );
        jobPhases.add( UnselectMapObject.getPhase( jobData ) );
        if( !jobData.enemy.isStationary() ) {
            jobPhases.add( PositionEnemy.getPhase( jobData ) );
        }
        // Only the opening attack shows floating text; repeated rounds use the silent variant.
        jobPhases.add( UnitAttack.withFloatingText( jobData ) );
        jobPhases.add( ShowMagic.getPhase( jobData ) );
        jobPhases.add( enemyReactionPhase );
        jobPhases.add( enemyAttackPhase );
        jobPhases.add( unitReactionPhase );
    }

    private void addSilentPhases() {
        jobPhases.add( unitAttackSilent );
        jobPhases.add( enemyReactionPhase );
        jobPhases.add( enemyAttackPhase );
        jobPhases.add( unitReactionPhase );
    }

    private void addFinishPhases() {
        // Set first, so the next sequenceComplete notifies the listener instead of queuing more
        // phases.
        finished = true;
        // Cleared before the death check below, so dieIfNotInJobAnimation is not held back by the
        // flag this animator set.
        jobData.enemy.setIsInJobAnimation( false );
        // Damage and success text appear only if onJobComplete reported success.
        if( jobSucceeded ) {
            jobPhases.add( ShowDamageText.getPhase( jobData ) );
            jobPhases.add( ShowSuccessText.getPhase( jobData ) );
        }
        jobPhases.add( HideUnit.getPhase( jobData ) );
        // A dead enemy dies at once, outside the phase list; a living one gets ResetEnemy after
        // HideUnit.
        if( jobData.enemy.isDead() ) {
            jobData.enemy.dieIfNotInJobAnimation();
        } else {
            jobPhases.add( ResetEnemy.getPhase( jobData ) );
        }
    }

    @Override
    public void onJobComplete( boolean isSuccess ) {
        // This only records the outcome; the finish phases are queued when the running sequence
        // next completes, so the current round still plays out.
        jobSucceeded = isSuccess;
        jobComplete = true;
    }

    @Override
    protected void sequenceComplete() {
        // Bad job data leaves no phases to run, so the listener is told at once.
        if( isJobDataBad() ) {
            notifyListener();
        } else if( finished ) {
            notifyListener();
        } else if( jobComplete ) {
            this.addFinishPhases();
            this.startNextPhase();
        } else {
            this.addSilentPhases();
            this.startNextPhase();
        }
    }

}
