/*
 * Stores and reads rows of the kick table, treating the formatted from_date string as each row's
 * key for lookups, updates and deletes. Where clauses are built by concatenating formatted dates,
 * each cursor row becomes a KickRecord through fromCursor, and writes turn a record into
 * ContentValues through toValues. Every successful save, delete and deleteAll posts
 * "kicks_updated" on the shared EventBus, even when no row changed.
 */
package com.selvator.kickcounter.database.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selvator.kickcounter.database.columns.Columns;
import com.selvator.kickcounter.database.model.KickRecord;
import com.selvator.kickcounter.events.EventBus;
import com.selvator.kickcounter.util.LocalDateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

public class KickDao extends BaseDao {

	private final EventBus notifier;

	public KickDao(SQLiteDatabase db) {
		super(db);
		this.notifier = EventBus.getInstance();
	}

	public KickRecord findByDate(LocalDateTime date) {
		// Matches the exact formatted text of the date, so only a row stored with the same string
		// is found; if several match, only the first is returned.
		Cursor cursor = query("kick", Columns.columns, "from_date=\"" + LocalDateTimeUtils.format(date) + "\"", null, "from_date");
		KickRecord result = null;
		if (cursor != null) {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				result = fromCursor(cursor);
			}
			cursor.close();
		}
		return result;
	}

	public KickRecord findLatest() {
		// Sorts on the from_date text with limit 1, so it returns the row whose string sorts last,
		// or null when the table is empty.
		Cursor cursor = queryWithLimit("kick", Columns.columns, null, null, "from_date DESC", "1");
		if (cursor != null) {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				KickRecord result = fromCursor(cursor);
				cursor.close();
				return result;
			}
			cursor.close();
		}
		return null;
	}

	public List<KickRecord> findAll() {
		List<KickRecord> result = new ArrayList<>();

		Cursor cursor = query("kick", Columns.columns, null, null, "from_date DESC");
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				result.add(fromCursor(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}

		return result;
	}

	public List<KickRecord> findByDay(LocalDate date) {
		List<KickRecord> result = new ArrayList<>();

		// The day runs from midnight inclusive to the next midnight exclusive: for a day D the
		// clause selects D 00:00 <= from_date < D+1 00:00, compared as formatted strings.
		LocalTime beginTime = new LocalTime().withMillisOfDay(0);
		LocalDateTime fromDate = date.toLocalDateTime(beginTime);
		LocalDateTime toDate = date.toLocalDateTime(beginTime).plusDays(1);
		Cursor cursor = query("kick", Columns.columns,
				"from_date>=\"" + LocalDateTimeUtils.format(fromDate) + "\""
						+ " AND from_date<\"" + LocalDateTimeUtils.format(toDate) + "\"", null, "from_date DESC");
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				result.add(fromCursor(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}

		return result;
	}

	/**
	 * Updates when a row with the same from_date exists and inserts otherwise. result > 0 is true
	 * for one or more updated rows or a new row id, while -1 from a failed insert gives false.
	 */
	public boolean save(KickRecord record) {
		ContentValues values = toValues(record);
		long result;
		try {
			KickRecord existingRecord = findByDate(record.getFromDate());
			if (existingRecord != null) {
				result = super.update("kick", values, "from_date=\"" + LocalDateTimeUtils.format(record.getFromDate()) + "\"", null);
			} else {
				result = super.insert("kick", values);
			}
			notifier.post("kicks_updated");
			return result > 0;
		} catch (SQLiteConstraintException e) {
			Log.w("Database", e.getMessage());
			return false;
		}
	}

	public boolean delete(KickRecord record) {
		int result = db.delete("kick", "from_date=\"" + LocalDateTimeUtils.format(record.getFromDate()) + "\"", null);
		notifier.post("kicks_updated");
		return result > 0;
	}

	public boolean deleteAll() {
		int result = db.delete("kick", null, null);
		notifier.post("kicks_updated");
		return result > 0;
	}

	/**
	 * Each column is read only when the cursor contains it, so a projection that lacks a column
	 * leaves that field null or zero.
	 */
	private KickRecord fromCursor(Cursor cursor) {
		KickRecord result = new KickRecord();
		if (cursor != null) {
			if (cursor.getColumnIndex("from_date") != -1) {
				String fromDate = cursor.getString(cursor.getColumnIndexOrThrow("from_date"));
				result.setFromDate(LocalDateTimeUtils.parse(fromDate));
			}
			if (cursor.getColumnIndex("to_date") != -1) {
				String toDate = cursor.getString(cursor.getColumnIndexOrThrow("to_date"));
				result.setToDate(LocalDateTimeUtils.parse(toDate));
			}
			if (cursor.getColumnIndex("kick_amount") != -1) {
				int amount = cursor.getInt(cursor.getColumnIndexOrThrow("kick_amount"));
				result.setKickAmount(amount);
			}
		}
		return result;
	}

	private ContentValues toValues(KickRecord record) {
		ContentValues values = new ContentValues();
		values.put("from_date", LocalDateTimeUtils.format(record.getFromDate()));
		values.put("to_date", LocalDateTimeUtils.format(record.getToDate()));
		values.put("kick_amount", record.getKickAmount());
		return values;
	}
}
