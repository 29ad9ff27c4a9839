/*
 * Screen for buying the "premium" in-app upgrade. It shows the stored premium flag at once, then
 * starts the billing helper, whose setup, inventory and purchase callbacks live in separate
 * listener classes that write back into this activity's package-visible fields. Control runs
 * onCreate, then SetupListener, then InventoryListener; a tap on the buy button runs
 * BuyClickListener, then PurchaseListener. The helper must receive activity results through
 * onActivityResult, and it is released in onDestroy.
 */
package com.veltavo.battery.billing;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.veltavo.billing.util.BillingHelper;
import com.veltavo.billing.util.OnPurchaseFinishedListener;
import com.veltavo.billing.util.QueryInventoryFinishedListener;
import com.veltavo.battery.R;
import com.veltavo.battery.Settings2;
import com.veltavo.battery.activity.MainActivity;

public class BillingActivity extends SherlockActivity {
	
	final static String[] keyParts = new String[] {
		"YOUR_BASE64_ENCODED_PUBLIC_KEY" ,
	};
	/**
	 * Built once when the class loads by joining keyParts in array order.
	 */
	static String publicKey = "";
	static {
		for (int i = 0; i < keyParts.length; ++i) {
			publicKey += keyParts[i];
		}
	}
	
	BillingHelper billingHelper;
	/**
	 * Shared with the listeners, which overwrite it from inventory or purchase results and save it
	 * under the "premium" preference.
	 */
	boolean premium = false;
	QueryInventoryFinishedListener inventoryListener;
	OnPurchaseFinishedListener purchaseListener;
	
	/**
	 * The listeners are created in the constructor, before onCreate, so they already exist when
	 * the helper starts calling back.
	 */
	public BillingActivity() {
		inventoryListener = new InventoryListener(this);
		purchaseListener = new PurchaseListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.billing);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Create the helper, passing it our context and the public key
		billingHelper = new BillingHelper(this, publicKey);

		// The cached flag lets the buttons show the last known state before the inventory query
		// answers.
		premium = Settings2.getBooleanPref(this, "premium");
		updateButtons();
		setWaitVisible(true);

		// Start setup; the listener is called when setup finishes.
		billingHelper.startSetup(new SetupListener(this));
		
		((Button)findViewById(R.id.buy)).setOnClickListener(new BuyClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("BillingActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// Pass on the activity result to the helper for handling
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d("BillingActivity", "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.d("BillingActivity", "Destroying helper.");
		if (billingHelper != null) {
			billingHelper.dispose();
		}
		billingHelper = null;
	}

	/**
	 * Shows any string resource with a single OK button; PurchaseListener also uses it for the
	 * thank-you message.
	 */
	void showErrorDialog(int errorId) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(errorId);
		dialogBuilder.setNeutralButton("OK", null);
		dialogBuilder.create().show();
	}
	
	/**
	 * Logs the resolved message together with the details, then shows the same message to the
	 * user.
	 */
	void logError(int errorId, String details) {
		Log.e("BillingActivity", "**** Error: " + getResources().getString(errorId) + " " + details);
		showErrorDialog(errorId);
	}

	void setWaitVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		findViewById(R.id.wait).setVisibility(visibility);
	}

	/**
	 * Exactly one of the buy button and the paid label is visible, and premium decides which one.
	 */
	public void updateButtons() {
		findViewById(R.id.buy).setVisibility(premium ? View.GONE : View.VISIBLE);
		findViewById(R.id.premiumPaid).setVisibility(premium ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Always returns true, so in the listeners the outcome depends only on the other conditions.
	 */
	static boolean markPremium() {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		boolean result;
		switch (itemId) {
		case android.R.id.home:
			// FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity in the task by finishing
			// the activities above it, instead of stacking a new copy.
			Intent upIntent = new Intent(this, MainActivity.class);
			upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(upIntent);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
}
