package com.tencent.qqsports.servicepojo.rxevents;

/**
 * 禁用一次手势事件
 *
 */

public class RxDisableGestureOnceEvent {
}
