/*
 * Carries one cross-room connect report: the inherited common fields plus the connect result,
 * start and end times, the total, video and audio cost times, and the remote user id. The three
 * cost times start at -1, so a cost that is never set is reported as "-1". getParamsToMap passes
 * this class's own name, so the reflection walks the common fields first and these fields second,
 * giving keys such as "mConnectRoomCostTime".
 */
package com.tencent.rtcengine.core.trtc.plugin.report.data;

import java.util.Map;

public class RTCConnectRoomReportParams extends RTCCommonReportParams {

    /**
     * Unannotated, so the mapping skips it by name instead of logging it.
     */
    private static final String TAG = "RTCConnectRoomReportParams";

    /***************************************** 跨房相关信息 *****************************************/
    @ReportParam
    private String     mConnectRoomResult;
    @ReportParam
    private long       mConnectRoomStartTime;
    @ReportParam
    private long       mConnectRoomEndTime;
    @ReportParam
    private long       mConnectRoomCostTime = -1;
    @ReportParam
    private long       mConnectRoomVideoCostTime = -1;
    @ReportParam
    private long       mConnectRoomAudioCostTime = -1;
    @ReportParam
    private String     mConnectRoomRemoteUserId;
    /*****************************************************************************************/

    public String getConnectRoomResult() {
        return mConnectRoomResult;
    }

    public long getConnectRoomStartTime() {
        return mConnectRoomStartTime;
    }

    public long getConnectRoomEndTime() {
        return mConnectRoomEndTime;
    }

    public long getConnectRoomCostTime() {
        return mConnectRoomCostTime;
    }

    public long getConnectRoomVideoCostTime() {
        return mConnectRoomVideoCostTime;
    }

    public long getConnectRoomAudioCostTime() {
        return mConnectRoomAudioCostTime;
    }

    public String getConnectRoomRemoteUserId() {
        return mConnectRoomRemoteUserId;
    }

    public void setConnectRoomResult(String mConnectRoomResult) {
        this.mConnectRoomResult = mConnectRoomResult;
    }

    public void setConnectRoomStartTime(long mConnectRoomStartTime) {
        this.mConnectRoomStartTime = mConnectRoomStartTime;
    }

    public void setConnectRoomEndTime(long mConnectRoomEndTime) {
        this.mConnectRoomEndTime = mConnectRoomEndTime;
    }

    public void setConnectRoomCostTime(long mConnectRoomCostTime) {
        this.mConnectRoomCostTime = mConnectRoomCostTime;
    }

    public void setConnectRoomVideoCostTime(long mConnectRoomVideoCostTime) {
        this.mConnectRoomVideoCostTime = mConnectRoomVideoCostTime;
    }

    public void setConnectRoomAudioCostTime(long mConnectRoomAudioCostTime) {
        this.mConnectRoomAudioCostTime = mConnectRoomAudioCostTime;
    }

    /**
     * Sets mConnectRoomRemoteUserId; no setter carries that field's own name.
     */
    public void setConnectRoomOtherId(String mConnectRoomRemoteUserId) {
        this.mConnectRoomRemoteUserId = mConnectRoomRemoteUserId;
    }

    public Map<String, String> getParamsToMap() {
        // Passing this as target means the common and connect values come from the same object, so
        // the common values must be copied in before this call.
        Map<String, String> array = getParamsToMapByName(RTCConnectRoomReportParams.class.getName(), RTCCommonReportParams.ReportParam.class, this);

        return array;
    }
}
