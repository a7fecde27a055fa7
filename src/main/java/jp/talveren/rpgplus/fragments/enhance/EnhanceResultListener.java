package jp.talveren.rpgplus.fragments.enhance;

import jp.talveren.rpgplus.models.LocalPlayerItem;

/**
 * Result of an enhance request: success gives the enhanced result and the base unit, failure gives
 * a reason text.
 */
public interface EnhanceResultListener {
    public void onSuccessed(LocalPlayerItem enhancedResult, LocalPlayerItem baseUnit);
    public void onFail(String reason);
}
