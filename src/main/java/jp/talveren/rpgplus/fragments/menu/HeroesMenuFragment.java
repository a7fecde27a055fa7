/*
 * Builds the heroes sub-menu, whose four buttons open the party, store, enhance and evolve
 * dialogs. onCreateView inflates the layout, keeps the button views in fields and gives them one
 * shared click listener. That listener hands every click to menuItemOnClick, which chooses the
 * action from the clicked view's id. Each click first sends a "ui_event" analytics record built in
 * the reused params map and then shows its dialog. The enable methods and getters act on the
 * stored button fields, so they have views to work on only after onCreateView has run.
 */
package jp.talveren.rpgplus.fragments.menu;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.DialogHelper;
import jp.talveren.rpgplus.fragments.RPGPlusMenuFragment;
import jp.talveren.rpgplus.fragments.enhance.EnhanceDialogFragment;
import jp.talveren.rpgplus.fragments.evolve.EvolveDialogFragment;
import jp.talveren.rpgplus.fragments.store.StoreFragment;
import jp.talveren.rpgplus.fragments.units.HeroesDialog;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Menu screen for hero related stuff
 */
public class HeroesMenuFragment extends RPGPlusMenuFragment {

    private static final String TAG = HeroesMenuFragment.class.getSimpleName();

    private View unitsButton;
    private View enhanceButton;
    private View evolveButton;
    private View summonButton;
    /**
     * One map is reused for every click. menuItemOnClick clears it first, so an "event_class" left
     * from an earlier click never goes out with a later event.
     */
    private final ParamsMap params = new ParamsMap();

    /**
     * Sets the enabled state of all four menu buttons in one call. enableEnhanceButton and
     * enableEvolveButton change a single button instead.
     */
    public void enableAllViews(boolean isEnabled) {
        ViewUtil.enableView(unitsButton, isEnabled);
        ViewUtil.enableView(enhanceButton, isEnabled);
        ViewUtil.enableView(evolveButton, isEnabled);
        ViewUtil.enableView(summonButton, isEnabled);
    }

    /**
     * Adds the three common analytics keys and then picks the action by view id. Each case adds
     * its own "event_class" and sends the event before its dialog is shown. Ids that match no
     * case, including the default, send nothing and open nothing.
     */
    public void menuItemOnClick(View menuItem) {
        params.clear();
        params.put("event_category", "menu");
        params.put("event_detail", "action_click");
        params.put("entry_source", "heroes");

        switch (menuItem.getId()) {
        case R.id.party_button: {
            params.put("event_class", "party_button");
            RPGPlusApplication.getAnalytics().sendEvent("ui_event", params.toJsonString());
            // The party dialog is shown through the activity's support fragment manager rather
            // than this fragment's, so it is not nested under this menu.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            RPGPlusApplication.controller().getTutorial().deactivate(16, this);

            HeroesDialog dialog = new HeroesDialog();
            dialog.show(fm);
            break;
        }
        case R.id.summon_button: {
            params.put("event_class", "summon_button");
            RPGPlusApplication.getAnalytics().sendEvent("ui_event", params.toJsonString());

            // Opens the store with the crates tab already selected, by passing the tab constant in
            // the argument bundle.
            Bundle args = new Bundle();
            args.putInt(StoreFragment.ARGUMENT_SELECT_TAB, StoreFragment.SELECT_TAB_CRATES);
            DialogHelper.showStoreDialog(getContext(), args, getFragmentManager());
            break;
        }
        case R.id.enhance_button:
            params.put("event_class", "enhance_button");
            RPGPlusApplication.getAnalytics().sendEvent("ui_event", params.toJsonString());
            RPGPlusApplication.controller().getTutorial().deactivate(101);
            // Enhance and evolve are shown with the child fragment manager, so Android ties these
            // dialogs to this fragment's own lifecycle.
            new EnhanceDialogFragment().show(getChildFragmentManager());
            return;
        case R.id.evolve_button:
            params.put("event_class", "evolve_button");
            RPGPlusApplication.getAnalytics().sendEvent("ui_event", params.toJsonString());
            RPGPlusApplication.controller().getTutorial().deactivate(106);
            new EvolveDialogFragment().show(getChildFragmentManager());
            return;
        default:
            break;
        }
    }

    // end menuItemOnClick()

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the super call is discarded. This fragment returns its own inflated
        // layout instead.
        super.onCreateView(inflater, container, savedInstanceState);

        View twoTabMenuView = inflater.inflate(R.layout.menu_heroes, container, false);

        unitsButton = twoTabMenuView.findViewById(R.id.party_button);
        enhanceButton = twoTabMenuView.findViewById(R.id.enhance_button);
        evolveButton = twoTabMenuView.findViewById(R.id.evolve_button);
        summonButton = twoTabMenuView.findViewById(R.id.summon_button);

        // One listener instance serves all four buttons. menuItemOnClick tells them apart by view
        // id.
        ThrottleOnClickListener onClickListener = new ThrottleOnClickListener() {
            @Override
            public void doOnClick(View v) {
                menuItemOnClick(v);
            }
        };

        summonButton.setOnClickListener(onClickListener);
        unitsButton.setOnClickListener(onClickListener);
        enhanceButton.setOnClickListener(onClickListener);
        evolveButton.setOnClickListener(onClickListener);

        return twoTabMenuView;
    }

    public void enableEnhanceButton(boolean isEnabled) {
        ViewUtil.enableView(enhanceButton, isEnabled);
    }

    public void enableEvolveButton(boolean isEnabled) {
        ViewUtil.enableView(evolveButton, isEnabled);
    }

    /**
     * Each getter returns null until onCreateView has filled the fields.
     */
    public View getUnitsButton() {
        return unitsButton;
    }
    public View getEnhanceButton() {
        return enhanceButton;
    }

    public View getEvolveButton() {
        return evolveButton;
    }
    public View getSummonButton() {
        return summonButton;
    }

}
