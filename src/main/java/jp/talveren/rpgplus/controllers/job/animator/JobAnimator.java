/*
 * Subclasses fill jobPhases and call animate, which reports completion at once when data is
 * missing, or else starts the first phase. Each phase ends by calling startNextPhase, either
 * directly or through a callback or an animation event. The queue therefore drains one phase at a
 * time, and an empty poll ends the sequence. Completion always reaches the Listener through
 * runOnUiThread, whichever thread ran the last phase.
 */
package jp.talveren.rpgplus.controllers.job.animator;

import com.funzio.pure2D.Scene;

import java.util.LinkedList;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.controllers.job.animator.runnables.JobPhase;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.UnitDisplay;
import jp.talveren.rpgplus.displays.lwf.AnimationEvent;
import jp.talveren.rpgplus.displays.lwf.BodyDisplay;

/**
 * Plays a job on the map as a queue of phases, each run on the scene's thread. A phase that plays
 * a body animation goes on to the next one when the body reports the animation done or its hit;
 * the others go on when their own work is done. Once the queue is empty the listener is told, on
 * the UI thread.
 */
public abstract class JobAnimator implements BodyDisplay.AnimationEventListener {

    public interface Listener {
        void onJobSequenceComplete();
    }

    protected final MapViewActivity mapView;
    protected final MapObject mapJob;
    protected final UnitDisplay unit;
    final Listener jobListener;
    /**
     * Consumed by poll: a phase leaves the list once it starts, so the sequence plays only once.
     */
    protected final LinkedList<JobPhase> jobPhases = new LinkedList<JobPhase>();

    public JobAnimator(MapViewActivity mapView, MapObject mapJob, Listener jobListener) {
        this.mapView = mapView;
        this.mapJob = mapJob;
        this.jobListener = jobListener;
        // Read from the map model at construction, so a unit set there later is not seen by this
        // animator.
        this.unit = RPGPlusApplication.mapModel().mUnit;
    }

    /**
     * True when there is nothing to play the job with: no target in a scene, or no unit.
     */
    protected boolean isJobDataBad() {
        return mapJob == null || mapJob.getScene() == null || unit == null;
    }

    public void animate() {
        if (isJobDataBad()) {
            notifyListener();
        } else {
            startNextPhase();
        }
    }

    public void startNextPhase() {
        final JobPhase phase = jobPhases.poll();
        if (phase == null) {
            sequenceComplete();
            return;
        }
        // The scene is rechecked for each phase; without one, the phase runs at once on the
        // calling thread.
        final Scene scene = mapJob == null ? null : mapJob.getScene();
        if (scene != null) {
            scene.queueEvent(phase);
        } else {
            phase.run();
        }
    }

    /**
     * The server's answer to the job arrived; a plain job plays on regardless.
     */
    public void onJobComplete(boolean isSuccess) {
    }

    protected void sequenceComplete() {
        notifyListener();
    }

    protected void notifyListener() {
        // Wraps this animator so the listener is called on the UI thread.
        mapView.runOnUiThread(new SequenceCompleteNotifier(this));
    }

    @Override
    public void onEvent(AnimationEvent event, String action) {
        // Any animation event from the body advances the queue; event and action are not checked.
        startNextPhase();
    }

	/**
	 * Runnable that passes a finished sequence on to the animator's job listener.
	 */
	static class SequenceCompleteNotifier implements Runnable
	{
		/**
		 * Keeps the animator, so its listener is read only when run is called.
		 */
		final JobAnimator animator;
	
		SequenceCompleteNotifier(JobAnimator jobanimator)
		{
			super();
			animator = jobanimator;
		}

		@Override
		public void run()
		{
			animator.jobListener.onJobSequenceComplete();
		}
	}
}
