/*
 * Holds the views of one party row: name, level, cost, icon, type and rarity icons, and four
 * stats. Nothing is looked up here; the fields start null and whoever creates the holder must
 * assign them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.fragments.units.adapter.PartyAdapter;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class PartyViewHolder {
    final PartyAdapter adapter;
    public View rootView;
    public TextView nameText;
    public TextView levelText;
    public TextView costText;
    public RPGPlusAsyncImageView iconView;
    public ImageView typeIcon;
    public ImageView rarityIcon;
    public TextView hpText;
    public TextView attackText;
    public TextView defenseText;
    public TextView speedText;

    private PartyViewHolder(PartyAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Delegates to the private constructor and ignores the second argument.
     */
    public PartyViewHolder(PartyAdapter adapter, Object anon1) {
        this(adapter);
    }
}
