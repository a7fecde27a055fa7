package unnamed;

import jp.talveren.rpgplus.fragments.guild.adapters.GuildFortificationAdapter;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Cached view elements for the guild fortification rows.
 */
public class GuildFortificationViewHolder {
    /**
     * The adapter that created this holder. It is never reassigned.
     */
    final GuildFortificationAdapter adapter;

    /**
     * Creates a holder for the given adapter.
     */
    private GuildFortificationViewHolder(GuildFortificationAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The marker argument is ignored. This overload only delegates to the private constructor, so
     * holders are always tied to an adapter.
     */
    public GuildFortificationViewHolder(GuildFortificationAdapter adapter, Object accessMarker) {
        this(adapter);
    }

    /**
     * The title of the fortification.
     */
    public CustomTextView titleText;

    /**
     * The level of the fortification.
     */
    public CustomTextView levelText;

    /**
     * Resource cost - construction time, cash, gold, gas.
     */
    public CustomTextView costText;

    /**
     * Resource cost - build time.
     */
    public CustomTextView timeText;

    /**
     * The button that launches the purchase dialog.
     */
    public StyleableButton upgradeButton;
}
