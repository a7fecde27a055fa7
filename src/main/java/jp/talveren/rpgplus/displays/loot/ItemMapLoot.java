package jp.talveren.rpgplus.displays.loot;

import com.funzio.pure2D.shapes.Sprite;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.services.media.Sound;

/**
 * Loot that carries one item. mLootItem may be null, which shows "+Unknown Item!" and credits no
 * goals.
 */
public class ItemMapLoot extends MapLoot
{
    public final Item mLootItem;

    public ItemMapLoot(final Item mLootItem) {
        this.mLootItem = mLootItem;
    }

    @Override
    public void activate(final MapViewActivity mapViewActivity, final boolean showLootDialog) {
        super.activate(mapViewActivity, showLootDialog);
        // With the dialog requested, goals are credited only from the dialog's dismiss listener,
        // so only for activatable items after the main tutorial. Without it they are credited at
        // once.
        if (showLootDialog) {
            if (RPGPlusApplication.controller().getTutorial().isMainTutorialFinished() && this.mLootItem != null && this.mLootItem.mIsActivatable) {
                new ItemMapLoot$1(this, RPGPlusApplication.getDatabaseAgent(), mapViewActivity).execute();
            }
        }
        else if (this.mLootItem != null) {
            this.notifyGoals(this.mLootItem);
        }
    }
    
    @Override
    protected void addChildSprite() {
        this.mSprite = new Sprite();
        this.mSprite.setTexture(this.getScene().getTextureManager().createDrawableTexture(2130837823, null));
        this.mSprite.setAutoUpdateBounds(true);
        this.addChild(this.mSprite);
    }
    
    /**
     * Credits one unit per call, skipping goals that are complete or whose completion was already
     * shown.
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
        if (this.mLootItem == null) {
            messages.add("+Unknown Item!");
        }
        else {
            messages.add(String.format("+%s", this.mLootItem.mDisplayName));
        }
        // Always true here, since exactly one message was added above.
        if (!messages.isEmpty()) {
            final ArrayList<Integer> colors = new ArrayList<Integer>();
            colors.add(-16711936);
            this.animateText(messages, colors);
        }
        super.performPickUpAnimation();
    }
}
