/*
 * Picks the job animator that matches the kind of map object and the job result type.
 */
package jp.talveren.rpgplus.controllers.job.animator;

import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.data.json.GuildAreaJobResult;
import jp.talveren.rpgplus.data.json.JobResult;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.displays.MapAreaBuilding;
import jp.talveren.rpgplus.displays.MapObject;

/**
 * Class via which job animators can be constructed according to job types.
 */
public class JobAnimatorFactory {

    /**
     * Enemies get an EnemyJobAnimator and buildings a BuildingJobAnimator; any other object yields
     * null, which callers must handle.
     */
    public static JobAnimator pve( MapViewActivity mapView, MapObject mapJob, JobResult result, JobAnimator.Listener jobListener ) {
        if( mapJob instanceof EnemyDisplay ) {
            return new EnemyJobAnimator( mapView, mapJob, result, jobListener );
        } else if( mapJob instanceof MapAreaBuilding ) {
            return new BuildingJobAnimator( mapView, mapJob, result, jobListener );
        }
        return null;
    }

    /**
     * No type check is made here. When the job data is usable, the GuildBossJobAnimator
     * constructor casts mapJob to EnemyDisplay, so any other object throws ClassCastException.
     */
    public static JobAnimator guild( MapViewActivity mapView, MapObject mapJob, GuildAreaJobResult result, JobAnimator.Listener jobListener ) {
        return new GuildBossJobAnimator( mapView, mapJob, result, jobListener );
    }

}
