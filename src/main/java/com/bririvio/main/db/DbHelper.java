/*
 * Keeps one process-wide helper for a single SQLite file, whose three tables are created from
 * DBManager statements on first open. open fetches a writable database into a shared field,
 * insert, select and delete run against that field, and close clears it. These calls therefore
 * work only between an open and a close.
 */
package com.bririvio.main.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库（消息、个人中心菜单、背景图），建表语句见 DBManager。
 * 每次操作前 open，操作完 close
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "bririvio_main.db";
	private static final int DB_VERSION = 1;
	private static DbHelper instance;
	private SQLiteDatabase db;

	private DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DbHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept because the singleton outlives whichever screen
			// first asks for it.
			instance = new DbHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DBManager.CREATE_TBL_MSG);
		db.execSQL(DBManager.CREATE_PERSION_CENTER);
		db.execSQL(DBManager.CREATE_BACKGROUND_IMAGE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		db = getWritableDatabase();
	}

	@Override
	public synchronized void close() {
		// db is one field shared by every caller of the singleton, so one caller's close ends the
		// handle for all of them until open runs again.
		super.close();
		db = null;
	}

	public long insert(String table, ContentValues values) {
		// Returns the new row id, or -1 when SQLite rejects the row.
		return db.insert(table, null, values);
	}

	public Cursor select(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		// The caller owns the returned cursor and must close it.
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	/**
	 * @return 语句执行成功（含没有匹配的行）时为 true
	 */
	public boolean delete(String table, String whereClause, String[] whereArgs) {
		try {
			// The count of deleted rows is dropped; only success or failure is reported.
			db.delete(table, whereClause, whereArgs);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
