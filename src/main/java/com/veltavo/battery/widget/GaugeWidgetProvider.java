/*
 * Draws a battery gauge as a bitmap for a home screen widget. createGaugeViews configures a
 * standalone GaugeView with the widget's stored gauge type and binds it to the newest reading. It
 * then sizes the gauge from the widget's maximum dimensions and has BatteryService.renderGauge
 * produce the image shown. Tapping the widget opens MainActivity.
 */
package com.veltavo.battery.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
    public static RemoteViews createGaugeViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId, ArrayList<Battery> batteries)
    {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_gauge);
        remoteViews.setOnClickPendingIntent(R.id.usageWidget, pendingIntent);
        int gaugeType = Settings2.getWidgetInt(context, appWidgetId);
        GaugeView gaugeView = new GaugeView(context, null);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The stored per-widget setting is passed as the gauge type, together with the scaled
        // density.
        gaugeView.configure(displayMetrics.scaledDensity, gaugeType, true, false);
        Battery battery;
        // Without supplied readings, the latest stored one is read. A supplied list must hold at
        // least one entry, and only its first entry is shown.
        if(batteries == null)
        {
            DatabaseManager databaseManager = DatabaseManager.getInstance(context);
            battery = (new BatteryDao(databaseManager)).findLatest();
        } else
        {
            battery = batteries.get(0);
        }
        // When the database has no reading, the gauge is rendered without bound data.
        if(battery != null)
            gaugeView.bindBattery(battery, Settings2.getTemperatureUnits(context));
        int width = 0;
        int height = 0;
        // Widget size options are only available from API 16 on
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            Bundle bundle = appWidgetManager.getAppWidgetOptions(appWidgetId);
            height = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
            width = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        }
        // Unlike the chart, no margin is subtracted here, and only an exact zero, as on releases
        // before API 16, falls back to 50 dp.
        if(height == 0)
            height = 50;
        if(width == 0)
            width = 50;
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        // Sizes go from dp to pixels; the 50 dp default at a scaled density of 3 renders a 150 px
        // square.
        remoteViews.setImageViewBitmap(R.id.usageWidget, BatteryService.renderGauge(gaugeView, (int)(width * density), (int)(height * density)));
        return remoteViews;
    }

    @Override
    public final RemoteViews getRemoteViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId)
    {
        return createGaugeViews(context, appWidgetManager, appWidgetId, batteries);
    }
}
