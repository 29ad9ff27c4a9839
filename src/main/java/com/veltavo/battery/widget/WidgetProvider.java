package com.veltavo.battery.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

public abstract class WidgetProvider extends AppWidgetProvider
{
    public static String forceUpdateAction = "com.veltavo.battery.FORCE_WIDGET_UPDATE";
    /**
     * Set only by a force-update broadcast; null otherwise, so subclasses read the database.
     */
    ArrayList batteries;

    public abstract RemoteViews getRemoteViews(Context context, AppWidgetManager appwidgetmanager, int appWidgetId);

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appwidgetmanager, int appWidgetId, Bundle bundle)
    {
        // Bitmaps are rendered at a fixed pixel size, so a resize has to redraw them.
        appwidgetmanager.updateAppWidget(appWidgetId, getRemoteViews(context, appwidgetmanager, appWidgetId));
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The superclass call keeps the standard widget actions dispatched.
        super.onReceive(context, intent);
        if(forceUpdateAction.equals(intent.getAction()))
        {
            // A missing "bats" extra leaves this null.
            batteries = intent.getParcelableArrayListExtra("bats");
            // getClass() limits the update to widgets of this concrete provider.
            ComponentName componentname = new ComponentName(context, getClass());
            AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
            onUpdate(context, appwidgetmanager, appwidgetmanager.getAppWidgetIds(componentname));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appwidgetmanager, int appWidgetIds[])
    {
        // An empty id array updates nothing.
        int count = appWidgetIds.length;
        for(int index = 0; index < count; index++)
        {
            int appWidgetId = appWidgetIds[index];
            appwidgetmanager.updateAppWidget(appWidgetId, getRemoteViews(context, appwidgetmanager, appWidgetId));
        }

    }
}
