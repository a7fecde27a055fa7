/*
 * Shows a full-screen dialog that takes text from the user and sends it to the server as either a
 * new guild wall post or the guild's welcome message, depending on the guildMessage flag set in
 * the constructor. The post button trims the text and, if it is not blank, calls postToWall.
 * postToWall shows a wait dialog and builds a synchronous MapCommand with one of two
 * CommandProtocol callbacks. On success the callback stores the returned object in the shared game
 * model, pushes it into the owning GuildChatFragment and closes this dialog. On failure it maps
 * the server's "reason" to an error dialog.
 */
package jp.talveren.rpgplus.fragments.guild.dialogs;

import java.util.HashMap;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.GuildWelcomeMessage;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.guild.GuildWall;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildChatFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.uilib.button.StyleableButton;

public class GuildPostingDialog extends RPGPlusDialogFragment {
    final static public String INTENT_EXTRA_POSTEE_ID = "jp.talveren.rpgplus.extras.posteeId";
    /**
     * Default positive button listener for the error dialogs, set before each switch so every case
     * has a button even if it sets none of its own.
     */
    final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * Used by the default error case, when the dialog shows the title and message passed in by the
     * command layer.
     */
    final DialogInterface.OnClickListener fallbackListener = new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };
    /**
     * Used for NOT_IN_GUILD and REQUIREMENT_NOT_MET; like the other two listeners, it only
     * dismisses the error dialog.
     */
    final DialogInterface.OnClickListener backListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
        }
    };
    /**
     * Owns the wall list adapter and the welcome message display that the success handlers update;
     * being final, a null from the no-arg constructor stays null for this dialog's life.
     */
    final GuildChatFragment   chatFragment;
    /**
     * Assigned in initViews and read by both the post button listener and onClickPost.
     */
    EditText                  messageField;
    private View              rootView;
    /**
     * True, if this is a guild welcome message, false means it is a guild wall
     * post.
     */
    boolean                   guildMessage;

    /**
     * Protocol for posting a comment on the guild wall.
     */
    private final CommandProtocol wallPostProtocol = new CommandProtocol() {
        // The wait dialog is closed first so it does not stay on screen; the error dialog is built
        // and shown only while the fragment is still attached to an activity.
        @Override
        public void onCommandError(CommandResponse response, String message, String title) {
            WaitDialog.close();

            if (getActivity() != null) {
                // The server's error code is the "reason" entry of the returned map. With no
                // response at all it falls back to "GENERIC_ERROR", and a missing or unknown
                // reason maps to GENERIC_ERROR too.
                String errorCode = response != null ? (String) ((HashMap<String, Object>) response.mReturnValue).get("reason") : "GENERIC_ERROR";

                ErrorDialogFragment errorDialog = new ErrorDialogFragment();
                errorDialog.setDefaultTitle(R.string.title_error);
                errorDialog.setDefaultMessage(R.string.msg_generic_error);
                errorDialog.setPositiveButton(R.string.ok, dismissListener);

                // Codes without their own case here, including INVALID_GUILD_MESSAGE, fall to
                // default; there the command layer's own title and message replace the generic
                // defaults.
                switch (GuildTabFragment.GUILD_ERROR_CODES.of(errorCode)) {
                    case INVALID_POST:
                        errorDialog.setTitle(R.string.command_error_title_add_post);
                        errorDialog.setMessage(R.string.command_invalid_post);
                        break;
                    case NOT_IN_GUILD:
                        errorDialog.setTitle(R.string.guild_error_no_longer_part_of_guild_title);
                        errorDialog.setMessage(R.string.guild_error_no_longer_part_of_guild);
                        errorDialog.setPositiveButton(R.string.ok, backListener);
                        break;
                    case REQUIREMENT_NOT_MET:
                        errorDialog.setTitle(R.string.guild_error_insufficient_perms_title);
                        errorDialog.setMessage(R.string.guild_error_insufficient_perms);
                        errorDialog.setPositiveButton(R.string.ok, backListener);
                        break;
                    default:
                        errorDialog.setTitle(title);
                        errorDialog.setMessage(message);
                        errorDialog.setPositiveButton(R.string.ok, fallbackListener);

                }
                // The error dialog goes through the activity's support fragment manager because it
                // is shown from a callback, not from this dialog's view.
                errorDialog.show(getActivity().getSupportFragmentManager());
            }
        }

        // The return value is cast to GuildWall. It is inserted at index 0 of the shared model
        // list so the newest post comes first. That same list is then handed to the chat adapter,
        // so the insert must happen before setList and notifyDataSetChanged.
        @Override
        public void onCommandSuccess(CommandResponse response) {

            GuildWall post = (GuildWall) response.mReturnValue;
            RPGPlusApplication.gameModel().mGuildWall.add(0, post);

            WaitDialog.close();
            chatFragment.mAdapter.setList(RPGPlusApplication.gameModel().mGuildWall);
            chatFragment.mAdapter.notifyDataSetChanged();
            dismiss();
        }
    };
    /**
     * Protocol for changing the guild welcome message.
     */
    private final CommandProtocol welcomeMessageProtocol = new CommandProtocol() {

        // Unlike the wall post handler, this one always builds the error dialog and checks
        // getActivity only before showing it.
        @Override
        public void onCommandError(CommandResponse response, String message, String title) {
            WaitDialog.close();

            // Same reason lookup as the wall post handler. INVALID_GUILD_MESSAGE shares the
            // invalid post text.
            String errorCode = response != null ? (String) ((HashMap<String, Object>) response.mReturnValue).get("reason") : "GENERIC_ERROR";

            ErrorDialogFragment errorDialog = new ErrorDialogFragment();
            errorDialog.setDefaultTitle(R.string.title_error);
            errorDialog.setDefaultMessage(R.string.msg_generic_error);
            errorDialog.setPositiveButton(R.string.ok, dismissListener);

            switch (GuildTabFragment.GUILD_ERROR_CODES.of(errorCode)) {
                case INVALID_POST:
                case INVALID_GUILD_MESSAGE:
                    errorDialog.setTitle(R.string.command_error_title_add_post);
                    errorDialog.setMessage(R.string.command_invalid_post);
                    break;
                case NOT_IN_GUILD:
                    errorDialog.setTitle(R.string.guild_error_no_longer_part_of_guild_title);
                    errorDialog.setMessage(R.string.guild_error_no_longer_part_of_guild);
                    errorDialog.setPositiveButton(R.string.ok, backListener);
                    break;
                case REQUIREMENT_NOT_MET:
                    errorDialog.setTitle(R.string.guild_error_insufficient_perms_title);
                    errorDialog.setMessage(R.string.guild_error_insufficient_perms);
                    errorDialog.setPositiveButton(R.string.ok, backListener);
                    break;
                default:
                    errorDialog.setTitle(title);
                    errorDialog.setMessage(message);
                    errorDialog.setPositiveButton(R.string.ok, fallbackListener);
            }
            if (getActivity() != null) {
                errorDialog.show(getActivity().getSupportFragmentManager());
            }

        }

        // The returned GuildWelcomeMessage replaces the one in the game model, and the chat
        // fragment reads it back from there, so the model and the screen stay in step.
        @Override
        public void onCommandSuccess(CommandResponse response) {
            GuildWelcomeMessage message = (GuildWelcomeMessage) response.mReturnValue;
            RPGPlusApplication.gameModel().mGuildWelcomeMessage = message;
            WaitDialog.close();
            chatFragment.setGuildMessage(RPGPlusApplication.gameModel().mGuildWelcomeMessage);
            chatFragment.updateMessage();
            dismiss();
        }
    };

    /**
     * guildMessage picks which request postToWall sends and which protocol handles the reply.
     */
    public GuildPostingDialog(GuildChatFragment guildChatFragment, boolean isGuildMessage) {
        this.guildMessage = isGuildMessage;
        chatFragment = guildChatFragment;
    }

    /**
     * The no-arg form is what the framework uses when it recreates the fragment; it leaves
     * chatFragment null, so onCreateView dismisses at once.
     */
    public GuildPostingDialog() {
        this(null, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set after super.onCreate and before the view is created, so the full-screen
        // theme applies to this dialog.
        super.onCreate(savedInstanceState);
        // The full-screen theme makes the normal dialog style cover the whole screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a chat fragment there is nothing to update on success, so no view is inflated.
        if (chatFragment == null) {
            dismiss();
            return null;
        }
        rootView = inflater.inflate(R.layout.dialog_guild_post, container, false);
        initViews();
        return rootView;
    }

    /**
     * Hooks up the interface for this dialog.
     */
    private void initViews() {
        // rootView must already be inflated, which is why onCreateView calls this only after the
        // inflate.
        messageField = (EditText) rootView.findViewById(R.id.guild_post_dialog_edit_text);

        ((StyleableButton) rootView.findViewById(R.id.guild_post_dialog_back_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ((StyleableButton) rootView.findViewById(R.id.guild_post_dialog_post_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means "  hi  " is sent as "hi", while input of only spaces gives length
                // 0; then nothing is sent and the dialog stays open.
                String message = messageField.getText().toString().trim();
                if (message.length() > 0) {
                    postToWall(message);
                }
            }
        });
    }

    /**
     * Closes the dialog without posting.
     * 
     * @param view
     */
    public void onClickCancel(View view) {
        dismiss();
    }

    /**
     * Posts the entered text if it is not blank.
     * 
     * @param view
     */
    public void onClickPost(View view) {
        // Applies the same blank check as the post button listener set up in initViews.
        String message = messageField.getText().toString().trim();
        if (message.length() > 0) {
            postToWall(message);
        }
    }

    /**
     * Sends a server request to post the provided message to the guild wall,
     * or to set it as the guild welcome message.
     * 
     * @param message
     *            - what to post
     */
    protected void postToWall(String message) {
        // The wait dialog opens before the request, and every branch of both protocols closes it.
        WaitDialog.show(getContext());

        ParamsMap params;
        // A welcome message request carries only the message text, while a wall post also carries
        // the poster's details.
        if (guildMessage) {
            params = new ParamsMap();
            params.put("message", message);
            // welcomeMessageProtocol is passed as the callback, so the reply updates the welcome
            // message rather than the wall list.
            new MapCommand("set_guild_welcome_message", "guilds.guilds", params, Command.SYNCHRONOUS, null, welcomeMessageProtocol);
            return;
        } else {
            params = new ParamsMap();
            // The active player's outfit and image cache keys and username go with the wall post
            // along with the message.
            params.put("outfit_cache_key", RPGPlusApplication.gameModel().mActivePlayer.getOutfitBaseCacheKey());
            params.put("image_base_cashe_key", RPGPlusApplication.gameModel().mActivePlayer.getImageBaseCacheKey());
            params.put("user_name", RPGPlusApplication.gameModel().mActivePlayer.getUsername());
            params.put("message", message);
            new MapCommand("add_guild_wall_post", "guilds.guilds", params, Command.SYNCHRONOUS, null, wallPostProtocol);
        }
    }

    /**
     * Returns false, so this dialog consumes no FZEvent.
     */
    @Override
    public boolean handleEvent(FZEvent e) {
        return false;
    }
}
