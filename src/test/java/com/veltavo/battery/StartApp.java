/*
 * Runs the app once under Robolectric as the Android host would, rather than checking anything. It
 * has no assertions and fails only if a step throws. The order matters: the activity is set up and
 * its history load finishes first. Then the service is started from the intent the activity sent,
 * and the reading is delivered with the looper idled before the window is drawn. This ensures the
 * screenshot and the printed notifications reflect the stored reading.
 */
package com.veltavo.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.veltavo.battery.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Robolectric plays the Android host. It launches MainActivity, starts BatteryService
 * from the intent MainActivity sent, delivers the battery reading given by -Dlevel, -Dscale,
 * -Dplugged, -Dstatus, -Dvoltage, -Dtemperature and -Dhealth, saves the main window as
 * target/start.png and prints the posted notifications. Run it with mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * A missing property gives the fallback, and a value that is not an integer throws
     * NumberFormatException.
     */
    private static int property(String name, int fallback) {
        return Integer.parseInt(System.getProperty(name, String.valueOf(fallback)));
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup() is create, start, postCreate, resume and visible, as the host runs them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Readings.awaitHistory();
        // The service is built from the intent MainActivity actually passed to startService, not
        // from a new one.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        Readings.startService(serviceIntent);

        // With no properties set, the defaults are 73 of 100, unplugged, status 3 (discharging),
        // 3912 mV, 29.5 °C and health 2 (good).
        app.sendBroadcast(Readings.reading(property("level", 73), property("scale", 100), property("plugged", 0),
                property("status", 3), property("voltage", 3912), property("temperature", 295),
                property("health", 2)));
        // Idling runs the service's receiver and anything it posts to the activity, before the
        // window is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, fixed by the 360x640 dp xhdpi
        // qualifiers. NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main window saved as target/start.png");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Missing extras print as "null", because string concatenation of a null CharSequence does
        // so.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + " | " + notification.extras.getCharSequence(Notification.EXTRA_INFO_TEXT));
        }
    }
}
