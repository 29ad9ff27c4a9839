/*
 * Handles each battery-changed broadcast. It builds a new reading from the intent extras,
 * estimates its rate against an earlier stored reading, and stores the reading only when it
 * differs enough from the latest one. The new reading becomes service.battery on every call. When
 * it was stored (changed is true), the receiver also refreshes the ongoing notification,
 * broadcasts the last 12 hours of readings, and posts or clears the warning notifications. Warning
 * state lives in the shared fields of BatteryService and in long preferences that record which
 * cycle or time last warned.
 */
package com.veltavo.battery;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.support.v4.app.NotificationCompat;

import com.veltavo.battery.activity.MainActivity;
import com.veltavo.battery.database.BatteryDao;
import com.veltavo.battery.database.DatabaseManager;
import com.veltavo.battery.ui.ElapsedTime;
import com.veltavo.battery.ui.GaugeView;
import com.veltavo.battery.widget.WidgetProvider;

import java.util.ArrayList;

final class BatteryReceiver extends BroadcastReceiver {

	final BatteryService service;

	BatteryReceiver(final BatteryService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		boolean isNewCycle;

		Battery lastBat = null;
		int level = 0;
		int scale = 0;
		Battery newBat = new Battery();

		level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);

		newBat.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
		newBat.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
		newBat.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
		newBat.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		newBat.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

		// Converts the level to a percentage, so level 45 of scale 50 gives 90; a scale of 0
		// leaves level at 0 instead of dividing by zero.
		if (scale != 0) {
			newBat.level = level / (float) scale * 100.0f;
		}

		DatabaseManager dbm = DatabaseManager.getInstance(context);
		BatteryDao batteryDao = new BatteryDao(dbm);

		// read most recent data
		lastBat = batteryDao.findLatest();

		newBat.timestamp = System.currentTimeMillis();

