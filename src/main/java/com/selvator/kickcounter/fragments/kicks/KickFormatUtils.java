package com.selvator.kickcounter.fragments.kicks;

import android.content.Context;
import android.text.format.DateFormat;

import com.selvator.kickcounter.R;
import com.selvator.kickcounter.database.model.KickRecord;

import java.util.List;

import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * Static helpers shared by the history and statistics pages.
 */
public class KickFormatUtils {

	/**
	 * An empty list gives 0.
	 */
	public static int totalKicks(final List<KickRecord> kickRecords) {
		int kicksCount = 0;
		for (final KickRecord kickRecord : kickRecords) {
			kicksCount += kickRecord.getKickAmount();
		}
		return kicksCount;
	}

	/**
	 * Each session is normalised before summing and the sum is normalised again, e.g. 50 min and
	 * 20 min add to 1 h 10 min. Hours never carry into days, which formatDuration does not print.
	 * An empty list gives a zero period.
	 */
	public static Period totalDuration(final List<KickRecord> kickRecords) {
		Period totalDuration = Period.ZERO;
		for (final KickRecord kickRecord : kickRecords) {
			final Period duration = new Period(kickRecord.getFromDate(), kickRecord.getToDate(), PeriodType.time());
			totalDuration = totalDuration.plus(duration);
		}
		return totalDuration.normalizedStandard(PeriodType.time());
	}

	/**
	 * A duration such as 2 min 40 s therefore prints only its hours and minutes, because the
	 * minutes part is non-zero.
	 */
	public static String formatDuration(Context context, Period duration) {
		// seconds are shown only when the minutes part is zero
		PeriodFormatter formatter =
				duration.getMinutes() != 0 ? new PeriodFormatterBuilder()
						.appendHours().appendSuffix(context.getString(R.string.app_time_h))
						.appendMinutes().appendSuffix(context.getString(R.string.app_time_m))
						.toFormatter()
						: new PeriodFormatterBuilder()
						.appendHours().appendSuffix(context.getString(R.string.app_time_h))
						.appendMinutes().appendSuffix(context.getString(R.string.app_time_m))
						.appendSeconds().appendSuffix(context.getString(R.string.app_time_s))
						.toFormatter();

		return formatter.print(duration);
	}

	/**
	 * Uses the 12-hour "h:mm a" unless the device uses 24-hour time, e.g. 14:05 prints as "2:05
	 * PM" or "14:05". The AM/PM text follows the default locale.
	 */
	public static String formatStartTime(final Context context, final LocalDateTime fromDate) {
		String pattern = "h:mm a";
		if (DateFormat.is24HourFormat(context)) {
			pattern = "HH:mm";
		}
		DateTimeFormatter startTimeFormatter = DateTimeFormat.forPattern(pattern);
		return startTimeFormatter.print(fromDate);
	}
}
