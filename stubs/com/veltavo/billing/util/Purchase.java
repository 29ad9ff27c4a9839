/*
 * Stand-in for the in-app billing helper (billing is not rebuilt): a purchased item.
 */
package com.veltavo.billing.util;

public final class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
