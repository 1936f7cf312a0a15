package com.tencent.qqsports.widgets.calendar;

/**
 * 日程表切换月份后，相应的回调
 */
public interface OnMonthSelectedListener {
    /**
     * onMonthSelected
     * @param year 年
     * @param month 月
     */
    void onMonthSelected(int year, int month);
}
