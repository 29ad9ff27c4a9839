/*
 * Lazily creates one shared manager, which opens a writable database through DatabaseHelper on
 * first use; every DAO then reuses that connection through getDatabase. The create statements and
 * table names listed here drive both schema creation and upgrades.
 */
package com.veltavo.battery.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseManager {
	
	/**
	 * Keep this parallel to tableNames: every table created here needs its name there so that
	 * upgrades drop it.
	 */
	static final String[] createStatements = new String[]{
		BatteryDao.getCreateStatement(),
	};
	
	static final String[] tableNames = new String[]{
		BatteryDao.getTableName()
	};

    private SQLiteDatabase database;
    private DatabaseHelper helper;
    
    private final Context context;
    static DatabaseManager instance;

    private DatabaseManager(Context context) {
		this.context = context;
		helper = new DatabaseHelper(context);
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static DatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context);
			instance.database = instance.helper.getWritableDatabase();
		}
		return instance;
    }

	public final SQLiteDatabase getDatabase() {
		return database;
	}
}
