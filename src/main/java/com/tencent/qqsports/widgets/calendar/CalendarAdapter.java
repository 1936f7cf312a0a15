package com.tencent.qqsports.widgets.calendar;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Observer;

/**
 * Description: 日历Adapter, 控制日历是否可点击和日历下面的小图标绘制
 */

public abstract class CalendarAdapter {
    /**
     * Holds a single observer, null until registerObserver is called.
     */
    private Observer mObserver; // 通知观察者月份切换了

    /**
     * 判断day是否可选, 不可选时点击事件不触发
     * @param day 要检查的天
     * @return true, 可选中
     */
    public abstract boolean isSelectable(CalendarDay day);

    /**
     * 初始化绘制用的画笔
     * @param paint 画笔
     */
    public abstract void onInit(Paint paint);

    /**
     * 绘制日历小点图标
     * 如果修改了paint的颜色, 在之后的描绘过程中将使用改过的颜色, 需要再设置一下
     * @param day 要绘制的天对象
     * @param canvas 本身的绘图Canvas
     * @param paint 画笔
     * @param x 天的左边刻度
     * @param y 天的上边刻度
     * @param cellWidth 天的宽度
     * @param cellHeight 天的高度
     * @param isSelected 是否选中
     */
    public abstract void onDraw(CalendarDay day, Canvas canvas, Paint paint, float x, float y, float cellWidth, float cellHeight, boolean isSelected);

    /**
     * 通知月份变化
     * @param calendarDay 变化的月份
     */
    public void notifyMonthChanged(CalendarDay calendarDay) {
        // registerObserver must have run first, since mObserver starts null. The observable
        // argument is always null; only the month is passed.
        mObserver.update(null, calendarDay);
    }

    /**
     * 注册观察者, 接收月份变化通知
     * @param observer 观察者
     */
    void registerObserver(Observer observer) {
        // Replaces any earlier observer, so only the last one registered is notified.
        this.mObserver = observer;
    }
}
