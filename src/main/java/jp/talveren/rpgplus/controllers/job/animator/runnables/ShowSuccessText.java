/*
 * Shows the success text with jobData.experience over the target and moves on at once, not waiting
 * for the text.
 */
package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.controllers.job.animator.data.JobData;
import jp.talveren.rpgplus.utils.FloatingTextUtil;

/**
 * Shows the success text with the experience won over the target.
 */
public class ShowSuccessText extends JobPhase {

    private final JobData jobData;

    public static ShowSuccessText getPhase(JobData jobData) {
        return new ShowSuccessText(jobData);
    }

    private ShowSuccessText(JobData jobData) {
        super(jobData.animator);
        this.jobData = jobData;
    }

    @Override
    public void run() {
        FloatingTextUtil.showSuccessText(jobData.mapJob, jobData.experience);
        animator.startNextPhase();
    }
}
