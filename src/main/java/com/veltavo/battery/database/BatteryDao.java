/*
 * Reads and writes battery samples in the Battery table. insert stores one sample and records its
 * row id, deleteBefore removes old rows, and the finders read rows back through readBattery.
 * listAfter also pads short results with made-up samples, so callers always get at least 100
 * entries. The database comes from AbstractDao, so DatabaseManager must have opened it first.
 */
package com.veltavo.battery.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.veltavo.battery.Battery;
import com.veltavo.battery.Settings2;

import java.util.ArrayList;

public final class BatteryDao extends AbstractDao {

	/**
	 * readBattery reads fields by position in this projection, so reordering these names would
	 * shift every field it fills.
	 */
	public static final String[] columns = {
		"_id",
		"cycle",
		"time",
		"percent",
		"rate",
		"voltage",
		"plugged",
		"temperature",
		"health",
		"status"
	};

	public BatteryDao(DatabaseManager dbManager) {
		super(dbManager);
	}

	public static String getTableName() {
		return "Battery";
	}

	public static String getCreateStatement() {
		Log.i("BatteryQuery", "getCreate");
		return "create table Battery (_id integer primary key autoincrement, " +
				"cycle integer not null," +
				"time integer not null," +
				"percent float not null," +
				"rate integer not null," +
				"voltage integer not null," +
				"plugged integer not null," +
				"temperature integer not null," +
				"health integer not null," +
				"status integer not null" +
				");";
	}

	/**
	 * Maps Battery fields to columns, with timestamp going to time and level to percent, and
	 * stores the new row id back on the object.
	 */
	public final void insert(Battery battery) {
		ContentValues values = new ContentValues();
		values.put("cycle", battery.cycle);
		values.put("time", battery.timestamp);
		values.put("percent", battery.level);
		values.put("rate", battery.rate);
		values.put("voltage", battery.voltage);
		values.put("plugged", battery.plugged);
		values.put("temperature", battery.temperature);
		values.put("health", battery.health);
		values.put("status", battery.status);
		// SQLiteDatabase.insert returns -1 on failure, and that value is also passed to setRowId.
		long rowId = database.insert(getTableName(), null, values);
		battery.setRowId(rowId);
	}

	/**
	 * Returns true when at least one row older than time was removed; time is joined directly into
	 * the where clause.
	 */
	public final boolean deleteBefore(long time) {
		return database.delete(getTableName(), "time < " + time, null) > 0;
	}

	public final ArrayList<Battery> listAfter(long time) {
		ArrayList<Battery> list = new ArrayList<Battery>();
		// Takes at most 200 distinct rows newer than time, newest first.
		Cursor cursor = database.query(true, getTableName(), columns, "time > " + time, null, null, null, "time desc", "200");
		if (cursor != null) {
			// The first row is read separately because moveToFirst already places the cursor on
			// it; the loop then goes on from the second row.
			if (cursor.moveToFirst()) {
				Battery battery = new Battery();
				readBattery(battery, cursor);
				list.add(battery);
			}
			while (cursor.moveToNext()) {
				Battery battery = new Battery();
				readBattery(battery, cursor);
				list.add(battery);
			}
			cursor.close();
		}

		// Example: 30 real rows give fillCount 70, and each filler copies the oldest real row's
		// voltage, temperature, level and rate; timestamps step back from that row by 10 ×
		// oneMinuteMs each time, so the list stays in descending time order.
		if (list.size() < 100) {
			int fillCount = 100 - list.size();
			// With no rows at all, the fillers count back from the current time and use fixed
			// values: level 50, rate 0, voltage 2000 and temperature 200.
			long oldestTime = System.currentTimeMillis();
			float level = 50;
			long rate = 0;
			int voltage = 2000;
			int temperature = 200;
			if (list.size() > 0) {
				Battery battery = list.get(list.size() - 1);
				oldestTime = battery.timestamp;
				level = battery.level;
				rate = battery.rate;
				voltage = battery.voltage;
				temperature = battery.temperature;
			}

			for (int i = 1; i <= fillCount; ++i) {
				Battery battery = new Battery();
				battery.voltage = voltage;
				battery.temperature = temperature;
				battery.level = level;
				battery.rate = rate;
				battery.timestamp = oldestTime - i * 10 * Settings2.oneMinuteMs;
				list.add(battery);
			}
		}
		return list;
	}

	/**
	 * Returns the row with the greatest time, or null when the table is empty.
	 */
	public final Battery findLatest() {
		Battery battery = null;
		Cursor cursor = database.query(true, getTableName(), columns, null, null, null, null, "time desc", "1");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				battery = new Battery();
				readBattery(battery, cursor);
			}
			cursor.close();
		}
		return battery;
	}
	
	/**
	 * Like findLatest, but only rows of the given cycle that are strictly older than time; both
	 * values are passed as bound arguments.
	 */
	public final Battery findLatestBefore(long time, long cycle) {
		Battery battery = null;
		Cursor cursor = database.query(true, getTableName(), columns, "time < ? and cycle = ?", new String[] {String.valueOf(time), String.valueOf(cycle)}, null, null, "time desc", "1");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				battery = new Battery();
				readBattery(battery, cursor);
			}
			cursor.close();
		}
		return battery;
	}
	
	/**
	 * Reads positions 0 to 9 in the order of columns; the row id is read with getInt.
	 */
	private static void readBattery(Battery battery, Cursor cursor) {
		int i = 0;
		battery.setRowId(cursor.getInt(i++));
		battery.cycle = cursor.getLong(i++);
		battery.timestamp = cursor.getLong(i++);
		battery.level = cursor.getFloat(i++);
		battery.rate = cursor.getLong(i++);
		battery.voltage = cursor.getInt(i++);
		battery.plugged = cursor.getInt(i++);
		battery.temperature = cursor.getInt(i++);
		battery.health = cursor.getInt(i++);
		battery.status = cursor.getInt(i++);
	}
}
