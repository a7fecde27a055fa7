/*
 * Wraps one battle component as a sortable entry. It copies the component's display order,
 * attacker flag, target, attack and type id, and marks entries whose type is "unit_skill". Entries
 * compare by display order first, then by a key built from index.
 */
package unnamed;

import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.data.json.BattleComponent;
import jp.talveren.rpgplus.displays.UnitDisplay;

public class BattleEntry
    implements Comparable {
    public final BattleComponent component;
    /**
     * Item and skill are not set by the constructor and stay null until assigned.
     */
    public Item                  item;
    public UnitSkill             skill;
    /**
     * True only when the component type equals "unit_skill"; a null type gives false.
     */
    public final boolean         isUnitSkill;
    public final boolean         isAttacker;
    public final int             index;
    public final int             targetId;
    public final int             attack;
    public final int             typeId;
    public UnitDisplay           display;
    public boolean               selected;
    private final int            displayOrder;

    @Override
    public int compareTo(Object afterObject) {
        return compareDisplayOrder((BattleEntry) afterObject);
    }

    /**
     * index is the caller's position for this entry and is used only for tie-breaks.
     */
    public BattleEntry(BattleComponent battleComponent, int index) {
        this.component = battleComponent;
        this.displayOrder = battleComponent.mDisplayOrder;
        this.isAttacker = battleComponent.mAttributeMap.mIsAttacker;
        this.isUnitSkill = "unit_skill".equals(battleComponent.mType);
        this.index = index;
        this.targetId = battleComponent.mAttributeMap.mBcTargetId;
        this.attack = battleComponent.mAttributeMap.mAttack;
        this.typeId = battleComponent.mTypeId;
    }

    public int compareDisplayOrder(BattleEntry after) {
        int diff = this.displayOrder - after.displayOrder;
        // Example: two entries with display order 3, an attacker with index 2 (key 2) and a
        // defender with index 0 (key 9), compare as 2 - 9 = -7, so the attacker comes first.
        return diff == 0 ? tieBreakKey() - after.tieBreakKey() : diff;
    }

    // defenders sort after attackers with the same display order
    private int tieBreakKey() {
        return this.isAttacker ? this.index : this.index + 9;
    }
}
