/*
 * Reads and writes two tables of the same shape, task records and the auto-kill list, in the
 * database managed by TaskDbHelper. open() must be called first, since it creates the helper and
 * sets the database field that every other method uses. Inserts stamp procDate with the current
 * time in milliseconds, and the list queries sort newest first. close() releases the database
 * through the helper.
 */
package com.evlavan.SmartTaskManagerLite.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

@SuppressWarnings("unused")
public final class TaskDao {
	private final Context context;
	private SQLiteDatabase database;
	private TaskDbHelper dbHelper;

	public TaskDao(Context context) {
		this.context = context;
	}

	public TaskDao open() {
		dbHelper = new TaskDbHelper(context);
		try {
			// If opening fails, the error is only printed and database stays null, so later calls
			// on this object throw NullPointerException.
			database = dbHelper.getWritableDatabase();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		}
		return this;
	}

	public long insertTaskRecord(String kind, String packageName) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("kind", kind);
		initialValues.put("packageName", packageName);
		initialValues.put("procDate", System.currentTimeMillis());
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		return database.insert(TaskDbHelper.TABLE_TASKMANAGER_NAME, null, initialValues);
	}

	public boolean deleteTaskRecord(long rowId) {
		// The id is a long, so the concatenated clause holds only digits; the method is true only
		// when at least one row was removed.
		return database.delete(TaskDbHelper.TABLE_TASKMANAGER_NAME, BaseColumns._ID + "=" + rowId, null) > 0;
	}

	public boolean clearTaskRecords() {
		// A null where clause deletes every row; false means the table was already empty.
		return (database.delete(TaskDbHelper.TABLE_TASKMANAGER_NAME, null, null) > 0);
	}

	public Cursor queryAllTaskRecords() {
		return database.query(TaskDbHelper.TABLE_TASKMANAGER_NAME, 
								new String[] { 
												BaseColumns._ID, 
												"kind",
												"packageName", 
												"procDate" 
											 }, 
											null, 
											null, 
											null, 
											null, 
											"procDate DESC");
	}

	public Cursor queryTaskByPackage(String packageName) {
		// The first argument asks for distinct rows. String.valueOf turns a null name into the
		// text "null", which is then matched literally.
		final Cursor mCursor = database.query(true, TaskDbHelper.TABLE_TASKMANAGER_NAME, 
												new String[] {
																BaseColumns._ID,
																"kind", 
																"packageName",
                                                                "procDate"
                                                             },
														"packageName=?", 
														new String[] { String.valueOf(packageName) }, 
														null, 
														null,
														null, 
														null);
		if (mCursor != null) {
			// The cursor is moved to the first row before return; on an empty result that move
			// fails, so callers must check the cursor's row count or position.
			mCursor.moveToFirst();
		}
		return mCursor;
	}

    /**
     * Counts the auto-kill entries with the given package name.
     * 
     * @return the number of entries, or -1 if the database is not open.
     */
	public long countAutoKillPackage(String pkgName) {
		long entryExist = -1; // stays -1 if the query could not run

		try {
			String sql = "SELECT COUNT(*) FROM " + TaskDbHelper.TABLE_AUTOKILL_NAME + " WHERE "
					+ "packageName = ?";
			SQLiteStatement statement = database.compileStatement(sql);
			// The parameter index is 1-based, filling the single placeholder in the query.
			statement.bindString(1, String.valueOf(pkgName));
			// For example, two auto-kill rows for one package give 2, and none gives 0; only a
			// null database leaves -1.
			entryExist = statement.simpleQueryForLong();
			statement.close();
		} catch (NullPointerException e) {
		}
		return entryExist;
	}

	public long insertAutoKillRecord(String kind, String packageName) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("kind", kind);
		initialValues.put("packageName", packageName);
		initialValues.put("procDate", System.currentTimeMillis());
		return database.insert(TaskDbHelper.TABLE_AUTOKILL_NAME, null, initialValues);
	}

	public boolean deleteAutoKillRecord(long rowId) {
		// The literal "_id" is the same column as BaseColumns._ID used for the task table.
		return database.delete(TaskDbHelper.TABLE_AUTOKILL_NAME, "_id" + "=" + rowId, null) > 0;
	}

	public boolean clearAutoKillRecords() {
		return (database.delete(TaskDbHelper.TABLE_AUTOKILL_NAME, null, null) > 0);
	}

	public Cursor queryAllAutoKillRecords() {
		return database.query(TaskDbHelper.TABLE_AUTOKILL_NAME, new String[] { "_id",
				"kind", "packageName", "procDate" }, null, null,
				null, null, "procDate" + " DESC");
	}

	public void close() {
		dbHelper.close();
	}
}
