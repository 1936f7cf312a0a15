/*
 * Event carrying one flag about the horizontal splash ad; newInstance copies the given flag into
 * the public field.
 */
package com.tencent.qqsports.servicepojo.rxevents;

/**
 * 横排屏广告出现事件
 *
 */

public class RxHorizontalSplashAdEvent {
    public boolean mIsShowSplashAd;

    public static RxHorizontalSplashAdEvent newInstance(boolean isShowSplashAd) {
        RxHorizontalSplashAdEvent event = new RxHorizontalSplashAdEvent();
        event.mIsShowSplashAd = isShowSplashAd;
        return event;
    }
}
