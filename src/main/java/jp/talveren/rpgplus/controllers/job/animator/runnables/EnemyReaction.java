/*
 * Plays the enemyReaction animation on the enemy and, through a work-done callback, shows a list
 * of floating texts over it. pve puts one damage line with DAMAGE_COLOR into the lists, and guild
 * leaves both lists empty.
 */
package jp.talveren.rpgplus.controllers.job.animator.runnables;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.controllers.job.animator.data.EnemyJobData;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.utils.FloatingTextUtil;
import jp.talveren.rpgplus.utils.WorkDoneCallback;

/**
 * The enemy plays being hit, or dying; in an area job it shows the damage as it starts. A guild
 * boss shows its damage once the whole job is done instead.
 */
public class EnemyReaction extends JobPhase {

    final EnemyDisplay target;
    /**
     * messages and colors are parallel lists: entry i of colors is the colour of message i.
     */
    final List<String> messages = new ArrayList<String>();
    final List<Integer> colors = new ArrayList<Integer>();
    private final EnemyJobData jobData;

    public static EnemyReaction pve(EnemyJobData jobData) {
        EnemyReaction reaction = new EnemyReaction(jobData);
        reaction.messages.add(FloatingTextUtil.damageText(jobData.damage));
        reaction.colors.add(FloatingTextUtil.DAMAGE_COLOR);
        return reaction;
    }

    public static EnemyReaction guild(EnemyJobData jobData) {
        return new EnemyReaction(jobData);
    }

    private EnemyReaction(EnemyJobData jobData) {
        super(jobData.animator);
        this.jobData = jobData;
        // Copied from jobData now, so the callback uses this enemy even if jobData.enemy changes
        // later.
        this.target = jobData.enemy;
    }

    @Override
    public void run() {
        startAnimation(target, jobData.enemyReaction, jobData.enemyDirection, new FloatingTextCallback(this));
    }

    static class FloatingTextCallback implements WorkDoneCallback
    {
        final EnemyReaction reaction;

        FloatingTextCallback( EnemyReaction reaction )
        {
            this.reaction = reaction;
        }

        /**
         * Shows the floating text once the work is done; this callback does not start the next phase
         * itself.
         */
        public void onWorkDone()
        {
            FloatingTextUtil.showFloatingText( reaction.target, reaction.messages, reaction.colors );
        }
    }
}
