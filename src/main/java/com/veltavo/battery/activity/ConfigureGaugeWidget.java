/*
 * Configures a gauge widget. It lists one label per Settings2.fullLabelIds entry, and on a tap
 * saves the chosen position for the widget. It then builds the gauge views with
 * GaugeWidgetProvider, pushes them through AppWidgetManager and reports OK through
 * ConfigureWidget.returnResult.
 */
package com.veltavo.battery.activity;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;

import com.veltavo.battery.Settings2;
import com.veltavo.battery.widget.GaugeWidgetProvider;

public class ConfigureGaugeWidget extends ConfigureWidget
{
  @Override
  public final String[] getOptionLabels()
  {
    // One label per fullLabelIds entry, in the same order, so a tapped position is the index into
    // that array.
    String[] optionLabels = new String[Settings2.fullLabelIds.length];
    for (int i=0; i<Settings2.fullLabelIds.length; i++)
    {
      optionLabels[i] = getResources().getString(Settings2.fullLabelIds[i]);
    }
    return optionLabels;
  }

   @Override
   protected void onListItemClick(ListView l, View v, int position, long id)
   {
     super.onListItemClick(l, v, position, id);
     
     //make gauge widget here
     AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
     // The choice is stored before createGaugeViews is called, and the widget is updated before
     // returnResult finishes the activity.
     Settings2.setWidgetInt(this, widgetId, position);
     RemoteViews views = GaugeWidgetProvider.createGaugeViews(this, appWidgetManager, widgetId, null);
     appWidgetManager.updateAppWidget(widgetId, views);
     
     returnResult();
  }
}
