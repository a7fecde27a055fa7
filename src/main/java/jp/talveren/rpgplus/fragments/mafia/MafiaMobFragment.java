/*
 * Shows the player's neighbors in a list with remove and visit buttons and a footer for loading
 * more. The list starts as a copy of the game model's neighbors; the footer requests another page
 * with get_neighbors_by_most_recent, and neighborsProtocol appends the results. Removal goes
 * through a confirmation dialog and then remove_neighbor, with the chosen player and row kept in
 * fields until removeProtocol drops them from both the model and the local list. After each change
 * updateClanStatus recomputes which views are visible and refreshes the parent's title bar.
 */
package jp.talveren.rpgplus.fragments.mafia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.data.json.ClientPlayer;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.MafiaMobResult;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;

/**
 * Fragment for the "My Mafia" tab. This holds the listview for the users neighbors.
 * 
 * 
 */
public class MafiaMobFragment extends RPGPlusFragment implements View.OnClickListener {
    /**
     * Inflated once and reused by later onCreateView calls.
     */
    View rootView;
    MafiaMobListAdapter adapter;

    /**
     * A separate list from the model's, handed to the adapter by reference through setList.
     */
    List<ClientPlayer> neighbors;
    /**
     * Together with pendingRemovePosition these hold one pending removal between removeNeighbor
     * and the server response; starting a second removal before the first answer overwrites them.
     */
    ClientPlayer pendingRemovePlayer;
    int pendingRemovePosition;

    private View footerView;
    private ListView listView;

    /**
     * Called when the user confirms the dialog to delete someone from your mafia.
     * This sends out the server request to remove the associated neighbor.
     * 
     * @param playerToRemove
     *            Player that will be removed
     * @param position
     *            Position of the player in the list
     */
    final void removeNeighbor(final ClientPlayer playerToRemove, final int position) {
        WaitDialog.show(getContext());

        pendingRemovePlayer = playerToRemove;
        pendingRemovePosition = position;

        ParamsMap paramsMap = new ParamsMap();
        paramsMap.put("neighbor_id", playerToRemove.mId);
        // removeProtocol reads the two fields set above when the response arrives, since the
        // callback itself carries no player or row.
        new MapCommand("remove_neighbor", "neighbors.neighbors", paramsMap, Command.SYNCHRONOUS, null,
                removeProtocol);
    }

