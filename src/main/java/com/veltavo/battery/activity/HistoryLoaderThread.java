package com.veltavo.battery.activity;

import com.veltavo.battery.Battery;
import com.veltavo.battery.Settings2;
import com.veltavo.battery.database.BatteryDao;

import java.util.List;

/**
 * Loads the latest reading and the last 12 hours off the UI thread, then posts updateTask so views
 * are updated on the handler's thread.
 */
final class HistoryLoaderThread extends Thread
{

    final MainActivity activity;

    HistoryLoaderThread(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public final void run()
    {
        BatteryDao dao = new BatteryDao(activity.batteryInfo);
        activity.battery = dao.findLatest();
        long time = System.currentTimeMillis() - 12L * Settings2.hourMs;
        List list = dao.listAfter(time);
        // An empty result gives a zero-length array, not null.
        activity.batteries = (Battery[])list.toArray(new Battery[0]);
        activity.handler.post(activity.updateTask);
    }
}
