/*
 * Times one resource fetch and logs how it ended. onStart records the start time and samples the
 * network status. Each onReceived or onFailed then either computes the elapsed milliseconds from
 * that start time or takes a supplied cost, and logs it with the request type and network string.
 * The getters expose those values afterwards. onStart must run before the elapsed-time callbacks,
 * or the cost is measured from zero.
 */
package com.tencent.ams.splash.http;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.utility.TadUtil;

public class TadRequestListener implements TadHttpListener {

    private static final String TAG = "TadRequestListener";
    /**
     * Request-type tags stored in adtyString and printed in the log lines; REQ_LVIEW is the
     * default.
     */
    public static final String REQ_LVIEW = "lv";
    public static final String REQ_LVIEW_SP = "lv-sp";
    public static final String REQ_LVIEW_SPOT = "lv-spot";
    public static final String REQ_IMAGE = "im";
    public static final String REQ_VIDEO = "vi";
    public static final String REQ_H5 = "h5";
    public static final String REQ_CNY_H5 = "cny-h5";
    public static final String REQ_HIPPY = "hippy";

    protected long startTag;
    protected long timeCost;
    protected String adtyString = REQ_LVIEW;
    protected String netString;

    public TadRequestListener() {

    }

    public TadRequestListener(String requestType) {
        adtyString = requestType;
        // Video requests start with the network preset to "wifi"; onStart later overwrites it with
        // the sampled status.
        if (REQ_VIDEO.equals(requestType)) {
            netString = "wifi";
        }
    }

    public void setAdtyString(String adtyString) {
        this.adtyString = adtyString;
    }

    @Override
    public void onStart() {
        startTag = System.currentTimeMillis();
        netString = TadUtil.getNetStatus();
    }

    @Override
    public void onReceived(String msg) {
        // If onStart never ran, startTag is 0 and timeCost becomes the full current epoch time in
        // milliseconds.
        timeCost = System.currentTimeMillis() - startTag;
        SLog.d(TAG, "fetch resource success, adType: " + adtyString + ", netString: " + netString + ", timeCost: "
                + timeCost);
    }

    public void onReceived() {
        timeCost = System.currentTimeMillis() - startTag;
        SLog.d(TAG, "fetch resource success, adType: " + adtyString + ", netString: " + netString + ", timeCost: "
                + timeCost);
    }

    /**
     * Uses a cost measured elsewhere instead of startTag, so this overload does not depend on
     * onStart having run.
     */
    public void onReceived(long timeCost) {
        this.timeCost = timeCost;
        SLog.d(TAG, "fetch resource success, adType: " + adtyString + ", netString: " + netString + ", timeCost: "
                + this.timeCost);
    }

    @Override
    public void onFailed() {
        timeCost = System.currentTimeMillis() - startTag;
        SLog.w(TAG, "fetch resource error, adType: " + adtyString + ", netString: " + netString + ", timeCost: "
                + timeCost);
    }

    /**
     * 获取当前网络类型
     *
     * @return 返回网络类型
     */
    public String getNetworkType() {
        return netString;
    }

    /**
     * 获取本次请求耗时
     *
     * @return 返回耗时
     */
    public long getTimeCost() {
        return timeCost;
    }
}
