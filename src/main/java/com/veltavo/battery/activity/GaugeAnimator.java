package com.veltavo.battery.activity;

/**
 * While status is 2, maxScore climbs by one per run, wrapping after 100; any other status pins it
 * at 100.
 */
final class GaugeAnimator implements Runnable
{

    final MainActivity activity;

    GaugeAnimator(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public final void run()
    {
        if(activity.battery != null)
            if(activity.battery.status == 2)
            {
                // Reset to 0 then incremented, so the values run 1 to 100.
                if(activity.maxScore > 99)
                    activity.maxScore = 0;
                activity.maxScore++;
            } else
            {
                activity.maxScore = 100;
            }
        activity.batteryView.setCapacity(activity.maxScore);
        // Reposts pollTask every 50 ms, even when battery is still null.
        activity.handler.postDelayed(activity.pollTask, 50L);
    }
}
