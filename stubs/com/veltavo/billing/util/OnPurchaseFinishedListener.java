/*
 * Stand-in for the in-app billing helper (billing is not rebuilt): a billing listener.
 */
package com.veltavo.billing.util;

public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
