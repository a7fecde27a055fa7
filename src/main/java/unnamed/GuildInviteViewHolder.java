package unnamed;

import android.widget.ImageView;

import jp.talveren.rpgplus.fragments.guild.adapters.GuildInviteAdapter;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Used to cache view detail elements for guild invite rows.
 */
public class GuildInviteViewHolder {
    /**
     * The adapter that created this holder. It is never reassigned.
     */
    final GuildInviteAdapter adapter;

    /**
     * Creates a holder for the given adapter.
     */
    private GuildInviteViewHolder(GuildInviteAdapter adapter) {
        this.adapter = adapter;
        // this constructor does nothing else
    }

    /**
     * The marker argument is ignored. This overload only delegates to the private constructor with
     * the adapter.
     */
    public GuildInviteViewHolder(GuildInviteAdapter adapter, Object accessMarker) {
        this(adapter);
    }

    /**
     * The image of the player's avatar.
     */
    public ImageView avatarImage;

    /**
     * The name of the player.
     */
    public CustomTextView nameText;

    /**
     * The button to accept the given invite.
     */
    public StyleableButton acceptButton;

    /**
     * The button to reject the given invite.
     */
    public StyleableButton declineButton;
}
