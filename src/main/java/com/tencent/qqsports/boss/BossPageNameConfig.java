/*
 * Keeps a process-wide stack of pages and, on each global heartbeat, reports the page on top as a
 * "heart_event" custom event. pushPage adds a page with a non-empty PV name once and registers the
 * heartbeat task if it is not registered yet. popPage removes a page from wherever it sits, so the
 * reported page is the most recently pushed one still present. When the heartbeat passes an extra
 * object, its string is reported instead of the stack top, and the event is marked as background.
 */
package com.tencent.qqsports.boss;

import android.text.TextUtils;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.IPageItem;
import com.tencent.qqsports.common.heartbeat.HeartBeatManager;
import com.tencent.qqsports.common.heartbeat.IHeartBeatTask;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;

import java.util.Properties;
import java.util.Stack;

/**
 * Description:
 * 页面访问的PV上报（全局心跳方式），遵循先进后出原则
 */

class BossPageNameConfig {
    private static final String TAG = "BossPageNameConfig";

    /**
     * Set by startReporting and cleared by stopReporting; after a stop, the next pushPage
     * registers the task again through ensureHeartBeat.
     */
    private static volatile boolean heartBeatRegistered;
    private static final Stack<IPageItem> pageStack = new Stack<>();
    private static final IHeartBeatTask pageReportTask = new IHeartBeatTask() {
        @Override
        public void onHeartBeat(long seq, Object extObj) {
            String reportPage;
            IPageItem pageItem = null;
            // A null extra means the foreground case: the stack top is reported. Otherwise the
            // extra's string is reported, pageItem stays null, and the page's own PV parameters
            // are left out.
            if (null == extObj) {
                pageItem = peekPage();
                reportPage = pageItem != null ? pageItem.getNewPVName() : null;
            } else {
                reportPage = extObj.toString();
            }
            if (!TextUtils.isEmpty(reportPage)) {
                Loger.i(TAG, "onHeartBeat reportPage = " + reportPage + ", extra = " + extObj
                        + ", stack size = " + pageStack.size());
                Properties properties = WDKBossStat.obtainProperty();
                WDKBossStat.putKeValueToProperty(properties, BossParamKey.HEART_BEAT_SEQ, String.valueOf(seq));
                WDKBossStat.putKeValueToProperty(properties, BossParamKey.PAGE_NEW_PV_NAME, reportPage);
                WDKBossStat.putKeValueToProperty(properties, BossParamKey.COMMON_CARRIER, SystemUtil.getOperatorName());
                if (null != pageItem) {
                    WDKBossStat.putKeValueToProperty(properties, pageItem.getPVParameter(3));
                }
                // The "0"/"1" value follows the same null test as above, so any heartbeat that
                // carries an extra object is reported with isBackground "1".
                WDKBossStat.putKeValueToProperty(properties, BossParamKey.KEY_BACKGROUND, extObj == null ? "0" : "1");
                WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "heart_event", false, properties);
            } else {
                Loger.w(TAG, "HeartBeatManager onHeartBeat reportPage is empty....");
            }
        }

        @Override
        public String toString() {
            return "PageReportTask";
        }
    };

    private BossPageNameConfig() {

    }

    public static void startReporting() {
        HeartBeatManager.getInstance().registerTask(pageReportTask);
        heartBeatRegistered = true;
    }

    public static void stopReporting() {
        HeartBeatManager.getInstance().unregisterTask(pageReportTask);
        heartBeatRegistered = false;
    }

    static synchronized void pushPage(IPageItem pageItem) {
        String pageName = pageItem == null ? null : pageItem.getNewPVName();
        // Pages with an empty name are ignored, and a page already in the stack (by equals) is not
        // pushed again, so showing it again does not move it to the top.
        if (!TextUtils.isEmpty(pageName) && !pageStack.contains(pageItem)) {
            ensureHeartBeat();
            pageStack.push(pageItem);
            Loger.d(TAG, "PUSH - " + pageName);
        }
    }

    static synchronized void popPage(IPageItem pageItem) {
        String pageName = pageItem == null ? null : pageItem.getNewPVName();
        if (!TextUtils.isEmpty(pageName)) {
            // Removes the page by equals from any position, not only the top; a page that is not
            // in the stack leaves it unchanged.
            pageStack.remove(pageItem);
            Loger.d(TAG, "POP - " + pageName);
        }
    }

    private static void ensureHeartBeat() {
        if (!heartBeatRegistered) {
            startReporting();
        }
    }

    static String getCurrentPageName() {
        IPageItem pageItem = peekPage();
        return pageItem != null ? pageItem.getNewPVName() : null;
    }

    /**
     * Returns null on an empty stack, because Stack.peek would throw EmptyStackException there.
     */
    private static synchronized IPageItem peekPage() {
        return pageStack.size() > 0 ? pageStack.peek() : null;
    }
}
