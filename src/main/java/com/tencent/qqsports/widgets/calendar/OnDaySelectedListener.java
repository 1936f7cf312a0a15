package com.tencent.qqsports.widgets.calendar;

/**
 * 日期选中的监听
 */
public interface OnDaySelectedListener {
    /**
     * 选中日期
     * @param month 月
     * @param day 日
     */
    void onDaySelected(MonthView monthView, int year, int month, int day);
}
