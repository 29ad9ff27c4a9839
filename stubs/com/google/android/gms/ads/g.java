/*
 * Stand-in for the Google Mobile Ads SDK (obfuscated, not rebuilt): an interstitial ad. A request
 * loads it at once; showing it logs the ad unit, and it is then no longer loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class g {
    private String adUnitId;
    private boolean loaded;

    public g(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The request is taken as loaded before this returns and never fails, so a() is true at once.
     * The Mobile Ads SDK instead loads an interstitial over the network and reports the outcome
     * later through its listener.
     */
    public void a(d request) {
        loaded = true;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        Log.i("InterstitialAd", "shown: " + adUnitId);
        loaded = false;
    }
}
