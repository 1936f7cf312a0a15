/*
 * Builds page-path analytics reports from page lifecycle callbacks and sends each one through
 * WDKBossStat as a BOSS_PAGE_TRACK_EVENT custom event. When a page resumes, it reports a start
 * carrying the current step number. When it pauses, it reports an end with the stay time, records
 * itself as the referrer and advances the shared step counter, so the next page's reports carry
 * its name and step. Source parameters from an external launch or an in-app notification link are
 * merged into each report while they are held. All state is static and shared across pages, and
 * the session id is renewed each time the app comes to the foreground.
 */
package com.tencent.qqsports.boss;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.common.IPageItem;
import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.lifecircle.ActivityManager;
import com.tencent.qqsports.logger.Loger;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AutoBossMgr {
    private static final String TAG = "AutoBossMgr";
    /**
     * Session start time in milliseconds, reset by onBecameForeground and reported as the session
     * id.
     */
    private static long mSessionId = System.currentTimeMillis();
    /**
     * Page step counter starting at 1; reports read it without changing it, and only a page end
     * advances it.
     */
    private static final AtomicInteger mPageStep = new AtomicInteger(1);
    private static String mLastPageName;// 上一次pv的页面名泰
    /**
     * Weak reference to the activity that delivered the external launch; it is compared by
     * identity to decide when mSrcParams is cleared and does not keep that activity alive.
     */
    private static WeakReference<Context> mSrcContext;
    private static Properties mSrcParams;
    private static String mSportsAppReferUrl;
    /**
     * Step number of the page held in mLastPageName, reported as refer_page_step.
     */
    private static int mLastPageStep;
    private static WeakReference<Context> mInnerContext;
    private static Properties mInnerSrcParam;

    public static void init() {
        BossPageNameConfig.startReporting();
    }

    public static void onDestroy() {
        BossPageNameConfig.stopReporting();
    }

    /**
     * 页面的onResume调用
     */
    public static void onUiResume(Context context, IPageItem pvInfo, String pvName, String bossPvName, Properties pvProperties) {
        Loger.v(TAG, "onUiResume, pvName: " + pvName + ", newPvName: " + bossPvName + ", lastPageStep: " + mLastPageStep + ", pvProperties: " + pvProperties);
        WDKBossStat.trackPageUiBegin(context, pvName);
        // The report name is stored before the page-view event so that the event carries it too.
        WDKBossStat.putKeValueToProperty(pvProperties, "PagesName", bossPvName);
        bossPageStart(context, bossPvName, pvProperties);
        WDKBossStat.trackPVEvent(context, pvProperties);
        // Source params are dropped when the context that registered them, or the main activity,
        // resumes or pauses, once its page start has carried them.
        cleanInnerExternalParams(context);
        BossPageNameConfig.pushPage(pvInfo);
    }

    private static void bossPageStart(Context context, String pageName, Properties startParams) {
        // Nothing is reported for an empty page name.
        if (!TextUtils.isEmpty(pageName)) {
            WDKBossStat.putKeValueToProperty(startParams, "method_start", String.valueOf(System.currentTimeMillis()));
            trackCommonPageInfo(context, pageName, startParams, null);
        }
    }

    /**
     * 页面的onPause调用
     *
     * @param pageStayTime 页面停留的时长, 单位毫秒
     */
    public static void onUiPause(Context context, IPageItem pvInfo, String pvName, String bossPvName, long pageStayTime, Properties pvProperties) {
        Loger.v(TAG, "onUiPause, pvName: " + pvName + ", newPvName: " + bossPvName + ", lastPageStep: " + mLastPageStep + ", pageDuration:" + pageStayTime + ", pvProperties: " + pvProperties);
        // A null context or an empty pvName skips all of the pause work, including popping the
        // page and clearing the source params.
        if (context != null && !TextUtils.isEmpty(pvName)) {
            WDKBossStat.trackPageUiEnd(context, pvName);
            bossPageEnd(context, bossPvName, pageStayTime, pvProperties);
            BossPageNameConfig.popPage(pvInfo);
            cleanInnerExternalParams(context);
        }
    }

    private static void bossPageEnd(Context context, String pageName, long pageDuration, Properties endParams) {
        if (!TextUtils.isEmpty(pageName)) {
            // Stay time is sent in whole seconds, truncated, so 2500 ms becomes 2; a negative
            // duration passes null instead.
            WDKBossStat.putKeValueToProperty(endParams, "stay_sec", pageDuration >= 0 ? String.valueOf((pageDuration / 1000)) : null);
            WDKBossStat.putKeValueToProperty(endParams, "method_end", String.valueOf(System.currentTimeMillis()));
            trackCommonPageInfo(context, pageName, endParams, null);
            // The page becomes the referrer with the step its reports used, and the counter moves
            // on. Page A reports step 1 at resume and at pause; page B then reports step 2 with
            // refer_page_step 1.
            mLastPageName = pageName;
            mLastPageStep = getAndIncrementStep();
        }
    }

    /**
     * 显示APP
     */
    public static void onBecameForeground() {
        mSessionId = System.currentTimeMillis();
        Loger.i(TAG, "onNewSessionId: " + mSessionId);
    }

    /**
     * APP退入后台调用
     */
    public static void onBecameBackground() {
        // After backgrounding, the next report names this marker as its referrer, while
        // refer_page_step keeps the last page's step.
        mLastPageName = "page_blackscreen";
    }

    /**
     * 开始后台播音
     */
    public static void onBgPlayPageStart(Context context, Properties startParams) {
        // Background playback is reported as a page of its own, so its end also becomes the
        // referrer and advances the step.
        bossPageStart(context, "page_background_livestream", startParams);
    }

    /**
     * 后台播音结束
     */
    public static void onBgPlayPageStop(Context context, long pageDuration, Properties endParams) {
        bossPageEnd(context, "page_background_livestream", pageDuration, endParams);
    }

    /**
     * Sends a page report without the step advance or referrer update that a page end performs;
     * eventParams are merged after every other field.
     */
    public static void onWebAutoBoss(Context context, String pageName, Properties extraParams, Properties eventParams) {
        trackCommonPageInfo(context, pageName, extraParams, eventParams);
    }

    private static void cleanInnerExternalParams(Context context) {
        if (mInnerSrcParam != null) {
            // Contexts are compared by identity; the main activity clears both kinds of params,
            // whichever context set them.
            if ((mInnerContext != null && mInnerContext.get() == context) || context == ActivityManager.getInstance().getMainActivity()) {
                stopInnerParams();
            }
        }

        if (mSrcParams != null) {
            if (context == ActivityManager.getInstance().getMainActivity() ||
                    (mSrcContext != null && mSrcContext.get() == context)) {
                Loger.d(TAG, "now clear the src parameter, mSrcContext: " + context);
                stopExternalPullParams();
            }
        }
    }

    private static void stopExternalPullParams() {
        mSrcParams = null;
        mSrcContext = null;
    }

    private static void stopInnerParams() {
        mInnerSrcParam = null;
        mInnerContext = null;
    }

    public static String getSessionId() {
        // Null only when the session time is not positive.
        return mSessionId > 0 ? String.valueOf(mSessionId) : null;
    }

    private static int getAndIncrementStep() {
        return mPageStep.getAndIncrement();
    }

    private static int getCurentStep() {
        return mPageStep.get();
    }

    /**
     * page_params is built after PagesName is set but before the step, type, referrer and source
     * fields are added. Referrer fields appear only once a page has ended or the app has gone to
     * the background.
     */
    private static void trackCommonPageInfo(Context context, String pageName, Properties paramProp, Properties eventParams) {
        WDKBossStat.putKeValueToProperty(paramProp, "PagesName", pageName);
        WDKBossStat.putKeValueToProperty(paramProp, "page_params", generateParamStr(paramProp));
        WDKBossStat.putKeValueToProperty(paramProp, "page_step", String.valueOf(getCurentStep()));
        WDKBossStat.putKeValueToProperty(paramProp, "pageType", String.valueOf(WDKBossStat.getJumpPageType(context)));
        if (!TextUtils.isEmpty(mLastPageName)) {
            WDKBossStat.putKeValueToProperty(paramProp, "ReferPagesName", mLastPageName);
            WDKBossStat.putKeValueToProperty(paramProp, "refer_page_step", String.valueOf(mLastPageStep));
        }
        WDKBossStat.putKeValueToProperty(paramProp, mSrcParams);
        WDKBossStat.putKeValueToProperty(paramProp, mInnerSrcParam);
        WDKBossStat.putKeValueToProperty(paramProp, eventParams);
        Loger.i(TAG, "mLastPageName: " + mLastPageName + ", paramProp: " + paramProp);
        WDKBossStat.trackCustomEvent(context, BossEventConstants.BOSS_PAGE_TRACK_EVENT, false, paramProp);
    }

    /**
     * Joins entries whose key and value are both Strings as key=value pairs separated by &,
     * skipping all others. {a=1, b=2} gives a=1&b=2 or b=2&a=1, because Properties has no fixed
     * iteration order. Null input gives null, and an empty set gives an empty string.
     */
    private static String generateParamStr(Properties paramProp) {
        StringBuilder builder = null;
        if (paramProp != null) {
            builder = new StringBuilder();
            Set<Map.Entry<Object, Object>> entrySet = paramProp.entrySet();
            for (Map.Entry<Object, Object> entry : entrySet) {
                Object value = entry.getValue();
                Object key = entry.getKey();
                if (key instanceof String && value instanceof String) {
                    if (builder.length() > 0) {
                        builder.append("&");
                    }
                    builder.append(key).append("=").append(value);
                }
            }
        }
        return builder != null ? builder.toString() : null;
    }

    /**
     * An empty srcName leaves any earlier source params in place; otherwise they are replaced by
     * the new name and data.
     */
    public static void onExternalPullApp(Activity context, final String srcName, final String dataParams) {
        if (!TextUtils.isEmpty(srcName)) {
            mSrcContext = new WeakReference<>(context);
            mSrcParams = WDKBossStat.obtainProperty();
            Loger.i(TAG, "srcName: " + srcName + ", dataParams: " + dataParams);
            WDKBossStat.putKeValueToProperty(mSrcParams, "src_name", srcName);
            WDKBossStat.putKeValueToProperty(mSrcParams, "src_params", dataParams);
        }
    }

    /**
     * The notification data is stored as JSON under inner_src_params; a null notifyData changes
     * nothing.
     */
    public static void onInnerGlobalNotifyLinkClicked(Context context, Object notifyData) {
        if (notifyData != null) {
            mInnerSrcParam = WDKBossStat.obtainProperty();
            mInnerContext = new WeakReference<>(context);
            WDKBossStat.putKeValueToProperty(mInnerSrcParam, "inner_src_name", "global_notification_status");
            WDKBossStat.putKeValueToProperty(mInnerSrcParam, "inner_src_params", GsonUtil.toJson(notifyData));
        }
    }

    public static String getCurPageName() {
        return BossPageNameConfig.getCurrentPageName();
    }

    public static String getLastPageName() {
        return mLastPageName;
    }

    public static String getSportsAppReferUrl() {
        return mSportsAppReferUrl;
    }

    public static void setSportsAppReferUrl(String referUrl) {
        mSportsAppReferUrl = referUrl;
    }

    /**
     * Returns a JSON snapshot of the session id, referrer page and external launch source; the
     * source fields are null when no launch params are held.
     */
    public static String getAutoBossInfo() {
        BossWrapperInfo wrapperInfo = new BossWrapperInfo();
        wrapperInfo.sessionId = mSessionId;
        wrapperInfo.referPageName = mLastPageName;
        String srcName = mSrcParams != null ? String.valueOf(mSrcParams.get("src_name")) : null;
        wrapperInfo.srcName = srcName != null ? String.valueOf(srcName) : srcName;
        Object object = mSrcParams != null ? mSrcParams.get("src_params") : null;
        wrapperInfo.srcParams = object != null ? String.valueOf(object) : null;
        return GsonUtil.toJson(wrapperInfo);
    }

    /**
     * Gson shape for getAutoBossInfo: sessionId keeps its field name as its JSON key, and the
     * other fields use their annotated names.
     */
    private static class BossWrapperInfo implements Serializable {
        private static final long serialVersionUID = 6238680653199505590L;
        long sessionId;
        @SerializedName("refer_page_name")
        String referPageName;
        @SerializedName("src_name")
        String srcName;
        @SerializedName("src_params")
        String srcParams;
    }
}
