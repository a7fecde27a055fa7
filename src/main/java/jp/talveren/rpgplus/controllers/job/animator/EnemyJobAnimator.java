/*
 * Builds the animation for a single fight against a map enemy. The constructor turns the job
 * result into one EnemyJobData, choosing the reactions for both sides from whether the attack was
 * dodged and whether it killed. It then preloads the skill's particle textures and queues phases
 * that all share that data object. The kill flag also shapes the phase list: a killed enemy gets
 * no counterattack and is removed at the end, while a survivor strikes back and is then reset.
 */
package jp.talveren.rpgplus.controllers.job.animator;

import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.controllers.job.animator.data.EnemyJobData;
import jp.talveren.rpgplus.controllers.job.animator.runnables.EnemyAttack;
import jp.talveren.rpgplus.controllers.job.animator.runnables.EnemyReaction;
import jp.talveren.rpgplus.controllers.job.animator.runnables.HideUnit;
import jp.talveren.rpgplus.controllers.job.animator.runnables.PositionEnemy;
import jp.talveren.rpgplus.controllers.job.animator.runnables.RemoveEnemy;
import jp.talveren.rpgplus.controllers.job.animator.runnables.ResetEnemy;
import jp.talveren.rpgplus.controllers.job.animator.runnables.ShowMagic;
import jp.talveren.rpgplus.controllers.job.animator.runnables.ShowSuccessText;
import jp.talveren.rpgplus.controllers.job.animator.runnables.ShowUnit;
import jp.talveren.rpgplus.controllers.job.animator.runnables.UnitAttack;
import jp.talveren.rpgplus.controllers.job.animator.runnables.UnitReaction;
import jp.talveren.rpgplus.controllers.job.animator.runnables.UnselectMapObject;
import jp.talveren.rpgplus.data.json.JobResult;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.particles.magic.MagicFactory;

/**
 * Job animator for animating an enemy job.
 */
@SuppressWarnings( "deprecation" )
public class EnemyJobAnimator extends JobAnimator {

    private EnemyJobData jobData;

    public EnemyJobAnimator( MapViewActivity mapView, MapObject mapJob, JobResult result, Listener jobListener ) {
        super( mapView, mapJob, jobListener );
        // When the base class judges the job data bad, jobData stays null and no phases are
        // queued.
        if( !isJobDataBad() ) {
            jobData = this.createJobData( result );
            MagicFactory.preloadParticleMagicTextures( mapJob.getScene(), jobData.unitSkill );
            this.addPhases();
        }
    }

    private EnemyJobData createJobData( JobResult result ) {
        EnemyJobData jobData = new EnemyJobData();
        jobData.animator = this;

        jobData.mapJob = mapJob;
        // The cast requires mapJob to be an EnemyDisplay, which JobAnimatorFactory.pve checks
        // before constructing this class.
        jobData.enemy = (EnemyDisplay) mapJob;
        jobData.unit = unit;

        jobData.experience = result.mExperienceChange;
        jobData.energy = result.mEnergyRequired;
        jobData.damage = result.mDamageDealt;
        jobData.enemyDies = result.mDidKillTarget;
        // A dodged attack makes the unit play its walk action instead of its hit action.
        jobData.unitReaction = result.mWasDodged ? unit.walkAction : unit.hitAction;

        jobData.unitAttack = unit.attackAction;
        jobData.unitSkill = unit.getProccingUnitSkill();

        jobData.minDistance = jobData.enemy.mEnemyModel.enemy.mMinAttackDistance;
        jobData.newHealth = jobData.enemy.mEnemyModel.playerEnemyActive.mHealth;
        jobData.enemyAttack = jobData.enemy.mAttackAction;
        // A killing blow plays the enemy's death action; otherwise the enemy plays its hit action.
        jobData.enemyReaction = jobData.enemyDies ? jobData.enemy.mDeathAction : jobData.enemy.mHitAction;

        // The enemy's minimum attack distance sets how far away the unit stands, never less than
        // 2: a minimum of 1 gives 2, and 4 gives 4.
        jobData.jobLocation = mapJob.getJobLocation( Math.max( jobData.minDistance, 2 ) );
        jobData.unitDirection = mapJob.getJobDirection( jobData.jobLocation );
        // The enemy faces the opposite way from the unit, so the two face each other.
        jobData.enemyDirection = jobData.unitDirection.rotate180();

        return jobData;
    }

    @SuppressWarnings( "deprecation" )
    private void addPhases() {
        jobPhases.add( ShowUnit.getPhase( jobData ) );
        jobPhases.add( UnselectMapObject.getPhase( jobData ) );
        // Stationary enemies stay where they are; any other enemy is moved into place before the
        // unit attacks.
        if( !jobData.enemy.isStationary() ) {
            jobPhases.add( PositionEnemy.getPhase( jobData ) );
        }
        jobPhases.add( UnitAttack.withFloatingText( jobData ) );
        jobPhases.add( ShowMagic.getPhase( jobData ) );
        jobPhases.add( EnemyReaction.pve( jobData ) );
        // A dead enemy cannot strike back, so the enemy attack and the unit's reaction to it are
        // skipped.
        if( !jobData.enemyDies ) {
            jobPhases.add( EnemyAttack.getPhase( jobData ) );
            jobPhases.add( UnitReaction.getPhase( jobData ) );
        }
        jobPhases.add( HideUnit.getPhase( jobData ) );
        jobPhases.add( ShowSuccessText.getPhase( jobData ) );
        // A killed enemy is removed; a surviving one is passed to ResetEnemy after the success
        // text.
        if( jobData.enemyDies ) {
            jobPhases.add( RemoveEnemy.getPhase( jobData ) );
        } else {
            jobPhases.add( ResetEnemy.getPhase( jobData ) );
        }
    }

}
