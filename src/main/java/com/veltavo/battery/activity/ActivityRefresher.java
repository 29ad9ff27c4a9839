/*
 * Runnable that, when run, calls refreshActivity on the MainActivity it was built with.
 */
package com.veltavo.battery.activity;

final class ActivityRefresher
    implements Runnable
{

    final MainActivity activity;

    ActivityRefresher(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.refreshActivity();
    }
}
