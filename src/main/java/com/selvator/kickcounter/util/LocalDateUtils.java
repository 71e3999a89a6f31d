/*
 * Converts LocalDate values to and from year-month-day text through one shared Joda formatter;
 * parse throws IllegalArgumentException for text that does not match.
 */
package com.selvator.kickcounter.util;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class LocalDateUtils {

    public final static DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");


    public static LocalDate parse(String dateString) {
        return dateFormatter.parseLocalDate(dateString);
    }

    public static String format(LocalDate localDate) {
        return dateFormatter.print(localDate);
    }


}
