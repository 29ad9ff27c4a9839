/*
 * Base list screen for configuring a home-screen widget. It reads the widget id from the launching
 * intent and shows icons paired with the subclass's option labels. A subclass's click handler
 * saves the choice, updates the widget and calls returnResult. A canceled result is set first, so
 * leaving without a choice reports a cancel.
 */
package com.veltavo.battery.activity;

import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import com.veltavo.battery.Settings2;
import com.veltavo.battery.ui.CategoryAdapter;

public abstract class ConfigureWidget extends ListActivity
{
  /**
   * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID; subclasses
   * save the user's choice under this id.
   */
  int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
  
  public abstract String[] getOptionLabels();
  
  /**
   * Call only after the choice is saved and the widget updated: it reports RESULT_OK with the
   * widget id and closes the screen.
   */
  protected final void returnResult()
  {
    Intent resultValue = new Intent();
    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    setResult(RESULT_OK, resultValue);    
    finish();
  }
  
  @Override
  public void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    // Setting RESULT_CANCELED first means pressing back, or the early finish below for a missing
    // id, reports a cancel to the widget host.
    setResult(RESULT_CANCELED);

    String[] optionLabels = getOptionLabels();
    // getOptionLabels runs here, during creation, so subclasses must build their labels from
    // resources alone; the icons come from Settings2.darkIconIds.
    setListAdapter(new CategoryAdapter(this, Settings2.darkIconIds, optionLabels));
        
    //parse intent bundle
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
    {
      // If they gave us an intent without the widget id, just bail.
      finish();
    }
  }
}
