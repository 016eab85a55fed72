/*
 * A singleton SQLite helper over exception_log.db whose one table is created on first open.
 * saveLog appends a row and lets the table assign its id.
 */
package com.quamevia.commons.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quamevia.commons.entity.ExceptionLog;

/** Keeps logged errors in a local table. */
public class ExceptionLogDao extends SQLiteOpenHelper {
	private static ExceptionLogDao instance;

	private ExceptionLogDao(Context context) {
		// The application context is held so the singleton does not keep an activity alive.
		super(context.getApplicationContext(), "exception_log.db", null, 1);
	}

	public static synchronized ExceptionLogDao getInstance(Context context) {
		if (instance == null) {
			instance = new ExceptionLogDao(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE exception_log (id INTEGER PRIMARY KEY AUTOINCREMENT, level INTEGER, msg TEXT,"
				+ " thread TEXT, stack TEXT, tag TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Stores the log; its id is given by the table. */
	public void saveLog(ExceptionLog log) {
		getWritableDatabase().execSQL("INSERT INTO exception_log (level, msg, thread, stack, tag, time) VALUES (?, ?, ?, ?, ?, ?)",
				new Object[] { log.level, log.msg, log.thread, log.stack, log.tag, log.time.getTime() });
	}
}
