package jp.talveren.inappbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.inappbilling.google.GooglePurchaser;
import jp.talveren.inappbilling.google.GooglePurchaser$GooglePurchaserAdapter;

/** Job 96: with no billing on the device, the purchase flow ends in an error the player is told of. */
@RunWith(RobolectricTestRunner.class)
public class GooglePurchaserTest {

    @Test
    public void unpaidPurchaseReportsBillingUnavailable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> errors = new ArrayList<String>();
        final List<Boolean> supported = new ArrayList<Boolean>();
        final List<String> redeemed = new ArrayList<String>();
        GooglePurchaser purchaser = new GooglePurchaser(activity, new Purchaser$OnErrorListener() {
            @Override
            public void onError(String errorMessage) {
                errors.add(errorMessage);
            }
        }, new GooglePurchaser$GooglePurchaserAdapter() {
            @Override
            public void performPurchaseRedemption(int responseCode, String signedData, String signature) {
                redeemed.add(signedData);
            }

            @Override
            public String getUuidString() {
                return "device-1";
            }

            @Override
            public SharedPreferences.Editor getSharedPreferencesEditor() {
                return null;
            }

            @Override
            public List<String> getCommerceProductSkus() {
                return Collections.singletonList("gold_pack_1");
            }
        }, "key", new BillingSupportNotificationReceiver() {
            @Override
            public void onBillingSupported(boolean isSupported) {
                supported.add(isSupported);
            }
        });

        purchaser.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(false), supported);

        assertEquals("gold_pack_1", purchaser.requestPurchase(new PurchaseInfo("gold_pack_1", "gold", 100)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).contains("gold_pack_1"));
        assertFalse(purchaser.isPurchaseInProgress());
        assertTrue(redeemed.isEmpty());
        purchaser.stop();
        assertFalse(purchaser.isConnected());
    }
}
