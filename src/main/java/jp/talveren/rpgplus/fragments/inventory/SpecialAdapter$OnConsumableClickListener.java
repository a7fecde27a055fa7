package jp.talveren.rpgplus.fragments.inventory;

import android.view.View;

import jp.talveren.rpgplus.models.LocalConsumable;

/**
 * Told when the use button of a consumable in the inventory's special tab is tapped.
 */
public interface SpecialAdapter$OnConsumableClickListener {
    void onConsumableClicked(LocalConsumable consumable, View view);
}