    private final CommandProtocol neighborsProtocol = new CommandProtocol() {

        @Override
        public void onCommandError(CommandResponse cr, String serviceErrorMessage, String responseErrorCode) {
            WaitDialog.close();
            if (!"".equals(serviceErrorMessage)) {
                new ErrorDialogFragment(serviceErrorMessage).show(getFragmentManager());
            } else {
                new ErrorDialogFragment(getString(R.string.default_command_failed_error)).show(getFragmentManager());
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse cr) {

            MafiaMobResult result = (MafiaMobResult) cr.mReturnValue;
            // Rows from the server are appended to this fragment's list only, not to the game
            // model's neighbor list.
            for (ClientPlayer newFriend : result.mNeighbors) {
                neighbors.add(newFriend);
            }
            // setList hands over the same list object, and notifyDataSetChanged makes the ListView
            // redraw with the added rows.
            adapter.setList(neighbors);
            adapter.notifyDataSetChanged();
            updateClanStatus(rootView);
            WaitDialog.close();

        }
    };

    private final CommandProtocol removeProtocol = new CommandProtocol() {

        @Override
        public void onCommandError(CommandResponse cr, String serviceErrorMessage, String responseErrorCode) {
            WaitDialog.close();
            if (!"".equals(serviceErrorMessage)) {
                new ErrorDialogFragment(serviceErrorMessage).show(getFragmentManager());
            } else {
                new ErrorDialogFragment(getString(R.string.default_command_failed_error)).show(getFragmentManager());
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse cr) {

            // Remove from the array and update the view
            RPGPlusApplication.gameModel().mNeighbors.remove(pendingRemovePlayer);
            // pendingRemovePosition is an int, so List.remove(int) removes by index: position 2
            // drops the third row. The model list above is searched by object instead.
            neighbors.remove(pendingRemovePosition);

            updateClanStatus(rootView);
            adapter.setList(neighbors);
            adapter.notifyDataSetChanged();

            // Refresh the clan size in the title bar
            MafiaFragment frag = (MafiaFragment) getParentFragment();
            // Requires the parent fragment to be a MafiaFragment.
            frag.updateMafiaNum();
            WaitDialog.close();

        }

    };

    /**
     * Prompts the user with a confirmation dialog to remove a neighbor from their mafia.
     * 
     * @param friend
     *            Player to remove
     * @param position
     *            Position of the player in the list
     */
    private void confirmRemove(final ClientPlayer friend, final int position) {

        Resources resources = getResources();

        // Creates a dialog yes or no to remove the user

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(),
                R.style.AlertDialogStyle));

        // The confirm button dismisses the dialog and only then sends the removal; cancel sends
        // nothing.
        builder.setTitle(resources.getString(R.string.dismissmafiatitle))
                .setMessage(resources.getString(R.string.dismissmafiamsg, friend.mUsername))
                .setCancelable(true)
                .setPositiveButton(resources.getString(R.string.confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        removeNeighbor(friend, position);
                    }
                }).setNegativeButton(resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }

                });

        builder.show();

    }

    /**
     * Refreshes the clan status views.
     * 
     * @param rootView
     *            Root view of this fragment
     */
    private void refreshViews(View rootView) {
        updateClanStatus(rootView);
    }

    /*
     * Button clicks from the list items
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.removeMobButton: {
                // The tag is the row position written by MafiaMobListAdapter.getView and indexes
                // the adapter's list.
                final int position = (Integer) v.getTag();
                ClientPlayer friend = (ClientPlayer) adapter.getItem(position);
                confirmRemove(friend, position);
                break;
            }

            case R.id.visitMobButton: {
                final int position = (Integer) v.getTag();
                ClientPlayer friend = (ClientPlayer) adapter.getItem(position);
                visitNeighbor(friend);
                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is detached from its old parent and the list is rebuilt
        // from the game model before the visibility state is recomputed.
        if (this.rootView == null) {
            rootView = inflater.inflate(R.layout.mafiamobsview, container, false);

            // Have to get a list reference before refreshviews();
            listView = (ListView) rootView.findViewById(R.id.listView);

            // The adapter takes this fragment's context and uses the fragment as the click
            // listener for every row's buttons.
            adapter = new MafiaMobListAdapter(this);
            populateList();
            listView.setAdapter(adapter);

            footerView = inflater.inflate(R.layout.mafialistfooter, listView, false);
            footerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadMoreNeighbors();

                }
            });

            // The footer must be added before refreshViews, since updateClanStatus reads the
            // clan-size text inside it.
            listView.addFooterView(footerView);

            refreshViews(rootView);

        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            populateList();
            refreshViews(rootView);
        }
        return rootView;
    }

    private void populateList() {
        // Copies the model's entries into a new list, so removals by index act on this fragment's
        // list while the model is changed separately in removeProtocol.
        List<ClientPlayer> list = RPGPlusApplication.gameModel().mNeighbors;
        neighbors = new ArrayList<ClientPlayer>();
        for (ClientPlayer mob : list) {
            neighbors.add(mob);
        }

        adapter.setList(neighbors);
        adapter.notifyDataSetChanged();
    }

    final void loadMoreNeighbors() {
        WaitDialog.show(getContext());

        // starting_id is one past the rows held: with 20 rows the request sends starting_id 21 and
        // limit 50. adapter.getCount counts list items only, not the footer.
        int startingid = adapter.getCount() + 1;
        ParamsMap paramsMap = new ParamsMap();
        paramsMap.put("limit", 50);
        paramsMap.put("starting_id", startingid);

        new MapCommand("get_neighbors_by_most_recent", "neighbors.neighbors", paramsMap, Command.SYNCHRONOUS,
                null, neighborsProtocol);
    }

    /**
     * Updates the clan size text in the list footer and the visibility of the list, footer and empty text.
     */
    final void updateClanStatus(View rootView) {

        TextView empty = (TextView) rootView.findViewById(R.id.textEmptyList);
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;

        // footerView must already be inflated; onCreateView sets it before any call reaches here.
        TextView clanSizeInfo = (TextView) footerView.findViewById(R.id.clansize_info);
        String clanInfo = getString(R.string.total_clan_size_limit_amount, player.getClanSize(),
                player.getPaidClanSize());
        clanSizeInfo.setText(clanInfo);

        // The footer hides when the row count equals clan size minus paid clan size minus one and
        // is not zero: with clan size 12 and paid size 2 that is 9 rows. Otherwise any rows show
        // the list and footer, and no rows show only the empty text.
        if (adapter.getCount() == player.getClanSize() - player.getPaidClanSize() - 1 && adapter.getCount() != 0) {
            footerView.setVisibility(View.GONE);
            empty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            if (adapter.getCount() > 0) {
                empty.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
            } else {
                empty.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }

        }

        // Update the clan size in the parent's title bar
        ((MafiaFragment) getParentFragment()).updateMafiaNum();
    }

    /**
     * Visits a neigbhor/mafia.
     * 
     * @param friend
     *            Player to visit
     */
    private void visitNeighbor(final ClientPlayer friend) {
        // The host activity must be a MapViewActivity; the intent is passed straight to its
        // onNewIntent after its open dialogs are dismissed, not started as a new activity.
        Intent friendIntent = new Intent();
        friendIntent.putExtra(MapViewActivity.INTENT_EXTRA_TYPE, MapViewActivity.INTENT_TYPE_TRAVEL_TO_NEIGHBOR);
        friendIntent.putExtra(MapViewActivity.INTENT_EXTRA_PLAYER_ID, friend.mId);
        ((MapViewActivity) getActivity()).dismissAllOpenDialogs();
        ((MapViewActivity) getActivity()).onNewIntent(friendIntent);

    }

}
