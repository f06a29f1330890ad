package com.mitetra.mkllovehome.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic.
 */
public class DateUtil {

    /**
     * The date moved by the given amounts (negative goes back), e.g. years -5 for five years ago.
     */
    public static Date addDate(Date date, int years, int months, int days, int hours, int minutes,
            int seconds, int millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, years);
        calendar.add(Calendar.MONTH, months);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        calendar.add(Calendar.MINUTE, minutes);
        calendar.add(Calendar.SECOND, seconds);
        calendar.add(Calendar.MILLISECOND, millis);
        return calendar.getTime();
    }
}
