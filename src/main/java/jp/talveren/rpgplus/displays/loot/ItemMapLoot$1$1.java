package jp.talveren.rpgplus.displays.loot;

import android.content.Intent;

import jp.talveren.rpgplus.fragments.OnDialogDismissListener;

class ItemMapLoot$1$1 implements OnDialogDismissListener
{
    final ItemMapLoot$1 task;
    
    ItemMapLoot$1$1(final ItemMapLoot$1 task) {
        this.task = task;
    }
    
    /**
     * Goals are credited when the loot dialog closes, not when it opens.
     */
    @Override
    public void onDismiss(final Intent intent) {
        this.task.loot.notifyGoals(this.task.loot.mLootItem);
    }
}
