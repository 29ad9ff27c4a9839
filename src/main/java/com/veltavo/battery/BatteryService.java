/*
 * Long-running service that registers BatteryReceiver for battery-changed broadcasts. It holds the
 * state the receiver reads and writes: the latest reading, the NotificationManager, three warning
 * thresholds and two flags. Thresholds are stored in preferences as string indices into Settings2
 * arrays; they are loaded in onCreate and reloaded when their key changes. onStartCommand and
 * changes to "hideIcon" post or remove the ongoing foreground notification, which
 * buildNotification and renderGauge draw from a reading.
 */
package com.veltavo.battery;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.veltavo.battery.activity.MainActivity;
import com.veltavo.battery.database.BatteryDao;
import com.veltavo.battery.database.DatabaseManager;
import com.veltavo.battery.ui.GaugeView;
import com.veltavo.battery.widget.WidgetProvider;

public class BatteryService extends Service implements
SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Written by BatteryReceiver on every broadcast and null until the first one arrives.
	 */
	Battery battery = null;
	NotificationManager notificationManager;

	// percent or time offsets
	long timeRemainingThreshold = 0;
	int percentRemainingThreshold = 0;
	int percentPerHourThreshold = 0;
	/**
	 * Set by the receiver so that the warning notifications are cancelled once per plugged-in
	 * stretch.
	 */
	boolean notificationsCleared = false;
	/**
	 * Records whether startForeground has posted, so stopForeground runs only after it did.
	 */
	boolean foregroundShown = false;

	/**
	 * Created with the service, registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	private final IBinder binder = new BatteryBinder(this);

	final Notification buildNotification(final int percent, final CharSequence title,
			final CharSequence text, final CharSequence info, final Battery bat, final boolean lowPriority) {
		long when = System.currentTimeMillis();
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this);

		builder.setAutoCancel(false);
		builder.setContentTitle(title);
		builder.setContentText(text);
		builder.setContentInfo(info);
		builder.setWhen(when);

		// Clamps the value to 0..100 so it stays a valid index into Settings2.batteryIconIds; for
		// example, 104 becomes 100 and -1 becomes 0.
		int percentRemaining = percent;
		if (percentRemaining > 100) {
			percentRemaining = 100;
		} else if (percentRemaining < 0) {
			percentRemaining = 0;
		}

		builder.setSmallIcon(Settings2.batteryIconIds[percentRemaining]);
		// Ongoing and not auto-cancelled, so the user cannot dismiss it; lowPriority drops it to
		// minimum priority.
		builder.setOngoing(true);
		if (lowPriority) {
			builder.setPriority(NotificationCompat.PRIORITY_MIN);
		}

		final float scale = getResources().getDisplayMetrics().scaledDensity;
		GaugeView view = new GaugeView(this, null);
		view.configure(scale, 0, true, false);
		view.bindBattery(bat, Settings2.getTemperatureUnits(this));
		builder.setLargeIcon(renderGauge(view, (int)(64 * scale), (int)(64 * scale)));

		Intent intent = new Intent(this, MainActivity.class);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
		builder.setContentIntent(pIntent);

		return builder.build();
	}

	public static Bitmap renderGauge(final GaugeView view, final int width, final int height) {
		// A new ARGB_8888 bitmap starts fully transparent, so pixels the gauge does not draw stay
		// transparent.
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		view.drawGauge(width, height, c, 5f);
		return b;
	}
	
	/**
	 * When "hideIcon" is off and a stored reading exists, the notification is posted in the
	 * foreground. When it is on, a shown notification is removed.
	 */
	private void updateForegroundNotification() {
		DatabaseManager dbm = DatabaseManager.getInstance(this);
		Battery bat = new BatteryDao(dbm).findLatest();

		boolean hideIcon = Settings2.getBooleanPref(this, "hideIcon");
		boolean lowPriority = Settings2.getBooleanPref(this, "lowPriorityIcon");

		// With no stored reading yet, nothing is posted and the foreground state is left
		// unchanged.
		if (bat != null && !hideIcon) {
			Notification notification = buildNotification(
					Math.round(bat.level), bat.getTimeRemainingText(),
					bat.getStatusText(this), 
					bat.getPluggedText(this), bat, lowPriority);

			// Id 1 matches the receiver's notify call, so later readings update this same
			// notification.
			startForeground(1, notification);

			foregroundShown = true;
		}

		// Removes only a notification this method posted; passing true also removes it from the
		// shade.
		if (hideIcon && foregroundShown) {
			stopForeground(true);
			foregroundShown = false;
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		Log.i("BatteryService", "received bind request");
		// The binder exposes this service through BatteryBinder.service.
		return binder;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Battery-changed is a sticky broadcast, so registering delivers the current state to the
		// receiver at once.
		registerReceiver(batteryReceiver, 
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		SharedPreferences prefs = getSharedPreferences("BATTERY",
				Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);

		// Each preference holds an index as a string, with default "0". Integer.valueOf throws
		// NumberFormatException on a non-numeric value, and an index past the end of the array
		// throws ArrayIndexOutOfBoundsException.
		String offsetStr = Settings2.getStringPref("timeRemainingWarning",
				this, "0");
		timeRemainingThreshold = Settings2.timeOffsets[Integer
				.valueOf(offsetStr)];
		offsetStr = Settings2.getStringPref("percentRemainingWarning", this,
				"0");
		percentRemainingThreshold = Settings2.thresholdLevels[Integer
				.valueOf(offsetStr)];
		offsetStr = Settings2.getStringPref("percentPerHourWarning", this, "0");
		percentPerHourThreshold = Settings2.levelSteps[Integer.valueOf(offsetStr)];
	}

	@Override
	public void onDestroy() {
		Log.i("BatteryService", "service stopped");
		unregisterReceiver(batteryReceiver);

		SharedPreferences prefs = getSharedPreferences("BATTERY",
				Context.MODE_PRIVATE);
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (key.equals("hideIcon")) {
			updateForegroundNotification();
			Log.i("BatteryService", "hide icon changed");
		} else if (key.equals("temperatureUnits")) {
			// Sent without the "bats" extra that the receiver attaches.
			Intent intent = new Intent(WidgetProvider.forceUpdateAction);
			sendBroadcast(intent);
		} else if (key.equals("percentRemainingWarning")) {
			String offsetStr = Settings2.getStringPref(
					"percentRemainingWarning", this, "0");
			percentRemainingThreshold = Settings2.thresholdLevels[Integer
					.valueOf(offsetStr)];
			// Resetting the saved cycle to 0 lets the new threshold warn again in any cycle above
			// 0.
			Settings2.setLongPref(this, "percentRemainingWarningCycle", 0);
		} else if (key.equals("timeRemainingWarning")) {
			String offsetStr = Settings2.getStringPref("timeRemainingWarning",
					this, "0");
			timeRemainingThreshold = Settings2.timeOffsets[Integer
					.valueOf(offsetStr)];
			Settings2.setLongPref(this, "timeRemainingWarningCycle", 0);
		} else if (key.equals("percentPerHourWarning")) {
			String offsetStr = Settings2.getStringPref("percentPerHourWarning", this, "0");
			percentPerHourThreshold = Settings2.levelSteps[Integer.valueOf(offsetStr)];
			// Resetting the time to 0 lets the next qualifying reading warn at once.
			Settings2.setLongPref(this, "percentPerHourWarningTime", 0);
		}
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		updateForegroundNotification();
		// START_STICKY asks the system to recreate the service, with a null intent, after it is
		// killed; onStartCommand then reposts the foreground notification.
		return Service.START_STICKY;
	}
}
