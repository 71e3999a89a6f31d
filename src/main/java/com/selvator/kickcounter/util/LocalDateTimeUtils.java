/*
 * Converts LocalDateTime values to and from year-month-day text with 24-hour time and milliseconds
 * through one shared immutable Joda formatter, so parse reads back exactly what format prints.
 */
package com.selvator.kickcounter.util;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class LocalDateTimeUtils {

    public final static DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss.SSS");


    public static LocalDateTime parse(String dateTimeString) {
        return dateTimeFormatter.parseLocalDateTime(dateTimeString);
    }

    public static String format(LocalDateTime localdateTime) {
        return dateTimeFormatter.print(localdateTime);
    }


}
