/*
 * Shows a preview of one mystery group (a crate) read from the local database. onCreateView finds
 * the views, sets the click listeners and starts a CrateLoadTask with the group id from the
 * arguments. The task's background step fills mysteryGroup and up to three featured gifts, and its
 * post-execute step calls refreshCrateView to draw them. Clicking the crate or its name opens the
 * store buy dialog for the loaded group, and onStart redraws from data that is already loaded.
 */
package jp.talveren.rpgplus.fragments.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.dialogs.store.StoreBuyItemDialog;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.models.LocalMysteryGift;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.MysteryGroupUtil;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class WelcomeLECrateFragment extends RPGPlusFragment {

    /**
     * WelcomeDialog puts the crate's group id into the fragment arguments under this key.
     */
    public static final String ARGUMENT_MYSTERY_GROUP_ID = "argument_mystery_group_id";

    /**
     * Written by CrateLoadTask in its background step and read by refreshCrateView and
     * showBuyDialog; it stays null until the task has run.
     */
    LocalMysteryGroup mysteryGroup = null;
    List<LocalMysteryGift> gifts;

    private LinearLayout giftContainer;
    private RPGPlusAsyncImageView crateImage;
    private View rarityView;

    public void loadCrate(int mysteryGroupId) {
        new CrateLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()),
                mysteryGroupId).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.welcome_dialog_le_crate, container, false);

        giftContainer = (LinearLayout) v.findViewById(R.id.welcome_dialog_le_crate_previous_items);
        crateImage = (RPGPlusAsyncImageView) v.findViewById(R.id.crate_image);
        rarityView = v.findViewById(R.id.welcome_dialog_le_crate_rarity_view);

        BuyDialogClickListener popupStore = new BuyDialogClickListener(this);

        v.findViewById(R.id.welcome_dialog_le_crate).setOnClickListener(popupStore);
        v.findViewById(R.id.le_crate_name).setOnClickListener(popupStore);

        // When the argument is absent, group id 1 is loaded.
        loadCrate(getArguments().getInt(ARGUMENT_MYSTERY_GROUP_ID, 1));

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On a first start the group is still null, so drawing is left to the load task; after a
        // restart the earlier data is drawn again without a new load.
        if (mysteryGroup != null) {
            refreshCrateView();
        }
    }

    final void showBuyDialog() {
        StoreBuyItemDialog.showDialog(getActivity(), mysteryGroup, null);
    }

    final void refreshCrateView() {
        if (mysteryGroup != null) {
            crateImage.loadPath(AssetUtils.getStoreItemImagePath(mysteryGroup.getMysteryGroup().mBaseCacheKey));

            LayoutInflater inflater = LayoutInflater.from(getContext());

            // Clearing first means that repeated refreshes from onStart and the load task do not
            // add the same previews twice.
            giftContainer.removeAllViews();
            //gifts stay unset when the mystery group was not found
            if (gifts != null) {
                for (LocalMysteryGift gift : gifts) {
                    giftContainer.addView(MysteryGroupUtil.createMysteryGiftPreviewView(inflater, gift, giftContainer));
                }
            }
            // Box crates show the rarity view and a taller crate image; other crates hide the
            // rarity view entirely.
            if (mysteryGroup.isBoxCrate()) {
                rarityView.setVisibility(View.VISIBLE);
                RarityHelper.setRarityImagesAndTexts(getContext(), rarityView, mysteryGroup);
                ViewGroup.LayoutParams layoutParams = crateImage.getLayoutParams();
                // getDimension returns pixels as a float, and the cast drops the fraction.
                layoutParams.height = (int) getResources().getDimension(R.dimen.le_box_crate_image_height);
                crateImage.setLayoutParams(layoutParams);
            } else {
                rarityView.setVisibility(View.GONE);
            }
        }
    }

    static class CrateLoadTask extends DatabaseTask {
        final WelcomeLECrateFragment fragment;
        final int mysteryGroupId;

        CrateLoadTask(WelcomeLECrateFragment fragment, DatabaseAgent agent, int mysteryGroupId) {
            agent.super();
            this.fragment = fragment;
            this.mysteryGroupId = mysteryGroupId;
        }

        @Override
        protected void doInBackground(DatabaseAdapter databaseAdapter) {
            fragment.mysteryGroup = RPGPlusApplication.database().getMysteryGroup(databaseAdapter, mysteryGroupId);

            // A group whose id is 0 leaves gifts unset, so refreshCrateView draws no gift
            // previews.
            if (fragment.mysteryGroup.getMysteryGroup().mId != 0) {
                fragment.gifts = new ArrayList<LocalMysteryGift>();
                // The loop ends at the end of the gift list or once three featured gifts are
                // collected; for example, with featured gifts at positions 0, 2, 5 and 7, the
                // gifts at 0, 2 and 5 are kept and position 7 is never reached.
                for (int i = 0; i < fragment.mysteryGroup.getMysteryGifts().size() && fragment.gifts.size() < 3; i++) {
                    LocalMysteryGift gift = fragment.mysteryGroup.getMysteryGifts().get(i);
                    //preview up to three featured gifts
                    if (gift.getMysteryGift().mIsFeatured) {
                        fragment.gifts.add(gift);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute() {
            // Runs after the background step, so mysteryGroup and gifts are already set when the
            // views are drawn.
            fragment.refreshCrateView();
        }
    }

    static class BuyDialogClickListener extends ThrottleOnClickListener {
        final WelcomeLECrateFragment fragment;

        BuyDialogClickListener(WelcomeLECrateFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void doOnClick(View v) {
            // The crate view and the name view share this one listener.
            fragment.showBuyDialog();
        }
    }
}
