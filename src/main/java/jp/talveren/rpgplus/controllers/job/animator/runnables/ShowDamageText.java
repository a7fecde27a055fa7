package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.controllers.job.animator.data.JobData;
import jp.talveren.rpgplus.utils.FloatingTextUtil;

/**
 * Shows the damage dealt over the target, and goes on once the text has had time to be read.
 */
public class ShowDamageText extends JobPhase {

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
        jobData.mapJob.getScene().queueEvent(new ShowDamageText$1(this), READ_TIME);
    }
}
