/*
 * Applies one optional engine setting by routing on its ID to a setter that checks the value type
 * and then writes it through a static setter of RTCOptionalConfig.
 */
package com.tencent.rtcengine.core.trtc.utils;

import com.tencent.rtcengine.api.common.RTCOptionalParam;
import com.tencent.rtcengine.core.commondata.RTCOptionalConfig;

public class RTCOptionalConfigHelper {

    /**
     * Unlisted IDs are ignored; the parameter must be non-null.
     */
    public static void setOptionalParam(RTCOptionalParam rtcOptionalParam) {
        switch (rtcOptionalParam.getOptionalID()) {
            // 音频私有参数模块
            case 1001:
                setAudioIntervalOptionalParam(rtcOptionalParam);
                break;
            // 摄像头私有参数模块
            case 1:
                setCameraFixedModeOptionalParam(rtcOptionalParam);
                break;
            default:
                break;
        }
    }

    public static void setCameraFixedModeOptionalParam(RTCOptionalParam rtcOptionalParam) {
        // Accepts only parameter type 1 with a non-null boolean holder; anything else leaves the
        // fixed-FPS setting unchanged.
        if (rtcOptionalParam.getParamType() != 1) {
            return;
        }
        rtcOptionalParam.getParamBoolean();
        if (rtcOptionalParam.getParamBoolean() != null) {
            RTCOptionalConfig.CameraOptionalConfig.setFixedFPSMode(rtcOptionalParam.getParamBoolean().value);
        }
    }

    public static void setAudioIntervalOptionalParam(RTCOptionalParam rtcOptionalParam) {
        // Requires parameter type 2 and a non-null long holder before storing the interval.
        if (rtcOptionalParam.getParamType() != 2) {
            return;
        }
        if (rtcOptionalParam.getParamLong() != null) {
            RTCOptionalConfig.AudioOptionalConfig.setIntervalMs(rtcOptionalParam.getParamLong().value);
        }
    }
}
