package unnamed;

import android.widget.Button;
import android.widget.ImageView;

import jp.talveren.rpgplus.fragments.guild.adapters.GuildRequestListAdapter;
import jp.talveren.uilib.text.CustomTextView;

/**
 * The ViewHolder associated with the GuildRequestListAdapter.
 */
public class GuildRequestViewHolder {
    /**
     * The adapter that created this holder. It is never reassigned.
     */
    final GuildRequestListAdapter adapter;

    /**
     * Creates a holder for the given adapter.
     */
    private GuildRequestViewHolder(GuildRequestListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The marker argument is ignored. This overload only delegates to the private constructor, so
     * every holder keeps its adapter.
     */
    public GuildRequestViewHolder(GuildRequestListAdapter adapter, Object accessMarker) {
        this(adapter);
    }

    /**
     * The name of the player in the request.
     */
    public CustomTextView nameText;

    /**
     * The players level.
     */
    public CustomTextView levelText;

    /**
     * The players avatar.
     */
    public ImageView avatarImage;

    /**
     * The buttons that are used to accept or reject the request.
     */
    public Button acceptButton, declineButton;

    /**
     * The status image of the request.
     */
    public ImageView statusImage;
}
