/*
 * Runs the tutorial step in which the player opens the tutorial crate from the inventory. A
 * background database task loads mystery group 9 and keeps as crateItem the first gift item whose
 * type matches the tutorial champion's item type. Meanwhile, on an InventoryListFragment page, the
 * inventory tab is locked down to its first tab and first item. The crate adapter's load callback
 * then wires the crate button and shows the arrow and mascot. Tapping the button calls openCrate,
 * which sends the open command and shows an animation or detail dialog. Dismissing that dialog
 * closes the nearest dialog fragment above the inventory tab.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.dialogs.store.UnitDetailDialog;
import jp.talveren.rpgplus.displays.lwf.LwfUtil;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.inventory.InventoryListFragment;
import jp.talveren.rpgplus.fragments.inventory.InventoryMainTabFragment;
import jp.talveren.rpgplus.fragments.store.animation.SummonAnimationDialog;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupUp;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;
import jp.talveren.rpgplus.models.LocalItem;
import jp.talveren.rpgplus.models.LocalMysteryGift;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.communication.TutorialCrateOpenCommand;

public class SectionGachaOpenCrate extends Section {
    private static final String logTag = SectionGachaOpenCrate.class.getSimpleName();
    public static final String SERVER_NAME = "gacha_complete";

    /**
     * Filled by the background task in activateSection, passed to the summon animation, and
     * cleared in cleanUp.
     */
    LocalMysteryGroup mysteryGroup;
    ArrowPopupUp arrowPopup;
    MascotBubblePopup mascotBubble;
    /**
     * Stays null when the champion has no item type or no gift matches; openCrate checks this.
     */
    Item crateItem;
    InventoryMainTabFragment inventoryTab;
    /**
     * Holds only the animated dialog, so cancelCrateOpen can dismiss it; the fallback
     * UnitDetailDialog is a local variable of the same name and is not stored here.
     */
    private SummonAnimationDialog summonDialog;


    protected SectionGachaOpenCrate(int id) {
        super(id);
    }

    @Override
    public void activateSection(Object displayedPage) {
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
            @Override
            protected void doInBackground(DatabaseAdapter adapter) {
                mysteryGroup = RPGPlusApplication.database().getMysteryGroup(adapter, 9);
                String type = null;
                // Both the champion and its mItem are checked, so a missing one leaves type null
                // rather than throwing.
                if (RPGPlusApplication.controller().getTutorial().getPlayerChampion() != null && RPGPlusApplication.controller().getTutorial().getPlayerChampion().mItem != null) {
                    type = RPGPlusApplication.controller().getTutorial().getPlayerChampion().mItem.mType;
                }
                if (type != null) {
                    // Matching is case-insensitive and the first matching gift wins; the return
                    // ends the background work as soon as one is found.
                    for (LocalMysteryGift gift : mysteryGroup.getMysteryGifts()) {
                        Item item = RPGPlusApplication.database().getItem(adapter, gift.getMysteryGift().mTypeId);
                        if (type.equalsIgnoreCase(item.mType)) {
                            crateItem = item;
                            return;
                        }
                    }
                } else {
                    // Without a champion type there is nothing to award, so the crate step is
                    // cancelled instead of waiting for a tap.
                    cancelCrateOpen();
                }

            }

            @Override
            protected void onPostExecute() {
            }
        }.execute();
        // The UI setup runs right after the task is started, so it can run before crateItem has
        // been chosen.
        if (displayedPage instanceof InventoryListFragment) {
            InventoryListFragment inventoryList = (InventoryListFragment) displayedPage;
            // The list's parent fragment is assumed to be the inventory tab; it is kept because
            // the later popups, the command and the dismissal all use it.
            inventoryTab = (InventoryMainTabFragment) inventoryList.getParentFragment();
            inventoryTab.setCancelable(false);
            inventoryTab.enableAllViews(false);
            // Everything is disabled first, then only tab 0 and item 0 are re-enabled, leaving the
            // crate entry as the one thing the user can reach.
            inventoryTab.enableTab(0, true);
            inventoryList.disableItemsExcept(0);
            if (inventoryList.getCrateAdapter() != null) {
                // The arrow and mascot are shown only once the crate row's view has loaded,
                // because the arrow is anchored to a button inside that view.
                inventoryList.getCrateAdapter().setListener(new Loader.OnLoadCompleteListener<View>() {
                    @Override
                    public void onLoadComplete(Loader<View> loader, View data) {
                        showArrowAndMascot(loader, data);
                    }

                    public void showArrowAndMascot(Loader<View> loader, View data) {
                        // A null view skips all popups and leaves the button unwired.
                        if (data != null) {
                            Activity activity = inventoryTab.getActivity();
                            View button = data.findViewById(R.id.tutorial_crate_button);
                            button.setOnClickListener(continueListener);
                            //Show arrow
                            arrowPopup = new ArrowPopupUp(activity);
                            showArrow(arrowPopup, button, 0, 0);
                            //Show mascot
                            mascotBubble = new MascotBubblePopup(activity, 5, getMascotImageResource(), inventoryTab.getView());
                            showMascot(mascotBubble, activity.getString(R.string.tutorial_gacha_inventory_dialog_tapcrate));
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void cleanUp() {
        hideArrow(arrowPopup);
        arrowPopup = null;
        mysteryGroup = null;
        hideMascot(mascotBubble);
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

    /**
     * Hides the arrow before opening so it does not stay pointing at the button while the result
     * dialog is up.
     */
    final View.OnClickListener continueListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideArrow(arrowPopup);
            openCrate();
        }
    };

    /**
     * The command is sent before crateItem is checked, so it is constructed even when crateItem is
     * null.
     */
    final void openCrate() {
        //Send OpenCrate command
        TutorialCrateOpenCommand command = new TutorialCrateOpenCommand(inventoryTab.getContext(), crateItem);
        command.execute();

        if (crateItem != null) {
            List<Item> wonItems = new ArrayList<Item>();
            wonItems.add(crateItem);

            //Try to show the animation
            SharedPreferences preferences = RPGPlusApplication.getSharedPreferences();
            // The preference defaults to on except on low-end devices; because of the && the
            // animation library is only loaded when the preference allows it, and a failed load
            // falls back to the detail dialog.
            if (preferences.getBoolean("showAnimation", !RPGPlusApplication.isLowEndDevice()) && LwfUtil.loadLibrary(getClass().getSimpleName())) {
                summonDialog = SummonAnimationDialog.newInstance(wonItems, mysteryGroup);
                summonDialog.setOnDismissListener(new OnDialogDismissListener() {
                    @Override
                    public void onDismiss(Intent intent) {
                        // Both dialog paths finish the same way: closing the result also closes
                        // the inventory dialog above it.
                        dismissDialog(inventoryTab);
                    }
                });
                summonDialog.show(inventoryTab.getFragmentManager());
            } else {
                //Show the unit detail dialog instead
                final UnitDetailDialog summonDialog = UnitDetailDialog.newInstance(new LocalItem(wonItems.get(0)));
                summonDialog.setOnDismissListener(new OnDialogDismissListener() {
                    @Override
                    public void onDismiss(Intent intent) {
                        dismissDialog(inventoryTab);
                    }
                });
                // Only the fallback path calls deactivate(13) before showing its dialog.
                RPGPlusApplication.controller().getTutorial().deactivate(13);
                summonDialog.show(inventoryTab.getFragmentManager());
            }
        } else {
            // A null crateItem here means no matching gift was found, so the step is cancelled
            // rather than showing an empty result.
            cancelCrateOpen();
        }
    }


    /**
     * Walks up from the given fragment, starting with the fragment itself, and dismisses the first
     * RPGPlusDialogFragment it meets. If none is found, the loop ends at a null parent and nothing
     * is dismissed.
     */
    final void dismissDialog(Fragment fragment) {
        Fragment topFragment = fragment;
        while (topFragment != null) {
            if (topFragment instanceof RPGPlusDialogFragment) {
                ((RPGPlusDialogFragment) topFragment).dismiss();
                break;
            } else {
                topFragment = topFragment.getParentFragment();
            }
        }
    }

    /**
     * The dialog is dismissed and cleared first. Deactivation with id 14 then runs only if the
     * inventory tab was captured, because it needs that tab's activity.
     */
    final void cancelCrateOpen() {
        if (summonDialog != null) {
            summonDialog.dismiss();
            summonDialog = null;
        }
        if (inventoryTab != null) {
            RPGPlusApplication.controller().getTutorial().deactivate(14, inventoryTab.getActivity());
        }
    }

    @Override
    public int shouldSkipSection() {
        // Returns 19 when the player has no crate, otherwise -1; the two gacha sections in the
        // other files use the same check.
        return !SectionGachaOpenCrate.hasTutorialCrate() ? 19 : -1;
    }

    public static boolean hasTutorialCrate() {
        // True for one or more crates, so any crate in the inventory counts.
        return RPGPlusApplication.gameModel().mActivePlayer.getPlayerInventoryCrates().size() >= 1;
    }
}
