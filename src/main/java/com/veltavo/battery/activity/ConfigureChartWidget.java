/*
 * Configures a chart widget. It lists one full label per Settings2 label entry, and on a tap saves
 * the chosen position for the widget. It then builds the chart views with ChartWidgetProvider,
 * pushes them to the widget and reports OK through ConfigureWidget.returnResult.
 */
package com.veltavo.battery.activity;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;

import com.veltavo.battery.Settings2;
import com.veltavo.battery.widget.ChartWidgetProvider;

public class ConfigureChartWidget extends ConfigureWidget
{
  @Override
  public final String[] getOptionLabels()
  {
    // Labels are read by index from fullLabelIds, so the list position tapped later is that same
    // index.
    String[] optionLabels = new String[Settings2.shortLabelIds.length];
    for (int i=0; i<Settings2.shortLabelIds.length; i++)
    {
      optionLabels[i] = getResources().getString(Settings2.fullLabelIds[i]);
    }
    return optionLabels;
  }

  @Override
  protected void onListItemClick(final ListView l, final View v, final int position, final long id)
  {
    super.onListItemClick(l, v, position, id);

    //make chart widget here
    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);            
    // The position is saved before createChartViews runs, and the returned views are applied with
    // updateAppWidget before returnResult closes the screen.
    Settings2.setWidgetInt(this, widgetId, position);
    RemoteViews views = ChartWidgetProvider.createChartViews(this, appWidgetManager, widgetId, null);
    appWidgetManager.updateAppWidget(widgetId, views);

    returnResult();
  }
}
