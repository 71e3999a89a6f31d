/*
 * Opens the app's SQLite file at version 1 and creates the single kick table the first time the
 * database is opened.
 */
package com.selvator.kickcounter.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the "kick" table with the columns of Columns. Rows are keyed by from_date.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "kick_counter.db";

	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// from_date is the primary key, so a plain insert of a second row with the same start text
		// is rejected by SQLite.
		db.execSQL("CREATE TABLE kick (from_date TEXT PRIMARY KEY, to_date TEXT, kick_amount INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 is the only schema.
	}
}
