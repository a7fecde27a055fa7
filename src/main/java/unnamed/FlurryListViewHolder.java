/*
 * Holds the icon, title, subtitle and reward text views for one row of a FlurryListAdapter list,
 * along with the adapter it was made for.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.fragments.offers.FlurryListAdapter;

public class FlurryListViewHolder {

    /***** Fields *****/

    public ImageView icon;
    public TextView rewardText;
    public TextView subtitle;
    public TextView title;

    final FlurryListAdapter adapter;

    /***** Constructors *****/

    /**
     * Private constructor, reached through the public one below.
     */
    private FlurryListViewHolder(FlurryListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The second argument is ignored and may be null; only the adapter is stored.
     */
    public FlurryListViewHolder(FlurryListAdapter adapter, Object ignored) {
        this(adapter);
    }
}
