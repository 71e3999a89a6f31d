/*
 * Holds one process-wide database helper and the KickDao built on its writable database; open must
 * run before getKickDao returns anything other than null, and close releases the helper.
 */
package com.selvator.kickcounter.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selvator.kickcounter.database.base.KickDao;

public class DatabaseManager {

	private static DatabaseManager instance;

	private DatabaseHelper helper;

	private final Context context;

	private KickDao kickDao;

	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context);
		}

		return instance;
	}

	private DatabaseManager(Context context) {
		this.context = context;
	}

	/**
	 * Repeated calls do nothing while the helper exists; calling it after close builds a fresh
	 * helper and DAO.
	 */
	public synchronized void open() {
		if (helper == null) {
			helper = new DatabaseHelper(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			kickDao = new KickDao(db);
		}
	}

	public synchronized void close() {
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}

	public KickDao getKickDao() {
		return kickDao;
	}
}
