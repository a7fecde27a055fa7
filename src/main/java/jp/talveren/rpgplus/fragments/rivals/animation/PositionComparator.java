/*
 * Orders battle entries by the y of their attacker-side slots. Because the result is y(rhs) −
 * y(lhs), entries with larger y come first. Example: with teamSize 9, slot 2 (y 0) sorts before
 * slot 1 (y −130). Slot y values are multiples of 65, so the cast to int loses nothing.
 */
package jp.talveren.rpgplus.fragments.rivals.animation;

import java.util.Comparator;

import unnamed.BattleEntry;

public final class PositionComparator implements Comparator<BattleEntry> {
    PositionComparator() {}

    @Override
    public int compare(BattleEntry lhs, BattleEntry rhs) {
        int lhsIndex = lhs.index;
        int rhsIndex = rhs.index;
        float lhsY = BattleScene.slotPosition(rhsIndex, true).y;
        float rhsY = BattleScene.slotPosition(lhsIndex, true).y;
        return (int) (lhsY - rhsY);
    }
}
