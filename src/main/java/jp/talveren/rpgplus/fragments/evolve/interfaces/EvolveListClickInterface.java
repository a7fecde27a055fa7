/*
 * Callback contract for the evolve lists: one method receives the tapped unit's data, the other is
 * a bare signal that the base unit was removed.
 */
package jp.talveren.rpgplus.fragments.evolve.interfaces;

import jp.talveren.rpgplus.models.LocalItemInterface;

/**
 * Told when a unit of the evolve lists is tapped or the base unit is taken out.
 */
public interface EvolveListClickInterface {
    void onUnitItemClick(LocalItemInterface data);

    void onBaseUnitRemoved();
}
