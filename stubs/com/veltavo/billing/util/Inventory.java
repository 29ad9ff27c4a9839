/*
 * Stand-in for the in-app billing helper (billing is not rebuilt): the items the user owns.
 */
package com.veltavo.billing.util;

import java.util.HashMap;

public final class Inventory {
    private final HashMap<String, Purchase> purchases = new HashMap<String, Purchase>();

    public Inventory(Purchase... owned) {
        for (Purchase purchase : owned) {
            purchases.put(purchase.getSku(), purchase);
        }
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
