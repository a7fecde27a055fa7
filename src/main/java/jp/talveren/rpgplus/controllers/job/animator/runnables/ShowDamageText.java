/*
 * Shows the damage over the job target, then schedules the next phase on the target's scene after
 * READ_TIME.
 */
package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.controllers.job.animator.data.JobData;
import jp.talveren.rpgplus.utils.FloatingTextUtil;

/**
 * Shows the damage dealt over the target, and goes on once the text has had time to be read.
 */
public class ShowDamageText extends JobPhase {

    /**
     * Milliseconds between the text appearing and the next phase, given to queueEvent as its
     * delay.
     */
    private static final int READ_TIME = 500;

    private final JobData jobData;

    public static ShowDamageText getPhase(JobData jobData) {
        return new ShowDamageText(jobData);
    }

    private ShowDamageText(JobData jobData) {
        super(jobData.animator);
        this.jobData = jobData;
    }

    @Override
    public void run() {
        FloatingTextUtil.showDamageText(jobData.mapJob, jobData.damage);
        // The target's scene is used directly; animate already refuses a job whose target has no
        // scene.
        jobData.mapJob.getScene().queueEvent(new NextPhaseRunnable(this), READ_TIME);
    }

    static class NextPhaseRunnable implements Runnable
    {
        final ShowDamageText text;

        NextPhaseRunnable( ShowDamageText text )
        {
            this.text = text;
        }

        /**
         * This scheduled step only hands control on to the next phase.
         */
        public void run()
        {
            text.animator.startNextPhase();
        }
    }
}
