/*
 * Shows a guild's wall posts and welcome message, and lets members post, expand or delete posts.
 * onCreateView builds the views, fills the welcome text from the shared game model or a default
 * string, and sends get_guild_wall_posts for the parent GuildTabFragment's guild. A post item's
 * button sends delete_guild_wall_post. Both requests report to the one commandCallback, which
 * stores a successful result as the game model's mGuildWall and hands it to the adapter through
 * the handler, while errors pick a dialog by request method and reason. onResume reloads the
 * adapter from that stored wall.
 */
package jp.talveren.rpgplus.fragments.guild.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.GuildWelcomeMessage;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.guild.GuildWall;
import jp.talveren.rpgplus.data.json.guild.GuildWallList;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.guild.adapters.GuildWallAdapter;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildChatExpandDialog;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildPostingDialog;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.uilib.button.StyleableButton;

/**
 * Must be a child of GuildTabFragment: onCreateView and the error handler both cast
 * getParentFragment() to it.
 */
public class GuildChatFragment extends RPGPlusFragment implements View.OnClickListener {
    
    public ListView mPostListView;
    public TextView mGuildMessageView;
    /**
     * Created with this fragment at construction, so it exists before onCreateView; the same
     * adapter instance is reattached in addToAdapter, onCreateView and onResume.
     */
    public GuildWallAdapter mAdapter = new GuildWallAdapter(this);
    /**
     * new Handler() binds to the Looper of the thread that constructs the fragment;
     * onCommandSuccess posts adapter updates through it instead of touching the adapter directly.
     */
    final Handler handler = new Handler();

