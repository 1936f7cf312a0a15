package com.tencent.qqsports.widgets.calendar;

import java.util.Calendar;

/**
 * Week helpers for a calendar whose weeks start on Monday.
 */
public class CalendarUtils {
    private CalendarUtils() {
    }

    /**
     * The day of the week of the date, Monday 1 to Sunday 7.
     */
    public static int getDayOfWeekFromMonday(Calendar calendar) {
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
    }
}
