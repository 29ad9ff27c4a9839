/*
 * Click listener that starts the stored intent from MainActivity. Afterwards, if the "premium"
 * preference is off and an adView exists, it calls b on the ad view when a returns true.
 */
package com.veltavo.battery.activity;

import android.content.Intent;
import android.view.View;

import com.veltavo.battery.Settings2;

final class IntentClickListener
    implements View.OnClickListener
{

    final MainActivity activity;
    final Intent intent;

    IntentClickListener(MainActivity activity, Intent intent)
    {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onClick(View view)
    {
        activity.startActivity(intent);
        if(!Settings2.getBooleanPref(activity, "premium") && activity.adView != null && activity.adView.a())
            activity.adView.b();
    }
}
