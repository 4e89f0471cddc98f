package com.naver.glink.android.sdk.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * The server's forms of a GMT time, tried in this order: "2024-01-02T03:04:05+0000", then
     * "2024-01-02T03:04:05Z" or "...+00:00", then "2024-01-02 03:04:05" (read as GMT).
     */
    private static final String[] SERVER_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd HH:mm:ss"};
    public static final String DISPLAY_FORMAT = "yyyy.MM.dd HH:mm";

    /**
     * The server's time in the device's time zone as DISPLAY_FORMAT, e.g. "2024-01-02T03:04:05+0000"
     * gives "2024.01.02 12:04" in Seoul. Null gives ""; text in none of the server's forms is
     * returned as it came.
     */
    public static String formatDate(String regTimeGmt) {
        if (regTimeGmt == null) {
            return "";
        }
        Date date = parse(regTimeGmt.trim());
        if (date == null) {
            return regTimeGmt;
        }
        SimpleDateFormat display = new SimpleDateFormat(DISPLAY_FORMAT, Locale.US);
        display.setTimeZone(TimeZone.getDefault());
        return display.format(date);
    }

    private static Date parse(String text) {
        for (String format : SERVER_FORMATS) {
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
            parser.setTimeZone(TimeZone.getTimeZone("GMT"));
            parser.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = parser.parse(text, position);
            // The whole text must match, not just its start.
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        return null;
    }
}
