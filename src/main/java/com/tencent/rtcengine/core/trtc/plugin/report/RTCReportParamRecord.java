/*
 * Keeps the mutable per-session state that reporting reads: the entry-room TRTC params, one shared
 * RTCCommonReportParams, and the timestamps and values recorded for entering, cross-room
 * connecting and disconnecting, role switching, exiting, buffering and network quality. The update
 * methods copy event data in. Each reset method returns one group of fields to the defaults below,
 * so a caller resets a group before reusing it for the next event of that kind.
 * initCommonReportParams and updateWithEnterRoomParam fill separate parts of the common params,
 * and resetCommonParam clears both parts, so both must run again after a reset.
 */
package com.tencent.rtcengine.core.trtc.plugin.report;

import android.content.Context;

import com.tencent.rtcengine.api.RTCEngineManager;
import com.tencent.rtcengine.core.trtc.plugin.api.RTCEventParams;
import com.tencent.rtcengine.core.trtc.plugin.report.data.RTCCommonReportParams;
import com.tencent.rtcengine.core.utils.RTCDeviceUtils;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

public class RTCReportParamRecord {
    /**
     * Defaults used by the reset methods: -1 for int fields and 0 for long timestamps.
     */
    private static int           DEFAULT_INT  = -1;
    private static String        DEFAULT_STRING = "";
    private static long          DEFAULT_LONG = 0;

    /**
     * Set only by updateWithEnterRoomParam and cleared by none of the reset methods, so it keeps
     * the last room's params until the next entry.
     */
    public TRTCCloudDef.TRTCParams mEnterRoomTrtcParams;          // 常用数据
    /**
     * Created once with the record; the methods here only change its fields and never replace the
     * instance.
     */
    public RTCCommonReportParams mRTCCommonReportParams = new RTCCommonReportParams();
    public int                   mEnterRoomLiveScene = DEFAULT_INT;

    public long                  mEnterRoomStartTimeMs = DEFAULT_LONG;              // 进房记录
    public long                  mEnterRoomStartRealTimeMs = DEFAULT_LONG;
    public long                  mEnterRoomCBTimeMs = DEFAULT_LONG;
    public long                  mEnterRoomCBRealTimeMs = DEFAULT_LONG;

    public String                mConnectRoomParam = DEFAULT_STRING;               // 跨房记录
    public long                  mConnectRoomStartTimeMs = DEFAULT_LONG;
    public long                  mConnectRoomStartRealTimeMs = DEFAULT_LONG;
    public long                  mConnectRoomCBTimeMs = DEFAULT_LONG;
    public long                  mConnectRoomCBRealTimeMs = DEFAULT_LONG;

    public long                  mDisConnectRoomStartTimeMs = DEFAULT_LONG;          // 结束跨房记录
    public long                  mDisConnectRoomStartRealTimeMs = DEFAULT_LONG;

    public int                   mSwitchRoleType = DEFAULT_INT;             // 切换角色记录

    public long                  mExitRoomStartTimeMs = DEFAULT_LONG;             // 退房记录
    public int                   mExitRoomReason = 0;

    public int                   mBufferingCount = DEFAULT_INT;             // 卡顿记录

    public TRTCCloudDef.TRTCQuality mLocalQuality = null;               // 网络质量
    public ArrayList<TRTCCloudDef.TRTCQuality> mRemoteQuality = null;

    /**
     * 重置常用参数参数
     */
    public void resetCommonParam() {
        // Clears room fields and device fields alike, including the network type and the A/B test
        // fields, which neither update method in this class sets.
        mRTCCommonReportParams.setSdkAppId(DEFAULT_STRING);
        mRTCCommonReportParams.setRoomId(DEFAULT_INT);
        mRTCCommonReportParams.setCommonId(DEFAULT_STRING);
        mRTCCommonReportParams.setUserRole(DEFAULT_INT);
        mRTCCommonReportParams.setUserId(DEFAULT_STRING);
        mRTCCommonReportParams.setLiveScene(DEFAULT_INT);

        mRTCCommonReportParams.setNetworkType(DEFAULT_INT);
        mRTCCommonReportParams.setDeviceName(DEFAULT_STRING);
        mRTCCommonReportParams.setPlatform(DEFAULT_STRING);
        mRTCCommonReportParams.setOsVersion(DEFAULT_STRING);
        mRTCCommonReportParams.setAppVersion(DEFAULT_STRING);
        mRTCCommonReportParams.setAppPackageName(DEFAULT_STRING);

        mRTCCommonReportParams.setABTestId(DEFAULT_STRING);
        mRTCCommonReportParams.setABTestExpGroup(DEFAULT_STRING);
        mRTCCommonReportParams.setCoreType(DEFAULT_STRING);
        mRTCCommonReportParams.setReportProtocolVer(DEFAULT_STRING);
    }