		if (lastBat != null) {

			// A new cycle starts whenever the plugged flag flips; switching between AC and USB
			// without unplugging keeps the same cycle.
			isNewCycle = lastBat.isPlugged() != newBat.isPlugged();

			if (isNewCycle) {
				newBat.cycle = lastBat.cycle + 1;
			} else {
				newBat.cycle = lastBat.cycle;
			}

			// Looks for the newest reading older than 20, then 10, then 5 minutes, passing the new
			// cycle to the DAO, so the rate spans the longest window found; if none is found, the
			// latest reading is used.
			Battery reference = batteryDao.findLatestBefore(
					System.currentTimeMillis() - 20 * Settings2.oneMinuteMs,
					newBat.cycle);

			if (reference == null) {
				reference = batteryDao.findLatestBefore(
						System.currentTimeMillis() - 10
						* Settings2.oneMinuteMs,
						newBat.cycle);

				if (reference == null) {
					reference = batteryDao.findLatestBefore(
							System.currentTimeMillis() - 5
							* Settings2.oneMinuteMs,
							newBat.cycle);
					if (reference == null) {
						// not much we can do
						reference = lastBat;
					}
				}
			}

			// levelChange is negative while discharging, so the sign of the rate follows the
			// direction of change.
			float levelChange = newBat.level - reference.level;
			long timeSpan = newBat.timestamp - reference.timestamp;

			// if level value has changed, calculate rate
			if (Math.abs(levelChange) > 0.5) {

				// if the reference time is from before switch to AC
				if (reference.cycle == newBat.cycle) {

					// Spans of five minutes or less keep the previous rate.
					if (timeSpan > 5 * Settings2.oneMinuteMs) {

						// For spans between 5 and 10 minutes, the change is divided by 1.4, which
						// makes the rate 1.4 times longer per percent. For example, 420,000 ms
						// over -2% gives -294,000 rather than -210,000, while 1,200,000 ms over
						// -2% gives -600,000.
						if (timeSpan < 10 * Settings2.oneMinuteMs) {
							// use most recent level change
							newBat.rate = (long) (timeSpan / (levelChange / 1.4f));
						} else {
							newBat.rate = (long) (timeSpan / levelChange);
						}

						// Clamps the implied speed to ±100 percent per hour; hourMs / rate is long
						// division.
						if (Settings2.hourMs / newBat.rate > 100) {
							newBat.rate = (long) (Settings2.hourMs / 100f);
						}

						if (Settings2.hourMs / newBat.rate < -100) {
							newBat.rate = (long) (-Settings2.hourMs / 100f);
						}

					} else {

						newBat.rate = lastBat.rate;

					}

				} else {

					// When the reference comes from another cycle, fixed defaults from Settings2
					// apply: one for AC, one for other plug types and a negative one when
					// unplugged.
					if (newBat.isPlugged()) {
						if (newBat.isPluggedAc()) {
							newBat.rate = Settings2.twoMinuteMs;
						} else {
							newBat.rate = Settings2.eightMinuteMs;
						}
					} else {
						newBat.rate = Settings2.negEightMinuteMs;
					}

				}
			} else {

				// battery same level, different plugged state
				if (lastBat.cycle != newBat.cycle) {

					if (newBat.isPlugged()) {
						if (newBat.isPluggedAc()) {
							newBat.rate = Settings2.twoMinuteMs;
						} else {
							newBat.rate = Settings2.eightMinuteMs;
						}
					} else {
						newBat.rate = Settings2.negEightMinuteMs;
					}

				} else {

					// battery same level, same plugged state

					if (newBat.status == BatteryManager.BATTERY_STATUS_FULL) {

						// A full battery at an unchanged level reports no rate, so the time and
						// percent-per-hour figures become 0.
						newBat.rate = 0;

					} else {

						newBat.rate = lastBat.rate;

					}

				}

			}

			// Only readings that pass one of these tests are stored and marked changed. Otherwise
			// service.battery is still replaced, but no notification, broadcast or warning
			// follows. Temperature and voltage are compared as raw ints in tenths of a degree and
			// millivolts.
			if (// level changed by more than half a percent
					Math.abs(newBat.level - lastBat.level) > 0.5
					// plugged state changed
					|| newBat.cycle != lastBat.cycle
					// status state has changed
					|| newBat.status != lastBat.status
					// 10 minutes elapsed since 'previous reading'
					|| newBat.timestamp - lastBat.timestamp > 10
					* Settings2.oneMinuteMs
					// temp difference > 1 degree
					|| Math.abs(lastBat.temperature - newBat.temperature) / 10. > 1.
					// voltage difference > 0.2 volts
					|| Math.abs(lastBat.voltage - newBat.voltage) / 1000. > 0.2) {

				// Marks the reading for the notification and broadcast steps below, then stores it
				// and prunes readings older than 24 × hourMs before it.
				newBat.changed = true;

				// store the new reading
				batteryDao.insert(newBat);

				// delete older readings
				batteryDao
				.deleteBefore(newBat.timestamp - 24 * Settings2.hourMs);
			}

		} else {
			// first run, or empty database
			if (newBat.isPlugged() && newBat.level < 100) {

				if (newBat.isPluggedAc()) {
					newBat.rate = Settings2.twoMinuteMs;
				} else {
					newBat.rate = Settings2.eightMinuteMs;
				}

			} else if (newBat.status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
				newBat.rate = -6 * Settings2.oneMinuteMs;
			}

			// Rate stays 0 when the battery is plugged at 100%, or when it is neither plugged nor
			// discharging; the first reading is always stored.
			newBat.changed = true;
			batteryDao.insert(newBat);
		}

		// Replaced whether or not the reading was stored.
		service.battery = newBat;

		boolean hideIcon = Settings2.getBooleanPref(context,
				"hideIcon");
		boolean lowPriority = Settings2.getBooleanPref(context,"lowPriorityIcon");

