package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.utils.FloatingTextUtil;
import jp.talveren.rpgplus.utils.WorkDoneCallback;

class UnitAttack$1 implements WorkDoneCallback
{
    final UnitAttack attack;
    final int amount;

    UnitAttack$1( UnitAttack attack, int amount )
    {
        this.attack = attack;
        this.amount = amount;
    }

    /**
     * Shows the energy amount captured when the callback was created, once the attack's work is
     * done.
     */
    public void onWorkDone()
    {
        FloatingTextUtil.showEnergyText( attack.target, amount );
    }
}
