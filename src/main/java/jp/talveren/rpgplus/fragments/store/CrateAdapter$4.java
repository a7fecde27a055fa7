package jp.talveren.rpgplus.fragments.store;

import java.util.Comparator;

import jp.talveren.rpgplus.models.LocalMysteryGroup;

/**
 * Orders crates by ascending mDisplayOrder; equal values compare as zero.
 */
class CrateAdapter$4
        implements Comparator<jp.talveren.rpgplus.models.LocalMysteryGroup> {
    final CrateAdapter adapter;

    CrateAdapter$4(CrateAdapter crateadapter) {
        this.adapter = crateadapter;
    }

    @Override
    public int compare(LocalMysteryGroup lhs, LocalMysteryGroup rhs) {
        return compareDisplayOrder(lhs, rhs);
    }

    /**
     * Compares the two different {@link LocalMysteryGroup} items display order.
     *
     * @param group1 LocalMysteryGroup 1
     * @param group2 LocalMysteryGroup 2
     * @return the integer difference between group1 display order and group2
     * display order
     */
    public int compareDisplayOrder(LocalMysteryGroup group1, LocalMysteryGroup group2) {
        // For example, comparing order 3 with order 5 gives -2, so the group with 3 sorts first.
        return group1.getMysteryGroup().mDisplayOrder - group2.getMysteryGroup().mDisplayOrder;
    }
}
