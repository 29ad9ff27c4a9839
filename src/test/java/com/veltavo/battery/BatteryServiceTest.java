/*
 * Drives BatteryService through Robolectric. Each test resets the database singleton, starts the
 * service and delivers ACTION_BATTERY_CHANGED broadcasts. It then inspects the stored rows through
 * BatteryDao, the service's own fields, and the notifications the shadow manager holds. Earlier
 * history is seeded with stored(), so the rate logic sees a span in cycle 0 before the delivered
 * reading arrives. The cases cover storing, skipping repeated readings, cycle changes on plugging,
 * the slope rules for the rate, the status and warning notifications, and the outgoing broadcasts.
 */
package com.veltavo.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.BatteryManager;
import android.os.Looper;

import com.veltavo.battery.database.BatteryDao;
import com.veltavo.battery.database.DatabaseManager;
import com.veltavo.battery.widget.WidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {
    private Application app;
    private BatteryService service;
    private BatteryDao dao;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // The singleton must be cleared before the service and the DAO call getInstance, so that
        // both share one fresh, empty database.
        Readings.resetDatabase();
        app = RuntimeEnvironment.getApplication();
        service = Readings.startService(new Intent(app, BatteryService.class));
        dao = new BatteryDao(DatabaseManager.getInstance(app));
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * sendBroadcast only queues the intent. Idling the main looper runs the service's receiver,
     * and without it the assertions would see nothing stored.
     */
    private void deliver(Intent reading) {
        app.sendBroadcast(reading);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long storedRows() {
        return DatabaseUtils.queryNumEntries(DatabaseManager.getInstance(app).getDatabase(), BatteryDao.getTableName());
    }

    /** Stores a reading made minutesAgo, in cycle 0, as the latest history. */
    private void stored(int minutesAgo, float level, int plugged, long rate) {
        Battery battery = new Battery();
        // The delivered reading is stamped at the current time, so the span the service measures
        // is minutesAgo minutes.
        battery.timestamp = System.currentTimeMillis() - minutesAgo * Settings2.oneMinuteMs;
        battery.level = level;
        battery.plugged = plugged;
        battery.rate = rate;
        // Status, voltage and temperature follow the plug state, so the seeded row matches what a
        // real reading of that kind would store.
        battery.status = plugged == 0 ? BatteryManager.BATTERY_STATUS_DISCHARGING
                : BatteryManager.BATTERY_STATUS_CHARGING;
        battery.voltage = plugged == 0 ? 3900 : 4100;
        battery.temperature = plugged == 0 ? 300 : 310;
        dao.insert(battery);
    }

    @Test
    public void storesAReadingWithItsLevelAndFirstRate() {
        // 150 out of a scale of 200 is stored as 75 %. With no history, a discharging reading
        // starts at -6 minutes per percent.
        deliver(Readings.reading(150, 200, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, 3900, 300, 2));

        Battery latest = dao.findLatest();
        assertEquals(75f, latest.level, 0.01);
        assertEquals(-6 * Settings2.oneMinuteMs, latest.rate);
        assertEquals(3900, latest.voltage);
    }

    @Test
    public void pluggedFlipStartsANewCycleWithThePlugTypesRate() {
        // Going from unplugged to AC raises the cycle to 1 and starts AC charging at twoMinuteMs
        // per percent. A later USB reading is still plugged, so the cycle stays 1; only the
        // plugged or unplugged flip counts, not the plug type.
        deliver(Readings.unplugged(80));
        deliver(Readings.pluggedAc(80));

        Battery latest = dao.findLatest();
        assertEquals(1, latest.cycle);
        assertEquals(Settings2.twoMinuteMs, latest.rate);

        deliver(Readings.reading(81, 100, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING,
                4100, 310, 2));
        assertEquals(1, dao.findLatest().cycle);
    }

    @Test
    public void skipsAReadingThatIsNotSignificant() {
        // A second reading at the same level and state adds no row. service.battery still holds
        // it, with changed left false.
        deliver(Readings.unplugged(80));
        deliver(Readings.unplugged(80));

        assertEquals(1, storedRows());
        assertEquals(80f, service.battery.level, 0.01);
        assertFalse(service.battery.changed);
    }

    @Test
    public void rateIsTheSlopeOverTheLongestSpanInTheCycle() {
        // The 30-minute span wins over the 2-minute one. 30 minutes over a 3 % drop is 10 minutes,
        // or 600,000 ms per percent, negative while draining.
        stored(30, 80, 0, -Settings2.oneMinuteMs);
        stored(2, 79, 0, -Settings2.oneMinuteMs);
        deliver(Readings.unplugged(77));

        // 30 minutes over -3 %
        assertEquals(-600000, dao.findLatest().rate, 2000);
    }

    @Test
    public void aFiveToTenMinuteSpanStretchesTheRate() {
        // 7 minutes over a 2 % drop is 210,000 ms per percent, and multiplied by 1.4 this gives
        // 294,000.
        stored(7, 80, 0, -Settings2.oneMinuteMs);
        deliver(Readings.unplugged(78));

        // 7 minutes over -2 % / 1.4
        assertEquals(-294000, dao.findLatest().rate, 2000);
    }

    @Test
    public void rateIsCappedAtOneHundredPercentPerHour() {
        // 20 % to 80 % in 30 minutes would be 30,000 ms per percent, or 120 % an hour. The rate is
        // held at hourMs / 100 = 36,000 ms, which is 100 % an hour.
        stored(30, 20, BatteryManager.BATTERY_PLUGGED_AC, Settings2.twoMinuteMs);
        deliver(Readings.pluggedAc(80));

        assertEquals(Settings2.hourMs / 100, dao.findLatest().rate);
    }

    @Test
    public void aSpanUnderFiveMinutesKeepsThePreviousRate() {
        // A span of only 3 minutes is too short to measure, so the seeded rate of -123456 carries
        // over unchanged.
        stored(3, 80, 0, -123456);
        deliver(Readings.unplugged(78));

        assertEquals(-123456, dao.findLatest().rate);
    }

    @Test
    public void aFullBatteryThatHoldsItsLevelHasNoRate() {
        // A full battery whose level has not moved for 20 minutes stores a rate of 0, not the
        // seeded charging rate.
        stored(20, 100, BatteryManager.BATTERY_PLUGGED_AC, Settings2.twoMinuteMs);
        deliver(Readings.reading(100, 100, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_FULL,
                4200, 310, 2));

        assertEquals(0, dao.findLatest().rate);
    }

    @Test
    public void statusNotificationShowsTimeRemainingAndGoesWithHideIcon() {
        // 50 % at 6 minutes per percent is 300 minutes, the "5:00" title of status notification id
        // 1.
        deliver(Readings.unplugged(50));
        // The host starts the sticky service again; with a stored reading it goes to the foreground.
        service.onStartCommand(null, 0, 2);

        Notification status = shadowOf(notifications).getNotification(1);
        assertEquals("5:00", status.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Discharging", status.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((status.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // lowPriorityIcon takes effect with the next delivered reading. hideIcon is expected to
        // remove the status notification as soon as the preference is set, with no reading
        // delivered.
        Settings2.setBooleanPref(app, "lowPriorityIcon", true);
        deliver(Readings.unplugged(49));
        assertEquals(Notification.PRIORITY_MIN, shadowOf(notifications).getNotification(1).priority);

        Settings2.setBooleanPref(app, "hideIcon", true);
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void percentWarningComesOncePerCycleAndGoesWhenPlugged() {
        // The threshold is written straight into the "BATTERY" preferences before any reading
        // arrives. The plugged reading at 30 % comes first, so the fall to 14 % happens in a new
        // discharging cycle and posts warning id 3.
        service.getSharedPreferences("BATTERY", Context.MODE_PRIVATE).edit()
                .putString("percentRemainingWarning", "1").commit();
        deliver(Readings.pluggedAc(30));
        deliver(Readings.unplugged(14));

        Notification warning = shadowOf(notifications).getNotification(3);
        assertNotNull(warning);
        assertEquals("14%", warning.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // A further drop within the same cycle leaves the very same notification object in place,
        // rather than posting again. Plugging in cancels it.
        deliver(Readings.unplugged(12));
        assertSame(warning, shadowOf(notifications).getNotification(3));

        deliver(Readings.pluggedAc(12));
        assertNull(shadowOf(notifications).getNotification(3));
    }

    @Test
    public void aStoredReadingIsBroadcastToWidgetsAndOtherApps() {
        // Each stored reading is sent out with a "bats" list of Battery. Both the widget update
        // action and the service's named action must carry it, with the new level first.
        deliver(Readings.unplugged(64));

        List<String> actions = new ArrayList<String>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (sent.hasExtra("bats")) {
                actions.add(sent.getAction());
                ArrayList<Battery> bats = sent.getParcelableArrayListExtra("bats");
                assertEquals(64f, bats.get(0).level, 0.01);
            }
        }
        assertTrue(actions.contains(WidgetProvider.forceUpdateAction));
        assertTrue(actions.contains("com.veltavo.BatteryService"));
    }
}
