/*
 * Thin wrappers over SQLiteDatabase query, insert and update that pass null for groupBy and
 * having, so subclasses supply table names and raw where clauses.
 */
package com.selvator.kickcounter.database.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao {

	public SQLiteDatabase db;

	public BaseDao(SQLiteDatabase db) {
		this.db = db;
	}

	public Cursor query(String tableName, String[] columns, String where, String[] whereArgs, String orderBy) {
		return db.query(tableName, columns, where, whereArgs, null, null, orderBy);
	}

	/**
	 * limit is a string, for example "1" to fetch a single row.
	 */
	public Cursor queryWithLimit(String tableName, String[] columns, String where, String[] whereArgs, String orderBy, String limit) {
		return db.query(tableName, columns, where, whereArgs, null, null, orderBy, limit);
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
	 */
	public long insert(String tableName, ContentValues values) {
		return db.insert(tableName, null, values);
	}

	public int update(String tableName, ContentValues values, String where, String[] whereArgs) {
		return db.update(tableName, values, where, whereArgs);
	}
}
