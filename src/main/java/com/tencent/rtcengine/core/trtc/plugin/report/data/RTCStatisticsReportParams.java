/*
 * Collects one statistics sample of numeric counters, timing values and two string payloads, and
 * converts it into a string map for reporting. Every field is marked @ReportParam and written only
 * through its plain setter. getParamsToMap then passes this class's name, the ReportParam
 * annotation type and this instance to the inherited getParamsToMapByName, which builds the map.
 * No setter checks its value, so whatever the caller measured is reported unchanged.
 */
package com.tencent.rtcengine.core.trtc.plugin.report.data;

import java.util.Map;

public class RTCStatisticsReportParams extends RTCCommonReportParams {
    private static final String TAG = "RTCDisConnectRoomReportParams";

    /**
     * None of the fields has an initializer, so an unset int or long reads 0 and an unset String
     * reads null; a reported 0 cannot be told apart from a value that was never set.
     */
    @ReportParam
    private int     mAppCpu;

    @ReportParam
    private int     mSystemCpu;

    @ReportParam
    private int     mRTT;

    @ReportParam
    private int     mUpLoss;

    @ReportParam
    private int     mDownLoss;

    /**
     * The byte counts are long, so they can go past the int maximum of 2,147,483,647 without
     * overflowing.
     */
    @ReportParam
    private long    mSendBytes;

    @ReportParam
    private long    mReceiveBytes;

    @ReportParam
    private String  mAnchorData;

    @ReportParam
    private String  mRemoteData;

    @ReportParam
    private int     mBufferingCount;

    @ReportParam
    private long    mStatStartTimeMs;

    @ReportParam
    private long    mReportDelayTimeMs;

    public int getAppCpu() {
        return mAppCpu;
    }

    public int getSystemCpu() {
        return mSystemCpu;
    }

    public int getRTT() {
        return mRTT;
    }

    public int getUpLoss() {
        return mUpLoss;
    }

    public int getDownLoss() {
        return mDownLoss;
    }

    public long getSendBytes() {
        return mSendBytes;
    }

    public long getReceiveBytes() {
        return mReceiveBytes;
    }

    public String getAnchorData() {
        return mAnchorData;
    }

    public String getRemoteData() {
        return mRemoteData;
    }

    public int getBufferingCount() {
        return mBufferingCount;
    }

    public long getStatStartTimeMs() {
        return mStatStartTimeMs;
    }

    public long getReportDelayTimeMs() {
        return mReportDelayTimeMs;
    }

    public void setAppCpu(int appCpu) {
        mAppCpu = appCpu;
    }

    public void setSystemCpu(int systemCpu) {
        mSystemCpu = systemCpu;
    }

    public void setRTT(int RTT) {
        mRTT = RTT;
    }

    public void setUpLoss(int upLoss) {
        mUpLoss = upLoss;
    }

    public void setDownLoss(int downLoss) {
        mDownLoss = downLoss;
    }

    public void setSendBytes(long sendBytes) {
        mSendBytes = sendBytes;
    }

    public void setReceiveBytes(long receiveBytes) {
        mReceiveBytes = receiveBytes;
    }

    public void setAnchorData(String anchorData) {
        mAnchorData = anchorData;
    }

    public void setRemoteData(String remoteData) {
        mRemoteData = remoteData;
    }

    public void setBufferingCount(int bufferingCount) {
        mBufferingCount = bufferingCount;
    }

    public void setStatStartTimeMs(long statStartTimeMs) {
        mStatStartTimeMs = statStartTimeMs;
    }

    public void setReportDelayTimeMs(long reportDelayTimeMs) {
        mReportDelayTimeMs = reportDelayTimeMs;
    }

    /**
     * Gives the literal class name, not getClass().getName(), so the name passed to the shared
     * helper does not change for a subclass instance.
     */
    public Map<String,String> getParamsToMap() {
        return getParamsToMapByName(RTCStatisticsReportParams.class.getName(),
                RTCCommonReportParams.ReportParam.class, this);
    }
}
