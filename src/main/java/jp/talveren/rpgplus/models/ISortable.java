/*
 * Sort settings are read back per listId through getSortType and getSortOrder, so each list can be
 * ordered on its own.
 */
package jp.talveren.rpgplus.models;

/**
 * A model whose lists the sort controls can order. A list is named by its listId; sortType picks
 * the key and sortOrder the direction (0 ascending).
 */
public interface ISortable {
    void sort(int listId, int sortType, int sortOrder);

    int getSortType(int listId);

    int getSortOrder(int listId);

    void defaultSort();
}
