/*
 * Builds the secondary "more" menu, with buttons for Google Play achievements, settings, allies,
 * help, about and add funds. Like the other menus, one listener sends each click to
 * menuItemOnClick, which chooses the action by view id. Most cases first send a "ui_event"
 * analytics record. The achievements path checks the host activity's game-services state and then
 * shows an error, a sign-in prompt or the achievements screen. On each resume the allies badge is
 * refreshed from the number of pending requesters in the game model.
 */
package jp.talveren.rpgplus.fragments.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.basegameutils.BaseGameActivity;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.DialogHelper;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.fragments.RPGPlusMenuFragment;
import jp.talveren.rpgplus.fragments.addfunds.AddFundsDialog;
import jp.talveren.rpgplus.fragments.mafia.MafiaFragment;
import jp.talveren.rpgplus.fragments.more.AboutDialog;
import jp.talveren.rpgplus.fragments.more.HelpDialog;
import jp.talveren.rpgplus.fragments.more.SettingsDialog;
import jp.talveren.rpgplus.utils.FormatUtil;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.uilib.button.ThrottleOnClickListener;

import unnamed.MoreMenuDismissListener;
import unnamed.MoreMenuSignInListener;

/**
 * Menu with random stuff like allies, help, settings, google play games
 */
public class MoreMenuFragment extends RPGPlusMenuFragment {

    private static final String TAG = MoreMenuFragment.class.getSimpleName();

    /**
     * Assigned at the end of onCreateView and read in updateRequestersBadge from onResume.
     */
    TextView requestersBadge;
    private final ParamsMap params = new ParamsMap();

    /**
     * Builds the analytics map fresh for each click with "entry_source" set to "more". Unmatched
     * ids do nothing.
     */
    public void menuItemOnClick(View menuItem) {
        params.clear();
        params.put("event_category", "menu");
        params.put("event_detail", "action_click");
        params.put("entry_source", "more");

        switch (menuItem.getId()) {
        case R.id.google_play_game_services_button: {
            params.put("event_class", "google_play_game_services_button");
            RPGPlusApplication.getAnalytics().sendEvent("ui_event",
                    params.toJsonString());
            openGamesAchievements();
            break;
        }
        case R.id.settings_button:
            params.put("event_class", "settings_button");
            RPGPlusApplication.getAnalytics().sendEvent("ui_event",
                    params.toJsonString());
            new SettingsDialog().show(getFragmentManager());
            break;
        case R.id.allies_button:
            params.put("event_class", "allies_button");
            RPGPlusApplication.getAnalytics().sendEvent("ui_event",
                    params.toJsonString());
            Bundle args = new Bundle();
            // Opens the allies dialog on its own-mob tab by passing the starting-tab constant in
            // the argument bundle.
            args.putInt(MafiaFragment.INTENT_EXTRA_STARTING_TAB, MafiaFragment.MY_MOB_TAB);
            DialogHelper.showMafiaDialog(getContext(), args, getFragmentManager());
            break;
        case R.id.help_button:
            params.put("event_class", "help_and_about_button");
            RPGPlusApplication.getAnalytics().sendEvent("ui_event",
                    params.toJsonString());
            new HelpDialog().show(getFragmentManager());
            break;
        // Unlike the other cases, the about and add-funds cases send no "ui_event" and only show
        // their dialogs.
        case R.id.about_button:
            // Open up some info about the game
            new AboutDialog().show(getFragmentManager());
            break;
        case R.id.add_funds_button:
            new AddFundsDialog().show(getFragmentManager());
            break;
        }
    }

    // end menuItemOnClick()

    private void openGamesAchievements() {
        // Returns silently when the host activity is not a BaseGameActivity, since the
        // game-services checks below need that type.
        FragmentActivity activity = getActivity();
        if (!(activity instanceof BaseGameActivity)) {
            return;
        }

        BaseGameActivity baseGameActivity = (BaseGameActivity) activity;
        // Checks availability before sign-in, so a device without game services gets the error
        // rather than a sign-in prompt.
        if (!baseGameActivity.isGoogleGameServicesAvailable()) {
            showGamesUnavailableError(activity);
        } else if (!baseGameActivity.isSignedIn()) {
            showSignInPrompt(baseGameActivity);
        } else {
            // Launches the achievements screen with request code 0 from this fragment.
            startActivityForResult(baseGameActivity.getGamesClient().getAchievementsIntent(), 0);
        }
    }

