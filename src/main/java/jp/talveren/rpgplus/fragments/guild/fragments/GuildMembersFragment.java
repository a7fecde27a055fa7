/*
 * Shows a guild's member list inside a parent GuildTabFragment and sends member actions to the
 * guilds.guilds service. onCreateView reads the members from the parent's mGuildLoad. When guild
 * conscription is enabled it splits them into two tabs by member type. showMembers hands a list to
 * the one shared adapter, sorted by ascending rank id. Row buttons open GuildPromoteDialog or
 * request a member's details, answered by detailsProtocol. The remove, transfer and rank-update
 * requests share memberActionProtocol, which on success replaces the parent's guild data and
 * rebuilds the lists, and on failure picks an error dialog by method and reason.
 */
package jp.talveren.rpgplus.fragments.guild.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.guild.GuildDetails;
import jp.talveren.rpgplus.data.json.guild.GuildMember;
import jp.talveren.rpgplus.data.json.guild.GuildMemeberInfo;
import jp.talveren.rpgplus.dialogs.DialogHelper;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.guild.adapters.GuildMemberAdapter;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildPromoteDialog;
import jp.talveren.rpgplus.models.PlayerInfo;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;

/**
 * Fragment that lists the guild's members and handles showing profiles, promoting, removing and transferring ownership
 */
public class GuildMembersFragment extends RPGPlusFragment implements OnClickListener {

    /**
     * Found in onCreateView under guild_member_list, and given the adapter again after each
     * successful member action.
     */
    public ListView mGuildMemberListView;
    /**
     * One adapter serves both tabs: showMembers swaps its list rather than making a new adapter.
     * It is given this fragment, whose onClick handles the row buttons.
     */
    final GuildMemberAdapter adapter = new GuildMemberAdapter(this);
    /**
     * With conscription enabled, this holds the members whose type equals mGuildMemberTypeMember.
     * Otherwise it is the parent's whole member list, held by reference rather than copied.
     */
    List<GuildMember> typeMembers;
    /**
     * Members of every other type; filled only when conscription is enabled, and otherwise left
     * empty.
     */
    List<GuildMember> otherMembers;
    /**
     * Found only in the conscription layout and null in the other one. Their selected state
     * follows which list is shown.
     */
    View firstTab;
    View secondTab;

    @Override
    public void onClick(View view) {
        // The ids are those of GuildMemberAdapter's row: its promote button, and its other button,
        // shown on every row, for the member's details.
        switch (view.getId()) {
            case R.id.guild_member_row_promote_btn:
                // Each row's button carries its GuildMember as the tag, so the dialog acts on that
                // row's member.
                new GuildPromoteDialog(this, (GuildMember) view.getTag()).show(getFragmentManager());
                break;

            case R.id.guild_member_row_kick_btn:
                // request the member's details to show the profile
                ParamsMap params = new ParamsMap();
                params.put("member_id", ((GuildMember) view.getTag()).mPlayerID);
                // The wait dialog stays open until detailsProtocol closes it, on either success or
                // error.
                WaitDialog.show(getActivity());
                @SuppressWarnings("UnusedDeclaration")
                Command cmd = new MapCommand("get_guild_member_details", "guilds.guilds", params, Command.SYNCHRONOUS, null, detailsProtocol);
                break;
            default:
                break;
        }


    }

