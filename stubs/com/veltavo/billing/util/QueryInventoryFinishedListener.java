/*
 * Stand-in for the in-app billing helper (billing is not rebuilt): a billing listener.
 */
package com.veltavo.billing.util;

public interface QueryInventoryFinishedListener {
    void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
