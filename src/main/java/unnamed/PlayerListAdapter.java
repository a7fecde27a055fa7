/*
 * Adapts a list of players into recycled rows that show each player's name and level, with an
 * invite button only for players who are not already neighbors. The neighbor ids are copied once
 * in the constructor, and getView compares each row's player against them. Tapping an invite
 * button reads the row position from the button's tag, sends a neighbor request with that player's
 * invite code, and then either marks the button as waiting or shows an error dialog.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.ClientPlayer;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.mafia.MafiaListViewHolder;
import jp.talveren.rpgplus.fragments.referral.MyReferralsFragment;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;

public class PlayerListAdapter extends BaseAdapter implements View.OnClickListener {
    private final List<ClientPlayer> players;
    private final List<String> neighborIds;
    private final Context context;
    final MyReferralsFragment fragment;
    private final LayoutInflater inflater;

    /**
     * Only the ids of the neighbors are kept; each element must be a ClientPlayer or the cast
     * fails. The players list is held as given, not copied.
     */
    public PlayerListAdapter(MyReferralsFragment myReferralsFragment, Context context, List players, List neighbors) {
        fragment = myReferralsFragment;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.players = players;
        this.neighborIds = new ArrayList<String>();
        for (Object obj : neighbors) {
            ClientPlayer neighbor = (ClientPlayer) obj;
            neighborIds.add(neighbor.mId);
        }
    }

    public Object getItem(int position) {
        return getPlayer(position);
    }

    /**
     * Every row reports id 0, so row ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A null player list shows as an empty list instead of failing.
     */
    public int getCount() {
        return players != null ? players.size() : 0;
    }

    /**
     * A new row is inflated only when there is no view to recycle; its holder is stored as the
     * view's tag so later calls reuse the same looked-up child views.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        MafiaListViewHolder view = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mafia_list_item, parent, false);
            view = new MafiaListViewHolder(convertView);
            convertView.setTag(view);
        } else {
            view = (MafiaListViewHolder) convertView.getTag();
        }
        ClientPlayer player = getPlayer(position);

        // Removing is never allowed for this screen
        view.mRemoveButton.setVisibility(View.GONE);

        // Because rows are recycled, the button's visibility, text, listener and tag must all be
        // set again on every bind, or a row could keep the state of the player it last showed.
        if (!neighborIds.contains(player.mId)) {
            view.mVisitButton.setVisibility(View.VISIBLE);
            view.mVisitButton.setText(R.string.referrals_send_invite);
            view.mVisitButton.setOnClickListener(this);
            // The position is boxed as an Integer, which onClick casts back to find the player.
            view.mVisitButton.setTag(position);
        } else {
            view.mVisitButton.setVisibility(View.GONE);
        }

        view.mMobName.setText(player.mUsername);
        view.mMobLevel.setText(Integer.toString(player.mLevel));
        return convertView;
    }

    // Sends a neighbor request to the player whose button was clicked
    @Override
    public void onClick(final View v) {

        // The wait dialog is closed in both the success and the error callback, so one of them
        // must always run.
        WaitDialog.show(context);

        ClientPlayer player = getPlayer((Integer) v.getTag());
        ParamsMap paramsMap = new ParamsMap();
        paramsMap.put("invite_code", player.mInviteCode);
        new MapCommand("send_neighbor_request", "neighbors.neighbors", paramsMap, Command.SYNCHRONOUS, null,
                new CommandProtocol() {
                    @Override
                    public void onCommandSuccess(CommandResponse response) {
                        WaitDialog.close();
                        // The clicked view is the visit button, so the cast holds; removing its
                        // listener stops the same invite from being sent twice.
                        Button b = (Button) v;
                        b.setText(R.string.referrals_waiting);
                        b.setOnClickListener(null);
                        b.setBackgroundResource(R.drawable.btn_green_wide);
                        // Only the horizontal padding is doubled; for example, 10 pixels left and
                        // right become 20 while top and bottom stay the same.
                        b.setPadding(b.getPaddingLeft() * 2, b.getPaddingTop(), b.getPaddingRight() * 2,
                                b.getPaddingBottom());
                    }

                    @Override
                    public void onCommandError(CommandResponse error, String tag, String title) {
                        WaitDialog.close();
                        // A non-empty tag is shown as the error message; an empty tag falls back
                        // to the generic error string.
                        if (!"".equals(tag)) {
                            new ErrorDialogFragment(tag).show(fragment.getFragmentManager());
                        } else {
                            new ErrorDialogFragment(fragment.getString(R.string.generic_error))
                                    .show(fragment.getFragmentManager());
                        }
                    }
                });
    }

    public ClientPlayer getPlayer(int position) {
        return players.get(position);
    }
}