    /**
     * Handles the reply to the get_guild_member_details request sent from onClick.
     */
    private final CommandProtocol detailsProtocol = new CommandProtocol() {
        @Override
        public void onCommandError(CommandResponse response, String errorMessage, String title) {
            WaitDialog.close();
            // isUp ends up equal to getActivity().isFinishing(), so no error dialog is shown once
            // the activity is finishing.
            boolean isUp = true;
            if(!getActivity().isFinishing()){
                isUp = false;
            }
            // A non-empty server message is shown as it is; an empty one falls back to the generic
            // map error text.
            if (!("").equals(errorMessage)&&!isUp) {
                new ErrorDialogFragment(errorMessage).show(getFragmentManager());
            } else if (!isUp) {
                new ErrorDialogFragment(getString(R.string.MAP_error_generic)).show(getFragmentManager());
            }

        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            // fill map model with the member's info
            GuildMemeberInfo ret = (GuildMemeberInfo) response.mReturnValue;
            // The profile dialog call below is passed no member data; the member's info goes into
            // mapModel().mPlayerInfo just before it is opened, so this assignment has to come
            // first.
            RPGPlusApplication.mapModel().mPlayerInfo = new PlayerInfo(ret.mPlayer, ret.mPlayerOutfit, ret.mPlayerItems, ret.mPlayerPosts, ret.mPlayerBonuses);
            ((GuildTabFragment) getParentFragment()).saveCurrentTab();
            DialogHelper.showGuildMemberProfileDialog(getContext(), getFragmentManager());
        }
    };

    /**
     * Default positive button for memberActionProtocol's error dialog. Cases that keep it only
     * close the dialog, without restarting or finishing through the parent.
     */
    final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * Handles replies to remove_member, transfer_guild_ownership and update_member_rank. A
     * successful reply carries the guild's full details, which replace the parent's copy.
     */
    private final CommandProtocol memberActionProtocol = new CommandProtocol() {
        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            GuildTabFragment ft = (GuildTabFragment)getParentFragment();
            ft.mGuildLoad = (GuildDetails) response.mReturnValue;
            ft.mGuildLoad.updateMemberRanks();
            // One pass over the new members. The entry whose player id matches the active player
            // becomes mGuildSelf, and the member with rank id 1 gives the summary its owner name.
            // If no entry matches, mGuildSelf keeps its earlier value.
            for(GuildMember member:ft.mGuildLoad.mGuildMembers.toArray(new GuildMember[0])){
                if(member.mPlayerID.equals(RPGPlusApplication.gameModel().mActivePlayer.getPlayerID())){
                    ft.mGuildSelf = member;
                }
                //check for owner
                if(member.mRankId == 1){
                    ft.mGuildLoad.mSummary.mOwnerName = member.mUsername;
                }
            }
            // Builds the inventory map keyed by item id and sums all quantities into mPrereqCount.
            // For example, items of quantity 2 and 3 give a count of 5. If two entries share an
            // id, the map keeps the later one but both quantities are counted.
            Map inventoryMap = new HashMap<>();
            ft.mPrereqCount = 0;
            for (int i = 0; i < ft.mGuildLoad.mInventoryList.size(); i++) {
                inventoryMap.put(ft.mGuildLoad.mInventoryList.get(i).mItemId, ft.mGuildLoad.mInventoryList.get(i));
                ft.mPrereqCount += ft.mGuildLoad.mInventoryList.get(i).mQuantity;
            }
            ft.mInventoryMap = inventoryMap;
            // Runs only after mPrereqCount has been recomputed above.
            ft.updateRequestTabText();

            ArrayList<GuildMember> membersAry = ft.mGuildLoad.mGuildMembers;
            // In the split case setList is not called here. typeMembers and otherMembers are
            // cleared and refilled in place, and these are the same list objects that showMembers
            // gave the adapter.
            if(RPGPlusApplication.gameModel().mSharedGameProperties.mGuildConscriptionEnable != 0){
                splitMembersByType(membersAry);
            }
            else{
                typeMembers = membersAry;
                adapter.setList(typeMembers);
            }


            //set up the members list
            mGuildMemberListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Ascending rank id puts rank 1, the owner, first; ranks 3, 1, 2 come out as 1, 2, 3.
            // A null entry compares equal to anything. This ordering matches the one in
            // showMembers.
            adapter.orderBy(new Comparator<GuildMember>() {
                @Override
                public int compare(GuildMember lhs, GuildMember rhs) {
                    return compareByRank(lhs, rhs);
                }

                public int compareByRank(GuildMember member1, GuildMember member2) {
                    int result = 0;
                    if (member1 != null && member2 != null) {
                        if (member1.mRankId < member2.mRankId) {
                            result = -1;
                        } else if (member1.mRankId == member2.mRankId) {
                            result = 0;
                        } else {
                            result = 1;
                        }
                    }
                    return result;
                }
            });
        }

