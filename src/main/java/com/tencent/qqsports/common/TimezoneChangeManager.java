/*
 * Fans out a time-zone change to registered listeners through one shared instance. Callers
 * register with addListener and unregister with removeListener. notifyTimeZoneChanged, triggered
 * by TimezoneChangeReceiver, calls each listener's onTimezoneChanged through the ListenerManager
 * callback.
 */
package com.tencent.qqsports.common;

import com.tencent.qqsports.common.manager.ListenerManager;

/**
 * Description: 时区变化的管理类
 */
public class TimezoneChangeManager {

    /**
     * Shared listener registry; add, remove and notify all go through it.
     */
    private ListenerManager<OnTimeZoneChangeListener> timeZoneListenerManger = new ListenerManager<>();

    private TimezoneChangeManager() {
    }

    public static TimezoneChangeManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: Java creates the instance on first getInstance call, during class
     * initialization, which runs once.
     */
    private static class InstanceHolder {
        private static TimezoneChangeManager instance = new TimezoneChangeManager();
    }

    /**
     * 时区变化监听
     */
    public interface OnTimeZoneChangeListener {
        void onTimezoneChanged();
    }

    /**
     * 添加监听者
     *
     * @param timeZoneChangeListener 具体监听对象
     */
    public void addListener(OnTimeZoneChangeListener timeZoneChangeListener) {
        if (timeZoneListenerManger != null) {
            timeZoneListenerManger.addListener(timeZoneChangeListener);
        }
    }

    public void removeListener(OnTimeZoneChangeListener timeZoneChangeListener) {
        if (timeZoneListenerManger != null) {
            timeZoneListenerManger.removeListener(timeZoneChangeListener);
        }
    }

    /**
     * 触发时区变化通知
     */
    public void notifyTimeZoneChanged() {
        if (timeZoneListenerManger != null) {
            timeZoneListenerManger.startNotifyBack(listener -> {
                // Type check guards the cast, so entries not implementing OnTimeZoneChangeListener
                // are skipped.
                if (listener instanceof OnTimeZoneChangeListener) {
                    OnTimeZoneChangeListener dstListener = (OnTimeZoneChangeListener) listener;
                    dstListener.onTimezoneChanged();
                }
            });
        }
    }

}
