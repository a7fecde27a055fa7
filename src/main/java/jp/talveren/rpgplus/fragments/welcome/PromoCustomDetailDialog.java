/*
 * Displays a promotion's custom background image in a dialog and, when the image is tapped, closes
 * itself and opens the dialog named by the promotion's custom target. The image loads directly
 * when the asset store already has it. Otherwise a wait dialog covers an async download from the
 * configured CDN, and a failed download shows an error and closes the dialog.
 */
package jp.talveren.rpgplus.fragments.welcome;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.assetloader.LoaderListener;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.dialogs.DialogHelper;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.enhance.EnhanceDialogFragment;
import jp.talveren.rpgplus.fragments.evolve.EvolveDialogFragment;
import jp.talveren.rpgplus.fragments.store.StoreFragment;
import jp.talveren.rpgplus.models.LocalPromotion;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class PromoCustomDetailDialog extends RPGPlusDialogFragment {

    /**
     * Fixed at construction; the no-argument constructor leaves it null.
     */
    private final LocalPromotion promotion;

    public PromoCustomDetailDialog(LocalPromotion promotion) {
        this.promotion = promotion;
    }

    public PromoCustomDetailDialog() {
        this(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null promotion, as from the no-argument constructor, closes the dialog at once and
        // builds no view.
        if (promotion == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_promo_custom, container, false);
        final RPGPlusAsyncImageView imageView = (RPGPlusAsyncImageView) view.findViewById(R.id.promo_detail_image);
        String detailImagePath = AssetUtils.getPromotionPath(promotion.getPromotion().mCustomBackground);
        // A result of zero or more counts as available, so the image loads without the wait
        // dialog.
        if (RPGPlusApplication.assets().isAvailable(BitmapDrawable.class, detailImagePath) >= 0) {
            imageView.loadPath(detailImagePath);
        } else {
            WaitDialog.show(getContext(), true);
            RPGPlusApplication.assets().loadAsync(BitmapDrawable.class, RPGPlusApplication.getConfiguration().getAssetNetworkCdnUrlString(), detailImagePath, null,
                    new LoaderListener() {
                        @Override
                        public void onStartLoading(String url, Object key) {
                        }

                        @Override
                        public void onProgress(String url, Object key, Integer total) {
                        }

                        @Override
                        public void onFinishLoading(String url, Object key, Object object) {
                            WaitDialog.close();
                            // The load may finish after the dialog has been removed; the check
                            // keeps a detached fragment from setting the image.
                            if (isAdded()) {
                                imageView.setImageDrawable((BitmapDrawable) object);
                            }
                        }

                        @Override
                        public void onFailure(String url, Object key, int errorCode) {
                            WaitDialog.close();
                            if (isAdded()) {
                                // The error goes through this fragment's manager, and the image
                                // dialog then closes because it has nothing to show.
                                new ErrorDialogFragment(getString(R.string.ERROR_FAILED_LOAD_IMAGE)).show(getFragmentManager());
                                dismiss();
                            }
                        }
                    });
        }
        imageView.setOnClickListener(new ThrottleOnClickListener(){
            @Override
            public void doOnClick(View v) {
                onDetailClicked();
            }
        });
        return  view;
    }

    /**
     * Closes first in every case; a target other than enhance, evolve or store only closes the
     * dialog. The literal comes first in each comparison, so a null target falls through without
     * an exception.
     */
    final void onDetailClicked(){
        dismiss();
        if("enhance".equals(promotion.getPromotion().mCustomTarget)) {
            openEnhanceDialog();
        } else if("evolve".equals(promotion.getPromotion().mCustomTarget)) {
            openEvolveDialog();
        }
        else if("store".equals(promotion.getPromotion().mCustomTarget)) {
            openStoreDialog();
        }
    }

    private void openStoreDialog() {
        Bundle bundle = new Bundle();
        // Opens the store with the crates tab selected.
        bundle.putInt(StoreFragment.ARGUMENT_SELECT_TAB, StoreFragment.SELECT_TAB_CRATES);
        DialogHelper.showStoreDialog(getContext(), bundle, getFragmentManager());
    }

    private void openEnhanceDialog() {
        new EnhanceDialogFragment().show(getFragmentManager());
    }

    private void openEvolveDialog() {
        new EvolveDialogFragment().show(getFragmentManager());
    }
}
