package jp.talveren.rpgplus.fragments.enhance;

import jp.talveren.rpgplus.models.LocalPlayerItem;

/**
 * Result of an enhance request: success gives the base unit and the enhanced result, failure gives
 * a reason text.
 */
public interface EnhanceResultListener {
    public void onSuccessed(LocalPlayerItem baseUnit, LocalPlayerItem enhancedResult);
    public void onFail(String reason);
}
