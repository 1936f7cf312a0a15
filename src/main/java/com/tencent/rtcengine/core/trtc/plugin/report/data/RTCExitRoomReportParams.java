/*
 * Carries one exit-room report: the common fields plus the exit result, the time the room was
 * entered, the exit time and the time spent in the room. getParamsToMap reports each one under its
 * field name through the shared reflection helper.
 */
package com.tencent.rtcengine.core.trtc.plugin.report.data;

import java.util.Map;

public class RTCExitRoomReportParams extends RTCCommonReportParams {

    private static final String TAG = "RTCExitRoomReportParams";

    /***************************************** 退房相关信息 *****************************************/
    @ReportParam
    private String     mExitRoomResult;
    @ReportParam
    private long       mEnterRoomStartTime;
    @ReportParam
    private long       mExitRoomTime;
    /**
     * Starts at -1 and is reported as "-1" unless set; nothing here derives it from the entry and
     * exit times, so the caller must set it.
     */
    @ReportParam
    private long       mRoomCostTime = -1;
    /*****************************************************************************************/

    public String getExitRoomResult() {
        return mExitRoomResult;
    }

    public long getEnterRoomStartTime() {
        return mEnterRoomStartTime;
    }

    public long getExitRoomTime() {
        return mExitRoomTime;
    }

    public long getRoomCostTime() {
        return mRoomCostTime;
    }

    public void setExitRoomResult(String mExitRoomResult) {
        this.mExitRoomResult = mExitRoomResult;
    }

    public void setEnterRoomStartTime(long mEnterRoomStartTime) {
        this.mEnterRoomStartTime = mEnterRoomStartTime;
    }

    public void setExitRoomTime(long mExitRoomTime) {
        this.mExitRoomTime = mExitRoomTime;
    }

    public void setRoomCostTime(long mRoomCostTime) {
        this.mRoomCostTime = mRoomCostTime;
    }

    public Map<String, String> getParamsToMap() {
        Map<String, String> array = getParamsToMapByName(RTCExitRoomReportParams.class.getName(), RTCCommonReportParams.ReportParam.class, this);

        return array;
    }
}
