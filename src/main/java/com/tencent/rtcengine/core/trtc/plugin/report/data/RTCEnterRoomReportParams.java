/*
 * Carries one enter-room report: the common fields plus the result, start time, end time and cost
 * time of entering. getParamsToMap turns each annotated field, inherited ones included, into a
 * string entry keyed by field name; for example mEnterRoomCostTime left unset becomes "-1".
 */
package com.tencent.rtcengine.core.trtc.plugin.report.data;

import java.util.Map;

public class RTCEnterRoomReportParams extends RTCCommonReportParams {

    private static final String TAG = "RTCEnterRoomReportParams";

    /***************************************** 进房相关信息 *****************************************/
    @ReportParam
    private String     mEnterRoomResult;
    @ReportParam
    private long       mEnterRoomStartTime;
    @ReportParam
    private long       mEnterRoomEndTime;
    /**
     * Defaults to -1 while start and end default to 0, so an unset cost is reported differently
     * from a zero cost.
     */
    @ReportParam
    private long       mEnterRoomCostTime = -1;
    /*****************************************************************************************/

    public String getEnterRoomResult() {
        return mEnterRoomResult;
    }

    public long getEnterRoomStartTime() {
        return mEnterRoomStartTime;
    }

    public long getEnterRoomEndTime() {
        return mEnterRoomEndTime;
    }

    public long getEnterRoomCostTime() {
        return mEnterRoomCostTime;
    }

    public void setEnterRoomResult(String mEnterRoomResult) {
        this.mEnterRoomResult = mEnterRoomResult;
    }

    public void setEnterRoomStartTime(long mEnterRoomStartTime) {
        this.mEnterRoomStartTime = mEnterRoomStartTime;
    }

    public void setEnterRoomEndTime(long mEnterRoomEndTime) {
        this.mEnterRoomEndTime = mEnterRoomEndTime;
    }

    public void setEnterRoomCostTime(long mEnterRoomCostTime) {
        this.mEnterRoomCostTime = mEnterRoomCostTime;
    }

    public Map<String, String> getParamsToMap() {
        // Values are read from this, so the inherited common fields must be filled beforehand, for
        // example by copy.
        Map<String, String> array = getParamsToMapByName(RTCEnterRoomReportParams.class.getName(), RTCCommonReportParams.ReportParam.class, this);

        return array;
    }
}
