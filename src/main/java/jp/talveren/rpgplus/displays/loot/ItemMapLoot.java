/*
 * Map loot that carries one Item and credits goals for it. When it is activated with the dialog
 * requested, the main tutorial is finished and the item is activatable, a LootDialogTask looks up
 * the item's unit skill through the database agent and then shows a LootDialogFragment. Goals are
 * credited when that dialog is dismissed. When activated without the dialog, goals are credited at
 * once. The pick-up adds a floating "+name" text and a sound before the base class movement.
 */
package jp.talveren.rpgplus.displays.loot;

import android.content.Intent;
import android.graphics.Color;

import com.funzio.pure2D.shapes.Sprite;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.data.databaserow.UnitSkillCarrier;
import jp.talveren.rpgplus.dialogs.LootDialogFragment;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.services.media.Sound;

public class ItemMapLoot extends MapLoot
{
    /**
     * May be null; activate and performPickUpAnimation both check for that before using it.
     */
    public final Item mLootItem;

    public ItemMapLoot(final Item mLootItem) {
        this.mLootItem = mLootItem;
    }

    @Override
    public void activate(final MapViewActivity mapViewActivity, final boolean showLootDialog) {
        // The base call runs first, so the loot is already removed from the map model and its
        // collect movement has started before any dialog or goal credit.
        super.activate(mapViewActivity, showLootDialog);
        if (showLootDialog) {
            // All three conditions must hold for the dialog. The null check here also ensures that
            // LootDialogTask can read mLootItem.mId without a null test.
            if (RPGPlusApplication.controller().getTutorial().isMainTutorialFinished() && this.mLootItem != null && this.mLootItem.mIsActivatable) {
                new LootDialogTask(this, RPGPlusApplication.getDatabaseAgent(), mapViewActivity).execute();
            }
        }
        else if (this.mLootItem != null) {
            // With no dialog shown there is no dismissal to wait for, so goals are credited here
            // directly.
            this.notifyGoals(this.mLootItem);
        }
    }
    
    @Override
    protected void addChildSprite() {
        this.mSprite = new Sprite();
        // getScene() must be non-null here; this runs from onAdded, after the group has joined a
        // container.
        this.mSprite.setTexture(this.getScene().getTextureManager().createDrawableTexture(2130837823, null));
        this.mSprite.setAutoUpdateBounds(true);
        this.addChild(this.mSprite);
    }
    
    /**
     * Only goals that are neither complete nor shown as complete are told, each with a quantity of
     * 1, whatever mQuantity holds.
     */
    final void notifyGoals(final Item item) {
        for (final Goal goal : RPGPlusApplication.gameModel().getAllGoals()) {
            if (!goal.mIsComplete && !goal.mIsCompleteShown) {
                goal.onItemReceived(item, 1);
            }
        }
    }
    
    @Override
    protected void performPickUpAnimation() {
        final List<String> messages = new ArrayList<String>();
        RPGPlusApplication.sounds().play(Sound.PICKUP_ITEM);
        // A null item still gets a pick-up line, so the text animation always has one message.
        if (this.mLootItem == null) {
            messages.add("+Unknown Item!");
        }
        else {
            messages.add(String.format("+%s", this.mLootItem.mDisplayName));
        }
        if (!messages.isEmpty()) {
            // FloatingTextAdder reads colors by the same index as messages, so each message needs
            // a matching colour entry.
            final ArrayList<Integer> colors = new ArrayList<Integer>();
            colors.add(Color.GREEN);
            this.animateText(messages, colors);
        }
        super.performPickUpAnimation();
    }

    /**
     * Does the unit skill lookup in doInBackground with the agent's adapter, then builds and shows
     * the dialog in onPostExecute from the stored result.
     */
    static class LootDialogTask extends DatabaseAgent.DatabaseTask
    {
        final ItemMapLoot       loot;
        final MapViewActivity   activity;
        /**
         * Stays null when the item has no UnitSkillCarrier row, and is then passed to the dialog
         * as null.
         */
        UnitSkill               unitSkill;
    
        LootDialogTask(final ItemMapLoot loot, final DatabaseAgent databaseAgent, final MapViewActivity activity) {
            // Qualified superclass constructor call that ties this inner DatabaseTask to the given
            // agent instance.
            databaseAgent.super();
            this.loot = loot;
            this.activity = activity;
        }
    
        @Override
        protected void doInBackground(final DatabaseAdapter databaseAdapter) {
            final UnitSkillCarrier unitSkillCarrier = RPGPlusApplication.database().getUnitSkillCarrier(databaseAdapter, this.loot.mLootItem.mId);
            if (unitSkillCarrier != null) {
                // Two steps: the carrier row maps the item id to a unit skill id, and that id then
                // loads the UnitSkill.
                this.unitSkill = RPGPlusApplication.database().getUnitSkill(databaseAdapter, unitSkillCarrier.mUnitSkillId);
            }
        }
    
        @Override
        protected void onPostExecute() {
            final LootDialogFragment instance = LootDialogFragment.newInstance(this.loot.mLootItem, this.unitSkill);
            // Goal credit waits for the dialog to close rather than happening when it opens.
            instance.setOnDismissListener(new GoalCreditOnDismiss(this));
            instance.show(this.activity.getSupportFragmentManager());
        }
    }

    static class GoalCreditOnDismiss implements OnDialogDismissListener
    {
        final LootDialogTask task;
    
        GoalCreditOnDismiss(final LootDialogTask task) {
            this.task = task;
        }
    
        @Override
        public void onDismiss(final Intent intent) {
            // Reaches the loot through the task, so the goals receive the same item the dialog
            // showed.
            this.task.loot.notifyGoals(this.task.loot.mLootItem);
        }
    }
}
