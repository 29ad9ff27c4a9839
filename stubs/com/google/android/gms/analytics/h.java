/*
 * Stand-in for Google Analytics (obfuscated, not rebuilt): the analytics instance, its logger and
 * its trackers.
 */
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

public final class h {
    private static h instance;
    private static final Logger logger = new Logger();

    public static h a(Context context) {
        if (instance == null) {
            instance = new h();
        }
        return instance;
    }

    public static Logger g() {
        return logger;
    }

    public void a(Application application) {
    }

    public q a(String trackingId) {
        return new q(trackingId);
    }

    /** The analytics logger; a(int) sets its level. */
    public static final class Logger {
        int level;

        public void a(int level) {
            this.level = level;
        }
    }
}
