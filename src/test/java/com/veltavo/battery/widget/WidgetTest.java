/*
 * Runs the battery widgets under Robolectric with native graphics, so bitmaps drawn for a widget
 * hold real pixels that a test can read. Each test creates a widget through the shadow
 * AppWidgetManager and opens the matching configure activity with that widget id. It then clicks a
 * list row and checks the stored choice, the activity's result and the image the widget was given.
 * setUp resets the readings database before each test, so rows inserted by one test never reach
 * another test's chart.
 */
package com.veltavo.battery.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.veltavo.battery.Battery;
import com.veltavo.battery.R;
import com.veltavo.battery.Readings;
import com.veltavo.battery.Settings2;
import com.veltavo.battery.a.BaseChart;
import com.veltavo.battery.activity.ConfigureChartWidget;
import com.veltavo.battery.activity.ConfigureGaugeWidget;
import com.veltavo.battery.database.BatteryDao;
import com.veltavo.battery.database.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {
    private Application app;
    private AppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        Readings.resetDatabase();
        app = RuntimeEnvironment.getApplication();
        widgets = AppWidgetManager.getInstance(app);
    }

    /**
     * Runs the activity through setup() with the widget id in its intent, then clicks the row at
     * position. The cast means type must be a ListActivity, or the test ends with a
     * ClassCastException. The activity is returned so that its result and finishing state can be
     * checked.
     */
    private Activity configure(Class<? extends Activity> type, int widgetId, int position) {
        Intent intent = new Intent(app, type).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(((android.app.ListActivity) activity).getListView()).performItemClick(position);
        return activity;
    }

    /**
     * Looks up the usageWidget view in the views last applied to this widget and returns its
     * bitmap. A widget that was never updated, or a drawable that is not a BitmapDrawable, ends
     * the test with an exception rather than a failed assertion.
     */
    private Bitmap widgetBitmap(int widgetId) {
        ImageView image = (ImageView) shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.usageWidget);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void aPickedGaugeIsSavedAndDrawnIntoTheWidget() {
        int widgetId = shadowOf(widgets).createWidget(GaugeWidgetProvider.class, R.layout.appwidget_gauge);

        // Row 2 is picked, and that same index is expected back as the widget's stored setting.
        Activity activity = configure(ConfigureGaugeWidget.class, widgetId, 2);

        assertEquals(2, Settings2.getWidgetInt(app, widgetId));
        assertNotNull(widgetBitmap(widgetId));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // -1 is only the default for a missing extra, so a result intent without the widget id
        // fails here.
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void configuringWithoutAWidgetIdFinishesCancelled() {
        // Built with no intent at all, so the activity gets no widget id to configure.
        Activity activity = Robolectric.buildActivity(ConfigureGaugeWidget.class).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void theChargeChartWidgetIsDrawnFromStoredReadings() {
        // Low in the older half of the last 12 hours, full in the last six.
        BatteryDao dao = new BatteryDao(DatabaseManager.getInstance(app));
        long now = System.currentTimeMillis();
        // Twelve hourly readings run from 11 hours ago to now. Hours 11 to 6 get level 10 and
        // hours 5 to 0 get level 100.
        for (int hour = 11; hour >= 0; hour--) {
            Battery battery = new Battery();
            battery.timestamp = now - hour * Settings2.hourMs;
            battery.level = hour < 6 ? 100 : 10;
            dao.insert(battery);
        }
        int widgetId = shadowOf(widgets).createWidget(ChartWidgetProvider.class, R.layout.appwidget_chart);

        // Row 0 is picked, so 0 must be stored for this widget.
        configure(ConfigureChartWidget.class, widgetId, 0);

        assertEquals(0, Settings2.getWidgetInt(app, widgetId));
        Bitmap chart = widgetBitmap(widgetId);
        // The time axis spans 11 hours, so the six full readings cover roughly the right 5/11 of
        // the plot. After the left margin for the axis labels, 9/10 of the width lands among
        // readings of 100 and a quarter of the width among readings of 10.
        int y = chart.getHeight() / 3;
        // Near the top, the charge area shows only where the readings were full.
        assertEquals(BaseChart.accentColor, chart.getPixel(chart.getWidth() * 9 / 10, y));
        assertNotEquals(BaseChart.accentColor, chart.getPixel(chart.getWidth() / 4, y));
    }
}
