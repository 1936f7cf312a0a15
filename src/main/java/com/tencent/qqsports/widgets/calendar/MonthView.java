/*
 * Draws one month as a 6-row by 7-column grid and turns taps into day selections. fillDays builds
 * mDayList from mCurrentMonth, with null cells before the first day; onDraw paints the cell
 * backgrounds, lets the optional CalendarAdapter draw on top, then adds dividers. A press sets a
 * hover cell, moving past the touch slop cancels the tap, and release selects the day under the
 * finger if the adapter allows it.
 */
package com.tencent.qqsports.widgets.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.R;

/**
 * Description: 日历里的月份项的View, 绘制6(周)X7(日)日历格子, 可选, 选中等状态
 */
public class MonthView extends View implements View.OnTouchListener {
    private static final String TAG = "MonthView";
    private CalendarDay[] mDayList = null; // 当月的所有天对象(开头的空白格为null)
    private Paint mPaint = new Paint();    // 画笔
    private Paint mCustomPaint = new Paint(); // 交给Adapter绘制小图标的画笔

    private CalendarAdapter mAdapter;
    private CalendarDay mHoverDay;     // 当前点中的日历
    private CalendarDay mSelectedDay;  // 选中的日历
    private CalendarDay mCurrentMonth; // 当前日历表对应的月份

    private float mDownX = 0;
    private float mDownY = 0;
    /**
     * Set on each down and cleared once the finger moves past the touch slop; onTouchUp only
     * selects a day while it is still true.
     */
    private boolean shouldTriggerClick = false;

    private OnDaySelectedListener mOnDaySelectListener;

    private static int sBackgroundColor = Color.parseColor("#EFF0F3"); // 背景色
    private static int sSelectedColor = Color.parseColor("#2979FF");   // 选中的颜色
    private static int sHoverColor = Color.parseColor("#F9F9F9");   // HOVER的颜色

    private static int TOUCH_SLOP_DISTANCE = SystemUtil.getScaledTouchSlop();

    /**
     * Cell sizes are static and computed once, when the class loads, so later screen changes do
     * not update them.
     */
    private static float sCellWidth = SystemUtil.getScreenWidthIntPx() / 7f;
    /**
     * Height is the screen height minus the two header dimensions and 44dp plus 64dp, split over 6
     * rows and capped at 84dp.
     */
    private static float sCellHeight = Math.min((SystemUtil.getCurrentScreenHeight() - CApplication.getDimensionPixelSize(R.dimen.calendar_title_header_height)
            - CApplication.getDimensionPixelSize(R.dimen.calendar_weekday_header_height) - SystemUtil.dpToPx(44) - SystemUtil.dpToPx(64)) / 6, SystemUtil.dpToPx(84)); // 84dp

    /**
     * 创建实例
     * @param context Context
     * @param calendarDay 月份对象
     * @param adapter  日历Adapter，可选
     */
    public MonthView(Context context, CalendarDay calendarDay, CalendarAdapter adapter) {
        super(context);
        mAdapter = adapter;
        mCurrentMonth = calendarDay;
        fillDays();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2.0f);
        if (mAdapter != null) {
            mAdapter.onInit(mCustomPaint);
        }

