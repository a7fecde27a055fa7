/*
 * Reacts to the end of a job animation: a dead building on the map is scheduled to respawn before
 * the job logic is told the animation is done.
 */
package jp.talveren.rpgplus.controllers.job;

import jp.talveren.rpgplus.controllers.job.animator.JobAnimator;
import jp.talveren.rpgplus.displays.MapAreaBuilding;

class AnimatorListener implements JobAnimator.Listener {
	final JobLogic logic;
	AnimatorListener(JobLogic logic) {
		this.logic = logic;
	}

	@Override
	public void onJobSequenceComplete() {
		if(logic.mMapJob != null) {
			if (logic.mMapJob instanceof MapAreaBuilding) {
				MapAreaBuilding building = (MapAreaBuilding) logic.mMapJob;
				if(building != null) {
					if(building.mBuilding != null) {
						if ((building.isDead())) {
							logic.delayRespawnBuilding(building);
						}
					}
				}
			}
		}
		// Set before onTaskComplete, because its isComplete check also needs the response flag.
		logic.mAnimationFinished = true;
		logic.onTaskComplete();
	}
}
