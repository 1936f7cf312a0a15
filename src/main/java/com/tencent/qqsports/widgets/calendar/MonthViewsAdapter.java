/*
 * Feeds a ViewPager a fixed strip of PAGE_COUNT consecutive months centred on a chosen day's
 * month, with one MonthView per page. Pages the pager removes go into a reuse cache and are
 * pointed at a new month instead of being rebuilt. The months array is rebuilt by updateMonths,
 * and the container captured in instantiateItem lets notifyDayChanged refresh pages already on
 * screen.
 */
package com.tencent.qqsports.widgets.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.tencent.qqsports.common.util.ObjectReuseCache;
import com.tencent.qqsports.logger.Loger;

/**
 * 日程表的适配器
 */
class MonthViewsAdapter extends PagerAdapter {
    private Context context = null;
    private CalendarDay[] months;
    private CalendarAdapter adapter;
    private OnDaySelectedListener daySelectedListener;
    private CalendarDay selectedDay;
    private ViewGroup container;
    private ObjectReuseCache<MonthView> viewCache;

    MonthViewsAdapter(Context context, CalendarAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        updateMonths(CalendarDay.currentMonth());
    }

    public void setOnDaySelectedListener(OnDaySelectedListener listener) {
        daySelectedListener = listener;
    }

    /**
     * Months are rebuilt before the day is stored; a null day keeps the old months but clears the
     * selection.
     */
    public void setSelectedDay(CalendarDay day) {
        updateMonths(day);
        selectedDay = day;
    }

    /**
     * With PAGE_COUNT 200 the given month lands at index 100, indices 99 down to 0 each step one
     * month back, and 101 up to 199 each step one month forward, so for a March day index 99 is
     * February and 101 is April.
     */
    private void buildMonths(CalendarDay day) {
        months = new CalendarDay[SportsCalendarView.PAGE_COUNT];

        CalendarDay tmp = day == null? CalendarDay.currentMonth() : day.getCurrentMonth();
        months[SportsCalendarView.PAGE_COUNT / 2] = tmp;
        for (int i = SportsCalendarView.PAGE_COUNT / 2 - 1; i >= 0; i--) {
            tmp = tmp.getPreviousMonth();
            months[i] = tmp;
        }

        tmp = day == null? CalendarDay.currentMonth() : day.getCurrentMonth();
        for(int i = SportsCalendarView.PAGE_COUNT / 2 + 1; i < SportsCalendarView.PAGE_COUNT; i++) {
            tmp = tmp.getNextMonth();
            months[i] = tmp;
        }
    }

    /**
     * A null day leaves the previous months in place.
     */
    public void updateMonths(CalendarDay day) {
        if (day != null) {
            buildMonths(day);
        }
    }

    /**
     * Out-of-range positions give null instead of throwing.
     */
    public CalendarDay getDay(int position) {
        if (position >= 0 && position < months.length) {
            return months[position];
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Remembered so notifyDayChanged can walk the pages currently attached.
        this.container = container;
        CalendarDay current = getDay(position);
        // The cache exists only after the first destroyItem, so the first pages are always built
        // new; a reused view keeps the listener it was built with and only gets a new month.
        MonthView monthView = viewCache == null? null : viewCache.obtainCachedObj();
        if (monthView == null) {
            Loger.d("MonthViewsAdapter", "monthView new");
            monthView = new MonthView(context, current, adapter);
            monthView.setOnDaySelectedListener(daySelectedListener);
        } else {
            Loger.d("MonthViewsAdapter", "monthView reuse");
            monthView.setCurrentMonth(current);
        }
        monthView.setTag(position);
        container.addView(monthView);
        return monthView;
    }

    @Override
    public int getCount() {
        return SportsCalendarView.PAGE_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if (object instanceof MonthView) {
            if (viewCache == null) {
                // Created lazily, with a size argument of 5, on the first removal.
                viewCache = new ObjectReuseCache<>(5);
            }
            viewCache.recycledObj((MonthView)object);
        }
    }

    public void setAdapter(CalendarAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void notifyDayChanged(CalendarDay day) {
        super.notifyDataSetChanged();
        if (container != null && day != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                if (view instanceof MonthView) {
                    MonthView monthView = (MonthView) view;
                    // Only pages showing the changed day's month are touched, and they receive the
                    // stored selectedDay rather than the argument.
                    if (day.isSameMonth(monthView.getCurrentMonth())) {
                        monthView.setSelectedCalendarDay(selectedDay);
                    }
                }
            }
        }
    }
}
