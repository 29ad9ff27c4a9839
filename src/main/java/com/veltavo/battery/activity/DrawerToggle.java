/*
 * Drawer listener that shows defaultTitle in the action bar while the drawer is open and
 * currentTitle once it closes. It invalidates the options menu on each change so the menu is
 * rebuilt for the new state.
 */
package com.veltavo.battery.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

final class DrawerToggle extends com.b.a.a.a
{

    final MainActivity activity;

    DrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawerLayout)
    {
        super(hostActivity, drawerLayout);
        this.activity = activity;
    }

    @Override
    public final void onDrawerClosed(View view)
    {
        activity.getSupportActionBar().setTitle(activity.currentTitle);
        activity.invalidateOptionsMenu();
    }

    @Override
    public final void onDrawerOpened(View view)
    {
        activity.getSupportActionBar().setTitle(activity.defaultTitle);
        activity.invalidateOptionsMenu();
    }
}
