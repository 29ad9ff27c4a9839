/*
 * Receives the outcome of the purchase flow. A failure is reported and the wait indicator is
 * hidden; a successful "premium" purchase shows a thank-you dialog, sets and saves the premium
 * flag and updates the buttons.
 */
package com.veltavo.battery.billing;

import com.veltavo.billing.util.BillingResult;
import com.veltavo.billing.util.OnPurchaseFinishedListener;
import com.veltavo.billing.util.Purchase;
import com.veltavo.battery.R;
import com.veltavo.battery.Settings2;

final class PurchaseListener implements OnPurchaseFinishedListener {
	
	final BillingActivity activity;
	
	PurchaseListener(BillingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		if (result.isFailure()) {
			activity.logError(R.string.purchase_failed, result.toString());
			activity.setWaitVisible(false);
		} else if (activity.markPremium() && purchase.getSku().equals("premium")) {
			activity.showErrorDialog(R.string.thank_you_for_upgrading);
			activity.premium = true;
			Settings2.setBooleanPref(activity, "premium", activity.premium);
			activity.updateButtons();
			activity.setWaitVisible(false);
		}
	}
}
