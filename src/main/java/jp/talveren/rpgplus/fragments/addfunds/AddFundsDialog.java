/*
 * Shows the in-game currency shop as a dialog fragment. On view creation it builds a
 * store-specific Purchaser through PurchaserDelegate, fills a sorted list of purchasable products,
 * and wires each buy button to a listener that starts a purchase. Billing support arrives
 * asynchronously through onBillingSupported; until then onResume shows a wait dialog and buy
 * clicks are ignored. When a purchase completes, the listener rebuilds the list for the starter
 * pack, broadcasts a local funds-updated intent that the CurrencyUpdateReceiver registered in
 * onResume picks up, and sends tracking events. A free-gold button opens one of four offer walls,
 * chosen once at random and remembered in shared preferences.
 */
package jp.talveren.rpgplus.fragments.addfunds;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.AdX.tag.AdXConnect;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.tapjoy.TapjoyConnect;
import com.w3i.offerwall.ApplicationInputs;
import com.w3i.offerwall.W3iPublisher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import jp.talveren.inappbilling.BillingSupportNotificationReceiver;
import jp.talveren.inappbilling.PurchaseInfo;
import jp.talveren.inappbilling.Purchaser;
import jp.talveren.inappbilling.Purchaser$OnErrorListener;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.data.json.CommerceProduct;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.addfunds.AddFundsAdapter.AddFundsListItem;
import jp.talveren.rpgplus.fragments.addfunds.PurchaserDelegate.PurchaseCompleteListener;
import jp.talveren.rpgplus.fragments.offers.FlurryFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalCommerceProduct;
import jp.talveren.rpgplus.utils.FormatUtil;
import jp.talveren.rpgplus.utils.LocaleUtil;
import jp.talveren.rpgplus.utils.OfferUtil;
import jp.talveren.rpgplus.utils.StarterPackUtil;
import jp.talveren.rpgplus.views.RPGPlusTimerTextView;
import jp.talveren.uilib.text.TimerTextView;

import unnamed.CurrencyUpdateReceiver;

public class AddFundsDialog extends RPGPlusDialogFragment implements BillingSupportNotificationReceiver {
    public static final int UPDATE_RATE = 25;

    /**
     * Bound to the looper of the thread that constructs the fragment; it is handed to the funds
     * receiver, and all its pending callbacks are dropped in onStop.
     */
    private final Handler handler = new Handler();
    RPGPlusTimerTextView saleTimer;
    protected Purchaser mPurchaser;
    CurrencyUpdateReceiver fundsReceiver;
    /**
     * Three states: null until the purchaser reports billing support, then true or false. Null
     * makes onResume show the wait dialog, and only true lets a buy click proceed.
     */
    Boolean billingSupported = null;
    AddFundsAdapter adapter;
    private ImageView saleImage;
    private Button freeGoldButton;
    /**
     * Set only when onResume opened the wait dialog, so onStop knows it has one to close.
     */
    private boolean waitingForBilling;

