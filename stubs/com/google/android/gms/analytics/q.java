/*
 * Stand-in for Google Analytics (obfuscated, not rebuilt): a tracker. a(Map) sends a hit, which
 * is logged with its fields; nothing leaves the device.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class q {
    private final String trackingId;
    private String appName;

    q(String trackingId) {
        this.trackingId = trackingId;
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void a(String appName) {
        this.appName = appName;
    }

    public void a(Map<String, String> hit) {
        Log.i("Analytics", trackingId + " " + appName + " " + hit);
    }
}
