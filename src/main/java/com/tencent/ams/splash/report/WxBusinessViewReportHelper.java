/*
 * Sends reports about opening a WeChat business view through two channels. Link events go to the
 * LinkReporter singleton with a fixed value of 1 and optional extra key/value pairs. Dp3 events go
 * to SplashReporter.fillOpenWxBusinessView with parallel key and value string arrays. Every method
 * is static and keeps no state, so calls can come in any order. The two nested annotation types
 * only hold int constants: EventId for link event ids and Dp3ErrorType for the error code passed
 * to the failure report.
 */
package com.tencent.ams.splash.report;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.data.TadOrder;

public class WxBusinessViewReportHelper {

    private static final String TAG = "WxBusinessViewReportHelper";
    /**
     * Value sent with every link event from this helper; callers cannot override it.
     */
    private static final int DEFAULT_EVENT_VALUE = 1;

    public static void reportOpenWxBusinessViewLinkEvent(TadOrder order, int eventId) {
        SLog.d(TAG, "reportOpenWxBusinessViewLinkEvent");
        LinkReporter.getInstance().reportEventWithOrder(order, eventId, DEFAULT_EVENT_VALUE,
                null, null, null);
    }

    public static void reportOpenWxBusinessViewCallbackLinkEvent(TadOrder order,
            int originErrorCode) {
        SLog.d(TAG, "reportOpenWxBusinessViewCallbackLinkEvent");
        // The callback event always uses EventId.WECHAT_CALLBACK, and the original error code
        // travels as the single extra field, boxed into the Object array.
        LinkReporter.getInstance().reportEventWithOrder(order, EventId.WECHAT_CALLBACK,
                DEFAULT_EVENT_VALUE, null,
                new String[]{"origin_error_code"},
                new Object[]{originErrorCode});
    }

    public static void reportOpenWxBusinessViewFailDp3Event(TadOrder order,
            @Dp3ErrorType int errorType, int clickFrom) {
        // Keys and values are matched by index, so errortype pairs with errorType and clickfrom
        // with clickFrom; reorder both arrays together.
        String[] eKeys = {"errortype", "clickfrom"};
        String[] eValues = {String.valueOf(errorType), String.valueOf(clickFrom)};
        SplashReporter.getInstance().fillOpenWxBusinessView(1372,
                order, eKeys, eValues);
    }

    public static void reportOpenWxBusinessViewStartDp3Event(TadOrder order, int clickFrom) {
        String[] eKeys = {"clickfrom"};
        String[] eValues = {String.valueOf(clickFrom)};
        SplashReporter.getInstance().fillOpenWxBusinessView(1371,
                order, eKeys, eValues);
    }

    public static void reportOpenWxBusinessViewCallbackDp3Event(TadOrder order, int custom,
            int clickFrom) {
        String[] eKeys = {"clickfrom", "custom"};
        String[] eValues = {String.valueOf(clickFrom), String.valueOf(custom)};
        SplashReporter.getInstance().fillOpenWxBusinessView(1373,
                order, eKeys, eValues);
    }

    /**
     * Members of an annotation type are implicitly public static final, so these act as plain int
     * constants, for example EventId.OPEN_START as the eventId argument above.
     */
    public @interface EventId {
        int OPEN_START = 4006001;
        int VERIFICATION_SUCCESS = 4006002;
        int VERIFICATION_FAILED = 4006003;
        int OPENSDK_VERSION_SUCCESS = 4006004;
        int OPENSDK_VERSION_FAILED = 4006005;
        int WECHAT_VERSION_SUCCESS = 4006006;
        int WECHAT_VERSION_FAILED = 4006007;
        int OPENSDK_INVOKE_SUCCESS = 4006008;
        int OPENSDK_INVOKE_FAILED = 4006009;
        int WECHAT_CALLBACK = 4006010;
        int POPUP_WINDOW_START = 4006012;
        int POPUP_WINDOW_NONE = 4006013;
        int POPUP_WINDOW_CONFIRM = 4006014;
        int POPUP_WINDOW_CANCEL = 4006015;
    }

    public @interface Dp3ErrorType {
        int OPENSDK_NOT_SUPPORT = 0;
        int WECHAT_NOT_INSTALLED = 1;
        int WECHAT_NOT_SUPPORT = 2;
        int OPENSDK_FAILED = 3;
        int PARAMS_ERROR = 4;
    }
}