    /*
        * Someone clicked "games achievements" when Google Play game services were not available. Show error message explaining why.
        */
    private void showGamesUnavailableError(FragmentActivity activity) {
        String errorTitle = activity.getString(R.string.google_play_game_services_title);
        String errorMsg = activity.getString(R.string.google_play_game_services_not_available);
        ErrorDialogFragment errorDialog = new ErrorDialogFragment(errorMsg);
        errorDialog.setTitle(errorTitle);
        errorDialog.show(activity.getSupportFragmentManager());
    }

    /*
        * Ask the user whether to sign in
        */
    private void showSignInPrompt(BaseGameActivity activity) {
        // The positive and negative buttons use listeners built with this fragment. The sign-in
        // listener is also given the activity, and the dismiss listener is given null.
        DialogInterface.OnClickListener onSignInClick = new MoreMenuSignInListener(this, activity);
        DialogInterface.OnClickListener onCancelClick = new MoreMenuDismissListener(this, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(R.string.sign_in_prompt_title);
        builder.setMessage(R.string.sign_in_prompt_message);
        builder.setPositiveButton(android.R.string.yes, onSignInClick);
        builder.setNegativeButton(android.R.string.no, onCancelClick);
        builder.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View twoTabMenuView = inflater.inflate(R.layout.menu_more, container, false);

        ThrottleOnClickListener onClickListener = new ThrottleOnClickListener() {
            @Override
            public void doOnClick(View v) {
                menuItemOnClick(v);
            }
        };

        View googlePlayButton = twoTabMenuView.findViewById(R.id.google_play_game_services_button);
        View settingsButton = twoTabMenuView.findViewById(R.id.settings_button);
        View alliesButton = twoTabMenuView.findViewById(R.id.allies_button);
        View helpButton = twoTabMenuView.findViewById(R.id.help_button);
        View aboutButton = twoTabMenuView.findViewById(R.id.about_button);
        View addFundsButton = twoTabMenuView.findViewById(R.id.add_funds_button);

        googlePlayButton.setOnClickListener(onClickListener);
        settingsButton.setOnClickListener(onClickListener);
        alliesButton.setOnClickListener(onClickListener);
        addFundsButton.setOnClickListener(onClickListener);
        helpButton.setOnClickListener(onClickListener);
        aboutButton.setOnClickListener(onClickListener);

        // Disable the Google Play button if Google Play is disabled in the configuration
        if (!RPGPlusApplication.getConfiguration().isGooglePlayEnabled()) {
            TextView googlePlayDescription = (TextView) twoTabMenuView.findViewById(R.id.google_play_description);
            googlePlayDescription.setText(R.string.google_play_unavailable);
            // The click listener stays attached, but the button is disabled and its description
            // says Google Play is unavailable.
            ViewUtil.enableView(googlePlayButton, false);
        }

        requestersBadge = (TextView) twoTabMenuView.findViewById(R.id.allies_badge);

        return twoTabMenuView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounts requesters on every resume, so the badge follows changes made while the menu
        // was hidden.
        updateRequestersBadge();
    }

    /*
        * Shows the number of pending requesters on the allies badge
        */
    private void updateRequestersBadge() {
        // Reads the current size of the requester collection. A count of zero hides the badge, and
        // a positive count is shown after a 100 ms delay.
        final int numRequesters = RPGPlusApplication.gameModel().mRequesters.size();
        if (numRequesters > 0) {
            // Clears the old text at once, so a stale count is not shown during the delay.
            requestersBadge.setText(null);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestersBadge.setText(numRequesters + "");
                    requestersBadge.setVisibility(View.VISIBLE);

                    // Uses the skill points badge height as both bounds, so this badge is sized
                    // like the one in the main menu. The badge's resources serve even after the
                    // menu was left meanwhile.
                    FormatUtil.scaleTextInView(
                            requestersBadge,
                            (int) requestersBadge.getResources().getDimension(R.dimen.skill_points_badge_height),
                            (int) requestersBadge.getResources().getDimension(R.dimen.skill_points_badge_height));
                }
            }, 100);
        } else {
            requestersBadge.setVisibility(View.GONE);
        }
    }
}