        setOnTouchListener(this);
    }

    /**
     * 以当前显示的月份，填充日历日期数据模型
     */
    private void fillDays() {
        if (mCurrentMonth != null) {
            // offset is one less than the weekday number getDayOfWeekFromMonday returns and
            // becomes the count of leading null cells; if it returns 3, cells 0 and 1 stay null.
            int offset = CalendarUtils.getDayOfWeekFromMonday(mCurrentMonth.getCalendar()) - 1;
            int daysInMonth = mCurrentMonth.getCurrentMonthDayCount();
            // The array holds only the leading blanks and the month's days; grid cells past its
            // end are treated as blank by drawSingleCell and getDayFromXY.
            mDayList = new CalendarDay[daysInMonth + offset];
            for (int i = 0; i < mDayList.length; i++) {
                // Maps array index to day of month: with offset 2, index 2 gives day 1 and index 4
                // gives day 3.
                int thisDay = i - offset + 1;
                if (i < offset) { // 开始的空白日历
                    mDayList[i] = null;
                } else { // 当月日历
                    mDayList[i] = CalendarDay.from(mCurrentMonth.getYear(), mCurrentMonth.getActualMonth(), thisDay);
                }
            }
        }
    }

    public CalendarDay getCurrentMonth() {
        return mCurrentMonth;
    }

    public void setCurrentMonth(CalendarDay mCurrentMonth) {
        this.mCurrentMonth = mCurrentMonth;
        fillDays();
        postInvalidate();
    }

    public void setSelectedCalendarDay(CalendarDay calendarDay) {
        mSelectedDay = calendarDay;
        postInvalidate();
    }

    public void setOnDaySelectedListener(OnDaySelectedListener listener) {
        mOnDaySelectListener = listener;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCells(canvas);
        drawDividers(canvas);
    }

    /**
     * 根据X和Y，绘制月份项中，6周的分隔线
     * @param canvas
     */
    private void drawDividers(Canvas canvas) {
        mPaint.setColor(sBackgroundColor);
        for (int i = 1; i < 7; i++) {   // X
            canvas.drawLine(sCellWidth * i, 0f, sCellWidth * i, sCellHeight * 6, mPaint);
        }

        for (int i = 1; i < 6; i++) {  // Y
            canvas.drawLine(0f, sCellHeight * i, SystemUtil.getScreenWidthIntPx(), sCellHeight * i, mPaint);
        }
    }

    /**
     * 绘制月份项中的日历小格子
     * @param canvas
     */
    private void drawCells(Canvas canvas) {
        for (int i = 0; i < 6; i++) {  // 6(周)X7(日)小格子
            for (int j = 0; j < 7; j++) {
                int index = i * 7 + j;
                float x = j * sCellWidth;
                float y = i * sCellHeight;
                drawSingleCell(canvas, index, x, y);
            }
        }
    }

    /**
     * 绘制单个日历小格子
     * @param canvas
     * @param index
     * @param x
     * @param y
     */
    private void drawSingleCell(Canvas canvas, int index, float x, float y) {
        CalendarDay mDay = (index < mDayList.length) ? mDayList[index] : null;
        boolean isSelected = (mDay != null)
                && mDay.equals(mSelectedDay);

        int bgColor = isSelected ? sSelectedColor : (mDay == null ? sBackgroundColor: Color.WHITE); // 选中的背景颜色为全蓝色, 空白背景为灰色, 没选中的为白色
        // Hover shading only applies to a day that is not selected and that the adapter reports as
        // selectable; with no adapter, cells never show hover.
        if (null != mDay && mDay.equals(mHoverDay) && !isSelected && mAdapter != null && mAdapter.isSelectable(mHoverDay)) {
            bgColor = sHoverColor;
        }
        drawBackground(canvas, bgColor, x, y);

        // The adapter draws after the background so its marks stay visible; blank cells get no
        // adapter call.
        if (mAdapter != null && mDay != null) {
            mAdapter.onDraw(mDay, canvas, mCustomPaint, x, y, sCellWidth, sCellHeight, isSelected);
        }
    }

    /**
     * 绘制选中状态背景
     * @param canvas
     * @param bgColor
     * @param x
     * @param y
     */
    private void drawBackground(Canvas canvas, int bgColor, float x, float y) {
        mPaint.setColor(bgColor);
        canvas.drawRect(x, y, x + sCellWidth, y + sCellHeight, mPaint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Loger.d(TAG, "onTouch, event = " + event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;

            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;

            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            default:
                // Any other action, such as ACTION_CANCEL, clears the hover shading and the stored
                // down position.
                mHoverDay = null;   // 取消HOVER效果
                mDownX = 0;
                mDownY = 0;
                postInvalidate();
                break;
        }
        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true;
    }

    private void onTouchMove(MotionEvent event) {
        CalendarDay hoverDay = getDayFromXY(event.getX(), event.getY());
        // Compares references; getDayFromXY returns elements of mDayList, so staying on one cell
        // keeps the same object. Moving off the cell drops the hover rather than moving it to the
        // new cell.
        if (hoverDay != mHoverDay) { // 移动到别的项去了
            mHoverDay = null;
            postInvalidate();
        }
        // Moving beyond the touch slop on either axis from the down point turns the gesture into a
        // drag, and the release will then not select.
        boolean isAffectMove = Math.abs(event.getX() - mDownX) > TOUCH_SLOP_DISTANCE || Math.abs(event.getY() - mDownY) > TOUCH_SLOP_DISTANCE;
        if (isAffectMove) {
            shouldTriggerClick = false;
        }
    }

    private void onTouchUp(MotionEvent event) {
        // Selection needs a listener and an adapter that accepts the day; without an adapter no
        // tap ever selects.
        if (shouldTriggerClick && mOnDaySelectListener != null) {
            CalendarDay day = getDayFromXY(event.getX(), event.getY());
            if (day != null && mAdapter != null && mAdapter.isSelectable(day)) {
                mSelectedDay = day;
                mOnDaySelectListener.onDaySelected(this, day.getYear(), day.getReadableMonth(), day.getDay());
            }
        }
        mHoverDay = null; // 松开了就不需要hover的目标项了
        postInvalidate();
    }

    private void onTouchDown(MotionEvent event) {
        mDownX = event.getX();
        mDownY = event.getY();
        mHoverDay = getDayFromXY(mDownX, mDownY);
        shouldTriggerClick = true;
        postInvalidate();
    }

    /**
     * 根据触屏位置，计算在六周中的哪个位置
     * @param x X轴
     * @param y Y轴
     * @return 该位置对应的天, 空白或不合法位置返回null
     */
    private CalendarDay getDayFromXY(float x, float y) {
        // row holds the column index from x and column holds the week row from y; x of 1.5 cell
        // widths and y of 2.2 cell heights give position 2 * 7 + 1 = 15.
        int row = (int) (x / sCellWidth);
        int column = (int) (y / sCellHeight);

        int position = column * 7 + row;
        if (mDayList == null || position >= mDayList.length || position < 0) {
            return null;
        }

        return mDayList[position];
    }
}
