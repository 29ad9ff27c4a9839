/*
 * Receives the battery list broadcast under the "bats" extra and stores it on MainActivity, with
 * the first entry as the current battery, then refreshes the screen. When the extra is missing, it
 * starts the activity's fetch thread instead.
 */
package com.veltavo.battery.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltavo.battery.Battery;

import java.util.ArrayList;

final class BatteryBroadcastReceiver extends BroadcastReceiver
{

    final MainActivity activity;

    BatteryBroadcastReceiver(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        ArrayList<Battery> array = intent.getParcelableArrayListExtra("bats");
        if(array != null)
        {
            // The whole array is replaced on each broadcast.
            activity.batteries = array.toArray(new Battery[0]);
            // This assumes a non-empty list; an empty one would throw here.
            activity.battery = activity.batteries[0];
            // A zero voltage while pageCount is 4 reloads history and refreshes both pagers
            // before the normal refresh.
            if(activity.battery.voltage == 0 && activity.pageCount == 4)
            {
                activity.loadHistory();
                activity.chartAdapter.notifyDataSetChanged();
                activity.gaugePagerAdapter.notifyDataSetChanged();
            }
            activity.refreshActivity();
        } else
        {
            activity.startFetchThread();
        }
    }
}
