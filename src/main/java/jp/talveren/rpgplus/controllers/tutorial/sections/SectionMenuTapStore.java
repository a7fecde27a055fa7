/*
 * Tutorial step that walks the player from the main menu into the store. When activated with the
 * main menu fragment, it shows a mascot bubble and makes the menu non-cancelable. It then disables
 * every view except the store button and points an arrow at that button. Tapping the button opens
 * a non-cancelable full-screen store dialog and sends a ui_event analytics record. If the active
 * player already has a magic academy, the step completes at once without touching the UI, and
 * cleanUp hides and drops both popups so the next activation builds fresh ones.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.app.Activity;
import android.view.View;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.RPGPlusDialog;
import jp.talveren.rpgplus.fragments.menu.MainMenuFragment;
import jp.talveren.rpgplus.fragments.store.StoreFragment;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupLeft;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;
import jp.talveren.rpgplus.utils.ViewUtil;

public class SectionMenuTapStore extends Section {

    public static final String SERVER_NAME = "building_store";
    private static final String logTag = SectionMenuTapStore.class.getSimpleName();
    MainMenuFragment mainMenuFragment;
    private ArrowPopupLeft arrowPopup;
    private MascotBubblePopup mascotBubble;

    protected SectionMenuTapStore(int index) {
        super(index);
    }

    @Override
    public void activateSection(Object target) {
        // Players who already own a magic academy skip the whole step: notifyComplete runs, and no
        // listener or popup is installed.
        if (RPGPlusApplication.gameModel().mActivePlayer.getMagicAcademy() != null) {
            notifyComplete();
            return;
        }

        if (target instanceof MainMenuFragment) {
            mainMenuFragment = (MainMenuFragment) target;

            Activity activity = mainMenuFragment.getActivity();

            // The null checks on mascotBubble and arrowPopup keep a repeated activation from
            // stacking a second bubble or arrow; cleanUp resets both to null.
            if (mascotBubble == null) {
                mascotBubble = new MascotBubblePopup(activity, 0, getMascotImageResource(), mainMenuFragment.getView());
                showMascot(mascotBubble, activity.getString(2131231466));
            }

            disableFragmentBCloseButton(mainMenuFragment.getView(), 2130837723);

            // Views are disabled as a group first, then the store button alone is re-enabled
            // through both ViewUtil and setEnabled, so it is the only tappable control.
            mainMenuFragment.setCancelable(false);
            mainMenuFragment.enableAllViews(false);
            View storeButton = mainMenuFragment.getStoreButton();
            // Replacing the button's click listener routes the tap into storeClickListener rather
            // than into whatever handler the menu had installed.
            storeButton.setOnClickListener(storeClickListener);
            ViewUtil.enableView(storeButton, true);
            storeButton.setEnabled(true);
            if (arrowPopup == null) {
                arrowPopup = new ArrowPopupLeft(activity);
                showArrow(arrowPopup, storeButton, 0, 0);
            }
        }
    }

    /**
     * Opens the store as a locked dialog: the fragment and the dialog are both non-cancelable, and
     * mEnableView is cleared before showing. The tutorial deactivation call runs before the dialog
     * is shown, and the analytics event is sent last.
     */
    private final View.OnClickListener storeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            StoreFragment storeFragment = new StoreFragment();
            storeFragment.setCancelable(false);
            storeFragment.mEnableView = false;
            RPGPlusApplication.controller().getTutorial().deactivate(26);
            RPGPlusDialog dialog = RPGPlusDialog.newInstance(mainMenuFragment.getContext(), 2130903339, storeFragment, 2131231177);
            dialog.setCancelable(false);
            dialog.setFullscreen();
            dialog.show(mainMenuFragment.getFragmentManager());

            // The analytics payload is four fixed string keys, serialized through
            // ParamsMap.toJsonString and sent under the ui_event name.
            ParamsMap params = new ParamsMap();
            params.put("event_category", "menu");
            params.put("event_detail", "action_click");
            params.put("entry_source", "menu");
            params.put("event_class", "store_button");

            RPGPlusApplication.getAnalytics().sendEvent("ui_event", params.toJsonString());
        }
    };

    /**
     * Popups are hidden before their references are cleared, and the base cleanup runs last.
     */
    @Override
    protected void cleanUp() {
        hideArrow(arrowPopup);
        hideMascot(mascotBubble);
        arrowPopup = null;
        mascotBubble = null;
        super.cleanUp();
    }

    @Override
    public String getName() {
        return SERVER_NAME;
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }

}
