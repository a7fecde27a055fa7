/*
 * One mutable bag shared by every phase of a job. ShowUnit and UnitAttack copy fields when built,
 * and the others read them when run, so each field must be set before the phase that needs it is
 * built or run.
 */
package jp.talveren.rpgplus.controllers.job.animator.data;

import jp.talveren.rpgplus.controllers.job.animator.JobAnimator;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.UnitDisplay;
import jp.talveren.rpgplus.models.area.MapDirection;
import jp.talveren.rpgplus.models.area.MapLocation;

/**
 * What the phases of a job need: the target, the unit, the outcome and where the unit stands.
 */
public class JobData {
    public JobAnimator animator;
    public MapObject mapJob;
    public UnitDisplay unit;
    public int experience;
    public int energy;
    public int damage;
    public int newHealth;
    public String unitAttack;
    public UnitSkill unitSkill;
    public float minDistance;
    public MapLocation jobLocation;
    public MapDirection unitDirection;
}
