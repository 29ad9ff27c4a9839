/*
 * Stand-in for the AppBrain SDK (obfuscated, not rebuilt): a(Context) initialises it, and the
 * object a() gives shows an interstitial, which is logged.
 */
package com.appbrain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class h_2 {
    private static final h_2 instance = new h_2();

    public static void a(Context context) {
        Log.i("AppBrain", "initialised");
    }

    public static h_2 a() {
        return instance;
    }

    public void b(Activity activity) {
        Log.i("AppBrain", "interstitial shown over " + activity.getClass().getSimpleName());
    }
}
