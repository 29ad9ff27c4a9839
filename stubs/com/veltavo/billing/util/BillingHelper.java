/*
 * Stand-in for the in-app billing helper (billing is not rebuilt). It answers unpaid: setup
 * succeeds, the inventory holds no purchase, and every purchase flow ends in a failure result.
 */
package com.veltavo.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class BillingHelper {
    static final int BILLING_UNAVAILABLE = 3;

    public BillingHelper(Context context, String publicKey) {
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(0, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new BillingResult(0, "Inventory refresh successful."), new Inventory());
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType,
            OnPurchaseFinishedListener listener, String payload) {
        listener.onPurchaseFinished(new BillingResult(BILLING_UNAVAILABLE,
                "Billing unavailable: no payment can be taken here"), null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
