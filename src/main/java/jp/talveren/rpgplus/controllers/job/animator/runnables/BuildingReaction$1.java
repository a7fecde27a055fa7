package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.utils.WorkDoneCallback;

class BuildingReaction$1 implements WorkDoneCallback
{
    final BuildingReaction reaction;

    BuildingReaction$1( BuildingReaction reaction )
    {
        this.reaction = reaction;
    }

    /**
     * Used as the completion callback, so the phase chain resumes only after the building
     * reaction's work is done.
     */
    public void onWorkDone()
    {
        reaction.animator.startNextPhase();
    }
}
