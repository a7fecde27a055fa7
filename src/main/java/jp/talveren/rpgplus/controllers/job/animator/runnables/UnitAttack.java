package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.controllers.job.animator.data.JobData;
import jp.talveren.rpgplus.displays.UnitDisplay;
import jp.talveren.rpgplus.models.area.MapDirection;

/**
 * The unit plays its attack; with floating text it shows the energy spent as the attack starts.
 */
public class UnitAttack extends JobPhase {

    final UnitDisplay target;
    private final String attack;
    private final MapDirection direction;
    private final int energy;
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
        this.energy = jobData.energy;
        this.floatingText = floatingText;
    }

    @Override
    public void run() {
        startAnimation(target, attack, direction, floatingText ? new UnitAttack$1(this, energy) : null);
    }
}