    // Reference to the dialog's OnClickListener
    final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        // The dismiss button
        public void onClick(DialogInterface dialog, int which) {
            // Default positive action in onCommandError; it stays in effect wherever no case
            // replaces it, such as NOT_IN_GUILD on get_guild_wall_posts.
            dialog.dismiss();
        }
    };

    // Second listener that only dismisses the dialog
    final DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * Add to the guild chat adapter
     */
    protected void addToAdapter() {
        // Reattaches the shared adapter and redraws from whatever list the adapter already holds;
        // it loads nothing new.
        mPostListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the guild welcome message text.
     */
    public void setGuildMessage(GuildWelcomeMessage guildWelcomeMessage) {
        // Takes the text from the given object rather than from the game model, unlike
        // updateMessage; a null argument throws.
        mGuildMessageView.setText(guildWelcomeMessage.mMessage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guild_wall_list_item_reply_button:
                // The clicked view's tag must hold the GuildWall it shows; its mId becomes the
                // post_id of the delete request.
                ParamsMap paramsMap = new ParamsMap();
                paramsMap.put("post_id", ((GuildWall) v.getTag()).mId);
                // The wait dialog stays up until commandCallback closes it on success or on error.
                WaitDialog.show(getActivity());
                new MapCommand("delete_guild_wall_post", "guilds.guilds", paramsMap, Command.SYNCHRONOUS, null, commandCallback);
                break;
            case R.id.guild_wall_list_item_message:
                new GuildChatExpandDialog(this, (GuildWall) v.getTag()).show(getFragmentManager());
                break;
        }
    }

    public void onClickPost() {
        // false opens the posting dialog for a new wall post; onClickEditMessage passes true and
        // is reached only from the edit-welcome button.
        new GuildPostingDialog(this, false).show(getFragmentManager());
    }

    public void onClickEditMessage() {
        new GuildPostingDialog(this, true).show(getFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ui_content_guild_chat, container, false);

        mPostListView = (ListView) root.findViewById(R.id.listview_guild_chat);
        mGuildMessageView = (TextView) root.findViewById(R.id.guild_chat_message_text);
        mGuildMessageView.setMovementMethod(new ScrollingMovementMethod());

        View.OnClickListener postButtonListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickPost();
            }
        };

        View.OnClickListener editMessageButtonListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickEditMessage();
            }
        };

        // Both the wall edit button and its text view open the new-post dialog.
        root.findViewById(R.id.button_edit_guild_wall).setOnClickListener(postButtonListener);
        root.findViewById(R.id.button_edit_guild_wall_text).setOnClickListener(postButtonListener);

        StyleableButton editGuildMessageButton = (StyleableButton) root.findViewById(R.id.button_edit_guild_welcome);
        // Only a member whose rank id is 1 gets a working edit button; every other rank sees it
        // disabled, so onClickEditMessage cannot be reached from it.
        if (((GuildTabFragment) getParentFragment()).mGuildSelf.mRankId == 1) {
            editGuildMessageButton.setOnClickListener(editMessageButtonListener);
        } else {
            editGuildMessageButton.disable();
        }

        // Closed by commandCallback once get_guild_wall_posts answers.
        WaitDialog.show(getActivity());

        // The cached welcome message is shown at once; nothing in this file requests a fresh one.
        if (RPGPlusApplication.gameModel().mGuildWelcomeMessage != null) {
            mGuildMessageView.setText(RPGPlusApplication.gameModel().mGuildWelcomeMessage.mMessage);
        } else {
            mGuildMessageView.setText(getString(R.string.guild_fragment_chat_default_welcome));
        }

        ParamsMap paramsMap = new ParamsMap();
        // guild_id comes from the parent's loaded guild summary, so that load must already be
        // present when this view is created.
        paramsMap.put("guild_id", ((GuildTabFragment) getParentFragment()).mGuildLoad.mSummary.mGuildId);

        new MapCommand("get_guild_wall_posts", "guilds.guilds", paramsMap, Command.SYNCHRONOUS, null, commandCallback);

        // Attached now with whatever list it holds; the wall posts arrive later through
        // onCommandSuccess.
        mPostListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        return root;
    }

    public void updateMessage() {
        // Unlike onCreateView there is no default text here: the game model's welcome message must
        // be non-null or this throws.
        mGuildMessageView.setText(RPGPlusApplication.gameModel().mGuildWelcomeMessage.mMessage);
    }

    // Command callbacks
    private final CommandProtocol commandCallback = new CommandProtocol() {
        @Override
        public void onCommandError(CommandResponse response, String resId, String title) {
            WaitDialog.close();

            // With no response, the method falls back to delete_guild_wall_post and the reason to
            // GENERIC_ERROR, so a null response lands in the delete branch's default case with the
            // parent's finish button.
            String method = "delete_guild_wall_post";
            String errorType = "GENERIC_ERROR";

            if (response != null) {
                // A non-null error response must carry its details as a string map; the reason
                // entry may be absent.
                HashMap<String, String> map = (HashMap<String, String>) response.mReturnValue;
                method = response.mMethod;
                errorType = map.get("reason");
            }

            // Create the ErrorDialog and define default values
            ErrorDialogFragment dialog = new ErrorDialogFragment();
            dialog.setDefaultTitle(R.string.error_dialog_generic_error_title);
            dialog.setDefaultMessage(R.string.error_dialog_generic_error_message);
            dialog.setPositiveButton(R.string.generic_ok_button, dismissListener);

            if (method.equals("delete_guild_wall_post")) {
                // A missing reason, or one that is not a GUILD_ERROR_CODES name, is handled as
                // GENERIC_ERROR.
                switch (GuildTabFragment.GUILD_ERROR_CODES.of(errorType)) {
                    case INSUFFICIENT_RANK:
                        dialog.setTitle(R.string.guild_error_cannot_delete_message);
                        dialog.setMessage(R.string.guild_error_cannot_delete_message_msg);
                        dialog.setPositiveButton(R.string.generic_ok_button, ((GuildTabFragment) getParentFragment()).restartButton);
                        break;
                    case NOT_IN_GUILD:
                        dialog.setTitle(R.string.guild_error_not_in_guild);
                        dialog.setMessage(R.string.guild_error_not_in_guild_msg);
                        dialog.setPositiveButton(R.string.generic_ok_button, ((GuildTabFragment) getParentFragment()).restartButton);
                        break;
                    default:
                        dialog.setTitle(title);
                        dialog.setMessage(resId);
                        dialog.setPositiveButton(R.string.generic_ok_button, ((GuildTabFragment) getParentFragment()).finishButton);
                        break;
                }
            } else if (method.equals("get_guild_wall_posts")) {
                // Only NOT_IN_GUILD is special-cased when loading the wall, and it keeps the
                // dismiss button set above rather than the parent's restart button.
                switch (GuildTabFragment.GUILD_ERROR_CODES.of(errorType)) {
                    case NOT_IN_GUILD:
                        dialog.setTitle(R.string.guild_error_not_in_guild);
                        dialog.setMessage(R.string.guild_error_not_in_guild_msg);
                        break;
                    default:
                        dialog.setTitle(title);
                        dialog.setMessage(resId);
                        dialog.setPositiveButton(R.string.generic_ok_button, ((GuildTabFragment) getParentFragment()).finishButton);
                        break;
                }
            } else {
                // Any other method gets the caller's title and message and the parent's finish
                // button.
                dialog.setTitle(title);
                dialog.setMessage(resId);
                dialog.setPositiveButton(R.string.generic_ok_button, ((GuildTabFragment) getParentFragment()).finishButton);
            }
            // The dialog is only shown while the fragment is attached to an activity; an error
            // arriving after that is dropped.
            if (getActivity() != null) {
                dialog.show(getActivity().getSupportFragmentManager());
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // Every success is read as a GuildWallList, whichever of the two requests it answers.
            GuildWallList convertedData = (GuildWallList) response.mReturnValue;
            final List<GuildWall> list = convertedData.toGuildList();

            // The model receives the result of a second toGuildList call; onResume later reads the
            // wall back from there.
            RPGPlusApplication.gameModel().mGuildWall = convertedData.toGuildList();

            // Adapter changes are posted to the handler's thread, so the wait dialog below can
            // close before this runnable runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setList(list);
                    mAdapter.notifyDataSetChanged();
                }
            });
            WaitDialog.close();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Refills the adapter from the wall that onCommandSuccess last stored in the game model,
        // so a resumed screen shows that list without a new request.
        mAdapter.setList(RPGPlusApplication.gameModel().mGuildWall);
        mPostListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

}
