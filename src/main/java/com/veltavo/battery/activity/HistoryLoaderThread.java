/*
 * Runs loadHistory on a background thread, then posts the activity's updateTask through its
 * handler once loading finishes.
 */
package com.veltavo.battery.activity;

final class HistoryLoaderThread extends Thread
{

    final MainActivity activity;

    HistoryLoaderThread(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.loadHistory();
        activity.handler.post(activity.updateTask);
    }
}
