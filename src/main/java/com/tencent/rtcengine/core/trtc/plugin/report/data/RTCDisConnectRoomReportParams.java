/*
 * Carries one cross-room disconnect report: the common fields plus the disconnect result, the
 * start and end times, and a cost time that stays -1 until set. getParamsToMap maps all of them by
 * reflection under their field names, common fields first.
 */
package com.tencent.rtcengine.core.trtc.plugin.report.data;

import java.util.Map;

public class RTCDisConnectRoomReportParams extends RTCCommonReportParams {

    private static final String TAG = "RTCDisConnectRoomReportParams";

    /***************************************** 跨房相关信息 *****************************************/
    @ReportParam
    private String     mDisConnectRoomResult;
    @ReportParam
    private long       mDisConnectRoomStartTime;
    @ReportParam
    private long       mDisConnectRoomEndTime;
    /**
     * Left at -1, this is reported as "-1", the same text getFieldValue gives for a failed read.
     */
    @ReportParam
    private long       mDisConnectRoomCostTime = -1;
    /*****************************************************************************************/

    public String getDisConnectRoomResult() {
        return mDisConnectRoomResult;
    }

    public long getDisConnectRoomStartTime() {
        return mDisConnectRoomStartTime;
    }

    public long getDisConnectRoomEndTime() {
        return mDisConnectRoomEndTime;
    }

    public long getDisConnectRoomCostTime() {
        return mDisConnectRoomCostTime;
    }

    public void setDisConnectRoomResult(String mDisConnectRoomResult) {
        this.mDisConnectRoomResult = mDisConnectRoomResult;
    }

    public void setDisConnectRoomStartTime(long mDisConnectRoomStartTime) {
        this.mDisConnectRoomStartTime = mDisConnectRoomStartTime;
    }

    public void setDisConnectRoomEndTime(long mDisConnectRoomEndTime) {
        this.mDisConnectRoomEndTime = mDisConnectRoomEndTime;
    }

    public void setDisConnectRoomCostTime(long mDisConnectRoomCostTime) {
        this.mDisConnectRoomCostTime = mDisConnectRoomCostTime;
    }

    public Map<String, String> getParamsToMap() {
        // The class name must be this class, so that the superclass pass reads the common fields.
        Map<String, String> array = getParamsToMapByName(RTCDisConnectRoomReportParams.class.getName(), RTCCommonReportParams.ReportParam.class, this);

        return array;
    }
}
