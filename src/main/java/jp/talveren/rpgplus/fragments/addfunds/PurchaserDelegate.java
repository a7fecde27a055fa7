/*
 * Picks the in-app billing backend for the current store build. Google market builds get a
 * GooglePurchaser, Amazon market builds get an AmazonPurchaser, and any other build gets null. One
 * overload serves the add-funds dialog, where purchase completion reaches the dialog's listener
 * through the Google adapter or the Amazon redeemer. The other serves the map view activity, which
 * takes billing notifications through its own receiver.
 */
package jp.talveren.rpgplus.fragments.addfunds;

import android.support.v4.app.FragmentActivity;

import jp.talveren.inappbilling.BillingSupportNotificationReceiver;
import jp.talveren.inappbilling.Purchaser;
import jp.talveren.inappbilling.Purchaser$OnErrorListener;
import jp.talveren.inappbilling.amazon.AddFundsObserver;
import jp.talveren.inappbilling.amazon.AmazonPurchaser;
import jp.talveren.inappbilling.amazon.MapViewObserver;
import jp.talveren.inappbilling.google.GooglePurchaser;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;

import unnamed.AmazonPurchaseRedeemer;
import unnamed.InAppPurchaseAdapter;

public class PurchaserDelegate {

    /**
     * Google is checked first, so it wins if both market checks are true. The dialog acts as the
     * billing-support receiver: it is passed straight to the Google purchaser, and through the
     * observer for Amazon.
     */
    public static Purchaser getPurchaser(AddFundsDialog addFundsFragment, PurchaseCompleteListener purchaseCompleteListener,
                                         Purchaser$OnErrorListener onErrorListener) {
        Purchaser mPurchaser = null;
        FragmentActivity activity = addFundsFragment.getActivity();
        if (RPGPlusApplication.isGoogleMarket()) {
            InAppPurchaseAdapter googleWrapper = new InAppPurchaseAdapter(activity, purchaseCompleteListener);
            mPurchaser = new GooglePurchaser(activity, onErrorListener, googleWrapper, "YOUR_GOOGLE_PLAY_PUBLIC_KEY", addFundsFragment);
        } else if (RPGPlusApplication.isAmazonMarket()) {
            AmazonPurchaseRedeemer redeemer = new AmazonPurchaseRedeemer(purchaseCompleteListener);
            AddFundsObserver observer = new AddFundsObserver(redeemer, activity, addFundsFragment);
            mPurchaser = new AmazonPurchaser(activity, onErrorListener, observer);
        }
        return mPurchaser;
    }

    /**
     * Unlike the dialog overload, the Google adapter is built without a completion listener, and
     * billingNotification reaches only the Amazon observer.
     */
    public static Purchaser getPurchaser(MapViewActivity mapViewActivity, Purchaser$OnErrorListener onErrorListener, BillingSupportNotificationReceiver billingNotification) {
        Purchaser mPurchaser = null;
        if (RPGPlusApplication.isGoogleMarket()) {
            InAppPurchaseAdapter googleWrapper = new InAppPurchaseAdapter();
            mPurchaser = new GooglePurchaser(mapViewActivity, onErrorListener, googleWrapper, "YOUR_GOOGLE_PLAY_PUBLIC_KEY");
        } else if (RPGPlusApplication.isAmazonMarket()) {
            MapViewObserver observer = new MapViewObserver(mapViewActivity, billingNotification);
            mPurchaser = new AmazonPurchaser(mapViewActivity, onErrorListener, observer);
        }
        return mPurchaser;
    }

    /**
     * Interface that should be implemented in a Class that needs to know when a purchase has completed
     */
    public static interface PurchaseCompleteListener {
        /**
         * A purchase has completed
         */
        public void purchaseComplete();
    }

}
