/*
 * Area controller for guild areas that differs from its base only in its job executor, which runs
 * on the activity's handler with GuildAreaJobLogic.
 */
package jp.talveren.rpgplus.activities.map.controller;

import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.controllers.job.GuildAreaJobLogic;
import jp.talveren.rpgplus.controllers.job.JobExecutor;

/**
 * Controller for a guild area: the jobs on its boss, enemies and buildings run through
 * GuildAreaJobLogic.
 */
public class GuildAreaController extends AreaController {

    public GuildAreaController(MapViewActivity mapViewActivity, MapScene renderer) {
        super(mapViewActivity, renderer);
        // The executor is assigned after the base constructor has run.
        mExecutor = new JobExecutor(mapViewActivity, mapViewActivity.getHandler(), new GuildAreaJobLogic(mapViewActivity));
    }
}
