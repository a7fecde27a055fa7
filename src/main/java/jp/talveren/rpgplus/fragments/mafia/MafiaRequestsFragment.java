/*
 * Shows the players who have sent mafia requests, read from the game model's requester list, and
 * lets the user accept all of them, accept one or reject one. Each action shows a wait dialog and
 * sends a MapCommand whose result comes back through one of three CommandProtocol callbacks. On
 * success the callback moves players into the model's neighbor list, removes them from both the
 * model and the list adapter, and refreshes the header. On error it shows an error dialog. The
 * single accept and reject commands share pendingRequester to know which player the callback is
 * about, and public static methods forward to the private and inherited members.
 */
package jp.talveren.rpgplus.fragments.mafia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.ClientPlayer;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.MafiaAcceptResult;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.Player;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusListFragment;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;

import unnamed.MafiaListAdapter;
import unnamed.MafiaRequestsHeader;

/**
 * Displays the players who have sent mafia requests
 */
public class MafiaRequestsFragment extends RPGPlusListFragment implements View.OnClickListener {
    /**
     * Built on the first onCreateView and reused afterwards, so the adapter and header are created
     * only once per fragment instance.
     */
    private View mRootView;

    private MafiaRequestsHeader mRequestsStatus;
    /**
     * Set just before an accept or reject command is sent and read back in that command's
     * callback. Sending a second one before the first answers overwrites it, and the earlier
     * callback would then act on the later player.
     */
    Player pendingRequester;

    /**
     * These static helpers forward to the fragment's private or inherited members so code holding
     * only the fragment can reach them.
     */
    public static ListView listViewOf(MafiaRequestsFragment fragment) {
        return fragment.getListView();
    }

    public static void showRejectConfirmation(MafiaRequestsFragment fragment, Player player) {
        fragment.confirmReject(player);
    }

    public static ListAdapter listAdapterOf(MafiaRequestsFragment fragment) {
        return fragment.getListAdapter();
    }

    public static void acceptRequest(MafiaRequestsFragment fragment, Player player) {
        fragment.sendAcceptRequest(player);
    }

