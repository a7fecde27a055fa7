package unnamed;

import android.widget.TextView;

import jp.talveren.rpgplus.fragments.guild.fragments.BossListAdapter;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.button.StyleableButton;

/**
 * The ViewHolder associated with the BossListAdapter.
 */
public class BossListViewHolder {
    /**
     * The adapter that created this holder. It is never reassigned.
     */
    final BossListAdapter adapter;

    /**
     * The TextView that shows the boss's name.
     */
    public TextView nameText;

    /**
     * The TextView that shows the boss's level.
     */
    public TextView levelText;

    /**
     * The RPGPlusAsyncImageView that shows the boss's image.
     */
    public RPGPlusAsyncImageView bossImage;

    /**
     * The Button that lets players attack bosses from the list.
     */
    public StyleableButton attackButton;

    /**
     * Creates a holder for the given adapter.
     */
    private BossListViewHolder(BossListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The marker argument is ignored. This overload only delegates to the private constructor, so
     * every holder keeps its adapter.
     */
    public BossListViewHolder(BossListAdapter adapter, Object accessMarker) {
        this(adapter);
    }
}
