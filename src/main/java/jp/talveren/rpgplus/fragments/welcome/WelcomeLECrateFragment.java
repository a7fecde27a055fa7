package jp.talveren.rpgplus.fragments.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Objects;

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

/**
 * Shows one mystery group crate with its image, up to three featured gift previews, and rarity
 * details for box crates; tapping the crate or its name opens the buy dialog.
 */
public class WelcomeLECrateFragment extends RPGPlusFragment {

    public static final String ARGUMENT_MYSTERY_GROUP_ID = "argument_mystery_group_id";

    LocalMysteryGroup mysteryGroup = null;
    List<LocalMysteryGift> gifts;

    private LinearLayout giftContainer;
    private RPGPlusAsyncImageView crateImage;
    private View rarityView;

    /**
     * Looks up the group on the database agent and refreshes the view afterwards; throws
     * NullPointerException when there is no agent.
     */
    public void loadCrate(int mysteryGroupId) {
        new WelcomeLECrateFragment$1(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()),
                mysteryGroupId).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.welcome_dialog_le_crate, container, false);

        giftContainer = (LinearLayout) v.findViewById(R.id.welcome_dialog_le_crate_previous_items);
        crateImage = (RPGPlusAsyncImageView) v.findViewById(R.id.crate_image);
        rarityView = v.findViewById(R.id.welcome_dialog_le_crate_rarity_view);

        WelcomeLECrateFragment$2 popupStore = new WelcomeLECrateFragment$2(this);

        v.findViewById(R.id.welcome_dialog_le_crate).setOnClickListener(popupStore);
        v.findViewById(R.id.le_crate_name).setOnClickListener(popupStore);

        // Starts a fresh load on every view creation; without the argument the group id defaults
        // to 1.
        loadCrate(getArguments().getInt(ARGUMENT_MYSTERY_GROUP_ID, 1));

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws only if an earlier load already set mysteryGroup, as when the view is recreated.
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

            // Cleared first so repeated refreshes do not stack previews.
            giftContainer.removeAllViews();
            //gifts stay unset when the mystery group was not found
            if (gifts != null) {
                for (LocalMysteryGift gift : gifts) {
                    giftContainer.addView(MysteryGroupUtil.createMysteryGiftPreviewView(inflater, gift, giftContainer));
                }
            }
            if (mysteryGroup.isBoxCrate()) {
                rarityView.setVisibility(View.VISIBLE);
                RarityHelper.setRarityImagesAndTexts(getContext(), rarityView, mysteryGroup);
                // Box crates get a fixed image height; the other branch leaves the height as it
                // was.
                ViewGroup.LayoutParams layoutParams = crateImage.getLayoutParams();
                layoutParams.height = (int) getResources().getDimension(R.dimen.le_box_crate_image_height);
                crateImage.setLayoutParams(layoutParams);
            } else {
                rarityView.setVisibility(View.GONE);
            }
        }
    }
}
