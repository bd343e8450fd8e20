/*
 * Formats a Date as text with a caller-given pattern and locale, in the device's default time
 * zone.
 */
package com.torteren.call.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtil {
    public static final String MONTH_DAY_FORMAT = "MMM d";

    static public String formatDateTime(Date date, String pattern, Locale locale) {
        // Because a new formatter is built on each call, no formatter is shared between threads.
        DateFormat dt = new SimpleDateFormat(pattern, locale);
        dt.setTimeZone(TimeZone.getDefault());
        return dt.format(date);
    }
}
