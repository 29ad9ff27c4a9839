/*
 * Shared base for the battery widgets. It rebuilds every widget instance through the subclass's
 * getRemoteViews on normal updates, on size changes and on a custom force-update broadcast, which
 * can carry the readings to draw.
 */
package com.veltavo.battery.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.veltavo.battery.Battery;

import java.util.ArrayList;

public abstract class WidgetProvider extends AppWidgetProvider
{
    public static String forceUpdateAction = "com.veltavo.battery.FORCE_WIDGET_UPDATE";
    /**
     * Readings from the last force-update broadcast; null tells subclasses to read from the
     * database.
     */
    ArrayList<Battery> batteries;

    public abstract RemoteViews getRemoteViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId);

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle bundle)
    {
        appWidgetManager.updateAppWidget(appWidgetId, getRemoteViews(context, appWidgetManager, appWidgetId));
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The superclass call keeps the standard widget broadcasts routed to onUpdate and the
        // other callbacks.
        super.onReceive(context, intent);
        if(forceUpdateAction.equals(intent.getAction()))
        {
            // A missing extra yields null, which sends subclasses to the database.
            batteries = intent.getParcelableArrayListExtra("bats");
            ComponentName componentName = new ComponentName(context, getClass());
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Refreshes all instances of the concrete subclass's widget only, not those of the
            // other widget type.
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(componentName));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetIds[])
    {
        int count = appWidgetIds.length;
        for(int index = 0; index < count; index++)
        {
            int appWidgetId = appWidgetIds[index];
            appWidgetManager.updateAppWidget(appWidgetId, getRemoteViews(context, appWidgetManager, appWidgetId));
        }

    }
}
