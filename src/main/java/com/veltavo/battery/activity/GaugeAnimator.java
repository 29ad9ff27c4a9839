package com.veltavo.battery.activity;

import android.os.BatteryManager;

/**
 * While charging, capacity climbs by one per run, wrapping after 100; any other status pins it
 * at 100.
 */
final class GaugeAnimator implements Runnable
{

    final MainActivity activity;

    GaugeAnimator(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        if(activity.battery != null)
            if(activity.battery.status == BatteryManager.BATTERY_STATUS_CHARGING)
            {
                // Reset to 0 then incremented, so the values run 1 to 100.
                if(activity.capacity > 99)
                    activity.capacity = 0;
                activity.capacity++;
            } else
            {
                activity.capacity = 100;
            }
        activity.batteryView.setCapacity(activity.capacity);
        // Reposts pollTask every 50 ms, even when battery is still null.
        activity.handler.postDelayed(activity.pollTask, 50L);
    }
}
