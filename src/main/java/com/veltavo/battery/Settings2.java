/*
 * Holds app-wide constants (label and icon resource ids, time spans in milliseconds, level
 * thresholds) and static helpers that read and write one private SharedPreferences file named
 * "BATTERY". Getters fall back to fixed defaults when a key is absent: 0 for ints and longs, false
 * for booleans, and the caller's default for strings. Each setter opens its own editor, puts one
 * value and commits synchronously, so a later getter in the same process sees the value at once.
 * Widget values are keyed by "widget" followed by the widget id.
 */
package com.veltavo.battery;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public final class Settings2 {
	public static final String[] featureNames = { "screen timeout",
			"screen brightness", "wifi", "bluetooth" };

	/**
	 * This field is not final, but hourMs and the minute constants below read it only once, during
	 * class initialization. Reassigning it later leaves them unchanged; hourMs is 3,600,000.
	 */
	public static long oneMinuteMs = 60 * 1000;
	public static long hourMs = oneMinuteMs * 60;
	/**
	 * Five labels whose order matches iconIds and darkIconIds index by index; shortLabelIds is the
	 * same list without the last entry.
	 */
	public static final int[] fullLabelIds = { R.string.percentage,
			R.string.rate, R.string.temperature, R.string.voltage,
			R.string.time_remaining };
	public static final int[] shortLabelIds = { R.string.percentage,
			R.string.rate, R.string.temperature, R.string.voltage };
	public static final int[] iconIds = { R.drawable.charge, R.drawable.rate,
			R.drawable.temperature, R.drawable.voltage, R.drawable.time };
	/**
	 * Parallel to iconIds, with the same five entries in the same order, so a caller can pick
	 * either array with one index depending on isDarkTheme.
	 */
	public static final int[] darkIconIds = { R.drawable.charge_dk,
			R.drawable.rate_dk, R.drawable.temperature_dk,
			R.drawable.voltage_dk, R.drawable.time_dk };

	/**
	 * Offsets of 0, 1,800,000, 3,600,000, 7,200,000 and 10,800,000 ms, that is 0, half an hour,
	 * one hour, two hours and three hours.
	 */
	public static final long[] timeOffsets = { 0, hourMs / 2, hourMs,
			2 * hourMs, 3 * hourMs };

	public static final int[] thresholdLevels = { 0, 15, 30, 50 };
	public static final int[] levelSteps = { 0, 20, 30, 40, 50 };

	public static final long twoMinuteMs = 2 * oneMinuteMs;
	public static final long eightMinuteMs = 8 * oneMinuteMs;
	/**
	 * Values are 120,000, 480,000 and -480,000 ms; the negative one is the eight-minute span with
	 * its sign flipped.
	 */
	public static final long negEightMinuteMs = -8 * oneMinuteMs;

	/**
	 * These strings match the literals compared in getTemperatureUnits and TemperatureChart, so a
	 * stored unit must use exactly this spelling.
	 */
	public static final String[] temperatureUnitNames = { "celsius",
			"fahrenheit" };

	/**
	 * 101 entries, so the index equals a whole percentage from 0 to 100 inclusive.
	 */
	public final static int[] batteryIconIds = { R.drawable.ic_stat_0,
			R.drawable.ic_stat_1, R.drawable.ic_stat_2, R.drawable.ic_stat_3,
			R.drawable.ic_stat_4, R.drawable.ic_stat_5, R.drawable.ic_stat_6,
			R.drawable.ic_stat_7, R.drawable.ic_stat_8, R.drawable.ic_stat_9,
			R.drawable.ic_stat_10, R.drawable.ic_stat_11,
			R.drawable.ic_stat_12, R.drawable.ic_stat_13,
			R.drawable.ic_stat_14, R.drawable.ic_stat_15,
			R.drawable.ic_stat_16, R.drawable.ic_stat_17,
			R.drawable.ic_stat_18, R.drawable.ic_stat_19,
			R.drawable.ic_stat_20, R.drawable.ic_stat_21,
			R.drawable.ic_stat_22, R.drawable.ic_stat_23,
			R.drawable.ic_stat_24, R.drawable.ic_stat_25,
			R.drawable.ic_stat_26, R.drawable.ic_stat_27,
			R.drawable.ic_stat_28, R.drawable.ic_stat_29,
			R.drawable.ic_stat_30, R.drawable.ic_stat_31,
			R.drawable.ic_stat_32, R.drawable.ic_stat_33,
			R.drawable.ic_stat_34, R.drawable.ic_stat_35,
			R.drawable.ic_stat_36, R.drawable.ic_stat_37,
			R.drawable.ic_stat_38, R.drawable.ic_stat_39,
			R.drawable.ic_stat_40, R.drawable.ic_stat_41,
			R.drawable.ic_stat_42, R.drawable.ic_stat_43,
			R.drawable.ic_stat_44, R.drawable.ic_stat_45,
			R.drawable.ic_stat_46, R.drawable.ic_stat_47,
			R.drawable.ic_stat_48, R.drawable.ic_stat_49,
			R.drawable.ic_stat_50, R.drawable.ic_stat_51,
			R.drawable.ic_stat_52, R.drawable.ic_stat_53,
			R.drawable.ic_stat_54, R.drawable.ic_stat_55,
			R.drawable.ic_stat_56, R.drawable.ic_stat_57,
			R.drawable.ic_stat_58, R.drawable.ic_stat_59,
			R.drawable.ic_stat_60, R.drawable.ic_stat_61,
			R.drawable.ic_stat_62, R.drawable.ic_stat_63,
			R.drawable.ic_stat_64, R.drawable.ic_stat_65,
			R.drawable.ic_stat_66, R.drawable.ic_stat_67,
			R.drawable.ic_stat_68, R.drawable.ic_stat_69,
			R.drawable.ic_stat_70, R.drawable.ic_stat_71,
			R.drawable.ic_stat_72, R.drawable.ic_stat_73,
			R.drawable.ic_stat_74, R.drawable.ic_stat_75,
			R.drawable.ic_stat_76, R.drawable.ic_stat_77,
			R.drawable.ic_stat_78, R.drawable.ic_stat_79,
			R.drawable.ic_stat_80, R.drawable.ic_stat_81,
			R.drawable.ic_stat_82, R.drawable.ic_stat_83,
			R.drawable.ic_stat_84, R.drawable.ic_stat_85,
			R.drawable.ic_stat_86, R.drawable.ic_stat_87,
			R.drawable.ic_stat_88, R.drawable.ic_stat_89,
			R.drawable.ic_stat_90, R.drawable.ic_stat_91,
			R.drawable.ic_stat_92, R.drawable.ic_stat_93,
			R.drawable.ic_stat_94, R.drawable.ic_stat_95,
			R.drawable.ic_stat_96, R.drawable.ic_stat_97,
			R.drawable.ic_stat_98, R.drawable.ic_stat_99,
			R.drawable.ic_stat_100 };

	/**
	 * Example: 25 °C gives 32 + 225 / 5 = 77 °F.
	 */
	public static float toFahrenheit(float c) {
		return 32.0f + 9.0f * c / 5.0f;
	}

	/**
	 * For widget id 7 the key is "widget7"; returns 0 if that widget never stored a value.
	 */
	public static int getWidgetInt(Context context, int appWidgetId) {
		String prefName = "widget" + appWidgetId;
		return context.getSharedPreferences("BATTERY", Context.MODE_PRIVATE)
				.getInt(prefName, 0);
	}

	public static long getLongPref(Context context, String pref) {
		return context.getSharedPreferences("BATTERY", Context.MODE_PRIVATE)
				.getLong(pref, 0);
	}

	/**
	 * Fahrenheit is the default only when the default locale equals Locale.US exactly (language
	 * and country); a stored "temperatureUnits" value always wins over this default.
	 */
	public static String getTemperatureUnits(Context context) {
		String defaultString = Locale.getDefault().equals(Locale.US) ? "fahrenheit"
				: "celsius";
		return getStringPref("temperatureUnits", context, defaultString);
	}

	public static String getStringPref(String pref, Context context,
			String defaultValue) {
		return context.getSharedPreferences("BATTERY", Context.MODE_PRIVATE)
				.getString(pref, defaultValue);
	}

	/**
	 * commit() writes synchronously on the calling thread, and its success result is ignored here.
	 */
	public static void setWidgetInt(Context context, int appWidgetId,
			int value) {
		String prefName = "widget" + appWidgetId;
		SharedPreferences.Editor ed = getPrefsEditor(context);
		ed.putInt(prefName, value);
		ed.commit();
	}

	public static void setLongPref(Context context, String pref,
			long value) {
		SharedPreferences.Editor ed = getPrefsEditor(context);
		ed.putLong(pref, value);
		ed.commit();
	}

	public static void setBooleanPref(Context context, String pref,
			boolean value) {
		SharedPreferences.Editor ed = getPrefsEditor(context);
		ed.putBoolean(pref, value);
		ed.commit();
	}

	/**
	 * Returns false until "darkTheme" has been stored as true.
	 */
	public static boolean isDarkTheme(Context context) {
		return getBooleanPref(context, "darkTheme");
	}

	public static boolean getBooleanPref(Context context, String pref) {
		return context.getSharedPreferences("BATTERY", Context.MODE_PRIVATE)
				.getBoolean(pref, false);
	}

	private final static SharedPreferences.Editor getPrefsEditor(Context context) {
		return context.getSharedPreferences("BATTERY", Context.MODE_PRIVATE)
				.edit();
	}
}
