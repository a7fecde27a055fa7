/*
 * Builds the animation for a job done on a map building. Once the base animator accepts the job
 * data, the constructor copies the job result and the unit's attack and skill into one
 * BuildingJobData. It then preloads the skill's particle textures and queues a fixed run of phases
 * that all read that same data object. There is no positioning or counterattack step: the unit
 * appears, attacks with magic, the building reacts, and the unit leaves before the success text.
 */
package jp.talveren.rpgplus.controllers.job.animator;

import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.controllers.job.animator.data.BuildingJobData;
import jp.talveren.rpgplus.controllers.job.animator.runnables.BuildingReaction;
import jp.talveren.rpgplus.controllers.job.animator.runnables.HideUnit;
import jp.talveren.rpgplus.controllers.job.animator.runnables.ShowMagic;
import jp.talveren.rpgplus.controllers.job.animator.runnables.ShowSuccessText;
import jp.talveren.rpgplus.controllers.job.animator.runnables.ShowUnit;
import jp.talveren.rpgplus.controllers.job.animator.runnables.UnitAttack;
import jp.talveren.rpgplus.controllers.job.animator.runnables.UnselectMapObject;
import jp.talveren.rpgplus.data.json.JobResult;
import jp.talveren.rpgplus.displays.MapAreaBuilding;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.particles.magic.MagicFactory;

/**
 * Job animator for animating a building job.
 */
public class BuildingJobAnimator extends JobAnimator {

    private BuildingJobData jobData;

    public BuildingJobAnimator( MapViewActivity mapView, MapObject mapJob, JobResult result, Listener jobListener ) {
        super( mapView, mapJob, jobListener );
        // When the base class judges the job data bad, nothing is built: jobData stays null and no
        // phases are queued.
        if( !isJobDataBad() ) {
            jobData = this.createJobData( result );
            MagicFactory.preloadParticleMagicTextures( mapJob.getScene(), jobData.unitSkill );
            this.addPhases();
        }
    }

    private BuildingJobData createJobData( JobResult result ) {
        BuildingJobData jobData = new BuildingJobData();
        jobData.animator = this;

        jobData.mapJob = mapJob;
        // The cast requires mapJob to be a MapAreaBuilding; JobAnimatorFactory.pve sends only
        // MapAreaBuilding objects here.
        jobData.building = (MapAreaBuilding) mapJob;
        jobData.unit = unit;

        jobData.experience = result.mExperienceChange;
        jobData.energy = result.mEnergyRequired;
        jobData.damage = result.mDamageDealt;
        // The building's health is read once, here, and the reaction phase shows that value.
        jobData.newHealth = jobData.building.mBuilding.mHealth;

        jobData.unitAttack = unit.attackAction;
        jobData.unitSkill = unit.getProccingUnitSkill();

        // Math.max keeps the job location at least 2 away: a minDistance of 1 gives 2, and 3 gives
        // 3.
        jobData.jobLocation = mapJob.getJobLocation( Math.max( jobData.minDistance, 2 ) );
        jobData.unitDirection = mapJob.getJobDirection( jobData.jobLocation );

        return jobData;
    }

    /**
     * Phases are queued in play order, so the unit is shown before it attacks and hidden before
     * the success text.
     */
    private void addPhases() {
        jobPhases.add( ShowUnit.getPhase( jobData ) );
        jobPhases.add( UnselectMapObject.getPhase( jobData ) );
        jobPhases.add( UnitAttack.withFloatingText( jobData ) );
        jobPhases.add( ShowMagic.getPhase( jobData ) );
        jobPhases.add( BuildingReaction.withFloatingText( jobData ) );
        jobPhases.add( HideUnit.getPhase( jobData ) );
        jobPhases.add( ShowSuccessText.getPhase( jobData ) );
    }

}
