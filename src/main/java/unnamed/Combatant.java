/*
 * Holds a battle participant's stats and an optional table of named casts. addCast merges repeat
 * casts into one CastRecord, and getTotalDamage sums the damage across all records.
 */
package unnamed;

import java.util.Hashtable;

public class Combatant
{
    int                             hp;
    String                          name;
    int                             nameColor;
    int                             speed;
    int                             attack;
    int                             defense;
    /**
     * Stays null until the first addCast, so readers must treat null as having no casts.
     */
    Hashtable<String, CastRecord>   casts;

    public                          Combatant (int hp, int speed, int attack, int defense)
    {
        this.hp = hp;
        this.name = null;
        this.nameColor = -1;
        this.speed = speed;
        this.attack = attack;
        this.defense = defense;
        this.casts = null;
    }

    /**
     * Example: casting "Fire" with damage 10, bonus 1, multiplier 2 and then with damage 5, bonus
     * 2, multiplier 3 leaves count 2, damage 15, bonus 3 and multiplier 6.
     */
    public void                     addCast (String name, int damage, int bonus, int multiplier)
    {
        if (this.casts == null)
            this.casts = new Hashtable<String, CastRecord> ();
        if (this.casts.containsKey (name)) {
            CastRecord  record = this.casts.get (name);
            record.count += 1;
            record.bonus += bonus;
            record.multiplier *= multiplier;
            record.damage += damage;
        } else {
            this.casts.put (name, new CastRecord (this, 1, damage, bonus, multiplier));
        }
    }

    public int                      getTotalDamage ()
    {
        int     total = 0;

        // A combatant with no casts yet totals 0.
        if (this.casts == null)
            return (0);
        for (CastRecord record : this.casts.values ()) {
            total += record.damage;
        }
        return (total);
    }
}
