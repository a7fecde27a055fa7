package unnamed;

import android.widget.TextView;

import jp.talveren.rpgplus.fragments.guild.fragments.BossDamageListAdapter;

/**
 * The ViewHolder associated with the BossDamageListAdapter.
 */
public class BossDamageViewHolder {
    /**
     * The adapter that created this holder. It is never reassigned.
     */
    final BossDamageListAdapter adapter;

    /**
     * The TextView that shows the player's name.
     */
    public TextView nameText;

    /**
     * The TextView that shows the player's damage.
     */
    public TextView damageText;

    /**
     * Creates a holder for the given adapter.
     */
    private BossDamageViewHolder(BossDamageListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The marker argument is ignored. This overload only delegates to the private constructor with
     * the adapter.
     */
    public BossDamageViewHolder(BossDamageListAdapter adapter, Object accessMarker) {
        this(adapter);
    }
}
