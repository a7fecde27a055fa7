/*
 * Lists offers from the Flurry AppCircle in a dialog and accepts the offer the player taps. The
 * constructor creates the adapter with this fragment as its click listener. onCreateView fetches
 * the offers for the "EARN_FREE_GOLD_HOOK" hook and binds them to the list. onClick reads the
 * tapped row's position from its tag and tags the accept request with user, transaction and reward
 * cookies.
 */
package jp.talveren.rpgplus.fragments.offers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.flurry.android.AppCircle;
import com.flurry.android.FlurryAgent;
import com.flurry.android.Offer;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.utils.OfferUtil;

public class FlurryFragment extends RPGPlusDialogFragment implements View.OnClickListener {

    private FlurryListAdapter mAdapter;
    private ListView mListView;
    private AppCircle mAppCircle;
    private List<Offer> mOffers;

    public FlurryFragment() {
        super();
        // The adapter is created here so it exists before onCreateView fills it.
        mAdapter = new FlurryListAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.flurry_dialog_fragment, container, false);

        mListView = (ListView) view.findViewById(R.id.FlurryListView);

        // Any Throwable from the Flurry calls is passed to OfferUtil with the "addfunds" and
        // "flurry" tags. The view is still returned, and the list is left without an adapter.
        try {
            mAppCircle = FlurryAgent.getAppCircle();
            mOffers = mAppCircle.getAllOffers("EARN_FREE_GOLD_HOOK");
            mAdapter.setList(mOffers);
            mListView.setAdapter(mAdapter);
        }
        catch (Throwable throwable) {
            OfferUtil.offerExceptionHandler(throwable, "addfunds", "flurry");
        }
        return view;
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }

    @Override
    public void onClick(View view) {

        // The tag is the row position that FlurryListAdapter.getView stored on the row.
        int key = (Integer) view.getTag();
        Offer offer = (Offer) mAdapter.getItem(key);
        long idOfOffer = offer.getId();

        // transaction id built from the player id and the current time
        String transactionId = RPGPlusApplication.gameModel().mActivePlayer.getPlayerID() + System.currentTimeMillis() + "BqKsSnHOIs";

        // Old cookies are cleared first so values from a previously accepted offer are not sent
        // with this one. The reward of 4 is the same number the adapter shows in each row's reward
        // label.
        mAppCircle.clearUserCookies();
        mAppCircle.addUserCookie("user_id", RPGPlusApplication.gameModel().mActivePlayer.getPlayerID());
        mAppCircle.addUserCookie("transaction_id", transactionId);
        mAppCircle.addUserCookie("reward", Integer.toString(4));
        mAppCircle.acceptOffer(getActivity(), idOfOffer);
    }

}
