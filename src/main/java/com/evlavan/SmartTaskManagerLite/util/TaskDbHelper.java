/*
 * Creates and versions the app's SQLite database. SQLiteOpenHelper calls onCreate the first time
 * the file is opened and onUpgrade when the stored version is lower than DATABASE_VERSION. The
 * three tables share the columns _id, kind, packageName and procDate. The favourite list stores
 * procDate as text, while the other two store it as an integer.
 */
package com.evlavan.SmartTaskManagerLite.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class TaskDbHelper extends SQLiteOpenHelper {

	// constants ------------------------------------------------------
	private static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "SmartTaskManagerLite.db";
	public static final String TABLE_TASKMANAGER_NAME = "tb_task_manager";
	public static final String TABLE_AUTOKILL_NAME = "tb_auto_kill_list";
	public static final String TABLE_APP_FAVORITEILIST = "tb_app_favorite_list";
	/**
	 * The autoincrement key keeps ids rising, so a deleted id is not handed out again.
	 */
	private static final String DATABASE_CREATE_TASK = "create table " + TABLE_TASKMANAGER_NAME
			+ "(_id integer primary key autoincrement, " + "kind text not null, " + "packageName text not null,"
			+ "procDate integer not null);";
	private static final String DATABASE_CREATE_AUTOKILL = "create table " + TABLE_AUTOKILL_NAME
			+ "(_id integer primary key autoincrement, " + "kind text not null, " + "packageName text not null,"
			+ "procDate integer not null);";
	private static final String DATABASE_CREATE_APP_FAVORITE_LIST = "create table " + TABLE_APP_FAVORITEILIST
			+ "(_id integer primary key autoincrement, " + "kind text not null, " + "packageName text not null,"
			+ "procDate text not null);";

	TaskDbHelper(Context context) {
		// A null cursor factory makes the database use the default cursor.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		AppLogger.logInfo("DBHelper", "SmartBatterSaver", "SmartTaskManagerLite.db DATABASE helper object create");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All three tables are created in one onCreate call, so a database that exists already has
		// every table.
		db.execSQL(DATABASE_CREATE_TASK);
		AppLogger.logInfo("DBHelper", "SmartBatterSaver", "tb_task_manager CREATE TABLE completed");
		db.execSQL(DATABASE_CREATE_AUTOKILL);
		AppLogger.logInfo("DBHelper", "SmartBatterSaver", "tb_auto_kill_list CREATE TABLE completed");
		db.execSQL(DATABASE_CREATE_APP_FAVORITE_LIST);
		AppLogger.logInfo("DBHelper", "SmartBatterSaver", "tb_app_favorite_list CREATE TABLE completed");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade keeps nothing: every table is dropped and built again empty.
		AppLogger.logWarning("DBHelper", "SmartBatterSaver", "Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// IF EXISTS lets the drop succeed even when a table was never created.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TASKMANAGER_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUTOKILL_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_APP_FAVORITEILIST);
		// Rebuilding through onCreate keeps the upgraded schema the same as on a fresh install.
		onCreate(db);
	}

}
