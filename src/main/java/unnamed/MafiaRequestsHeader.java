package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.mafia.MafiaRequestsFragment;

/**
 * Keeps the request header's count text and the empty and list views in step.
 */
public class MafiaRequestsHeader {

    /***** Fields *****/

    final MafiaRequestsFragment fragment;

    private final TextView emptyText;
    private final TextView countText;
    private final LinearLayout listContainer;
    private final ListView listView;

    /***** Constructors *****/

    /**
     * Initializes the MafiaRequestsHeader, finding and storing the relevant headers and the view that contains all the
     * requests.
     * 
     * @param view The view containing the relevant fields (mob requests header).
     */
    public MafiaRequestsHeader(MafiaRequestsFragment fragment, View view) {
        this.fragment = fragment;
        this.emptyText = (TextView) view.findViewById(R.id.request_empty_string);
        this.countText = (TextView) view.findViewById(R.id.request_count);
        this.listContainer = (LinearLayout) view.findViewById(R.id.request_layout);
        // The fragment's list view must already exist when the header is built, since it is read
        // only once here.
        this.listView = MafiaRequestsFragment.listViewOf(fragment);
    }

    /***** Public methods *****/

    /**
     * Updates the request count and the visibility of the given header.
     */
    public static void refresh(MafiaRequestsHeader header) {
        // Static entry point, because updateCount itself is private.
        header.updateCount();
    }

    /**
     * Shows the request list if there are any requests, otherwise shows the empty text.
     */
    private void updateVisibility() {
        // Visibility follows the adapter's item count at call time, not the count shown in the
        // header text.
        if (MafiaRequestsFragment.listAdapterOf(this.fragment).getCount() > 0) {
            this.emptyText.setVisibility(View.GONE);
            this.listContainer.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.VISIBLE);
        }
        else {
            this.emptyText.setVisibility(View.VISIBLE);
            this.listContainer.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the mob request header text (request count) and the empty request text depending on if there are any
     * requests in the request list.
     */
    private void updateCount() {
        GameModel gameModel = RPGPlusApplication.gameModel();

        // Update request count
        this.countText.setText(String.valueOf(gameModel.mRequesters.size()));
        // The count comes from the game model's requester list, read at call time; visibility is
        // updated after the text.
        this.updateVisibility();
    }
}
