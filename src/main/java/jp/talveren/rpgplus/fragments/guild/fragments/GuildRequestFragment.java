/*
 * Shows a guild's pending join requests and lets a member accept or reject them one at a time or
 * all at once. onClick turns row and bulk buttons into a GuildRequestDialog that carries a
 * "guilds.guilds" method name and its parameters; sendCommand sends such a command behind a wait
 * dialog, and mJoinRequestProtocol handles the reply. A success replaces the parent
 * GuildTabFragment's guild data, derives the self member, owner name, inventory map and
 * prerequisite count from it, and refreshes the list. An error picks the dialog text and button
 * action from the method name and the server's reason code. Tapping a request's status image loads
 * that applicant's details and opens their profile, and onResume needs the parent to already hold
 * loaded guild data and a self member, since it reads both without null checks.
 */
package jp.talveren.rpgplus.fragments.guild.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.guild.GuildApplicantInfo;
import jp.talveren.rpgplus.data.json.guild.GuildDetails;
import jp.talveren.rpgplus.data.json.guild.GuildJoinRequests;
import jp.talveren.rpgplus.data.json.guild.GuildMember;
import jp.talveren.rpgplus.dialogs.DialogHelper;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.guild.adapters.GuildRequestListAdapter;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildRequestDialog;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment.GUILD_ERROR_CODES;
import jp.talveren.rpgplus.models.PlayerInfo;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Acts as its own click listener for the two bulk buttons, and onClick also handles ids of row
 * views by reading their tag; the command callbacks are fields, so every command of a kind reuses
 * the same handler object.
 */
public class GuildRequestFragment extends RPGPlusFragment implements View.OnClickListener {

    /**
     * Built once when the fragment is constructed, before any view exists; the same adapter
     * instance is reattached in onResume and after every successful join-request command, and only
     * its list is swapped through setList.
     */
    final GuildRequestListAdapter   mRequestListAdapter = new GuildRequestListAdapter(this);
    /**
     * Assigned in onResume, not in onCreateView, so the success handler of mJoinRequestProtocol
     * depends on onResume having run before a reply arrives.
     */
    public ListView                 mGuildRequestListView;
    /**
     * Set in onCreateView; onResume and the success handler look up the empty text and the bulk
     * buttons through this view.
     */
    View                            mRootView;

    /** Shows the applicant's profile once their details have been loaded */
    private final CommandProtocol   mApplicantDetailsProtocol = new CommandProtocol() {
                                          // The wait dialog is closed first, so it goes away even
                                          // when no error dialog follows.
                                          @Override
                                          public void onCommandError(CommandResponse commandResponse, String message, String title) {
                                              // showError is true unless the activity is
                                              // finishing; in that case no error dialog is shown
                                              // at all.
                                              boolean showError = getActivity().isFinishing() ? false : true;

                                              WaitDialog.close();
                                              // A non-empty server message is shown as it is; an
                                              // empty message ("") falls back to the generic
                                              // dialog_error_message string.
                                              if (!"".equals(message) && showError) {
                                                  new ErrorDialogFragment(message).show(getFragmentManager());
                                              } else if (showError) {
                                                  new ErrorDialogFragment(getString(R.string.dialog_error_message)).show(getFragmentManager());
                                              }
                                          }

                                          @Override
                                          public void onCommandSuccess(CommandResponse commandResponse) {

                                              // The return value must be a GuildApplicantInfo, or
                                              // this cast fails; its player, outfit, items, posts
                                              // and bonuses become one PlayerInfo.
                                              GuildApplicantInfo player = (GuildApplicantInfo) commandResponse.mReturnValue;
                                              // Replaces the app-wide mapModel PlayerInfo, then
                                              // the parent saves its current tab, and only after
                                              // both steps is the profile dialog opened.
                                              RPGPlusApplication.mapModel().mPlayerInfo = new PlayerInfo(player.mPlayer,
                                                                                                         player.mPlayerOutfit,
                                                                                                         player.mPlayerItems,
                                                                                                         player.mPlayerPosts,
                                                                                                         player.mPlayerBonuses);
                                              ((GuildTabFragment) getParentFragment()).saveCurrentTab();
                                              // Uses the activity's support fragment manager, not
                                              // getFragmentManager as the confirmation dialogs in
                                              // onClick do.
                                              DialogHelper.showGuildMemberProfileDialog(getContext(), getActivity().getSupportFragmentManager());
                                              // The wait dialog is closed only after the profile
                                              // dialog has been shown.
                                              WaitDialog.close();
                                          }
                                      };

