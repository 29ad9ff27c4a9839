/*
 * Creates and versions the "battery" SQLite database, running every statement in
 * DatabaseManager.createStatements when the database is first created. On a version upgrade it
 * drops every table named in DatabaseManager.tableNames and runs onCreate again, so stored samples
 * are lost.
 */
package com.veltavo.battery.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this value makes existing installs run onUpgrade, which drops and recreates the
	 * tables.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "battery";

	DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		Log.i("DBManager", "creating database");
		for (int i = 0; i < DatabaseManager.createStatements.length; ++i) {
			db.execSQL(DatabaseManager.createStatements[i]);
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("DBManager", "Upgrading database from version " + oldVersion + " to " + newVersion);
		boolean recreate = false;
		// SQLiteOpenHelper calls onUpgrade only for an existing database, so oldVersion is at
		// least 1 and every upgrade recreates the schema.
		if (oldVersion > 0) {
			recreate = true;
		}
		if (recreate) {
			for (int i = 0; i < DatabaseManager.tableNames.length; ++i) {
				db.execSQL("DROP TABLE IF EXISTS " + DatabaseManager.tableNames[i]);
			}
			onCreate(db);
		}
	}
}
