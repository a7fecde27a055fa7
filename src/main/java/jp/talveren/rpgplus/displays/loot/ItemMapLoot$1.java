package jp.talveren.rpgplus.displays.loot;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.data.databaserow.UnitSkillCarrier;
import jp.talveren.rpgplus.dialogs.LootDialogFragment;

/**
 * Looks up the skill linked to the item in the background, then shows the loot dialog on
 * completion.
 */
class ItemMapLoot$1 extends DatabaseAgent.DatabaseTask
{
    final ItemMapLoot       loot;
    final MapViewActivity   activity;
    UnitSkill               unitSkill;
    
    ItemMapLoot$1(final ItemMapLoot loot, final DatabaseAgent databaseAgent, final MapViewActivity activity) {
        // Qualified superclass constructor call, required because DatabaseTask is an inner class
        // of DatabaseAgent.
        databaseAgent.super();
        this.loot = loot;
        this.activity = activity;
    }
    
    @Override
    protected void doInBackground(final DatabaseAdapter databaseAdapter) {
        // mLootItem is non-null here because activate starts this task only after checking it.
        final UnitSkillCarrier unitSkillCarrier = RPGPlusApplication.database().getUnitSkillCarrier(databaseAdapter, this.loot.mLootItem.mId);
        if (unitSkillCarrier != null) {
            // unitSkill stays null when the item has no carrier, and the dialog is then built with
            // a null skill.
            this.unitSkill = RPGPlusApplication.database().getUnitSkill(databaseAdapter, unitSkillCarrier.mUnitSkillId);
        }
    }
    
    @Override
    protected void onPostExecute() {
        final LootDialogFragment instance = LootDialogFragment.newInstance(this.loot.mLootItem, this.unitSkill);
        instance.setOnDismissListener(new ItemMapLoot$1$1(this));
        instance.show(this.activity.getSupportFragmentManager());
    }
}
