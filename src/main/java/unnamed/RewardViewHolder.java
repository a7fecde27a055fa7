/*
 * Caches the child views of a reward row so they are looked up only once. bindViews fills the
 * public fields from a row view and returns the holder for chaining.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class RewardViewHolder {
    public View containerView;
    public TextView detailView;
    public TextView titleView;
    public RPGPlusAsyncImageView iconView;
    public View badgeView;

    /**
     * A field is left null when the view does not contain that id.
     */
    public RewardViewHolder bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.achievement_title_textview);
        detailView = (TextView) view.findViewById(R.id.achievement_detail_textview);
        iconView = (RPGPlusAsyncImageView) view.findViewById(R.id.icon_asyncimageview);
        badgeView = view.findViewById(R.id.achievement_bronze_container);
        containerView = view.findViewById(R.id.achievement_horizontal_scroll_view_container);
        return this;
    }
}
