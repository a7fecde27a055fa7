/*
 * Side shown by a combatant list, which picks the row label and whether attack or defense is
 * displayed.
 */
package unnamed;

public enum Side {
    ATTACKER, DEFENDER;
}