        @Override
        public void onCommandError(CommandResponse result, String errorMessage, String title) {
            WaitDialog.close();
            String method = "GENERIC_ERROR";
            String errorString = "GENERIC_ERROR";
            // With no response, method stays "GENERIC_ERROR", which matches none of the three
            // method names. The final else then shows the given title and message with
            // finishButton.
            if(result != null){
                method = result.mMethod;
                // The reason is read from the reply's return value, which is cast to a string map.
                errorString = ((HashMap<String,String>)result.mReturnValue).get("reason");
            }
            // These defaults hold unless a case below overrides them.
            ErrorDialogFragment dialog = new ErrorDialogFragment();
            dialog.setDefaultTitle(R.string.GUILDS_error_generic_title);
            dialog.setDefaultMessage(R.string.GUILDS_error_generic_message);
            dialog.setPositiveButton(R.string.button_ok, dismissListener); //works for most errors
            // The button depends on the reason. INVALID_PARAMETERS and WD_EVENT_ACTIVE keep
            // dismissListener. NOT_IN_GUILD, MEMBER_NOT_FOUND and INSUFFICIENT_RANK use the
            // parent's restartButton. Any other reason shows the server's title and message with
            // finishButton.
            if (method.equals("remove_member") ){
                // A missing "reason", or one that is not the exact name of a GUILD_ERROR_CODES
                // constant, is handled as GENERIC_ERROR and takes the default branch.
                switch(GuildTabFragment.GUILD_ERROR_CODES.of(errorString)){
                    case INVALID_PARAMETERS:
                        dialog.setTitle(R.string.GUILDS_error_invalid_parameters_title);
                        dialog.setMessage(R.string.GUILDS_error_invalid_parameters_message);
                        break;
                    case NOT_IN_GUILD:
                        dialog.setTitle(R.string.GUILDS_error_not_in_guild_title);
                        dialog.setMessage(R.string.GUILDS_error_not_in_guild_message);
                        dialog.setPositiveButton(R.string.button_ok, ((GuildTabFragment)getParentFragment()).restartButton);
                        break;
                    case MEMBER_NOT_FOUND:
                        dialog.setTitle(R.string.GUILDS_error_member_not_found_title);
                        dialog.setMessage(R.string.GUILDS_error_member_not_found_remove_message);
                        dialog.setPositiveButton(R.string.button_ok, ((GuildTabFragment)getParentFragment()).restartButton);
                        break;
                    case INSUFFICIENT_RANK:
                        dialog.setTitle(R.string.GUILDS_error_insufficient_rank_title);
                        dialog.setMessage(R.string.GUILDS_error_insufficient_rank_message);
                        dialog.setPositiveButton(R.string.button_ok, ((GuildTabFragment)getParentFragment()).restartButton);
                        break;
                    // WD_EVENT_ACTIVE has its own case only for remove_member; for the other two
                    // methods it falls to their default branch.
                    case WD_EVENT_ACTIVE:
                        dialog.setTitle(R.string.GUILDS_cancel_ritual_error_title);
                        dialog.setMessage(R.string.GUILDS_cancel_ritual_ritual_started_message);
                        break;
                    default:
                        dialog.setTitle(title);
                        dialog.setMessage(errorMessage);
                        dialog.setPositiveButton(R.string.button_ok, ((GuildTabFragment)getParentFragment()).finishButton);
                        break;
                }
            }
            else if(method.equals("update_member_rank")){
                switch(GuildTabFragment.GUILD_ERROR_CODES.of(errorString)){
                    case INVALID_PARAMETERS:
                        dialog.setTitle(R.string.GUILDS_error_invalid_parameters_title);
                        dialog.setMessage(R.string.GUILDS_error_invalid_parameters_message);
                        break;
                    case NOT_IN_GUILD:
                        dialog.setTitle(R.string.GUILDS_error_not_in_guild_title);
                        dialog.setMessage(R.string.GUILDS_error_not_in_guild_message);
                        dialog.setPositiveButton(R.string.button_ok, ((GuildTabFragment)getParentFragment()).restartButton);
                        break;
                    case MEMBER_NOT_FOUND:
                        dialog.setTitle(R.string.GUILDS_error_member_not_found_title);
                        dialog.setMessage(R.string.GUILDS_error_member_not_found_update_message);
                        dialog.setPositiveButton(R.string.button_ok, ((GuildTabFragment)getParentFragment()).restartButton);
                        break;
                    case INSUFFICIENT_RANK:
                        dialog.setTitle(R.string.GUILDS_error_insufficient_rank_title);
                        dialog.setMessage(R.string.GUILDS_error_insufficient_rank_message);
                        dialog.setPositiveButton(R.string.button_ok, ((GuildTabFragment)getParentFragment()).restartButton);
                        break;
                    default:
                        dialog.setTitle(title);
                        dialog.setMessage(errorMessage);
                        dialog.setPositiveButton(R.string.button_ok, ((GuildTabFragment)getParentFragment()).finishButton);
                        break;
                }
            }
            else if(method.equals("transfer_guild_ownership")){
                switch(GuildTabFragment.GUILD_ERROR_CODES.of(errorString)){
                    case INVALID_PARAMETERS:
                        dialog.setTitle(R.string.GUILDS_error_invalid_parameters_title);
                        dialog.setMessage(R.string.GUILDS_error_invalid_parameters_message);
                        break;
                    case NOT_IN_GUILD:
                        dialog.setTitle(R.string.GUILDS_error_not_in_guild_title);
                        dialog.setMessage(R.string.GUILDS_error_not_in_guild_message);
                        dialog.setPositiveButton(R.string.button_ok, ((GuildTabFragment)getParentFragment()).restartButton);
                        break;
                    case MEMBER_NOT_FOUND:
                        dialog.setTitle(R.string.GUILDS_error_member_not_found_title);
                        dialog.setMessage(R.string.GUILDS_transfer_error_member_not_found_transfer_message);
                        dialog.setPositiveButton(R.string.button_ok, ((GuildTabFragment)getParentFragment()).restartButton);
                        break;
                    case INSUFFICIENT_RANK:
                        dialog.setTitle(R.string.GUILDS_error_insufficient_rank_title);
                        dialog.setMessage(R.string.GUILDS_error_insufficient_rank_message);
                        dialog.setPositiveButton(R.string.button_ok, ((GuildTabFragment)getParentFragment()).restartButton);
                        break;
                    default:
                        dialog.setTitle(title);
                        dialog.setMessage(errorMessage);
                        dialog.setPositiveButton(R.string.button_ok, ((GuildTabFragment)getParentFragment()).finishButton);
                        break;
                }

            }
            else{
               dialog.setTitle(title);
                dialog.setMessage(errorMessage);
                dialog.setPositiveButton(R.string.button_ok, ((GuildTabFragment)getParentFragment()).finishButton);
            }
            // Shown on the activity's support fragment manager, unlike detailsProtocol's dialogs,
            // which use getFragmentManager().
            dialog.show(getActivity().getSupportFragmentManager());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;

        // A nonzero conscription flag picks the layout with two submenu tabs; zero picks the
        // single-list adventure layout. The same flag decides below whether the members are split.
        if(RPGPlusApplication.gameModel().mSharedGameProperties.mGuildConscriptionEnable != 0){
            rootView = inflater.inflate(R.layout.fragment_guild_members_mc, container, false);
        }
        else{
            rootView = inflater.inflate(R.layout.fragment_guild_members_adventure, container, false);
        }


        //initialize the list and the adapter
        typeMembers = new ArrayList<GuildMember>();
        otherMembers = new ArrayList<GuildMember>();

        mGuildMemberListView = (ListView) rootView.findViewById(R.id.guild_member_list);

        // Needs the parent to be a GuildTabFragment whose mGuildLoad is already loaded.
        ArrayList<GuildMember> membersAry = ((GuildTabFragment) getParentFragment()).mGuildLoad.mGuildMembers;

        if(RPGPlusApplication.gameModel().mSharedGameProperties.mGuildConscriptionEnable != 0){
            splitMembersByType(membersAry);
            firstTab = rootView.findViewById(R.id.guild_members_submenu_member);
            secondTab = rootView.findViewById(R.id.guild_members_submenu_adventurer);

            OnClickListener tabListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the already selected tab does nothing. firstTab shows
                    // typeMembers; any other view using this listener shows otherMembers.
                    if(!v.isSelected()){
                        if(v == firstTab){
                            showMembers(typeMembers);
                            firstTab.setSelected(true);
                            secondTab.setSelected(false);
                        }
                        else{
                            showMembers(otherMembers);
                            firstTab.setSelected(false);
                            secondTab.setSelected(true);
                        }
                    }
                }
            };
            firstTab.setOnClickListener(tabListener);
            secondTab.setOnClickListener(tabListener);

