package unnamed;

import android.widget.TextView;


/**
 * Cached view elements for the donation rows.
 */
public class GuildDonationViewHolder {

    /**
     * Creates an empty holder.
     */
    private GuildDonationViewHolder() {
        // intentionally left blank
    }

    /**
     * The marker argument is ignored. It only selects this public overload, which runs the private
     * constructor.
     */
    public GuildDonationViewHolder(Object accessMarker) {
        this();
    }

    /**
     * The amount of guild resources donated.
     */
    public TextView amountText;

    /**
     * The name of the guild member who donated.
     */
    public TextView nameText;

    /**
     * The date/time of the donation.
     */
    public TextView dateText;
}
