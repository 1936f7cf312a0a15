/*
 * Defines one parameter class per room event, passed to plugins as the Object argument of onEvent;
 * a plugin casts it to the class for that event. Every class with data is filled through its
 * nested Builder. The Builder's setters write straight into a single instance that is created
 * together with the Builder, and build returns that same instance. The BaseParam timestamps are
 * therefore fixed when the Builder is made, not when build is called. Fields left unset keep Java
 * defaults: 0 for numbers, null for strings and objects.
 */
package com.tencent.rtcengine.core.trtc.plugin.api;

import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * The parameters of each room event the plugins receive. Every event records when it happened:
 * mEventTime on the elapsed-time clock (for durations), mEventRealTime as wall-clock ms.
 */
public class RTCEventParams {

    /**
     * Both timestamps are taken once, at construction, so subclasses get them without any setter
     * or builder step.
     */
    public static class BaseParam {
        /**
         * Monotonic ms since boot, unaffected by clock changes, so two events give a duration by
         * subtraction: 5300 - 5000 = 300 ms.
         */
        public final long mEventTime = SystemClock.elapsedRealtime();
        /**
         * Wall-clock ms since the epoch, for stamping reports; it jumps if the device clock is
         * changed, so durations should come from mEventTime instead.
         */
        public final long mEventRealTime = System.currentTimeMillis();
    }

    public static class EnterRoomParam extends BaseParam {
        /**
         * Stored as given, not copied, so changes the caller makes to this object after build are
         * seen by every plugin that reads it.
         */
        private TRTCCloudDef.TRTCParams mTRTCParams;
        /**
         * Stays 0 unless setLiveScene is called.
         */
        private int mLiveScene;

        public TRTCCloudDef.TRTCParams getTRTCParams() {
            return mTRTCParams;
        }

        public int getLiveScene() {
            return mLiveScene;
        }

        /**
         * Holds exactly one EnterRoomParam, so calling build twice returns the same object, and a
         * setter called after build still changes the built param.
         */
        public static class Builder {
            /**
             * Created with the Builder, so the event time recorded is the moment the Builder was
             * constructed.
             */
            private final EnterRoomParam mParam = new EnterRoomParam();

            public Builder setTRTCParams(TRTCCloudDef.TRTCParams value) {
                mParam.mTRTCParams = value;
                return this;
            }

            public Builder setLiveScene(int value) {
                mParam.mLiveScene = value;
                return this;
            }

            public EnterRoomParam build() {
                return mParam;
            }
        }
    }

    /**
     * Carries only the inherited timestamps and is constructed directly, with no Builder.
     */
    public static class ExitRoomParam extends BaseParam {
    }

    public static class ConnectOtherRoomParam extends BaseParam {
        private String mConnectParam;

        /**
         * Returns the string passed to setConnectParam unchanged, or null if it was never set.
         */
        public String getConnectRoomParamJson() {
            return mConnectParam;
        }

        /**
         * Same single-instance Builder pattern as EnterRoomParam.Builder; build returns the one
         * object it owns.
         */
        public static class Builder {
            private final ConnectOtherRoomParam mParam = new ConnectOtherRoomParam();

            public Builder setConnectParam(String value) {
                mParam.mConnectParam = value;
                return this;
            }

            public ConnectOtherRoomParam build() {
                return mParam;
            }
        }
    }

    /**
     * Like ExitRoomParam, only the timestamps.
     */
    public static class DisConnectOtherRoomParam extends BaseParam {
    }

    public static class SwitchRoleParam extends BaseParam {
        private int mRoleType;

        public int getSwitchRoleType() {
            return mRoleType;
        }

        public static class Builder {
            private final SwitchRoleParam mParam = new SwitchRoleParam();

            /**
             * Stores the value as given; no range check is made, so any int reaches
             * getSwitchRoleType.
             */
            public Builder setRoleTye(int value) {
                mParam.mRoleType = value;
                return this;
            }

            public SwitchRoleParam build() {
                return mParam;
            }
        }
    }

    /**
     * The result is a long so that the long passed to IRTCInnerRoomListener.onEnterRoom fits
     * without narrowing.
     */
    public static class EnterRoomCBParam extends BaseParam {
        private long mResult;

