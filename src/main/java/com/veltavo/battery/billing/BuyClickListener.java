/*
 * Starts the purchase of the "premium" in-app item when the buy button is tapped; it shows the
 * wait indicator first, and the result arrives at the activity's purchaseListener.
 */
package com.veltavo.battery.billing;

import android.view.View;

final class BuyClickListener implements View.OnClickListener {
	
	final BillingActivity activity;
	
	BuyClickListener(BillingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.setWaitVisible(true);
		activity.billingHelper.launchPurchaseFlow(activity, "premium", "inapp", activity.purchaseListener, "");
	}
}