    /**
     * Ensures a ListView exists then attempts to fill it with requesters
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is detached from its old parent first, because Android
        // throws IllegalStateException when a view that already has a parent is added to another
        // one.
        if (mRootView == null) {
            mRootView = super.onCreateView(inflater, container, R.layout.common_full_list);
            // In this screen the pagination button acts as "accept all" (see onClick).
            mRootView.findViewById(R.id.paginationButton).setOnClickListener(this);
            // The refresh button is hidden; the list is rebuilt from the model in onResume
            // instead.
            mRootView.findViewById(R.id.rpgRefreshButton).setVisibility(View.GONE);
            setListAdapter(new MafiaListAdapter(this, getActivity(), inflater));
            createRequestsStatus(mRootView);
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    private void createRequestsStatus(View root) {
        mRequestsStatus = new MafiaRequestsHeader(this, root);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Accept all players in the list
            case R.id.paginationButton: {
                acceptAll();
                break;
            }

            // This branch is only reachable if the refresh button is made visible elsewhere.
            case R.id.rpgRefreshButton: {
                refreshList();
                break;
            }

            default:
                break;
        }
    }

    /**
     * On resuming, force-update the view
     */
    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt before the header is refreshed, so both reflect the model's current
        // requesters.
        refreshList();
        MafiaRequestsHeader.refresh(mRequestsStatus);
    }

    /**
     * Fills the list with the requesters stored in the game model
     */
    private void refreshList() {
        GameModel state = RPGPlusApplication.gameModel();

        // Don't notify on change while we're building the list
        MafiaListAdapter adapter = (MafiaListAdapter) getListAdapter();
        // With notify off, each add below does not trigger its own redraw; the single
        // notifyDataSetChanged after the loop updates the view once.
        adapter.setNotifyOnChange(false);

        // Clear and recreate the list
        adapter.clear();
        for (Player nb : state.mRequesters) {
            adapter.add(nb);
        }

        // Fill in all new data
        adapter.notifyDataSetChanged();
    }

    /**
     * Moves all requesters to neighbors
     */
    final void moveAllToNeighbors() {
        // Each requester is converted with ClientPlayer.fromPlayer and appended, but nothing is
        // removed here. The requesters must still be present, so this has to run before
        // clearRequesters.
        for (Player p : RPGPlusApplication.gameModel().mRequesters) {
            addToNeighbors(p);
        }
    }

    private void addToNeighbors(Player requester) {
        RPGPlusApplication.gameModel().mNeighbors.add(ClientPlayer.fromPlayer(requester));
    }

    /**
     * Clears all mafia requesters
     */
    final void clearRequesters() {
        // The model, the adapter and the header are cleared together so the visible count never
        // disagrees with the model.
        RPGPlusApplication.gameModel().mRequesters.clear();
        ((MafiaListAdapter) getListAdapter()).clear();
        MafiaRequestsHeader.refresh(mRequestsStatus);
    }

    /**
     * Removes a player from the list of requesters
     * 
     * @param player
     */
    final void removeRequester(Player player) {
        // Removal matches by the Player's equals; a player not in either list leaves that list
        // unchanged.
        RPGPlusApplication.gameModel().mRequesters.remove(player);
        ((MafiaListAdapter) getListAdapter()).remove(player);
        MafiaRequestsHeader.refresh(mRequestsStatus);
    }

    /**
     * Accepts all mafia requesters
     */
    public void acceptAll() {
        WaitDialog.show(getActivity());
        // No parameters are sent; the server accepts every pending request, and the outcome
        // arrives in acceptAllProtocol.
        new MapCommand("accept_all_neighbor_requests", "neighbors.neighbors", null, Command.SYNCHRONOUS, null, acceptAllProtocol);
    }

    private final CommandProtocol acceptAllProtocol = new CommandProtocol() {
        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            // Order matters: moving to neighbors reads mRequesters, which clearRequesters then
            // empties.
            moveAllToNeighbors();
            clearRequesters();
            ((MafiaFragment) getParentFragment()).updateMafiaNum();
        }

        @Override
        public void onCommandError(CommandResponse response, String errorMessage, String errorType) {
            WaitDialog.close();
            // An empty message falls back to the generic could-not-connect string.
            if (!"".equals(errorMessage)) {
                new ErrorDialogFragment(errorMessage).show(getFragmentManager());
            } else {
                new ErrorDialogFragment(getString(R.string.could_not_connect_to_server_title)).show(getFragmentManager());
            }
        }
    };

    /**
     * Parses the result of the server's attempt to accept neighbors
     * 
     * @param response
     *            The response from the server with results about the accepted neighbors
     */
    private MafiaAcceptResult applyAcceptResult(CommandResponse response) {
        // On a null or unsuccessful result the neighbor list is left as the success callback built
        // it. On success the server's neighbor list replaces it wholesale, including the player
        // just added locally.
        MafiaAcceptResult result = (MafiaAcceptResult) response.mReturnValue;

        if (result != null && result.mSuccess) {
            RPGPlusApplication.gameModel().mNeighbors = result.mNeighbors;
            ((MafiaFragment) getParentFragment()).updateMafiaNum();
        }
        return result;
    }

    /**
     * Sends the server a request to accept a player as a neighbor
     * 
     * @param requester
     *            The player to accept as neighbor
     */
    private void sendAcceptRequest(Player requester) {
        WaitDialog.show(getActivity());
        ParamsMap params = new ParamsMap();
        // The requester's invite code is what identifies the request to the server.
        params.put("invite_code", requester.mInviteCode);
        pendingRequester = requester;
        new MapCommand("accept_neighbor_request", "neighbors.neighbors", params, Command.SYNCHRONOUS, null, acceptProtocol);
    }

    private final CommandProtocol acceptProtocol = new CommandProtocol() {
        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            // The player is added locally and removed from the requesters first; applyAcceptResult
            // may then overwrite the neighbor list with the server's copy and update the mafia
            // count.
            addToNeighbors(pendingRequester);
            removeRequester(pendingRequester);
            applyAcceptResult(response);
        }

        @Override
        public void onCommandError(CommandResponse response, String errorMessage, String errorType) {
            WaitDialog.close();
            if (!"".equals(errorMessage)) {
                new ErrorDialogFragment(errorMessage).show(getFragmentManager());
            } else {
                new ErrorDialogFragment(getString(R.string.could_not_connect_to_server_title)).show(getFragmentManager());
            }
        }
    };

    /**
     * Shows a popup asking the user to confirm the rejection of the player's request
     * 
     * @param player
     *            the player to reject
     */
    private void confirmReject(final Player player) {
        final Resources res = getResources();
        // The builder gets a themed context so the dialog uses AlertDialogTheme instead of the
        // activity's default style.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme));
        builder.setTitle(res.getString(R.string.mafia_reject_invite_title)).setMessage(res.getString(R.string.mafia_reject_invite_description)).setCancelable(true)
                .setPositiveButton(res.getString(R.string.mafia_reject_invite_rejectButton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Only the positive button sends anything; the negative button just
                        // cancels, leaving the request in place.
                        dialog.dismiss();
                        sendRejectRequest(player);
                    }
                }).setNegativeButton(res.getString(R.string.mafia_reject_invite_cancelButton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Sends the server a request to reject a player as a neighbor
     * 
     * @param requester
     *            the player to reject
     */
    final void sendRejectRequest(Player requester) {
        WaitDialog.show(getActivity());
        ParamsMap params = new ParamsMap();
        params.put("invite_code", requester.mInviteCode);
        pendingRequester = requester;
        new MapCommand("reject_neighbor_request", "neighbors.neighbors", params, Command.SYNCHRONOUS, null, rejectProtocol);
    }

    private final CommandProtocol rejectProtocol = new CommandProtocol() {
        @Override
        public void onCommandSuccess(CommandResponse response) {
            // A rejected player is only dropped from the requesters, never added to neighbors.
            removeRequester(pendingRequester);
            WaitDialog.close();
        }

        @Override
        public void onCommandError(CommandResponse response, String errorMessage, String errorType) {
            WaitDialog.close();
            if (!"".equals(errorMessage)) {
                new ErrorDialogFragment(errorMessage).show(getFragmentManager());
            } else {
                new ErrorDialogFragment(getString(R.string.could_not_connect_to_server_title)).show(getFragmentManager());
            }
        }
    };

}