        public long getEnterRoomResult() {
            return mResult;
        }

        public static class Builder {
            private final EnterRoomCBParam mParam = new EnterRoomCBParam();

            public Builder setResult(long value) {
                mParam.mResult = value;
                return this;
            }

            public EnterRoomCBParam build() {
                return mParam;
            }
        }
    }

    /**
     * Holds the int reason of the exit callback, 0 if setReason was never called.
     */
    public static class ExitRoomCBParam extends BaseParam {
        private int mReason;

        public int getExitRoomReason() {
            return mReason;
        }

        public static class Builder {
            private final ExitRoomCBParam mParam = new ExitRoomCBParam();

            public Builder setReason(int value) {
                mParam.mReason = value;
                return this;
            }

            public ExitRoomCBParam build() {
                return mParam;
            }
        }
    }

    /**
     * Error code and message of the role switch callback; the code stays 0 and the message null if
     * they were not set.
     */
    public static class SwitchRoleCBParam extends BaseParam {
        private int mErrCode;
        private String mErrMsg;

        public int getSwitchRoleCallbackErrCode() {
            return mErrCode;
        }

        public String getSwitchRoleCallbackErrMsg() {
            return mErrMsg;
        }

        public static class Builder {
            private final SwitchRoleCBParam mParam = new SwitchRoleCBParam();

            public Builder setErrCode(int value) {
                mParam.mErrCode = value;
                return this;
            }

            public Builder setErrMsg(String value) {
                mParam.mErrMsg = value;
                return this;
            }

            public SwitchRoleCBParam build() {
                return mParam;
            }
        }
    }

    /**
     * The user id and error of a cross-room connection callback; all three fields are independent,
     * and any may stay at its default.
     */
    public static class ConnectOtherRoomCBParam extends BaseParam {
        private String mUserID;
        private int mErrCode;
        private String mErrMsg;

        public String getConnectRoomUserID() {
            return mUserID;
        }

        public int getConnectRoomErrCode() {
            return mErrCode;
        }

        public String getConnectRoomErrMsg() {
            return mErrMsg;
        }

        public static class Builder {
            private final ConnectOtherRoomCBParam mParam = new ConnectOtherRoomCBParam();

            public Builder setUserID(String value) {
                mParam.mUserID = value;
                return this;
            }

            public Builder setErrCode(int value) {
                mParam.mErrCode = value;
                return this;
            }

            public Builder setErrMsg(String value) {
                mParam.mErrMsg = value;
                return this;
            }

            public ConnectOtherRoomCBParam build() {
                return mParam;
            }
        }
    }

    /**
     * Same code-and-message pair as SwitchRoleCBParam, for the disconnect callback.
     */
    public static class DisConnectRoomCBParam extends BaseParam {
        private int mErrCode;
        private String mErrMsg;

        public int getDisConnectRoomErrCode() {
            return mErrCode;
        }

        public String getDisConnectRoomErrMsg() {
            return mErrMsg;
        }

        public static class Builder {
            private final DisConnectRoomCBParam mParam = new DisConnectRoomCBParam();

            public Builder setErrCode(int value) {
                mParam.mErrCode = value;
                return this;
            }

            public Builder setErrMsg(String value) {
                mParam.mErrMsg = value;
                return this;
            }

            public DisConnectRoomCBParam build() {
                return mParam;
            }
        }
    }

    /**
     * Width and height are stored as passed, with no check for zero or negative values.
     */
    public static class FirstVideoFrameRecvParam extends BaseParam {
        private String mUserId;
        /**
         * An int stream type, 0 if setStreamType is not called.
         */
        private int mStreamType;
        private int mWidth;
        private int mHeight;

        public String getUserId() {
            return mUserId;
        }

        public int getStreamType() {
            return mStreamType;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        public static class Builder {
            private final FirstVideoFrameRecvParam mParam = new FirstVideoFrameRecvParam();

            public Builder setUserId(String value) {
                mParam.mUserId = value;
                return this;
            }

            public Builder setStreamType(int value) {
                mParam.mStreamType = value;
                return this;
            }

            public Builder setWidth(int value) {
                mParam.mWidth = value;
                return this;
            }

            public Builder setHeight(int value) {
                mParam.mHeight = value;
                return this;
            }

            public FirstVideoFrameRecvParam build() {
                return mParam;
            }
        }
    }

