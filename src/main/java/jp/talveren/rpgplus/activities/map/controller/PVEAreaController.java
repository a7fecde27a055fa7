/*
 * Sets up an area controller whose job executor runs jobs through PVEJobLogic, posting through the
 * activity's handler.
 */
package jp.talveren.rpgplus.activities.map.controller;

import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.controllers.job.JobExecutor;
import jp.talveren.rpgplus.controllers.job.PVEJobLogic;

/**
 * Controller for a PVE area: the jobs on its enemies and buildings run through PVEJobLogic.
 */
public class PVEAreaController extends AreaController {

    public PVEAreaController(MapViewActivity mapViewActivity, MapScene renderer) {
        super(mapViewActivity, renderer);
        // Assigned after super returns, so this executor is the one in use once construction ends.
        mExecutor = new JobExecutor(mapViewActivity, mapViewActivity.getHandler(), new PVEJobLogic(mapViewActivity));
    }
}
