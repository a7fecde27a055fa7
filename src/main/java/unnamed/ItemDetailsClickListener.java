/*
 * Throttled click handler that opens an ItemDetailsDialog for its item in the rival info dialog's
 * child fragment manager, under the tag "select". The icon is set by the constructor, while item
 * and rarity start null and are public fields.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.data.databaserow.Rarity;
import jp.talveren.rpgplus.fragments.rivals.ItemDetailsDialog;
import jp.talveren.rpgplus.fragments.rivals.RivalInfoDialog;
import jp.talveren.rpgplus.models.LocalItemInterface;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class ItemDetailsClickListener
    extends ThrottleOnClickListener {
    final RivalInfoDialog dialog;
    public RPGPlusAsyncImageView icon;
    public LocalItemInterface item;
    public Rarity rarity;

    public ItemDetailsClickListener(RivalInfoDialog dialog, RPGPlusAsyncImageView icon) {
        this.dialog = dialog;
        this.icon = icon;
        this.item = null;
        this.rarity = null;
    }

    @Override
    public void doOnClick(View view) {
        // A new dialog is built on each click from the item as it is at that moment, so changing
        // the item changes what the next click shows.
        new ItemDetailsDialog(this.item).show(this.dialog.getChildFragmentManager (), "select");
    }
}
