/*
 * Holds an immutable year, zero-based month and day of month, with no range checks, and derives
 * neighbouring months and Calendar instances from them. Month navigation always returns day 1 of
 * the target month, and equality compares all three fields.
 */
package com.tencent.qqsports.widgets.calendar;

import java.util.Calendar;
import java.util.Locale;

/**
 * One day of the calendar (year, month counted from 0 as in Calendar, day of month); a month is
 * held as its first day.
 */
public class CalendarDay {
    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * @param actualMonth the month counted from 0 (Calendar.JANUARY)
     */
    public static CalendarDay from(int year, int actualMonth, int day) {
        // Values are stored as given; nothing checks that the day exists in that month.
        return new CalendarDay(year, actualMonth, day);
    }

    public static CalendarDay from(Calendar calendar) {
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The first day of this month.
     */
    public static CalendarDay currentMonth() {
        return from(Calendar.getInstance()).getCurrentMonth();
    }

    public int getYear() {
        return year;
    }

    public int getActualMonth() {
        return month;
    }

    /**
     * The month counted from 1.
     */
    public int getReadableMonth() {
        return month + 1;
    }

    public int getDay() {
        return day;
    }

    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so the result is midnight of that day. A lenient
        // Calendar rolls an impossible date forward: month 1, day 30 of 2023 reads as 2 March.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public CalendarDay getCurrentMonth() {
        return new CalendarDay(year, month, 1);
    }

    public CalendarDay getPreviousMonth() {
        // January wraps to December of the year before: 2024, month 0 gives 2023, month 11.
        return month == Calendar.JANUARY ? new CalendarDay(year - 1, Calendar.DECEMBER, 1) : new CalendarDay(year, month - 1, 1);
    }

    public CalendarDay getNextMonth() {
        return month == Calendar.DECEMBER ? new CalendarDay(year + 1, Calendar.JANUARY, 1) : new CalendarDay(year, month + 1, 1);
    }

    public int getCurrentMonthDayCount() {
        // Counts the days of this month from its Calendar: February 2024 gives 29.
        return getCalendar().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public boolean isSameMonth(CalendarDay other) {
        // The day is ignored, and null is never the same month.
        return other != null && other.year == year && other.month == month;
    }

    /**
     * The month as shown in the title, e.g. "2024年3月".
     */
    public String getMonthString() {
        return String.format(Locale.getDefault(), "%d年%d月", year, getReadableMonth());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay that = (CalendarDay) o;
        return year == that.year && month == that.month && day == that.day;
    }

    @Override
    public int hashCode() {
        // year * 12 + month numbers the months in order; 2024, month 2, day 5 hashes to 24290 * 31
        // + 5 = 752995.
        return (year * 12 + month) * 31 + day;
    }

    @Override
    public String toString() {
        // Uses the 1-based month: year 2024, month 2, day 5 prints 2024-3-5.
        return year + "-" + getReadableMonth() + "-" + day;
    }
}
