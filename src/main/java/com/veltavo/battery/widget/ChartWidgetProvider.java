/*
 * Renders one of several battery history charts off-screen into a bitmap and places it in a home
 * screen widget. createChartViews picks the chart from the widget's stored setting and sizes an
 * inflated ChartView from the widget's reported size. It fills the chart from the given readings,
 * or from the last twelve hours in the database, then draws it and wraps the image in RemoteViews
 * that open MainActivity on tap. getRemoteViews passes in any readings the base class holds.
 */
package com.veltavo.battery.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.RemoteViews;

import com.artfulbits.aiCharts.ChartView;
import com.veltavo.battery.Battery;
import com.veltavo.battery.R;
import com.veltavo.battery.Settings2;
import com.veltavo.battery.a.BatteryChart;
import com.veltavo.battery.a.ChargeChart;
import com.veltavo.battery.a.RateChart;
import com.veltavo.battery.a.TemperatureChart;
import com.veltavo.battery.a.VoltageChart;
import com.veltavo.battery.activity.MainActivity;
import com.veltavo.battery.database.BatteryDao;
import com.veltavo.battery.database.DatabaseManager;

import java.util.ArrayList;

public class ChartWidgetProvider extends WidgetProvider
{
    public static RemoteViews createChartViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId, ArrayList<Battery> batteries)
    {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_chart);
        remoteViews.setOnClickPendingIntent(R.id.usageWidget, pendingIntent);
        // Selects the chart: 0 is charge, 2 is temperature, 3 is voltage, and any other value
        // falls to the rate chart. The same value indexes Settings2.iconIds, so it must lie within
        // that array.
        int chartType = Settings2.getWidgetInt(context, appWidgetId);
        BatteryChart chart;
        if(chartType == 0)
            chart = ChargeChart.create(context, Color.WHITE);
        else
        if(chartType == 2)
            chart = TemperatureChart.create(context, Color.WHITE, Settings2.getTemperatureUnits(context));
        else
        if(chartType == 3)
            chart = VoltageChart.create(context, Color.WHITE);
        else
            chart = RateChart.create(context, Color.WHITE);
        remoteViews.setImageViewResource(R.id.chartIcon, Settings2.iconIds[chartType]);
        ChartView chartView = (ChartView)LayoutInflater.from(context).inflate(R.layout.chart_widget, null).findViewById(R.id.chartView);
        // Sizes start at zero so the defaults below apply when the widget options cannot be read.
        int width = 0;
        int height = 0;
        // Widget size options are only available from API 16 on
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            Bundle bundle = appWidgetManager.getAppWidgetOptions(appWidgetId);
            // The widget's maximum size in dp is reduced by 20 on each axis; for example, a 320 dp
            // wide widget draws a 300 dp wide chart.
            height = -20 + bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
            width = -20 + bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        }
        // A missing or too small size (20 dp or less before the reduction) falls back to 300 by
        // 180 dp.
        if(height <= 0)
            height = 180;
        if(width <= 0)
            width = 300;
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        // Converts dp to pixels; at a scaled density of 2 the 300 dp default width becomes 600 px.
        int heightPx = (int)(height * density);
        int widthPx = (int)(width * density);
        chartView.measure(widthPx, heightPx);
        // The view is never attached to a window, so it is measured and laid out by hand to give
        // it bounds before drawing.
        chartView.layout(0, 0, widthPx, heightPx);
        chart.setChartView(chartView);
        chart.setupChart();
        // Null readings mean none came with the broadcast, so the last twelve hours are read from
        // the database instead.
        if(batteries == null)
        {
            DatabaseManager databaseManager = DatabaseManager.getInstance(context);
            batteries = (new BatteryDao(databaseManager)).listAfter(System.currentTimeMillis() - 12L * Settings2.hourMs);
        }
        chart.updateSeries(batteries.toArray(new Battery[0]));
        Bitmap bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
        // Draws the chart into an ARGB bitmap matching the laid-out size, which the widget then
        // shows as an image.
        chartView.draw(new Canvas(bitmap));
        remoteViews.setImageViewBitmap(R.id.usageWidget, bitmap);
        return remoteViews;
    }

    @Override
    public final RemoteViews getRemoteViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId)
    {
        return createChartViews(context, appWidgetManager, appWidgetId, batteries);
    }
}