    @Override
    public void onBillingSupported(boolean isSupported) {
        WaitDialog.close();
        billingSupported = isSupported;

        FragmentActivity activity = getActivity();

        if (!isSupported && null != activity) {
            ContextThemeWrapper dialogContext = new ContextThemeWrapper(activity, R.style.PopupTheme);
            AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
            Resources res = getResources();

            builder.setTitle(res.getString(mPurchaser.getErrorMessages()[0]));
            builder.setMessage(res.getString(mPurchaser.getErrorMessages()[1]));
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    AddFundsDialog.this.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Dropping the title bar has to happen before the dialog's content view is set, so it is
        // done here on the freshly created dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_funds_dialog, container, false);
        TextView playerMoney = (TextView) view.findViewById(R.id.player_money);
        TextView playerGold = (TextView) view.findViewById(R.id.player_gold);

        // The receiver writes into these two balance views when a funds broadcast arrives; it is
        // only registered while the fragment is resumed.
        fundsReceiver = new CurrencyUpdateReceiver(this, handler, playerMoney, playerGold);

        Context applicationContext = getActivity().getApplicationContext();
        PurchaseCompleteListener purchaseCompleteListener = new AddFundsFragmentPurchaseCompleteListener(this, applicationContext);
        Purchaser$OnErrorListener onErrorListener = new AddFundsFragmentOnErrorListener(this);
        // Null when the build is neither the Google nor the Amazon market, in which case start is
        // skipped.
        mPurchaser = PurchaserDelegate.getPurchaser(this, purchaseCompleteListener, onErrorListener);

        if (null != mPurchaser) {
            mPurchaser.start();
        }

        GameModel gameModel = RPGPlusApplication.gameModel();

        saleImage = (ImageView) view.findViewById(R.id.sale_item);
        saleTimer = (RPGPlusTimerTextView) view.findViewById(R.id.sale_item_timer);
        freeGoldButton = (Button) view.findViewById(R.id.freeGold);
        freeGoldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFreeGold();
            }
        });
        // During a currency sale the countdown runs toward the sale end time. For example, 1 day 2
        // h 3 m 4 s left renders as the daysDisplay string followed by "1d:02h:03m:04s". When time
        // is up it stops, detaches its listener so the callback runs once, and shows fixed text.
        if (gameModel.isCurrencySale()) {
            saleTimer.setVisibility(View.VISIBLE);
            Resources r = getResources();
            saleTimer.setTimeFormat(r.getString(R.string.daysDisplay) + " %1$dd:%2$02dh:%3$02dm:%4$02ds");
            saleTimer.setEndTime(gameModel.mSaleEndDate.getTime());
            setSaleViewsVisible(true);

            saleTimer.start(1000);
            saleTimer.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
                @Override
                public void onTimeUp() {
                    saleTimer.stop();
                    saleTimer.setOnTimeUpListener(null);
                    saleTimer.setText("Last Chance!");
                }
            });
        } else {
            setSaleViewsVisible(false);
        }

        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
        playerMoney.setText(FormatUtil.formatNumberToLocalCurrency(player.getMoney()));
        playerGold.setText(FormatUtil.formatNumberToLocalCurrency(player.getGold()));

        ListView list = (ListView) view.findViewById(R.id.addfunds_dialog_list);
        this.adapter = new AddFundsAdapter(getContext(), getActivity().getSupportFragmentManager());
        list.setAdapter(this.adapter);

        // The cast holds because purchaseCompleteListener was built as an
        // AddFundsFragmentPurchaseCompleteListener above. The buy listener needs its setters to
        // hand the price on to purchase tracking.
        BuyButtonOnClickListener buyButtonOnClickListener = new BuyButtonOnClickListener(this, this.mPurchaser, (AddFundsFragmentPurchaseCompleteListener) purchaseCompleteListener);
        adapter.setOnClickListener(buyButtonOnClickListener);

        populateAdapter(adapter);

        return view;
    }

    /**
     * Rebuilds the whole item list from every product the commerce manager holds, so it can run
     * again after a purchase. A product is kept only if its id is below 3000, it has a localized
     * price and it is flagged in store. A starter pack also needs StarterPackUtil to report a
     * valid pack. For example, id 3000 is skipped whatever its price, and id 120 with no localized
     * price is skipped too. Items are sorted in AddFundsListItem's natural order before the
     * adapter is told to redraw.
     */
    private void populateAdapter(AddFundsAdapter adapter) {
        List<AddFundsListItem> items = new ArrayList<AddFundsListItem>();
        Collection<LocalCommerceProduct> listCommerceProducts = RPGPlusApplication.gameModel().mCommerceProductManager.values();
        String localizedPrice;
        for (LocalCommerceProduct product : listCommerceProducts) {
            localizedPrice = product.getLocalizedPrice();

            if (product.mCommerceProduct.mId < 3000) {
                if (null == localizedPrice || !product.mCommerceProduct.mInStore) {
                    continue;
                }

                if (StarterPackUtil.isStarterPack(product.mCommerceProduct)) {
                    if (StarterPackUtil.isValidStarterPack()) {
                        addListItem(product, items);
                    }
                } else {
                    addListItem(product, items);
                }
            }
        }

        Collections.sort(items);
        adapter.setAddFundsListItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Wraps one product in a list item; getCommerceProduct later expects such an item as the
     * clicked view's tag.
     */
    private void addListItem(LocalCommerceProduct products, List<AddFundsListItem> items) {
        AddFundsListItem item = new AddFundsListItem();
        item.mCommerceProduct = products;
        items.add(item);
    }

    public Purchaser getPurchaser() {
        return mPurchaser;
    }

    /**
     * The clicked view's tag must be the AddFundsListItem for its row; any other tag type makes
     * the cast throw ClassCastException.
     */
    protected LocalCommerceProduct getCommerceProduct(View view) {
        AddFundsListItem item = (AddFundsListItem) view.getTag();
        return item.mCommerceProduct;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPurchaser.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gives the purchaser first chance at the result; only results it does not claim reach the
        // default fragment handling.
        if (!mPurchaser.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ServerLog.info("", "Player closed add funds via the back button");
    }

    @Override
    public void onPause() {
        super.onPause();

        if (null != this.fundsReceiver) {
            // Unregistering here and registering in onResume means balance updates only reach the
            // views while the dialog is in the foreground.
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(fundsReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != this.fundsReceiver) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
            IntentFilter intentFilter = new IntentFilter();
            // Must equal the action that broadcastFundsUpdate sends, or completed purchases will
            // not refresh the balances.
            intentFilter.addAction("jp.talveren.dragonrealms.FUNDS_UPDATED");
            localBroadcastManager.registerReceiver(fundsReceiver, intentFilter);
        }

        // Null means no billing answer has arrived yet, so a wait dialog covers the shop until
        // onBillingSupported closes it.
        if (billingSupported == null) {
            waitingForBilling = true;
            WaitDialog.show(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the wait dialog if billing never answered before the fragment stopped, so the
        // dialog does not outlive the screen.
        if (waitingForBilling) {
            WaitDialog.close();
            waitingForBilling = false;
        }

        // Cancel any pending runnables
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Multiplies by display density and rounds up. For example, 10 at density 1.5 gives ceil(15.0)
     * = 15, and 7 at density 1.5 gives ceil(10.5) = 11.
     */
    protected int pixelsToScaledPixels(int value) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) Math.ceil(value * scale);
    }

    /**
     * Sets the visibility of the Sale Image, Sale Timer and Free Gold Button.
     * <p/>
     * If visible is true : the timer and image are VISIBLE and the free gold button GONE. If visible is false : the timer
     * and image are GONE and the free gold button is INVISIBLE.
     *
     * @param visible true shows the sale timer and image
     */
    private void setSaleViewsVisible(boolean visible) {
        if (visible) {
            saleTimer.setVisibility(View.VISIBLE);
            saleImage.setVisibility(View.VISIBLE);
            freeGoldButton.setVisibility(View.GONE);
        } else {
            saleTimer.setVisibility(View.GONE);
            saleImage.setVisibility(View.GONE);
            freeGoldButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens an offer wall; which one is picked at random once and then kept in the shared preferences.
     */
    public void getFreeGold() {
        ActivePlayer ap = RPGPlusApplication.gameModel().mActivePlayer;
        int offerWall = 0;
        // Once a choice is stored it is always reused. The random default passed to getInt only
        // matters if the key were missing at read time.
        if (RPGPlusApplication.getSharedPreferences().contains("offerWall")) {
            offerWall = RPGPlusApplication.getSharedPreferences().getInt("offerWall", (int) (4 * Math.random()));
        } else {
            // Math.random() is below 1, so this yields 0 to 3. For example, 0.62 gives 2.48, which
            // truncates to 2, the third offer wall.
            offerWall = (int) (4 * Math.random());
            RPGPlusApplication.getSharedPreferences().edit().putInt("offerWall", offerWall).commit();
        }

        // Written before any offer wall opens, including ones whose call later throws.
        RPGPlusApplication.getSharedPreferences().edit().putBoolean("preventFinishingApp", true).commit();

        // Each SDK call except the Flurry fragment sits in a catch of Throwable, so a failing
        // offer library is reported through OfferUtil instead of crashing the dialog.
        switch (offerWall) {
            //tapjoy
            case 0:
                try {
                    TapjoyConnect.getTapjoyConnectInstance().setUserID(ap.getPlayerID());
                    TapjoyConnect.getTapjoyConnectInstance().showOffers();
                } catch (Throwable e) {
                    OfferUtil.offerExceptionHandler(e, "addfunds", "tapjoy");
                }
                break;
            //flurry
            case 1:
                FlurryFragment ff = new FlurryFragment();
                ff.show(this.getChildFragmentManager(), "dialog");
                break;
            //sponsor
            case 2:
                try {
                    Intent intent = SponsorPayPublisher.getIntentForOfferWallActivity(getActivity(), ap.getPlayerID());
                    // Request code 255 comes back through onActivityResult, where the purchaser
                    // sees it before the default handling.
                    startActivityForResult(intent, 255);
                } catch (Throwable e) {
                    OfferUtil.offerExceptionHandler(e, "addfunds", "sponsor");
                }
                break;
            //w3i
            case 3:
                try {
                    ApplicationInputs inputs = new ApplicationInputs();
                    String assetPhonePackage = RPGPlusApplication.getConfiguration().getAssetPhonePackage();
                    inputs.setAppId(0);
                    inputs.setApplicationName(getResources().getString(R.string.w3iTitle));
                    inputs.setPackageName(assetPhonePackage);

                    W3iPublisher w3iPublisher = new W3iPublisher(getActivity(), inputs);
                    w3iPublisher.createSession();
                    w3iPublisher.showOfferWall();
                    w3iPublisher.endSession();
                } catch (Throwable e) {
                    OfferUtil.offerExceptionHandler(e, "addfunds", "w3i");
                }
                break;

        }

    }

    /**
     * When extended, this method will be called when a purchase is complete
     */
    protected void purchaseFinished() {
    }

    /**
     * Created once per view in onCreateView and shared with the buy button listener. That listener
     * sets the amount and price before each purchase request, so tracking reports the product just
     * bought.
     */
    public static class AddFundsFragmentPurchaseCompleteListener implements PurchaseCompleteListener {
        final AddFundsDialog dialog;
        private final Context context;
        private int calculatedAmount;
        private String localizedPrice;

        public AddFundsFragmentPurchaseCompleteListener(AddFundsDialog dialog, Context context) {
            this.dialog = dialog;
            calculatedAmount = -1;
            // Stays empty until the first buy click sets a price.
            localizedPrice = "";
            this.context = context;
        }

        @Override
        public void purchaseComplete() {
            GameModel gameModel = RPGPlusApplication.gameModel();

            // A completed purchase turns off the starter pack offer. The list is rebuilt so the
            // starter-pack check runs again, but only if the dialog's view, and with it the
            // adapter, exists.
            if (gameModel.mStarterPack != null && gameModel.mStarterPack.showStarterPack) {
                gameModel.mStarterPack.showStarterPack = false;
                if (dialog.adapter != null) {
                    dialog.populateAdapter(dialog.adapter);
                }
            }

            // The balance broadcast goes out first so the views refresh, then the subclass hook
            // runs, then tracking.
            broadcastFundsUpdate();
            dialog.purchaseFinished();
            trackPurchase();
        }

        /**
         * A first purchase on this install, detected by the missing firsttimebuyer preference,
         * sends an extra first_time_purchase event. Every purchase then sends a sale event. Both
         * events carry the trimmed localized price and the locale's currency code. Exceptions from
         * tracking are caught so they do not interrupt the completion flow.
         */
        private void trackPurchase() {
            if (null == RPGPlusApplication.getSharedPreferences().getString("firsttimebuyer", null)) {
                try {
                    AdXConnect.getAdXConnectEventInstance(dialog.getActivity().getApplicationContext(), "first_time_purchase",
                            localizedPrice, LocaleUtil.getCurrencyCode());
                } catch (Exception e) {
                    // Ignore
                }

                // Written even when the event above threw, so the first-time event is attempted
                // only once.
                RPGPlusApplication.getSharedPreferences().edit().putString("firsttimebuyer", "first_time_purchase").commit();
            }

            try {
                AdXConnect.getAdXConnectEventInstance(dialog.getActivity().getApplicationContext(), "sale", localizedPrice,
                        LocaleUtil.getCurrencyCode());
            } catch (Exception e) {
                // Ignore
            }
        }

        public void setCalculatedAmount(int calculatedAmount) {
            this.calculatedAmount = calculatedAmount;
        }

        /**
         * Drops the first character when the string is longer than one, so "$4.99" becomes "4.99".
         * A one-character or empty string is kept as is, and a null argument throws on length().
         */
        public void setLocalizedPrice(String localizedPrice) {
            this.localizedPrice = localizedPrice;
            if (this.localizedPrice.length() > 1) {
                this.localizedPrice = this.localizedPrice.substring(1); //assume currency symbol takes 1 character
            }
        }

        private void broadcastFundsUpdate() {
            // Sends only once onCreateView has built the receiver; the receiver itself only hears
            // it while registered between onResume and onPause.
            if (null != dialog.fundsReceiver) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("jp.talveren.dragonrealms.FUNDS_UPDATED"));
            }
        }
    }

    /**
     * Reports purchaser errors to the server log under the AddFundsDialog tag; nothing is shown to
     * the player.
     */
    public static class AddFundsFragmentOnErrorListener implements Purchaser$OnErrorListener {
        final AddFundsDialog dialog;

        public AddFundsFragmentOnErrorListener(AddFundsDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onError(String errorMessage) {
            ServerLog.error("AddFundsDialog", errorMessage);
        }
    }

    public static class BuyButtonOnClickListener implements View.OnClickListener {
        final AddFundsDialog dialog;

        private final Purchaser purchaser;

        private final AddFundsFragmentPurchaseCompleteListener purchaseListener;

        public BuyButtonOnClickListener(AddFundsDialog dialog, Purchaser purchaser, AddFundsFragmentPurchaseCompleteListener purchaseListener) {
            this.dialog = dialog;
            this.purchaser = purchaser;
            this.purchaseListener = purchaseListener;
        }

        @Override
        public synchronized void onClick(View view) {
            if (!purchaser.isPurchaseInProgress()) {
                if (null != dialog.billingSupported && dialog.billingSupported && dialog.mPurchaser.isConnected()) {
                    LocalCommerceProduct commerceProduct = dialog.getCommerceProduct(view);
                    CommerceProduct product = commerceProduct.mCommerceProduct;

                    ServerLog.info("", String.format("Player initiated a purchase for '%s':%d - product id %s", product.mName,
                            product.mCalculatedAmount, product.mProductId));

                    RPGPlusApplication.getSharedPreferences().edit().putBoolean("preventFinishingApp", true).commit();
                    PurchaseInfo info = new PurchaseInfo(product.mProductId, product.mType, product.mCalculatedAmount);
                    // Set before requestPurchase so the values are in place by the time
                    // purchaseComplete fires.
                    purchaseListener.setCalculatedAmount(product.mCalculatedAmount);
                    purchaseListener.setLocalizedPrice(commerceProduct.getLocalizedSalePrice());
                    purchaser.requestPurchase(info);
                }
            }
        }
    }
}
