package jp.talveren.rpgplus.fragments;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.rpgplus.fragments.enhance.EnhanceItem;
import jp.talveren.rpgplus.models.LocalItemInterface;
import jp.talveren.rpgplus.models.LocalPlayerInventoryItem;
import jp.talveren.rpgplus.models.LocalPlayerItem;

/**
 * Sorts unit lists in place. Sort type 0 is rarity, 1 attack and 2 defense; any other type leaves
 * the list as it is. Sort order 0 puts the highest value first, 1 the lowest.
 */
public final class LocalItemInterfaceComparator {

    private LocalItemInterfaceComparator() {
    }

    public static void sortLocalPlayerItemList(List<LocalPlayerItem> list, int sortType, int sortOrder) {
        sort(list, sortType, sortOrder);
    }

    public static void sortLocalPlayerInventoryItem(List<LocalPlayerInventoryItem> list, int sortType, int sortOrder) {
        sort(list, sortType, sortOrder);
    }

    public static void sortEnhanceList(List<EnhanceItem> list, int sortType, int sortOrder) {
        sort(list, sortType, sortOrder);
    }

    public static void sortList(List<LocalItemInterface> list, int sortType, int sortOrder) {
        sort(list, sortType, sortOrder);
    }

    private static <T extends LocalItemInterface> void sort(List<T> list, int sortType, int sortOrder) {
        Comparator<LocalItemInterface> comparator = getComparator(sortType, sortOrder == 1);
        if (list != null && comparator != null) {
            Collections.sort(list, comparator);
        }
    }

    private static Comparator<LocalItemInterface> getComparator(int sortType, boolean ascending) {
        switch (sortType) {
            case 0:
                return ascending ? new LocalItemInterfaceComparator$1() : new LocalItemInterfaceComparator$2();
            case 1:
                return ascending ? new LocalItemInterfaceComparator$3() : new LocalItemInterfaceComparator$4();
            case 2:
                return ascending ? new LocalItemInterfaceComparator$5() : new LocalItemInterfaceComparator$6();
            default:
                return null;
        }
    }
}
