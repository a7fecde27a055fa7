/*
 * Plain holder for the views of one goal status popup row. Its fields are public and set by the
 * caller, and the constructor stores only the adapter and ignores its accessMarker argument.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.dialogs.goals.GoalStatusPopupAdapter;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class GoalStatusViewHolder {

    public RPGPlusAsyncImageView image;
    public TextView titleText;
    public Button button;
    public TextView statusText;
    public ImageView icon;
    final GoalStatusPopupAdapter adapter;

    public GoalStatusViewHolder(GoalStatusPopupAdapter goalStatusPopupAdapter, Object accessMarker) {
        adapter = goalStatusPopupAdapter;
    }
}
