/*
 * Shows a list of guild summaries held in one shared GuildListAdapter, lets the user re-order it
 * by guild name or member count, search it with a nine-character code typed across three fields,
 * and ask to join a guild. Loading and searching both go through GetGuildList with the same
 * handler and adapter. A join goes from the row button through a GuildAlertDialog to
 * requestCommand, which sends a MapCommand with this fragment as its CommandProtocol. The server's
 * answer comes back to onCommandSuccess or onCommandError. The sort methods share one click
 * counter, so each sort's direction depends on every earlier sort click, not only on clicks of its
 * own column.
 */
package jp.talveren.rpgplus.fragments.guild.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Comparator;
import java.util.HashMap;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.guild.GuildSummary;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.guild.adapters.GuildListAdapter;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildAlertDialog;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildInformationDialog;
import jp.talveren.rpgplus.fragments.guild.request.GetGuildList;
import jp.talveren.rpgplus.fragments.mafia.MafiaCodeTextChangeListener;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.utils.ClipboardUtil;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * @Description: Guild List Fragment
 */
public class GuildListFragment extends RPGPlusFragment implements CommandProtocol {

    /**
     * Bound to the shared adapter in onCreateView and again after every reload, search and sort.
     */
    public ListView GuildListView;
    /**
     * The three fields are read in this order and concatenated by getMafiaCode, so their order
     * sets the order of the code's characters.
     */
    EditText firstCodeField;
    EditText secondCodeField;
    EditText thirdCodeField;

    // Buttons
    Button searchButtonView;
    /**
     * Sort header buttons; the sort methods put an arrow drawable on the right of the one just
     * used and clear the drawables of the other three.
     */
    StyleableButton rankSortButton;
    StyleableButton guildSortButton;
    StyleableButton membersSortButton;
    StyleableButton pointsSortButton;

    /**
     * A no-argument Handler binds to the Looper of the thread that builds this fragment; it is
     * handed to every GetGuildList request.
     */
    private final Handler handler = new Handler();
    /**
     * One adapter per fragment instance, reused by every load, search and sort, so its contents
     * outlive view re-creation and are re-bound in onResume.
     */
    private final GuildListAdapter adapter = new GuildListAdapter(this);

    /**
     * Dispatches on view id. Two of the ids expect the clicked view's tag to be the row's
     * GuildSummary and cast it without a check, so those views must carry that tag.
     */
    public ThrottleOnClickListener mOnClickListener = new ThrottleOnClickListener() {
        @Override
        protected void doOnClick(View v) {
            GuildTabFragment parent = (GuildTabFragment) getParentFragment();

            switch (v.getId()) {

                case R.id.search_button:
                    searchButton();
                    break;

                case R.id.contacts_row_avatar_image:
                    // If a guild is already loaded in the parent and the tapped row has the same
                    // guild id, the parent switches to tab 0 instead of opening the information
                    // dialog.
                    if (parent.mGuildLoad != null && ((GuildSummary) v.getTag()).mGuildId.equals(parent.mGuildLoad.mSummary.mGuildId)) {
                        parent.setCurrentTab(0);
                    } else {
                        GuildInformationDialog dlg = new GuildInformationDialog(getActivity(), (GuildSummary) v.getTag());
                        dlg.show(getFragmentManager());
                    }
                    // Runs after either branch above, so the final tab comes from the user's own
                    // rank id: 0 selects tab 1 and any other value selects tab 0.
                    if (parent.mGuildSelf.mRankId == 0) {
                        parent.getTabHost().setCurrentTab(1);
                    } else {
                        parent.getTabHost().setCurrentTab(0);
                    }
                    break;

                // Builds a join confirmation: the guild name is formatted into the description
                // string, and only guild_id goes into the extras handed to the dialog together
                // with this fragment.
                case R.id.header_contacts_btn:
                    // Get Alert Dialog text
                    String message = getString(R.string.join_guild_description, ((GuildSummary) v.getTag()).mName).toString();
                    String title = getText(R.string.join_guild_title).toString();

                    // Create extras
                    ParamsMap extras = new ParamsMap();
                    extras.put("guild_id", ((GuildSummary) v.getTag()).mGuildId);

                    GuildAlertDialog dlog = new GuildAlertDialog(GuildListFragment.this, title, message, extras);
                    dlog.show(getFragmentManager());
                    break;

            }
        }

    };

