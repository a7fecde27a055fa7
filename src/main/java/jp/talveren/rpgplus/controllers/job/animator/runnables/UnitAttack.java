/*
 * Plays the unit's attack animation. The factory chooses whether a work-done callback shows the
 * energy spent over the unit, and every value is copied from jobData at construction.
 */
package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.controllers.job.animator.data.JobData;
import jp.talveren.rpgplus.displays.UnitDisplay;
import jp.talveren.rpgplus.models.area.MapDirection;
import jp.talveren.rpgplus.utils.FloatingTextUtil;
import jp.talveren.rpgplus.utils.WorkDoneCallback;

/**
 * The unit plays its attack; with floating text it shows the energy spent as the attack starts.
 */
public class UnitAttack extends JobPhase {

    /**
     * Holds the attacking unit; the energy text floats over it.
     */
    final UnitDisplay target;
    private final String attack;
    private final MapDirection direction;
    private final int energy;
    /**
     * When false, no callback is passed, so nothing is shown when the attack's work is done.
     */
    private final boolean floatingText;

    public static UnitAttack withFloatingText(JobData jobData) {
        return new UnitAttack(jobData, true);
    }

    public static UnitAttack withoutFloatingText(JobData jobData) {
        return new UnitAttack(jobData, false);
    }

    private UnitAttack(JobData jobData, boolean floatingText) {
        super(jobData.animator);
        this.target = jobData.unit;
        this.attack = jobData.unitAttack;
        this.direction = jobData.unitDirection;
        // Copied now and handed on to the callback, so the number shown is fixed when the phase is
        // built.
        this.energy = jobData.energy;
        this.floatingText = floatingText;
    }

    @Override
    public void run() {
        startAnimation(target, attack, direction, floatingText ? new EnergyTextCallback(this, energy) : null);
    }

    static class EnergyTextCallback implements WorkDoneCallback
    {
        final UnitAttack attack;
        final int amount;

        EnergyTextCallback( UnitAttack attack, int amount )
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
}
