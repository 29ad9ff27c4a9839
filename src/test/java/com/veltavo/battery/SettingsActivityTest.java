/*
 * Starts a BatteryService and then SettingsActivity, and checks that choosing values in the two
 * warning list preferences does two things. It rewrites each preference's summary, and it reaches
 * the running service's threshold fields.
 */
package com.veltavo.battery;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.ListPreference;

import com.veltavo.battery.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void choosingAThresholdUpdatesItsSummaryAndTheService() throws Exception {
        Readings.resetDatabase();
        BatteryService service = Readings.startService(
                new Intent(RuntimeEnvironment.getApplication(), BatteryService.class));
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListPreference percent = (ListPreference) activity.findPreference("percentRemainingWarning");
        ListPreference time = (ListPreference) activity.findPreference("timeRemainingWarning");
        // Before any choice, both preferences read "No warning".
        assertEquals("No warning", percent.getSummary().toString());
        assertEquals("No warning", time.getSummary().toString());

        // Value "2" of the percent list reads as 30, and value "1" of the time list reads as half
        // an hour. Both are checked right after setValue, with no looper idle in between.
        percent.setValue("2");
        time.setValue("1");

        assertEquals("30", percent.getSummary().toString());
        assertEquals(30, service.percentRemainingThreshold);
        assertEquals("0:30", time.getSummary().toString());
        // hourMs / 2 is 30 minutes in milliseconds, shown as "0:30".
        assertEquals(Settings2.hourMs / 2, service.timeRemainingThreshold);
    }
}
