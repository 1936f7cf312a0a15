package com.tencent.qqsports.servicepojo.rxevents;

/**
 * 页面折叠标题头事件
 *
 */

public class RxAppBarCollapsedEvent {
}
