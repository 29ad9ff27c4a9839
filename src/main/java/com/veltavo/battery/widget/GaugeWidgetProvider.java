package com.veltavo.battery.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import com.veltavo.battery.Battery;
import com.veltavo.battery.BatteryService;
import com.veltavo.battery.R;
import com.veltavo.battery.Settings2;
import com.veltavo.battery.activity.MainActivity;
import com.veltavo.battery.database.BatteryDao;
import com.veltavo.battery.database.DatabaseManager;
import com.veltavo.battery.ui.GaugeView;

import java.util.ArrayList;

public class GaugeWidgetProvider extends WidgetProvider
{
    /**
     * Renders the gauge to a bitmap sized to the widget; a null list reads the latest stored
     * reading.
     */
    public static RemoteViews createGaugeViews(Context context, AppWidgetManager appwidgetmanager, int appWidgetId, ArrayList arraylist)
    {
        SystemClock.elapsedRealtime();
        PendingIntent pendingintent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
        RemoteViews remoteviews = new RemoteViews(context.getPackageName(), R.layout.appwidget_gauge);
        remoteviews.setOnClickPendingIntent(R.id.usageWidget, pendingintent);
        int gaugeType = Settings2.getWidgetInt(context, appWidgetId);
        GaugeView gaugeview = new GaugeView(context, null);
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        gaugeview.configure(displaymetrics.scaledDensity, gaugeType, true, false);
        Battery battery;
        if(arraylist == null)
        {
            DatabaseManager databasemanager = DatabaseManager.getInstance(context);
            battery = (new BatteryDao(databasemanager)).findLatest();
        } else
        {
            // Only the first reading is shown; an empty list throws IndexOutOfBoundsException.
            battery = (Battery)arraylist.get(0);
        }
        // With no reading, the gauge is still drawn, only unbound.
        if(battery != null)
            gaugeview.bindBattery(battery, Settings2.getTemperatureUnits(context));
        int width = 0;
        int height = 0;
        // Widget size options are only available from API 16 on
        if(Build.VERSION.SDK_INT > 15)
        {
            Bundle bundle = appwidgetmanager.getAppWidgetOptions(appWidgetId);
            // Unlike the chart, the full maximum size is used, with no margin taken off.
            height = bundle.getInt("appWidgetMaxHeight");
            width = bundle.getInt("appWidgetMaxWidth");
        }
        // Only a zero size is replaced; the 50 x 50 dp default covers devices before API 16.
        if(height == 0)
            height = 50;
        if(width == 0)
            width = 50;
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        // Sizes go from dp to pixels, e.g. 50 dp at 3.0 gives a 150 px bitmap.
        remoteviews.setImageViewBitmap(R.id.usageWidget, BatteryService.renderGauge(gaugeview, (int)((float)width * density), (int)((float)height * density)));
        return remoteviews;
    }

    @Override
    public final RemoteViews getRemoteViews(Context context, AppWidgetManager appwidgetmanager, int appWidgetId)
    {
        return createGaugeViews(context, appwidgetmanager, appWidgetId, batteries);
    }
}
