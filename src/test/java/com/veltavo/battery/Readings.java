/*
 * Builds ACTION_BATTERY_CHANGED intents carrying the extras the service reads, and provides the
 * setup steps the Robolectric tests share. The expected order is resetDatabase before anything
 * opens the database, then startService, then readings delivered by broadcast. awaitHistory
 * bridges MainActivity's background history load and the main looper.
 */
package com.veltavo.battery;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.veltavo.battery.database.DatabaseManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

/** Test helper: battery readings as the system sends them, and a fresh database per test. */
public final class Readings {
    private Readings() {
    }

    /**
     * level is raw and is divided by scale by the service. Voltage is in millivolts and
     * temperature in tenths of a degree Celsius, as BatteryManager reports them.
     */
    public static Intent reading(int level, int scale, int plugged, int status, int voltage, int temperature,
            int health) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_HEALTH, health);
    }

    /**
     * The scale is fixed at 100, so level is already a percent.
     */
    public static Intent unplugged(int level) {
        return reading(level, 100, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, 3900, 300,
                BatteryManager.BATTERY_HEALTH_GOOD);
    }

    public static Intent pluggedAc(int level) {
        return reading(level, 100, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING,
                4100, 310, BatteryManager.BATTERY_HEALTH_GOOD);
    }

    /** The app keeps its database in a static singleton; each test starts from an empty one. */
    public static void resetDatabase() throws Exception {
        // Nulling the static field makes the next getInstance build a new instance. A renamed
        // field makes getDeclaredField throw, failing every test at setup.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Waits for MainActivity's history thread, then runs what it posted to the main looper. */
    public static void awaitHistory() throws InterruptedException {
        // The thread is found by its class's simple name. join waits at most 5 seconds, so a stuck
        // loader cannot hang the run. If no such thread exists, only the idle step runs.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getSimpleName().equals("HistoryLoaderThread")) {
                thread.join(5000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static BatteryService startService(Intent intent) {
        ServiceController<BatteryService> controller = Robolectric.buildService(BatteryService.class, intent);
        // create runs onCreate, and startCommand then calls onStartCommand with flags 0 and
        // startId 1. get returns the live service so tests can read its fields.
        return controller.create().startCommand(0, 1).get();
    }
}
