/*
 * Default enhance state whose every event handler returns -100. Concrete states extend it,
 * override only the events they handle, and share the EnhanceModel passed to the constructor.
 */
package unnamed;

import jp.talveren.rpgplus.fragments.enhance.EnhanceItem;
import jp.talveren.rpgplus.fragments.enhance.EnhanceResultListener;
import jp.talveren.rpgplus.models.EnhanceModel;
import jp.talveren.rpgplus.models.IEnhanceState;

public abstract class BaseEnhanceState
    implements IEnhanceState {
    /**
     * Set once in the constructor and read by subclasses.
     */
    final EnhanceModel model;

    BaseEnhanceState(EnhanceModel model) {
        this.model = model;
    }

    @Override
    public int onSeletedItemRemoved(EnhanceItem selectedItem) {
        return -100;
    }

    @Override
    public int onRemoveAllSelected() {
        return -100;
    }

    @Override
    public int onBaseItemRemoved() {
        return -100;
    }

    @Override
    public int onCandidateItemSelected(EnhanceItem selectedItem) {
        return -100;
    }

    @Override
    public int onAutoSelect() {
        return -100;
    }

    @Override
    public int onEnhance(EnhanceResultListener listener) {
        return -100;
    }
}