    /** Dismisses the dialog; the default positive button of the error dialog */
    final DialogInterface.OnClickListener mDismissListener       = new DialogInterface.OnClickListener() {
                                                      @Override
                                                      public void onClick(DialogInterface dialog, int which) {
                                                          // Only dismisses; it stays the positive button of
                                                          // the join-request error dialog unless a case in
                                                          // onCommandError replaces it.
                                                          dialog.dismiss();
                                                      }
                                                  };

    /** Handles OnClick events for the general error dialog */
    final DialogInterface.OnClickListener mErrorDismissListener       = new DialogInterface.OnClickListener() {
                                                      @Override
                                                      public void onClick(DialogInterface dialog, int which) {
                                                          // Behaves exactly like mDismissListener; it is
                                                          // installed in every branch that shows the server's
                                                          // own title and message.
                                                          dialog.dismiss();
                                                      }
                                                  };

    /** Restarts the guild tab, then dismisses the dialog */
    final DialogInterface.OnClickListener mRestartListener       = new DialogInterface.OnClickListener() {
                                                      @Override
                                                      public void onClick(DialogInterface dialog, int which) {
                                                          ((GuildTabFragment) getParentFragment()).restartFragment();
                                                          // restartFragment on the parent runs before the
                                                          // dialog is dismissed; used for member-capacity,
                                                          // not-in-guild and insufficient-rank errors.
                                                          dialog.dismiss();
                                                      }
                                                  };

