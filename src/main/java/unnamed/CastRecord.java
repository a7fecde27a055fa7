/*
 * Running tally for one named cast on a Combatant: times cast, summed damage and bonus, and the
 * product of all multipliers.
 */
package unnamed;

class CastRecord {
    final Combatant owner;
    int             count;
    int             bonus;
    int             multiplier;
    int             damage;

    CastRecord (Combatant owner, int count, int damage, int bonus, int multiplier) {
        this.owner = owner;
        this.count = count;
        this.bonus = bonus;
        this.multiplier = multiplier;
        this.damage = damage;
    }
}