    /**
     * 重置进房参数
     */
    public void resetEnterRoomParam() {
        mEnterRoomLiveScene = DEFAULT_INT;
        mEnterRoomStartTimeMs = DEFAULT_LONG;
        mEnterRoomStartRealTimeMs = DEFAULT_LONG;
        mEnterRoomCBTimeMs = DEFAULT_LONG;
        mEnterRoomCBRealTimeMs = DEFAULT_LONG;
    }

    /**
     * 重置跨房参数
     */
    public void resetConnectRoomParam() {
        mConnectRoomParam = DEFAULT_STRING;
        mConnectRoomStartTimeMs = DEFAULT_LONG;
        mConnectRoomStartRealTimeMs = DEFAULT_LONG;
        mConnectRoomCBTimeMs = DEFAULT_LONG;
        mConnectRoomCBRealTimeMs = DEFAULT_LONG;
    }

    /**
     * 重置断开跨房参数
     */
    public void resetDisConnectRoomParam() {
        mDisConnectRoomStartTimeMs = DEFAULT_LONG;
        mDisConnectRoomStartRealTimeMs = DEFAULT_LONG;
    }

    /**
     * 重置切换角色参数
     */
    public void resetSwitchRoleParam() {
        mSwitchRoleType = DEFAULT_INT;
    }

    /**
     * 重置退房参数
     */
    public void resetExitRoomParam() {
        mExitRoomStartTimeMs = DEFAULT_LONG;
        // The exit reason resets to 0, not to the -1 int default.
        mExitRoomReason = 0;
    }

    /**
     * 重置警告参数参数
     */
    public void resetWarningParam() {
        mBufferingCount = DEFAULT_INT;
    }

    /**
     * 重置网络质量参数
     */
    public void resetNetworkQualityParam() {
        // Keeps the existing quality object and list and resets only their contents; a field that
        // is null stays null.
        if (mLocalQuality != null) {
            mLocalQuality.userId = DEFAULT_STRING;
            mLocalQuality.quality = DEFAULT_INT;
        }

        if (mRemoteQuality != null) {
            mRemoteQuality.clear();
        }
    }

    /**
     * 更新进房参数
     */
    public void updateWithEnterRoomParam(RTCEventParams.EnterRoomParam enterRoomParam) {
        // getTRTCParams() must not return null, since its fields are read below without a check.
        mEnterRoomTrtcParams = enterRoomParam.getTRTCParams();
        mEnterRoomLiveScene = enterRoomParam.getLiveScene();
        mEnterRoomStartTimeMs = enterRoomParam.mEventTime;
        mEnterRoomStartRealTimeMs = enterRoomParam.mEventRealTime;

        mRTCCommonReportParams.setSdkAppId(String.valueOf(mEnterRoomTrtcParams.sdkAppId));
        mRTCCommonReportParams.setRoomId(mEnterRoomTrtcParams.roomId);
        // Joins the app id, the room id and the event's real-time stamp with underscores; for
        // example sdkAppId 1400000001, roomId 123 and mEventRealTime 5000 give
        // "1400000001_123_5000".
        mRTCCommonReportParams.setCommonId(mEnterRoomTrtcParams.sdkAppId + "_" + mEnterRoomTrtcParams.roomId + "_" + mEnterRoomStartRealTimeMs);
        mRTCCommonReportParams.setUserRole(mEnterRoomTrtcParams.role);
        mRTCCommonReportParams.setUserId(mEnterRoomTrtcParams.userId);
        // Same value as mEnterRoomLiveScene above, stored again so that the common params carry it
        // to every report.
        mRTCCommonReportParams.setLiveScene(enterRoomParam.getLiveScene());
    }

    /**
     * 初始化公共上报参数
     */
    public void initCommonReportParams(Context context){
        // Fills only the device and build fields; the room fields come from
        // updateWithEnterRoomParam, and neither call overwrites the other's fields.
        mRTCCommonReportParams.setDeviceName(RTCDeviceUtils.getDeviceName());
        mRTCCommonReportParams.setPlatform("android");
        mRTCCommonReportParams.setOsVersion(RTCDeviceUtils.getOsVersion());
        mRTCCommonReportParams.setAppVersion(RTCEngineManager.getSDKVersion());
        mRTCCommonReportParams.setAppPackageName(RTCDeviceUtils.getAppPackageName(context));

        mRTCCommonReportParams.setCoreType("TRTC");
        mRTCCommonReportParams.setReportProtocolVer("1.0.0");
    }

    public void updateWithConnectOtherRoomParam(RTCEventParams.ConnectOtherRoomParam param) {
        // Records only the start of a cross-room connect; the callback timestamps keep their old
        // values unless resetConnectRoomParam runs first.
        mConnectRoomParam = param.getConnectRoomParamJson();
        mConnectRoomStartTimeMs = param.mEventTime;
        mConnectRoomStartRealTimeMs = param.mEventRealTime;
    }
}
