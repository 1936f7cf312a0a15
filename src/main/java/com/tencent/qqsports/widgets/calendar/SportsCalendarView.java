/*
 * A calendar widget made of a month title, previous and next buttons, a row of weekday labels and
 * a ViewPager of months backed by MonthViewsAdapter. The pager opens on the middle of PAGE_COUNT
 * pages, which leaves room to move half that many months either way. Selecting a page updates
 * mCurrentMonth and the title, while OnMonthSelectedListener is told only once scrolling settles.
 * The CalendarAdapter is observed, so CalendarDay updates from it reach the matching month pages.
 * The constructors build the pager before any adapter exists, so setAdapter has to be called after
 * construction.
 */
package com.tencent.qqsports.widgets.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.R;

import java.util.Observable;
import java.util.Observer;

public class SportsCalendarView extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener, Observer {
    private static final String TAG = "SportsCalendarView";
    private ImageView mPreBtn;
    private ImageView mFutureBtn;
    private LinearLayout mWeekContainer;
    private ViewPager mViewPager;
    private MonthViewsAdapter mPagerAdapter;
    private TextView mTitle;
    private CalendarAdapter mAdatper;

    private OnDaySelectedListener mOnDaySelectedListener;
    private OnMonthSelectedListener mMonthChangeListener;

    private CalendarDay mCurrentMonth;
    private CalendarDay mInitDay;

    private CharSequence[] mWeekDayArray = {"\u65e5", "\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d"};

    /**
     * Total months in the pager; the centre index PAGE_COUNT / 2 (100) is the starting month.
     */
    public static final int PAGE_COUNT = 200;

    private void init() {
        inflate(getContext(), R.layout.common_calendar_layout, this);
        mPreBtn = (ImageView) findViewById(R.id.pre_btn);
        mFutureBtn = (ImageView) findViewById(R.id.future_btn);
        mWeekContainer = (LinearLayout) findViewById(R.id.week_container);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTitle = (TextView) findViewById(R.id.date_title);

        mViewPager.addOnPageChangeListener(this);
        mPreBtn.setOnClickListener(this);
        mFutureBtn.setOnClickListener(this);
        mPreBtn.setBackgroundResource(SystemUtil.getThemeSelectableBackgroundId(getContext()));
        mFutureBtn.setBackgroundResource(SystemUtil.getThemeSelectableBackgroundId(getContext()));
        // Touch handling on each button goes through RepeatListener, which is handed this view as
        // its click target.
        mPreBtn.setOnTouchListener(new RepeatListener(getContext(), 600, 300, this));
        mFutureBtn.setOnTouchListener(new RepeatListener(getContext(), 600, 300, this));

        fillWeekHeaders();
        fillDays();
    }

    private void fillWeekHeaders() {
        if (mWeekDayArray != null) {
            for (int i = 0; i < mWeekDayArray.length; i++) {
                TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                // Weight 1 per label splits the row evenly among the seven entries of
                // mWeekDayArray.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                textView.setTextColor(Color.parseColor("#969BA3"));
                textView.setText(mWeekDayArray[i]);
                mWeekContainer.addView(textView, params);
            }
        }
    }

    private void fillDays() {
        // When called from init, mAdatper is still null here, so pages built now have no
        // CalendarAdapter until setAdapter passes one.
        mPagerAdapter = new MonthViewsAdapter(getContext(), mAdatper);

        mCurrentMonth = CalendarDay.currentMonth();
        mViewPager.setAdapter(mPagerAdapter);
        // Jumps without animation to the centre page, which holds the current month.
        mViewPager.setCurrentItem(PAGE_COUNT / 2, false);
    }

    public void setInitDay(CalendarDay day) {
        // Returns early only if init has not yet created the views.
        if (mPagerAdapter == null || mViewPager == null || mTitle == null) {
            return;
        }
        mInitDay = day;
        mCurrentMonth = day;
        mPagerAdapter.setSelectedDay(day);
        // Setting the same adapter again makes the pager rebuild its pages so they show the
        // rebuilt months array, and the centre page then holds the day's month. A null day leaves
        // the months unchanged and empties the title.
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(PAGE_COUNT / 2, false);
        mTitle.setText(mCurrentMonth == null? "":mCurrentMonth.getMonthString());
    }

    public SportsCalendarView(Context context) {
        super(context);
        init();
    }

    public SportsCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SportsCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Loger.d(TAG, "onPageSelected, position: " + position);
        if (mPagerAdapter != null && mTitle != null) {
            CalendarDay day = mPagerAdapter.getDay(position);
            // Can become null for a position outside the months array; the title then keeps its
            // old text.
            mCurrentMonth = day;
            if (day != null) {
                mTitle.setText(day.getMonthString());
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Firing on idle reports one month per settled swipe or button press, not one for each
        // page passed on the way; position is only logged.
        if (mViewPager != null && mPagerAdapter != null && state == ViewPager.SCROLL_STATE_IDLE) {
            int position = mViewPager.getCurrentItem();
            Loger.d(TAG, "onPageScrollStateChanged, position: " + position);
            notifyMonthSelected();
        }
    }

    private void notifyMonthSelected() {
        if (mMonthChangeListener != null && mCurrentMonth != null) {
            mMonthChangeListener.onMonthSelected(mCurrentMonth.getYear(), mCurrentMonth.getReadableMonth());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.pre_btn) {
            animatePre();
        } else if (id == R.id.future_btn) {
            animateNext();
        }
    }

    private void animateNext() {
        if (mViewPager != null && mPagerAdapter != null) {
            int position = mViewPager.getCurrentItem();
            // The bounds check keeps the pager within 0 to PAGE_COUNT - 1; the smooth scroll then
            // drives onPageSelected and the idle callback.
            if (position < mPagerAdapter.getCount() - 1) {
                mViewPager.setCurrentItem(position + 1, true);
            }
        }
    }

    private void animatePre() {
        if (mViewPager != null && mPagerAdapter != null) {
            int position = mViewPager.getCurrentItem();
            // At page 0 a press does nothing.
            if (position > 0) {
                mViewPager.setCurrentItem(position - 1, true);
            }
        }
    }

    public void setAdapter(CalendarAdapter adapter) {
        this.mAdatper = adapter;
        // The adapter must be non-null, because registerObserver is called on it directly; this
        // view then receives its update calls.
        mAdatper.registerObserver(this);
        if (mPagerAdapter != null) {
            mPagerAdapter.setAdapter(mAdatper);
        }
    }

    public void setOnDaySelectedListener(OnDaySelectedListener listener) {
        mOnDaySelectedListener = listener;
        if (mPagerAdapter != null) {
            mPagerAdapter.setOnDaySelectedListener(listener);
        }
    }

    public void setMonthChangeListener(OnMonthSelectedListener listener) {
        mMonthChangeListener = listener;
        // Reports the month on screen right away, so a listener set after construction learns the
        // current month without waiting for a swipe.
        notifyMonthSelected();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Payloads other than CalendarDay are ignored.
        if (o instanceof CalendarDay && mPagerAdapter != null) {
            mPagerAdapter.notifyDayChanged((CalendarDay) o);
        }
    }
}