    /** Handles the responses to the accept and reject join request commands */
    private final CommandProtocol   mJoinRequestProtocol             = new CommandProtocol() {
                                                      // Handles errors for all four join-request methods;
                                                      // which switch runs depends on the method name
                                                      // echoed in the response.
                                                      @SuppressWarnings("unchecked")
                                                      @Override
                                                      public void onCommandError(CommandResponse commandResponse, String message, String title) {
                                                          // Closing the wait dialog first means it is gone
                                                          // whichever dialog is built below.
                                                          WaitDialog.close();

                                                          // Both start as "GENERIC_ERROR"; if commandResponse
                                                          // is null, method keeps this value, matches none of
                                                          // the four names, and the final else shows the title
                                                          // and message passed to this callback.
                                                          String method = "GENERIC_ERROR";
                                                          String errorReason = "GENERIC_ERROR";

                                                          if (commandResponse != null) {
                                                              // The response's own method name decides which
                                                              // switch applies, so one protocol object serves
                                                              // accept, reject and both bulk calls.
                                                              method = commandResponse.mMethod;
                                                              // A reason that is not the exact name of a
                                                              // GUILD_ERROR_CODES constant, including null, is
                                                              // handled like a missing response and shows the
                                                              // server title and message. The
                                                              // default branches below only catch constants that a
                                                              // switch does not list.
                                                              errorReason = (String) ((HashMap<String, Object>) commandResponse.mReturnValue).get("reason");
                                                              // Resetting method here is what keeps every
                                                              // GUILD_ERROR_CODES.valueOf below from throwing: a
                                                              // switch is reached only when errorReason matched a
                                                              // constant name exactly.
                                                              if (!isKnownReason(errorReason)) {
                                                                  method = "GENERIC_ERROR";
                                                              }
                                                          }

                                                          // Defaults are set first; each case then overwrites
                                                          // only the title, message or button it needs.
                                                          ErrorDialogFragment errorDialog = new ErrorDialogFragment();
                                                          errorDialog.setDefaultTitle(R.string.guild_request_error_title);
                                                          errorDialog.setDefaultMessage(R.string.guild_request_error_message);
                                                          // mDismissListener is the positive button unless a
                                                          // case replaces it.
                                                          errorDialog.setPositiveButton(R.string.ok, mDismissListener);

                                                          // A single accept lists the most cases, since an
                                                          // accept can fail on capacity, an active event or
                                                          // the applicant already being in a guild.
                                                          if (method.equals("accept_join_request")) {
                                                              switch (GUILD_ERROR_CODES.valueOf(errorReason)) {
                                                              // Capacity errors use mRestartListener, so pressing
                                                              // OK restarts the guild tab.
                                                              case MEMBER_CAPACITY_REACHED:
                                                                  errorDialog.setTitle(R.string.guild_request_member_capacity_error_title);
                                                                  errorDialog.setMessage(R.string.guild_request_member_capacity_error_message);
                                                                  errorDialog.setPositiveButton(R.string.ok, mRestartListener);
                                                                  break;
                                                              // WD_EVENT_ACTIVE keeps mDismissListener; the tab is
                                                              // not restarted.
                                                              case WD_EVENT_ACTIVE:
                                                                  errorDialog.setTitle(R.string.guild_request_wd_event_title);
                                                                  errorDialog.setMessage(R.string.guild_request_wd_event_message);
                                                                  break;
                                                              case ALREADY_IN_GUILD:
                                                                  errorDialog.setTitle(R.string.guild_request_already_in_guild_title);
                                                                  errorDialog.setMessage(R.string.guild_request_already_in_guild_message);
                                                                  break;
                                                              case NOT_IN_GUILD:
                                                                  errorDialog.setTitle(R.string.guild_request_not_in_guild_title);
                                                                  errorDialog.setMessage(R.string.guild_request_not_in_guild_message);
                                                                  errorDialog.setPositiveButton(R.string.ok, mRestartListener);
                                                                  break;
                                                              case INSUFFICIENT_RANK:
                                                                  errorDialog.setTitle(R.string.guild_request_insufficent_rank_title);
                                                                  errorDialog.setMessage(R.string.guild_request_insufficent_rank_message);
                                                                  errorDialog.setPositiveButton(R.string.ok, mRestartListener);
                                                                  break;
                                                              case INVALID_PARAMETERS:
                                                                  errorDialog.setTitle(R.string.guild_request_invalid_params_title);
                                                                  errorDialog.setMessage(R.string.guild_request_invalid_params_message);
                                                                  break;
                                                              default:
                                                                  errorDialog.setTitle(title);
                                                                  errorDialog.setMessage(message);
                                                                  errorDialog.setPositiveButton(R.string.ok, mErrorDismissListener);
                                                                  break;
                                                              }
                                                          } else if (method.equals("reject_join_request")) {
                                                              switch (GUILD_ERROR_CODES.valueOf(errorReason)) {
                                                              case NOT_IN_GUILD:
                                                                  errorDialog.setTitle(R.string.guild_request_not_in_guild_title);
                                                                  errorDialog.setMessage(R.string.guild_request_not_in_guild_message);
                                                                  errorDialog.setPositiveButton(R.string.ok, mRestartListener);
                                                                  break;
                                                              case INSUFFICIENT_RANK:
                                                                  errorDialog.setTitle(R.string.guild_request_insufficent_rank_title);
                                                                  errorDialog.setMessage(R.string.guild_request_insufficent_rank_message);
                                                                  errorDialog.setPositiveButton(R.string.ok, mRestartListener);
                                                                  break;
                                                              case INVALID_PARAMETERS:
                                                                  errorDialog.setTitle(R.string.guild_request_invalid_params_title);
                                                                  errorDialog.setMessage(R.string.guild_request_invalid_params_message);
                                                                  break;
                                                              default:
                                                                  errorDialog.setTitle(title);
                                                                  errorDialog.setMessage(message);
                                                                  errorDialog.setPositiveButton(R.string.ok, mErrorDismissListener);
                                                                  break;
                                                              }
                                                          } else if (method.equals("accept_all_join_requests")) {
                                                              switch (GUILD_ERROR_CODES.valueOf(errorReason)) {
                                                              case MEMBER_CAPACITY_REACHED:
                                                                  errorDialog.setTitle(R.string.guild_request_member_capacity_error_title);
                                                                  // The plural message string is used for capacity,
                                                                  // unlike the single accept.
                                                                  errorDialog.setMessage(R.string.guild_request_member_capacity_error_message_plural);
                                                                  errorDialog.setPositiveButton(R.string.ok, mRestartListener);
                                                                  break;
                                                              case WD_EVENT_ACTIVE:
                                                                  errorDialog.setTitle(R.string.guild_request_wd_event_title);
                                                                  errorDialog.setMessage(R.string.guild_request_wd_event_message);
                                                                  break;
                                                              case ALREADY_IN_GUILD:
                                                                  errorDialog.setTitle(R.string.guild_request_already_in_guild_title);
                                                                  // The plural message is used here too; the title is
                                                                  // the same as for a single request.
                                                                  errorDialog.setMessage(R.string.guild_request_already_in_guild_message_plural);
                                                                  break;
                                                              case NOT_IN_GUILD:
                                                                  errorDialog.setTitle(R.string.guild_request_not_in_guild_title);
                                                                  errorDialog.setMessage(R.string.guild_request_not_in_guild_message);
                                                                  errorDialog.setPositiveButton(R.string.ok, mRestartListener);
                                                                  break;
                                                              case INSUFFICIENT_RANK:
                                                                  errorDialog.setTitle(R.string.guild_request_insufficent_rank_title);
                                                                  errorDialog.setMessage(R.string.guild_request_insufficent_rank_message);
                                                                  errorDialog.setPositiveButton(R.string.ok, mRestartListener);
                                                                  break;
                                                              default:
                                                                  errorDialog.setTitle(title);
                                                                  errorDialog.setMessage(message);
                                                                  errorDialog.setPositiveButton(R.string.ok, mErrorDismissListener);
                                                                  break;
                                                              }
                                                          } else if (method.equals("reject_all_join_requests")) {
                                                              switch (GUILD_ERROR_CODES.valueOf(errorReason)) {
                                                              case NOT_IN_GUILD:
                                                                  errorDialog.setTitle(R.string.guild_request_not_in_guild_title);
                                                                  errorDialog.setMessage(R.string.guild_request_not_in_guild_message);
                                                                  errorDialog.setPositiveButton(R.string.ok, mRestartListener);
                                                                  break;
                                                              case INSUFFICIENT_RANK:
                                                                  errorDialog.setTitle(R.string.guild_request_insufficent_rank_title);
                                                                  errorDialog.setMessage(R.string.guild_request_insufficent_rank_message);
                                                                  errorDialog.setPositiveButton(R.string.ok, mRestartListener);
                                                                  break;
                                                              default:
                                                                  errorDialog.setTitle(title);
                                                                  errorDialog.setMessage(message);
                                                                  errorDialog.setPositiveButton(R.string.ok, mErrorDismissListener);
                                                                  break;
                                                              }
                                                          } else {
                                                              // Reached for any other method name, including
                                                              // "GENERIC_ERROR" from a null response or an unknown
                                                              // reason.
                                                              errorDialog.setTitle(title);
                                                              errorDialog.setMessage(message);
                                                              errorDialog.setPositiveButton(R.string.ok, mErrorDismissListener);
                                                          }
                                                          // Shown with the activity's support fragment manager
                                                          // after all branches have set it up.
                                                          errorDialog.show(getActivity().getSupportFragmentManager());

                                                      }

                                                      @SuppressWarnings("unchecked")
                                                      @Override
                                                      public void onCommandSuccess(CommandResponse commandResponse) {

                                                          // On success the wait dialog is closed before the
                                                          // guild data is replaced.
                                                          WaitDialog.close();

                                                          // The reply's return value must be a complete
                                                          // GuildDetails; it replaces the parent's data rather
                                                          // than patching the request list.
                                                          GuildTabFragment tabFragment = (GuildTabFragment) getParentFragment();

                                                          tabFragment.mGuildLoad = (GuildDetails) commandResponse.mReturnValue;
                                                          // Called before the loop below, which reads mRankId.
                                                          tabFragment.mGuildLoad.updateMemberRanks();
                                                          // sets tabFragment.mGuildSelf and the owner name
                                                          for (GuildMember member : tabFragment.mGuildLoad.mGuildMembers.toArray(new GuildMember[tabFragment.mGuildLoad.mGuildMembers.size()])) {
                                                              // The member whose id equals the active player's id
                                                              // becomes mGuildSelf; if no member matches,
                                                              // mGuildSelf keeps its earlier value.
                                                              if (member.mPlayerID.equals(RPGPlusApplication.gameModel().mActivePlayer.getPlayerID())) {
                                                                  tabFragment.mGuildSelf = member;
                                                              }

                                                              // The member with rank id 1 is taken as owner; if
                                                              // several members have rank 1, the last one in the
                                                              // list wins.
                                                              if (member.mRankId == 1) {
                                                                  tabFragment.mGuildLoad.mSummary.mOwnerName = member.mUsername;
                                                              }
                                                          }

                                                          // maps the inventory items by item id and totals their quantities
                                                          Map itemMap = new HashMap();
                                                          // Reset before summing, so totals from the earlier
                                                          // guild data are not carried over; for quantities 2,
                                                          // 5 and 1 the count ends at 8.
                                                          tabFragment.mPrereqCount = 0;
                                                          for (int i = 0; i < tabFragment.mGuildLoad.mInventoryList.size(); i++) {
                                                              // Keyed by mItemId, so a repeated id keeps only the
                                                              // later entry in the map, while both quantities are
                                                              // still added to mPrereqCount.
                                                              itemMap.put(tabFragment.mGuildLoad.mInventoryList.get(i).mItemId,
                                                                          tabFragment.mGuildLoad.mInventoryList.get(i));
                                                              tabFragment.mPrereqCount += tabFragment.mGuildLoad.mInventoryList.get(i).mQuantity;
                                                          }
                                                          // The parent gets a fresh map, not an update of its
                                                          // old one.
                                                          tabFragment.mInventoryMap = itemMap;

                                                          // Called only after mGuildLoad and the derived
                                                          // fields above have been replaced.
                                                          tabFragment.updateRequestTabText();

                                                          // This is the same list as
                                                          // tabFragment.mGuildLoad.mJoinRequests.
                                                          ArrayList<GuildJoinRequests> mJoinRequests = ((GuildTabFragment) getParentFragment()).mGuildLoad.mJoinRequests;
                                                          // The list is given to the adapter before it is
                                                          // attached and notified.
                                                          mRequestListAdapter.setList(mJoinRequests);
                                                          mGuildRequestListView.setAdapter(mRequestListAdapter);
                                                          mRequestListAdapter.notifyDataSetChanged();
                                                          // The app-wide game model now points at the same
                                                          // GuildDetails object as the parent's mGuildLoad.
                                                          RPGPlusApplication.gameModel().mGuild = tabFragment.mGuildLoad;

                                                          // A non-empty list hides the empty text and leaves
                                                          // the buttons as they are; an empty list removes
                                                          // both bulk buttons with GONE, and the empty text is
                                                          // left unchanged.
                                                          if (mJoinRequests.size() > 0) {
                                                              CustomTextView emptyText = (CustomTextView) mRootView.findViewById(R.id.guild_request_empty_text);
                                                              emptyText.setVisibility(View.INVISIBLE);
                                                          } else {
                                                              Button acceptButton = (Button) mRootView.findViewById(R.id.accept_all_button);
                                                              Button rejectButton = (Button) mRootView.findViewById(R.id.reject_all_button);
                                                              acceptButton.setVisibility(View.GONE);
                                                              rejectButton.setVisibility(View.GONE);
                                                          }
                                                      }
                                                  };

