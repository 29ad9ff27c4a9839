/*
 * Continues billing once the helper has finished setting up: success leads straight to the
 * asynchronous inventory query, whose answer goes to the activity's inventoryListener, and failure
 * is logged and shown as a dialog.
 */
package com.veltavo.battery.billing;

import android.util.Log;

import com.veltavo.billing.util.BillingResult;
import com.veltavo.billing.util.OnSetupFinishedListener;
import com.veltavo.battery.R;

final class SetupListener implements OnSetupFinishedListener {
	
	final BillingActivity activity;
	
	SetupListener(BillingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSetupFinished(BillingResult result) {
		Log.d("BillingActivity", "Setup finished.");
		if (!result.isSuccess()) {
			activity.logError(R.string.problem_setting_up_billing, result.toString());
		} else {
			activity.billingHelper.queryInventoryAsync(activity.inventoryListener);
		}
	}
}
