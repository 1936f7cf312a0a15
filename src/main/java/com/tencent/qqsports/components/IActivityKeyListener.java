package com.tencent.qqsports.components;

import android.view.KeyEvent;

/**
 * Single callback through which an activity forwards key-down events to a component.
 */
public interface IActivityKeyListener {
    /**
     *  Activity的按键回调通知，返回true表示消费掉该事件
     * @return true消费，不在继续分发事件
     */
    boolean onActivityKeyDown(int keyCode, KeyEvent event);
}