    /**
     * Only the remote user id; null when not set.
     */
    public static class FirstAudioFrameRecvParam extends BaseParam {
        private String mUserId;

        public String getUserId() {
            return mUserId;
        }

        public static class Builder {
            private final FirstAudioFrameRecvParam mParam = new FirstAudioFrameRecvParam();

            public Builder setUserId(String value) {
                mParam.mUserId = value;
                return this;
            }

            public FirstAudioFrameRecvParam build() {
                return mParam;
            }
        }
    }

    /**
     * The stream type of the first local video frame sent, stored as passed.
     */
    public static class FirstVideoFrameSendParam extends BaseParam {
        private int mStreamType;

        public int getStreamType() {
            return mStreamType;
        }

        public static class Builder {
            private final FirstVideoFrameSendParam mParam = new FirstVideoFrameSendParam();

            public Builder setStreamType(int value) {
                mParam.mStreamType = value;
                return this;
            }

            public FirstVideoFrameSendParam build() {
                return mParam;
            }
        }
    }

    /**
     * No data beyond the timestamps.
     */
    public static class FirstAudioFrameSendParam extends BaseParam {
    }

    public static class WarningCBParam extends BaseParam {
        private int mWarningCode;
        private String mWarningMsg;
        /**
         * The Bundle is held by reference and is null when setWarningExtraInfo was not called.
         */
        private Bundle mWarningExtraInfo;

        public int getWarningCode() {
            return mWarningCode;
        }

        public String getWarningMsg() {
            return mWarningMsg;
        }

        public Bundle getWarningExtraInfo() {
            return mWarningExtraInfo;
        }

        public static class Builder {
            private final WarningCBParam mParam = new WarningCBParam();

            public Builder setWarningCode(int value) {
                mParam.mWarningCode = value;
                return this;
            }

            public Builder setWarningMsg(String value) {
                mParam.mWarningMsg = value;
                return this;
            }

            public Builder setWarningExtraInfo(Bundle value) {
                mParam.mWarningExtraInfo = value;
                return this;
            }

            public WarningCBParam build() {
                return mParam;
            }
        }
    }

    public static class StatisticsCBParam extends BaseParam {
        /**
         * The whole statistics object is kept by reference rather than copied into fields, so
         * readers see whatever it holds when they look.
         */
        private TRTCStatistics mStatistics;

        public TRTCStatistics getStatistics() {
            return mStatistics;
        }

        public static class Builder {
            private final StatisticsCBParam mParam = new StatisticsCBParam();

            public Builder setStatistics(TRTCStatistics value) {
                mParam.mStatistics = value;
                return this;
            }

            public StatisticsCBParam build() {
                return mParam;
            }
        }
    }

    /**
     * Local quality and the remote users' qualities are kept apart, the same split the SDK's
     * network quality callback uses.
     */
    public static class NetQualityCBParam extends BaseParam {
        private TRTCCloudDef.TRTCQuality mLocalQuality;
        /**
         * Stored as given; RTCReportUtils matches its entries to remote statistics by userId, and
         * the first entry with a matching id wins.
         */
        private ArrayList<TRTCCloudDef.TRTCQuality> mRemoteQuality;

        public TRTCCloudDef.TRTCQuality getLocalQuality() {
            return mLocalQuality;
        }

        public ArrayList<TRTCCloudDef.TRTCQuality> getRemoteQuality() {
            return mRemoteQuality;
        }

        public static class Builder {
            private final NetQualityCBParam mParam = new NetQualityCBParam();

            public Builder setLocalQuality(TRTCCloudDef.TRTCQuality value) {
                mParam.mLocalQuality = value;
                return this;
            }

            public Builder setRemoteQuality(ArrayList<TRTCCloudDef.TRTCQuality> value) {
                mParam.mRemoteQuality = value;
                return this;
            }

            public NetQualityCBParam build() {
                return mParam;
            }
        }
    }
}