    // Sorting; every sort column shares the toggle in the first slot
    final int[] sortToggle = {0, 0, 0, 0};

    //DIALOG LISTERNERS
    final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Default positive action of the error dialog; it closes the dialog and keeps the user
            // on this screen.
            dialog.dismiss();
        }
    };

    /**
     * Used only for error codes the switch does not recognise; it finishes the hosting activity
     * before dismissing the dialog.
     */
    final DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            getActivity().finish();
            dialog.dismiss();
        }
    };

    /**
     * Used only for ALREADY_IN_GUILD; it asks the parent GuildTabFragment to restart instead of
     * leaving this list in place.
     */
    final DialogInterface.OnClickListener restartListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Restart the parent tab fragment
            GuildTabFragment parent = (GuildTabFragment) getParentFragment();
            parent.restartFragment();
            dialog.dismiss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupListeners dereferences every field found below, so it must stay after all the
        // findViewById calls.
        View v = inflater.inflate(R.layout.guild_list_fragment, container, false);
        // Initialize List View
        GuildListView = (ListView) v.findViewById(R.id.list_content);
        firstCodeField = (EditText) v.findViewById(R.id.guilds_mafia_area_text_one);
        secondCodeField = (EditText) v.findViewById(R.id.guilds_mafia_area_text_two);
        thirdCodeField = (EditText) v.findViewById(R.id.guilds_mafia_area_text_three);
        searchButtonView = (Button) v.findViewById(R.id.search_button);
        rankSortButton = (StyleableButton) v.findViewById(R.id.rank_button);
        guildSortButton = (StyleableButton) v.findViewById(R.id.guild_button);
        membersSortButton = (StyleableButton) v.findViewById(R.id.members_button);
        pointsSortButton = (StyleableButton) v.findViewById(R.id.points_button);

        setupListeners();
        // The request object is created and not stored. It gets the handler, this fragment and the
        // adapter, and whatever it loads reaches the list through them.
        new GetGuildList(handler, this, adapter);
        GuildListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return v;
    }

    @Override
    public void onDetach() {
        // Reverses the context-menu registration done in setupListeners and hides the code fields
        // before the base class detaches.
        unregisterForContextMenu(firstCodeField);
        unregisterForContextMenu(secondCodeField);
        unregisterForContextMenu(thirdCodeField);
        firstCodeField.setVisibility(View.GONE);
        secondCodeField.setVisibility(View.GONE);
        thirdCodeField.setVisibility(View.GONE);
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-binds the existing adapter so a returning fragment shows whatever the adapter already
        // holds, without a new request.
        GuildListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Increments the counter shared with the other sorts. An odd count shows arrow_asc and
     * compares b to a; an even count shows arrow_desc and compares a to b.
     */
    public void sortRank() {
        sortToggle[0]++; // Rank Sort
        Drawable img = null;
        if (sortToggle[0] % 2 == 0) {
            img = getResources().getDrawable(R.drawable.arrow_desc);
        } else {
            img = getResources().getDrawable(R.drawable.arrow_asc);
        }
        rankSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        guildSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        membersSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        pointsSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        adapter.orderBy(new Comparator<GuildSummary>() {
            @Override
            public int compare(GuildSummary a, GuildSummary b) {
                // The comparator reads sortToggle[0] when it runs, not a value captured when the
                // sort was requested.
                if (sortToggle[0] % 2 == 0) {
                    return Integer.toString(a.mRank).compareTo(Integer.toString(b.mRank));
                } else {
                    return Integer.toString(b.mRank).compareTo(Integer.toString(a.mRank));
                }
            }
        });
        GuildListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The first click sets the shared counter to 1 (odd), so names compare b to a; the next click
     * on any sort column makes it 2 and flips to a-to-b order.
     */
    public void sortGuild() {
        sortToggle[0]++; // Guild Sort
        Drawable img = null;
        if (sortToggle[0] % 2 == 0) {
            img = getResources().getDrawable(R.drawable.arrow_desc);
        } else {
            img = getResources().getDrawable(R.drawable.arrow_asc);
        }
        rankSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        guildSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        membersSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        pointsSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        adapter.orderBy(new Comparator<GuildSummary>() {
            @Override
            public int compare(GuildSummary a, GuildSummary b) {
                if (sortToggle[0] % 2 == 0) {
                    // Both names are lower-cased first, so "Alpha" and "alpha" compare equal, and
                    // in the even branch "Alpha" comes before "beta".
                    return a.mName.toLowerCase().compareTo(b.mName.toLowerCase());
                } else {
                    return b.mName.toLowerCase().compareTo(a.mName.toLowerCase());
                }
            }
        });
        GuildListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Numeric comparison by member count. With counts 5 and 12, the even branch returns -1 for (5,
     * 12), so 5 comes first; the odd branch returns 1, so 12 comes first.
     */
    public void sortMembers() {
        sortToggle[0]++; // Members Sort
        Drawable img = null;
        if (sortToggle[0] % 2 == 0) {
            img = getResources().getDrawable(R.drawable.arrow_desc);
        } else {
            img = getResources().getDrawable(R.drawable.arrow_asc);
        }
        rankSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        guildSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        membersSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        pointsSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        adapter.orderBy(new Comparator<GuildSummary>() {
            @Override
            public int compare(GuildSummary a, GuildSummary b) {
                if (sortToggle[0] % 2 == 0) {
                    // Because the counter is shared, clicking guild (count 1) and then members
                    // (count 2) lands here in the even branch, not the odd one.
                    return (a.mMemberCount == b.mMemberCount ? 0 : (a.mMemberCount > b.mMemberCount ? 1 : -1));
                } else {
                    return (a.mMemberCount == b.mMemberCount ? 0 : (b.mMemberCount > a.mMemberCount ? 1 : -1));
                }
            }
        });
        GuildListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void sortPoints() {
        sortToggle[0]++; // Points Sort
        Drawable img = null;
        if (sortToggle[0] % 2 == 0) {
            img = getResources().getDrawable(R.drawable.arrow_desc);
        } else {
            img = getResources().getDrawable(R.drawable.arrow_asc);
        }
        rankSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        guildSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        membersSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        pointsSortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        adapter.orderBy(new Comparator<GuildSummary>() {
            @Override
            public int compare(GuildSummary a, GuildSummary b) {
                // Equal war points return 0 before the direction is checked, so ties keep their
                // relative order in either direction.
                if (a.mWarPoints == b.mWarPoints) {
                    return 0;
                } else if (sortToggle[0] % 2 == 0) {
                    return (a.mWarPoints > b.mWarPoints ? 1 : -1);
                } else {
                    return (b.mWarPoints > a.mWarPoints ? 1 : -1);
                }
            }
        });
        GuildListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The concatenated code must be exactly 9 characters and must be consumed entirely by the
     * integer parser. "123456789" passes, while "12345678a" fails the numeric check and shows the
     * error dialog.
     */
    public void searchButton() {
        if (getMafiaCode().length() == 9 && isNumeric(getMafiaCode())) {
            // A valid code starts the same request as the initial load, with the code as an extra
            // argument and the same shared adapter.
            new GetGuildList(handler, this, adapter, getMafiaCode());
            GuildListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.RPGPlus_Dialog));
            builder.setTitle(getResources().getString(R.string.error_mafia_code_verification))
                    .setMessage(getResources().getString(R.string.error_mafia_code_incorrect))
                    .setPositiveButton(getResources().getString(2131231871), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
            // The wait dialog is closed on the rejection path as well.
            WaitDialog.close();
        }
    }

    public void editButton(View v) {

    }

    private void setupListeners() {
        // Each field's listener is given the next field in order, and the third one gets null
        // because no field follows it.
        firstCodeField.addTextChangedListener(new MafiaCodeTextChangeListener(secondCodeField));
        secondCodeField.addTextChangedListener(new MafiaCodeTextChangeListener(thirdCodeField));
        thirdCodeField.addTextChangedListener(new MafiaCodeTextChangeListener(null));
        // Registration makes a long press on any of the three fields call onCreateContextMenu.
        registerForContextMenu(firstCodeField);
        registerForContextMenu(secondCodeField);
        registerForContextMenu(thirdCodeField);
        searchButtonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchButton();
            }
        });
        rankSortButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorting by rank is not enabled
            }
        });
        guildSortButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sortGuild();
            }
        });
        membersSortButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sortMembers();
            }
        });
        pointsSortButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorting by points is not enabled
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Clears the menu first so it holds one Paste item, whichever field was long-pressed. The
        // paste always fills all three fields, and returning true marks the click as handled.
        menu.clear();
        MenuItem item1 = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "Paste");
        item1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ClipboardUtil.pasteMafiaCode(getContext(), firstCodeField, secondCodeField, thirdCodeField);
                return true;
            }
        });
    }

    /**
     * Parses from index 0 with the default locale's integer format. The result is true only when
     * parsing reaches the end of the string. An empty string also gives true, since both the index
     * and the length stay 0, but searchButton rejects it earlier by its length check.
     */
    private boolean isNumeric(String str) {
        NumberFormat formatter = NumberFormat.getIntegerInstance();
        ParsePosition pos = new ParsePosition(0);
        formatter.parse(str, pos);
        return str.length() == pos.getIndex();
    }

    /**
     * Joins the three fields as typed, with no trimming, so spaces count toward the nine-character
     * check.
     */
    private String getMafiaCode(){
        return firstCodeField.getText().toString()+secondCodeField.getText().toString()+thirdCodeField.getText().toString();
    }

    /*********************************************
     /**                 SERVER CALLS
     /**
     *********************************************/

    public void requestCommand(ParamsMap params) {
        // The wait dialog opened here is closed in both onCommandSuccess and onCommandError. The
        // command targets guilds.guilds with the caller's params, runs with the SYNCHRONOUS flag,
        // and uses this fragment as its protocol.
        WaitDialog.show(getActivity());
        new MapCommand("send_join_request", "guilds.guilds", params, Command.SYNCHRONOUS, null, this);
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title) {
        WaitDialog.close();

        // With no response the code stays GENERIC_ERROR. Otherwise the return value is cast to a
        // string map, and a missing "reason" key yields null, which is passed on to
        // GUILD_ERROR_CODES.of.
        String responseCode = "GENERIC_ERROR";
        if (null != response) {
            @SuppressWarnings("unchecked")
            HashMap<String, String> returnValue = (HashMap<String, String>) response.mReturnValue;
            responseCode = returnValue.get("reason");
        }

        // Set default dialog
        ErrorDialogFragment dialog = new ErrorDialogFragment();
        // The defaults are set first so that each case below only replaces what it needs.
        dialog.setDefaultTitle(R.string.guild_request_header);
        dialog.setDefaultMessage(R.string.guild_request_mafia_area_failed);
        dialog.setPositiveButton(2131230869, dismissListener);

        // Add different functionality based on error codes.
        GuildTabFragment.GUILD_ERROR_CODES code = GuildTabFragment.GUILD_ERROR_CODES.of(responseCode);
        // ALREADY_IN_GUILD swaps in the restart button. WD_EVENT_ACTIVE, GUILD_NOT_FOUND,
        // DUPLICATE_REQUEST and INVALID_PARAMETERS keep the dismiss button. Any other code shows
        // the title and message passed in by the caller and finishes the activity on confirm.
        switch (code) {
            case ALREADY_IN_GUILD:
                dialog.setTitle(R.string.guild_already_in_guild_title);
                dialog.setMessage(R.string.guild_already_in_guild_message);
                dialog.setPositiveButton(2131230869, restartListener);
                break;
            case WD_EVENT_ACTIVE:
                dialog.setTitle(R.string.guild_wde_is_active_title);
                dialog.setMessage(R.string.guild_wde_is_active_message);
                break;
            case GUILD_NOT_FOUND:
                dialog.setTitle(R.string.guild_not_found_title);
                dialog.setMessage(R.string.guild_not_found_message);
                break;
            case DUPLICATE_REQUEST:
                dialog.setTitle(R.string.guild_duplicate_request_title);
                dialog.setMessage(R.string.guild_duplicate_request_message);
                break;
            case INVALID_PARAMETERS:
                dialog.setTitle(R.string.guild_invalid_params_title);
                dialog.setMessage(R.string.guild_invalid_params_message);
                break;
            default:
                dialog.setTitle(title);
                dialog.setMessage(errorMessage);
                dialog.setPositiveButton(2131230869, exitListener);
                break;
        }

        // Shown through the activity's support fragment manager, not the fragment manager used by
        // the guild dialogs.
        dialog.show(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // Success only closes the wait dialog and does not reload the list.
        WaitDialog.close();
    }
}
