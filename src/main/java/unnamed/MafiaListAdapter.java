package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.Player;
import jp.talveren.rpgplus.fragments.mafia.MafiaListViewHolder;
import jp.talveren.rpgplus.fragments.mafia.MafiaRequestsFragment;
import jp.talveren.rpgplus.utils.MafiaCodeUtil;

/**
 * Shows pending mob requests, one row per Player. Each row's buttons share one listener bound to
 * that row's player.
 */
public class MafiaListAdapter extends ArrayAdapter<Player> {

    /***** Fields *****/

    private final LayoutInflater inflater;
    final MafiaRequestsFragment fragment;

    /***** Constructor *****/

    /**
     * Populates {@link #fragment} and {@link #inflater}.
     */
    public MafiaListAdapter(MafiaRequestsFragment fragment, Context context, LayoutInflater inflater) {
        // The -1 resource id is never inflated by the base class, because getView below builds
        // every row itself.
        super(context, -1);
        this.fragment = fragment;
        this.inflater = inflater;
    }

    /***** Public methods *****/

    /**
     * Gets a View that displays the data at the specified position in the data set.
     * @param position The position of the item within the adapter's data set of the item whose view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of an
     *         appropriate type before using. If it is not possible to convert this view to display the correct data, this
     *         method can create a new view.
     * @param parent The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MafiaListViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the parent's layout params without
            // adding the row; the ListView attaches it.
            convertView = this.inflater.inflate(R.layout.mob_list_row, parent, false);
            // Recycled rows find their holder through this tag, so it must be set whenever a row
            // is created.
            convertView.setTag(holder = new MafiaListViewHolder(convertView));
        }
        else {
            holder = (MafiaListViewHolder) convertView.getTag();
        }

        Player request = getItem(position);
        holder.mMobName.setText(request.mUsername);

        // Show invite code
        holder.mPlayerInvideCodeText.setVisibility(View.VISIBLE);
        holder.mPlayerInvideCodeText.setText(MafiaCodeUtil.formatCode(request.mInviteCode));

        holder.mMobLevel.setText(String.valueOf(request.mLevel));

        // A new listener is made on every bind because a recycled row may now show a different
        // player.
        MafiaRequestClickListener listener = new MafiaRequestClickListener(this.fragment, request);
        holder.mRemoveButton.setOnClickListener(listener);
        holder.mVisitButton.setText(R.string.mafia_mob_visit_btn);
        holder.mVisitButton.setOnClickListener(listener);

        return convertView;
    }
}
