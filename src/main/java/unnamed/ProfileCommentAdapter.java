/*
 * Adapts a list of PlayerWall comments to profile_wall_entry_item rows. A ProfileWallPostHolder
 * built with the fragment is stored in each new row's tag. When a row is recycled, the holder is
 * reused and only rebound to the current comment.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.PlayerWall;
import jp.talveren.rpgplus.fragments.profile.fragments.ProfileCommentFragment;

public class ProfileCommentAdapter extends ArrayAdapter<PlayerWall> {

    /***** Fields *****/

    final ProfileCommentFragment fragment;

    private final LayoutInflater inflater;

    /***** Constructors *****/

    /**
     * Populates {@link #fragment} and {@link #inflater}.
     */
    public ProfileCommentAdapter(ProfileCommentFragment fragment, Context context, LayoutInflater inflater) {
        // The resource id is -1 because getView inflates every row itself and never relies on
        // ArrayAdapter's default view creation.
        super(context, -1);
        this.fragment = fragment;
        this.inflater = inflater;
    }

    /***** Public methods *****/

    /**
     * Get a View that displays the data at the specified position in the data set.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfileWallPostHolder holder;

        if (convertView == null) {
            // Inflated with no parent, so the row's root layout parameters from XML are not
            // resolved against the list.
            convertView = this.inflater.inflate(R.layout.profile_wall_entry_item, null);
            ProfileWallPostHolder wrapper = new ProfileWallPostHolder(this.fragment, convertView);
            convertView.setTag(wrapper);
            holder = wrapper;
        }
        else {
            // Recycled rows were created in the branch above, so their tag holds the holder set
            // there.
            holder = (ProfileWallPostHolder) convertView.getTag();
        }
        PlayerWall comment = this.getItem(position);
        // Populate views
        holder.bind(comment);

        return convertView;
    }
}
