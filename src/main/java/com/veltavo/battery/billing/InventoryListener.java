/*
 * Handles the answer to the inventory query that starts after billing setup. On success it sets
 * the premium flag from whether a "premium" purchase is owned, saves it, refreshes the buttons and
 * hides the wait indicator. On failure it only logs the error and shows a dialog.
 */
package com.veltavo.battery.billing;

import android.util.Log;

import com.veltavo.billing.util.BillingResult;
import com.veltavo.billing.util.Inventory;
import com.veltavo.billing.util.Purchase;
import com.veltavo.billing.util.QueryInventoryFinishedListener;
import com.veltavo.battery.R;
import com.veltavo.battery.Settings2;

final class InventoryListener implements QueryInventoryFinishedListener {
	
	final BillingActivity activity;
	
	InventoryListener(BillingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
		Log.d("BillingActivity", "Query inventory finished.");
		if (result.isFailure()) {
			activity.logError(R.string.problem_setting_up_billing, result.toString());
		} else {
			// Do we have the premium upgrade?
			Purchase premiumPurchase = inventory.getPurchase("premium");
			// A missing purchase sets premium to false and also overwrites a saved true; because
			// && short-circuits, markPremium runs only when a purchase exists.
			activity.premium = (premiumPurchase != null && activity.markPremium());
			Settings2.setBooleanPref(activity, "premium", activity.premium);
			activity.updateButtons();
			activity.setWaitVisible(false);
		}
	}
}
