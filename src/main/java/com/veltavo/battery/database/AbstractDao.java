/*
 * Base for data-access classes; it gives each one the single database opened by DatabaseManager.
 */
package com.veltavo.battery.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class AbstractDao {
	
	protected SQLiteDatabase database;
	
	public AbstractDao(DatabaseManager dbManager) {
		// With a null manager the database field stays null.
		if (dbManager != null) {
			this.database = dbManager.getDatabase();
		}
	}
}
