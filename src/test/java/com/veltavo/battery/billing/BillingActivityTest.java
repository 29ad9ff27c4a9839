/*
 * Checks BillingActivity's three visible states. Before any purchase, buy is shown while the paid
 * marker and the wait view are hidden. In this environment, clicking buy is expected to end in the
 * failure dialog. A granted result fed straight to purchaseListener must store premium and swap
 * the buttons.
 */
package com.veltavo.battery.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.veltavo.battery.R;
import com.veltavo.battery.Settings2;
import com.veltavo.billing.util.BillingResult;
import com.veltavo.billing.util.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {
    private BillingActivity activity;

    @Before
    public void setUp() {
        // A fresh activity, run from create to resume, for each test.
        activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
    }

    private String dialogMessage() {
        // Takes the most recently shown alert dialog and returns its message text.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void aUserWhoHasNotPaidIsOfferedTheUpgrade() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buy).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.premiumPaid).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.wait).getVisibility());
    }

    @Test
    public void aFailedPurchaseSaysSoAndLeavesPremiumUnset() {
        // After the failure, premium stays unset and buy stays visible, so the user can try again.
        activity.findViewById(R.id.buy).performClick();

        assertEquals("Purchase failed", dialogMessage());
        assertFalse(Settings2.getBooleanPref(activity, "premium"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buy).getVisibility());
    }

    @Test
    public void aGrantedPurchaseThanksStoresPremiumAndSwapsTheButtons() {
        // Bypasses the buy flow. The test expects code 0 with the sku "premium" to count as a
        // granted purchase.
        activity.purchaseListener.onPurchaseFinished(new BillingResult(0, "granted by the test"),
                new Purchase("premium"));

        assertEquals(activity.getString(R.string.thank_you_for_upgrading), dialogMessage());
        assertTrue(Settings2.getBooleanPref(activity, "premium"));
        assertEquals(View.GONE, activity.findViewById(R.id.buy).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.premiumPaid).getVisibility());
    }
}
