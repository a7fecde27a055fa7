/*
 * Groups the views of one map area entry (icon, arrow, area name, level, mastery level, progress
 * bar, details layout and root layout) with the MapAreaAdapter that owns it. The view fields are
 * public and are not set here, so they stay null until a caller assigns them.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.talveren.rpgplus.fragments.mapmenu.MapAreaAdapter;

public class MapAreaViewHolder {

    /***** Fields *****/

    public ImageView arrowIcon;
    public TextView areaNameText;
    public TextView levelText;
    public TextView masteryLevelText;
    public ProgressBar progressBar;
    public LinearLayout detailsLayout;
    public RelativeLayout root;
    public ImageView icon;

    final MapAreaAdapter adapter;

    /***** Constructors *****/

    /**
     * Private constructor, reached through the public one below.
     */
    private MapAreaViewHolder(MapAreaAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The MasteryRewardsTask argument is ignored and may be null; only the adapter is kept.
     */
    public MapAreaViewHolder(MapAreaAdapter adapter, MapAreaAdapter.MasteryRewardsTask ignored) {
        this(adapter);
    }
}