		if (service.battery.changed) {
			if (!hideIcon) {
				// Uses id 1, the id startForeground uses, so this updates the foreground
				// notification in place.
				Notification notification = service.buildNotification(
						Math.round(service.battery.level),
						service.battery.getTimeRemainingText(), 
						service.battery.getStatusText(context),
						service.battery.getPluggedText(context),
						service.battery, lowPriority);

				service.notificationManager.notify(1, notification);
			}

			// send history to widget
			long since = System.currentTimeMillis() - 12 * Settings2.hourMs;
			// Readings since 12 × hourMs ago go to the widget and, under a second action, to any
			// other receiver.
			ArrayList<Battery> bats = batteryDao.listAfter(since);

			Intent outIntent = new Intent(WidgetProvider.forceUpdateAction);

			// for widget
			outIntent.putParcelableArrayListExtra("bats", bats);
			context.sendBroadcast(outIntent);

			// for other apps
			outIntent = new Intent("com.veltavo.BatteryService");
			outIntent.putParcelableArrayListExtra("bats", bats);
			context.sendBroadcast(outIntent);

			Resources resources = context.getResources();

			// handle notification for percent remaining or time remaining
			if (!service.battery.isPlugged()) {

				// Warnings fire only while unplugged. The time and percent warnings each fire at
				// most once per cycle, because the cycle is saved when they are posted and later
				// readings need a larger one. The rate warning waits 30 minutes after it last
				// fired.
				final long cycle = service.battery.cycle;
				final long percentRemainingWarningCycle = Settings2.getLongPref(context,"percentRemainingWarningCycle");
				final long timeRemainingWarningCycle = Settings2.getLongPref(context,"timeRemainingWarningCycle");
				final long percentPerHourWarningTime = Settings2.getLongPref(context,"percentPerHourWarningTime");
				final long now = System.currentTimeMillis();

				// A threshold of 0 can never pass, since the remaining time must be both above 0
				// and below the threshold.
				if (service.battery.getTimeRemaining() > 0
						&& service.battery.getTimeRemaining() < service.timeRemainingThreshold
						&& timeRemainingWarningCycle < cycle) {
					ElapsedTime et = new ElapsedTime();
					et.setElapsed(service.timeRemainingThreshold);
					String text = resources
							.getString(R.string.time_remaining_warning)
							+ " < "
							+ et.toShortString();
					// Mode 4 selects the time icon and gauge mode; the percent warning uses mode 0
					// and the rate warning uses mode 1.
					Notification notification = buildWarningNotification(
							service, service.battery.getTimeRemainingText(),
							text, service.battery, 4);
					service.notificationManager.notify(2, notification);
					Settings2.setLongPref(context, "timeRemainingWarningCycle",
							cycle);
				}

				if (Math.round(service.battery.level) < service.percentRemainingThreshold
						&& percentRemainingWarningCycle < cycle) {
					String text = resources
							.getString(R.string.percent_remaining_warning)
							+ " < "
							+ service.percentRemainingThreshold
							+ "%";
					Notification notification = buildWarningNotification(
							service, Math.round(service.battery.level) + "%",
							text, service.battery, 0);
					service.notificationManager.notify(3, notification);
					Settings2.setLongPref(context,
							"percentRemainingWarningCycle", cycle);
				}

				// Compares the clamped rate with the negated threshold, so a threshold of 20 fires
				// at -25 %/H but not at -15.
				if (service.percentPerHourThreshold > 0
						&& service.battery.getPercentPerHour() < -service.percentPerHourThreshold
						&& percentPerHourWarningTime < now - 30 * Settings2.oneMinuteMs) {
					String text = resources
							.getString(R.string.percent_per_hour_warning)
							+ " < -"
							+ service.percentPerHourThreshold
							+ "%/H";
					Notification notification = buildWarningNotification(
							service, service.battery.formatPercentPerHour() + "%/H",
							text, service.battery, 1);
					service.notificationManager.notify(4, notification);
					Settings2.setLongPref(context, "percentPerHourWarningTime",
							now);
				}

				// Re-arms the cancel step below for the next plugged reading.
				service.notificationsCleared = false;

			} else {

				// Cancels the three warning ids once per plugged stretch rather than on every
				// stored reading.
				if (!service.notificationsCleared) {
					service.notificationManager.cancel(4);
					service.notificationManager.cancel(3);
					service.notificationManager.cancel(2);
				}

				service.notificationsCleared = true;
			}
		}

	}

	/**
	 * Builds a dismissable warning with sound and lights. Mode picks the small icon and is also
	 * passed to GaugeView.configure for the large icon.
	 */
	private static Notification buildWarningNotification(final BatteryService ctx,
			final CharSequence title, final CharSequence text, final Battery bat, final int mode) {
		long when = System.currentTimeMillis();
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				ctx);

		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_LIGHTS);

		builder.setContentTitle(title);
		builder.setContentText(text);
		builder.setWhen(when);

		if (mode == 0) {
			builder.setSmallIcon(R.drawable.ic_stat_charge);
		} else if (mode == 4) {
			builder.setSmallIcon(R.drawable.ic_stat_time);
		} else {
			builder.setSmallIcon(R.drawable.ic_stat_rate);
		}

		final float scale = ctx.getResources().getDisplayMetrics().scaledDensity;
		GaugeView view = new GaugeView(ctx, null);
		view.configure(scale, mode, true, false);
		view.bindBattery(bat, Settings2.getTemperatureUnits(ctx));
		// The large icon is a square of 64 scaled-density pixels, drawn off-screen.
		builder.setLargeIcon(BatteryService.renderGauge(view, (int)(64 * scale), (int)(64 * scale)));

		Intent intent = new Intent(ctx, MainActivity.class);
		// Request code and flags are both 0, so every warning opens MainActivity through the same
		// PendingIntent.
		PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
		builder.setContentIntent(pIntent);

		return builder.build();
	}
}