    /**
     * The request tab contains a list of people interested in joining the guild. You may choose to
     * accept or reject them
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false, so the returned view is placed by the fragment framework.
        mRootView = inflater.inflate(R.layout.guild_tab_request, container, false);

        Button acceptAllButton = (Button) mRootView.findViewById(R.id.accept_all_button);
        // Both bulk buttons route to onClick, which tells them apart by view id.
        acceptAllButton.setOnClickListener(this);

        Button rejectAllButton = (Button) mRootView.findViewById(R.id.reject_all_button);
        rejectAllButton.setOnClickListener(this);

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list view is looked up here, on every resume.
        mGuildRequestListView = (ListView) mRootView.findViewById(R.id.guild_request_list);
        // mGuildLoad must be non-null here; its join-request list may be null, which the check
        // below handles.
        ArrayList<GuildJoinRequests> mJoinRequests = ((GuildTabFragment) getParentFragment()).mGuildLoad.mJoinRequests;

        // The single permission "accept_join_request" controls both bulk buttons; without it they
        // are made INVISIBLE and keep their layout space.
        if (((GuildTabFragment) getParentFragment()).mGuildSelf.mPermissions.contains("accept_join_request")) {
            Button acceptAllButton = (Button) mRootView.findViewById(R.id.accept_all_button);
            acceptAllButton.setVisibility(View.VISIBLE);
            Button rejectAllButton = (Button) mRootView.findViewById(R.id.reject_all_button);
            rejectAllButton.setVisibility(View.VISIBLE);
        } else {
            Button acceptAllButton = (Button) mRootView.findViewById(R.id.accept_all_button);
            acceptAllButton.setVisibility(View.INVISIBLE);
            Button rejectAllButton = (Button) mRootView.findViewById(R.id.reject_all_button);
            rejectAllButton.setVisibility(View.INVISIBLE);
        }

        // Runs after the permission check, so a null or empty list turns the buttons GONE even for
        // a member with permission: permission present and zero requests gives VISIBLE, then GONE.
        if (mJoinRequests != null && mJoinRequests.size() > 0) {
            CustomTextView emptyText = (CustomTextView) mRootView.findViewById(R.id.guild_request_empty_text);
            emptyText.setVisibility(View.INVISIBLE);
        } else {
            Button acceptButton = (Button) mRootView.findViewById(R.id.accept_all_button);
            Button rejectButton = (Button) mRootView.findViewById(R.id.reject_all_button);
            acceptButton.setVisibility(View.GONE);
            rejectButton.setVisibility(View.GONE);
        }

        // The adapter is attached before its list is set, the reverse of the order in the success
        // handler.
        mGuildRequestListView.setAdapter(mRequestListAdapter);
        mRequestListAdapter.setList(mJoinRequests);
        mRequestListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // A new map is made on every click, so no parameters carry over between requests.
        ParamsMap params = new ParamsMap();
        GuildJoinRequests info;
        switch (view.getId()) {
        // Row buttons (GuildRequestListAdapter's row) carry their GuildJoinRequests in the view tag. Single requests send the
        // applicant id under "requested_from_player_id", and the dialog gets the method name that
        // sendCommand will pass on.
        case R.id.guild_member_row_decline_btn:
            // The row view's tag must be a GuildJoinRequests, or this cast fails.
            info = (GuildJoinRequests) view.getTag();

            params.clear();
            params.put("requested_from_player_id", info.mPlayerId);
            // Nothing is sent yet; the dialog gets this fragment, the request, the method name and
            // the parameters.
            new GuildRequestDialog(this, getText(R.string.guild_request_reject_message).toString(), info, "reject_join_request", params).show(getFragmentManager());
            break;

        case R.id.accept_button:
            info = (GuildJoinRequests) view.getTag();

            params.clear();
            params.put("requested_from_player_id", info.mPlayerId);
            new GuildRequestDialog(this, getText(R.string.guild_request_accept_message).toString(), info, "accept_join_request", params).show(getFragmentManager());
            break;

        // Bulk actions send an empty parameter map and pass no request info to the dialog.
        case R.id.reject_all_button:
            params.clear();
            new GuildRequestDialog(this, getText(R.string.guild_request_reject_all_message).toString(), null, "reject_all_join_requests", params).show(getFragmentManager());
            break;

        case R.id.accept_all_button:
            params.clear();
            new GuildRequestDialog(this, getText(R.string.guild_request_accept_all_message).toString(), null, "accept_all_join_requests", params).show(getFragmentManager());
            break;

        // The status image skips the confirmation dialog and sends the command at once, with the
        // applicant id under "player_id" instead of "requested_from_player_id".
        case R.id.pending_request_status_image:
            info = (GuildJoinRequests) view.getTag();
            ParamsMap paramsMap = new ParamsMap();                                            
            paramsMap.put("player_id", info.mPlayerId);                                                                         
            // The wait dialog is shown before sending, and both callbacks of
            // mApplicantDetailsProtocol close it.
            WaitDialog.show(getActivity());                                                   
            // Constructing the MapCommand is the only step taken, and the object is not kept; the
            // reply goes to mApplicantDetailsProtocol.
            new MapCommand("get_applicant_details",                                           
                         "guilds.guilds",                                                     
                         paramsMap,                                                         
                         Command.SYNCHRONOUS,                                                 
                         null,                                                                
                         mApplicantDetailsProtocol);
            break;
            
        // Clicks from any other view id are ignored.
        default:
            break;
        }
    }

    /**
     * Public entry that takes a method name and its parameters; the reply goes to
     * mJoinRequestProtocol, whose two callbacks both close the wait dialog shown here.
     */
    public void sendCommand(String method, ParamsMap params) {
        WaitDialog.show(getActivity());
        new MapCommand(method, "guilds.guilds", params, Command.SYNCHRONOUS, null, mJoinRequestProtocol);
    }

    /**
     * A linear, case-sensitive search over the constant names: "NOT_IN_GUILD" gives true,
     * "not_in_guild" gives false, and null gives false because equals(null) is false.
     */
    private static boolean isKnownReason(String reason) {
        for (GUILD_ERROR_CODES code : GUILD_ERROR_CODES.values()) {
            if (code.name().equals(reason)) {
                return true;
            }
        }
        return false;
    }
}
