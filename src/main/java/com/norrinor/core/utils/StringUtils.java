/*
 * Turns a yyyy-MM-dd string into the default locale's short date style.
 */
package com.norrinor.core.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class StringUtils {


    public static String formatDate(String dateStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(dateStr));
        } catch (ParseException e) {
            // An empty string returns "-". Any other text that fails to parse prints the trace and
            // falls through, so the current date is formatted.
            if (dateStr.isEmpty()) return "-";
            e.printStackTrace();
        }

        return DateFormat.getDateInstance(DateFormat.SHORT).format(calendar.getTime());
    }

}
