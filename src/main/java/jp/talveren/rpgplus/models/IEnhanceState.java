/*
 * The screen forwards each user action to a state object and acts on the int code it returns. Only
 * onEnhance also takes a listener, for the enhance result.
 */
package jp.talveren.rpgplus.models;

import jp.talveren.rpgplus.fragments.enhance.EnhanceItem;
import jp.talveren.rpgplus.fragments.enhance.EnhanceResultListener;

/**
 * A state of the enhance screen. Each action returns a result code for the screen.
 */
public interface IEnhanceState {
    void initState();

    int onCandidateItemSelected(EnhanceItem item);

    int onBaseItemRemoved();

    int onSeletedItemRemoved(EnhanceItem item);

    int onAutoSelect();

    int onRemoveAllSelected();

    int onEnhance(EnhanceResultListener listener);
}
