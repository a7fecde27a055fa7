package unnamed;

import android.widget.Button;
import android.widget.ImageButton;

import jp.talveren.uilib.text.CustomTextView;

/**
 * Row holder for GuildJoinListAdapter. Its fields are filled once, when the row is inflated.
 */
class GuildJoinViewHolder {
    final GuildJoinListAdapter adapter;

    /**
     * Creates a holder for the given adapter.
     */
    GuildJoinViewHolder(GuildJoinListAdapter adapter) {
        // Keeps the adapter that created this holder.
        this.adapter = adapter;
    }

    /**
     * The name of the guild.
     */
    CustomTextView nameText;

    /**
     * The member count and limit of the guild.
     */
    CustomTextView countText;

    /**
     * The button to join the guild.
     */
    Button joinButton;

    /**
     * The button to view info on a guild.
     */
    ImageButton infoButton;
}
