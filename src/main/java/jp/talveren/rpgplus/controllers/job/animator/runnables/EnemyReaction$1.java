package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.utils.FloatingTextUtil;
import jp.talveren.rpgplus.utils.WorkDoneCallback;

class EnemyReaction$1 implements WorkDoneCallback
{
    final EnemyReaction reaction;

    EnemyReaction$1( EnemyReaction reaction )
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
