/*
 * Adds the building to the shared job data, for BuildingReaction to update.
 */
package jp.talveren.rpgplus.controllers.job.animator.data;

import jp.talveren.rpgplus.displays.MapAreaBuilding;

/**
 * A job on an area building.
 */
public class BuildingJobData extends JobData {
    public MapAreaBuilding building;
}
