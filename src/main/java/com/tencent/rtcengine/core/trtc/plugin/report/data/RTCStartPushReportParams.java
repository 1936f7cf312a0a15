/*
 * Carries the outcome and timing values of one start-push report and converts them into a string
 * map. Callers fill the @ReportParam fields through the setters, then getParamsToMap passes this
 * class's name, the ReportParam annotation type and the instance itself to the inherited
 * getParamsToMapByName, which produces the map.
 */
package com.tencent.rtcengine.core.trtc.plugin.report.data;

import java.util.Map;

public class RTCStartPushReportParams extends RTCCommonReportParams {
    private static final String TAG = "RTCStartPushReportParams";

    @ReportParam
    private String  mStartPushResult;

    @ReportParam
    private long    mStartPushStartTime;

    @ReportParam
    private long    mStartPushVCostTime = -1;

    @ReportParam
    private long    mStartPushACostTime = -1;

    @ReportParam
    private long    mStartPushEndTime;

    public String getStartPushResult() {
        return mStartPushResult;
    }

    public long getStartPushStartTime() {
        return mStartPushStartTime;
    }

    public long getStartPushVCostTime() {
        return mStartPushVCostTime;
    }

    public long getStartPushACostTime() {
        return mStartPushACostTime;
    }

    public long getStartPushEndTime() {
        return mStartPushEndTime;
    }

    public void setStartPushResult(String startPushResult) {
        mStartPushResult = startPushResult;
    }

    public void setStartPushStartTime(long startPushStartTime) {
        mStartPushStartTime = startPushStartTime;
    }

    public void setStartPushVCostTime(long startPushVCostTime) {
        mStartPushVCostTime = startPushVCostTime;
    }

    public void setStartPushACostTime(long startPushACostTime) {
        mStartPushACostTime = startPushACostTime;
    }

    public void setStartPushEndTime(long startPushEndTime) {
        mStartPushEndTime = startPushEndTime;
    }

    /**
     * Passes the literal class name rather than getClass().getName(), so the name handed to the
     * helper stays the same even for a subclass instance.
     */
    public Map<String,String> getParamsToMap() {
        return getParamsToMapByName(RTCStartPushReportParams.class.getName(),
                RTCCommonReportParams.ReportParam.class, this);
    }
}
