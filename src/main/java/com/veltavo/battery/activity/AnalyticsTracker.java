/*
 * Measures how long an activity stays between a start and a stop call and reports the duration in
 * whole seconds with a range label. The constructor sets up the tracker once from the application,
 * the tracking id and an optional category. Each start method records a timestamp in startTimes,
 * and the matching stop method removes that entry and reports the duration. A stop with no earlier
 * start reports nothing.
 */
package com.veltavo.battery.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.q;

import java.util.HashMap;

public final class AnalyticsTracker
{
    /**
     * Start times in milliseconds, keyed by category, event and the activity's toString joined end
     * to end; a second start with the same key overwrites the first.
     */
    private final HashMap<String, Long> startTimes;
    private final q tracker;

    public AnalyticsTracker(Application application, String trackingId, String category)
    {
        this.startTimes = new HashMap<String, Long>();
        com.google.android.gms.analytics.h instance = com.google.android.gms.analytics.h.a((Context) application);
        com.google.android.gms.analytics.h.g().a(1);
        instance.a(application);
        tracker = instance.a(trackingId);
        tracker.d();
        tracker.e();
        tracker.b();
        // An empty category skips this call, and a null category would throw on length().
        if(category.length() > 0)
            tracker.a(category);
        tracker.c();
    }

    private static String joinKey(String category, String event)
    {
        return category + event;
    }

    private void startTiming(String category, String event, String value)
    {
        // The three strings are concatenated with no separator, e.g. "Duration" + "ResumePause" +
        // the activity string.
        String key = joinKey(category + event, value);
        startTimes.put(key, System.currentTimeMillis());
    }

    private void stopTiming(String category, String event, String value)
    {
        String key = joinKey(category + event, value);
        // Without a recorded start there is no duration to compute, so the call does nothing.
        if(startTimes.containsKey(key))
        {
            long time = System.currentTimeMillis() - startTimes.get(key);
            // The entry is removed so that a second stop for the same key reports nothing.
            startTimes.remove(key);
            // Integer division truncates, so 1999 ms gives 1 second.
            long seconds = time / 1000L;
            com.google.android.gms.analytics.l builder = (new com.google.android.gms.analytics.l()).a(category).b(event);
            String meta = "80..";
            // Ranges include their upper end: under a second (0) gives "0..2", 4 s gives "2..4",
            // 5 s gives "4..8"; above 80 s it stays "80..".
            if(seconds >= 0L && seconds <= 2L)
                meta = "0..2";
            else
            if(seconds > 2L && seconds <= 4L)
                meta = "2..4";
            else
            if(seconds > 4L && seconds <= 8L)
                meta = "4..8";
            else
            if(seconds > 8L && seconds <= 15L)
                meta = "8..15";
            else
            if(seconds > 15L && seconds <= 25L)
                meta = "15..25";
            else
            if(seconds > 25L && seconds <= 40L)
                meta = "25..40";
            else
            if(seconds > 40L && seconds <= 60L)
                meta = "40..60";
            else
            if(seconds > 60L && seconds <= 80L)
                meta = "60..80";
            com.google.android.gms.analytics.l timing = builder.c(meta).a(seconds);
            tracker.a(timing.a());
        }
    }

    public final void startResumeTiming(Activity activity)
    {
        startTiming("Duration", "ResumePause", activity.toString());
    }

    public final void stopResumeTiming(Activity activity)
    {
        stopTiming("Duration", "ResumePause", activity.toString());
    }

    public final void startCreateTiming(Activity activity)
    {
        startTiming("Duration", "CreateDestroy", activity.toString());
    }

    public final void stopCreateTiming(Activity activity)
    {
        stopTiming("Duration", "CreateDestroy", activity.toString());
    }
}