            // The first tab starts selected, to match showMembers(typeMembers) below.
            firstTab.setSelected(true);
        }
        else{
            // No split here: typeMembers refers to the parent's own member list.
            typeMembers = membersAry;

        }

        mGuildMemberListView.setAdapter(adapter);
        showMembers(typeMembers);

        return rootView;
    }

    /**
     * Clears both lists and refills them in place, so the list objects the adapter may hold are
     * kept. Needs onCreateView to have created them first. Each member goes to exactly one list:
     * members whose type equals mGuildMemberTypeMember go to typeMembers, and all others go to
     * otherMembers.
     */
    final void splitMembersByType(List<GuildMember> membersAry){
        typeMembers.clear();
        otherMembers.clear();
        for( GuildMember member : membersAry){
            if(member.mMemberType.equals(RPGPlusApplication.gameModel().mSharedGameProperties.mGuildMemberTypeMember)){
                typeMembers.add(member);
            }
            else{
                otherMembers.add(member);
            }
        }
    }

    /**
     * Gives the adapter the list, then orders it by ascending rank id. Null entries compare as
     * equal, so they do not affect the order of the others.
     */
    final void showMembers(List<GuildMember> members) {
        adapter.setList(members);
        adapter.notifyDataSetChanged();
        adapter.orderBy(new Comparator<GuildMember>() {
            @Override
            public int compare(GuildMember lhs, GuildMember rhs) {
                return compareByRank(lhs, rhs);
            }

            public int compareByRank(GuildMember member1, GuildMember member2) {
                int result = 0;
                if (member1 != null && member2 != null) {
                    if (member1.mRankId < member2.mRankId) {
                        result = -1;
                    } else if (member1.mRankId == member2.mRankId) {
                        result = 0;
                    } else {
                        result = 1;
                    }
                }
                return result;
            }
        });
    }


    /**
     * The caller builds params. The reply goes to memberActionProtocol, whose error handling looks
     * for the method name "remove_member".
     */
    public void removeMemberFromGuild(ParamsMap params) {
        WaitDialog.show(getActivity());
        @SuppressWarnings("UnusedDeclaration")
        Command cmd = new MapCommand("remove_member", "guilds.guilds", params, Command.SYNCHRONOUS, null, memberActionProtocol);
    }

    /**
     * The reply goes to memberActionProtocol; errors are matched under "transfer_guild_ownership".
     */
    public void switchGuildOwner(ParamsMap params) {
        WaitDialog.show(getActivity());
        @SuppressWarnings("UnusedDeclaration")
        Command cmd = new MapCommand("transfer_guild_ownership", "guilds.guilds", params, Command.SYNCHRONOUS, null, memberActionProtocol);
    }

    /**
     * The reply goes to memberActionProtocol; errors are matched under "update_member_rank".
     */
    public void updateGuildMember(ParamsMap params) {
        WaitDialog.show(getActivity());
        @SuppressWarnings("UnusedDeclaration")
        Command cmd = new MapCommand("update_member_rank", "guilds.guilds", params, Command.SYNCHRONOUS, null, memberActionProtocol);
    }
}
