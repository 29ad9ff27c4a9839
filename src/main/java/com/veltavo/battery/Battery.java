/*
 * Holds one battery reading, as stored by the DAO and passed between processes as a Parcelable,
 * and turns its raw fields into display values. Raw temperature and voltage ints are scaled to
 * degrees and volts. Rate is a signed count of milliseconds per percent, positive while charging
 * and negative while discharging, and it drives both the time-remaining estimate and the
 * percent-per-hour figure. The Parcel constructor and writeToParcel must read and write the same
 * fields in the same order. The changed and date fields are not parceled.
 */
package com.veltavo.battery;

import android.content.Context;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.veltavo.battery.ui.ElapsedTime;

import java.util.Date;

public class Battery implements Parcelable {
	public Battery() {
		
	}
	
	/**
	 * Only set through setRowId and carried through the Parcel; no getter reads it here.
	 */
	private long rowId;
	public long cycle;
	public long timestamp;
	/**
	 * Zero means no rate: getTimeRemaining then returns 0 and getPercentPerHour returns 0.
	 */
	public long rate;
	
	public int health;
	public int temperature;
	public int voltage;
	public int plugged;
	public int status;
	
	public float level;

	// transient
	public boolean changed;
	/**
	 * Cache for getDate, built once from timestamp and not refreshed if timestamp changes
	 * afterwards.
	 */
	Date date;

	/**
	 * Raw Creator type, so createFromParcel returns Object and callers must cast the result to
	 * Battery.
	 */
	public static final Parcelable.Creator CREATOR = new BatteryCreator();

	Battery(Parcel in) {
		rowId = in.readLong();
		cycle = in.readLong();
		timestamp = in.readLong();
		rate = in.readLong();
		
		health = in.readInt();
		temperature = in.readInt();
		voltage = in.readInt();
		
		plugged = in.readInt();
		status = in.readInt();
		
		level = in.readFloat();
	}

	/**
	 * Any value other than "celsius", null included, yields the Fahrenheit unit, matching the test
	 * in formatTemperature.
	 */
	public static String temperatureUnit(String units) {
		return "celsius".equals(units) ? "°C" : "°F";
	}

	public static String percentPerHourUnit() {
		return "%/H";
	}
	
	/**
	 * A status code not listed below leaves the result as an empty string.
	 */
	public final String getStatusText(Context context) {
		String result = "";
		Resources resources = context.getResources();
		switch (status) {
		
		case BatteryManager.BATTERY_STATUS_CHARGING:
			result = resources.getString(R.string.BATTERY_STATUS_CHARGING);
			break;
			
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			result = resources.getString(R.string.BATTERY_STATUS_DISCHARGING);
			break;
			
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			result = resources.getString(R.string.BATTERY_STATUS_NOT_CHARGING);
			break;
			
		case BatteryManager.BATTERY_STATUS_FULL:
			result = resources.getString(R.string.BATTERY_STATUS_FULL);
			break;
			
		case BatteryManager.BATTERY_STATUS_UNKNOWN:
			result = resources.getString(R.string.BATTERY_STATUS_UNKNOWN);
			break;
		}
		
		return result;
	}

	/**
	 * Uses the scaled value from getTemperature, so a raw 315 prints as "31.5" in Celsius.
	 */
	public final String formatTemperature(String units) {
		float degrees = getTemperature();

		if (!"celsius".equals(units)) {
			degrees = Settings2.toFahrenheit(degrees);
		}

		return String.format("%2.1f", degrees);
	}

	public final void setRowId(final long rowId) {
		this.rowId = rowId;
	}

	public final boolean isCharging() {
		return status == BatteryManager.BATTERY_STATUS_CHARGING;
	}

	public final String getPluggedText(final Context context) {
		String result = "";
		Resources resources = context.getResources();
		if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
			result = resources.getString(R.string.BATTERY_PLUGGED_AC);
		} else if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
			result = resources.getString(R.string.BATTERY_PLUGGED_USB);
		} else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
			result = resources.getString(R.string.BATTERY_PLUGGED_WIRELESS);
		}

		return result;
	}

	public final boolean isPluggedAc() {
		return plugged == BatteryManager.BATTERY_PLUGGED_AC;
	}
	
	public final boolean isPlugged() {
		return plugged != 0;
	}

	public final Date getDate() {
		if (date == null) {
			date = new Date(timestamp);
		}
		return date;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final long getTimeRemaining() {
		long result;
		// Charging: rate times the percent left to full, stretched by 1.4 above 90%. For example,
		// rate 120,000 at level 95 gives 120,000 × 1.4 × 5 = 840,000 ms.
		if (rate > 0) {
			if (level > 90) {
				result = (long) (rate * 1.4 * (100 - level));
			} else {
				result = (long) (rate * (100 - level));
			}
		} else {
			// Discharging: rate is negative, so -rate times the level gives a positive time. Rate
			// -360,000 at level 50 gives 18,000,000 ms, and a rate of 0 lands here and gives 0.
			result = (long)(-rate * level);
		}
		return result;
	}

	public final String getTimeRemainingText() {
		long millis = getTimeRemaining();
		ElapsedTime et = new ElapsedTime();
		// Takes the absolute value so that a negative estimate still formats as a duration.
		et.setElapsed(Math.abs(millis));
		return et.toShortString();
	}

	/**
	 * @return the temperature
	 */
	public final float getTemperature() {
		// Raw values of 100 or more are read as tenths of a degree, so 315 becomes 31.5, while 35
		// is kept as 35.
		float result = temperature;
		if (result / 10 >= 10) {
			result /= 10;
		}
		return result;
	}

	/**
	 * @return the voltage
	 */
	public final float getVoltage() {
		// Raw values of 1000 or more are read as millivolts, so 4150 becomes 4.15, while 4 stays
		// 4.
		float result = voltage;
		if (result / 1000 >= 1) {
			result /= 1000;
		}
		return result;
	}

	
	public final String formatVoltage() {
		return String.format("%2.2f", getVoltage());
	}

	public final double getPercentPerHour() {
		double result = 0;
		if (rate != 0) {
			// One hour divided by milliseconds per percent, clamped to ±50. If hourMs is
			// 3,600,000, rate 120,000 gives 30, and rate -36,000 gives -100, which is clamped to
			// -50.
			result = ((double)Settings2.hourMs / rate);
			if (result > 50) {
				result = 50;
			} else if (result < -50) {
				result = -50;
			}
		}
		return result;
	}

	public final String formatPercentPerHour() {
		return String.format("%2.1f", getPercentPerHour());
	}
	
	/**
	 * The field order must mirror the Parcel constructor exactly, or every later field reads
	 * shifted data.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(rowId);
		dest.writeLong(cycle);
		dest.writeLong(timestamp);
		dest.writeLong(rate);
		
		dest.writeInt(health);
		dest.writeInt(temperature);
		dest.writeInt(voltage);
		
		dest.writeInt(plugged);
		dest.writeInt(status);
		
		dest.writeFloat(level);
	}
}
