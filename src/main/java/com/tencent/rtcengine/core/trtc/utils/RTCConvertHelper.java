/*
 * Translates between the engine's public RTC data types and the TRTC SDK's TRTCCloudDef types in
 * both directions, using stateless static methods. Outgoing calls build fresh TRTC parameter
 * objects from engine settings (encode, room, render, screen share, mix and transcoding). Incoming
 * callbacks turn TRTC statistics and audio or video frames back into engine objects. Enum-like
 * ints are remapped by small switch helpers that send any unlisted value to a fixed fallback.
 * Composite converters call these helpers; for example, the encode converter relies on
 * convertResolutionLevel and convertResolutionMode.
 */
package com.tencent.rtcengine.core.trtc.utils;

import com.tencent.rtcengine.api.audio.data.RTCAudioFrame;
import com.tencent.rtcengine.api.render.data.RTCRenderParams;
import com.tencent.rtcengine.api.room.data.RTCMixUser;
import com.tencent.rtcengine.api.room.data.RTCQualityStatistics;
import com.tencent.rtcengine.api.room.data.RTCRoomParams;
import com.tencent.rtcengine.api.room.data.RTCTranscodingConfig;
import com.tencent.rtcengine.api.room.data.RTCVideoQualityParams;
import com.tencent.rtcengine.api.video.data.RTCBufferFrame;
import com.tencent.rtcengine.api.video.data.RTCScreenCaptureParams;
import com.tencent.rtcengine.api.video.data.RTCTextureFrame;
import com.tencent.rtcengine.core.commondata.RTCSize;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

public class RTCConvertHelper {

    /**
     * Channel count that selects the mono layout in convertToRTCAudioFrame; any other count,
     * including 0, gets the stereo layout.
     */
    private static final int AUDIO_CHANNEL_NUM_ONE = 1;

    /**
     * Returns null for null input. Otherwise it copies bitrates, fps and the adjust flag straight
     * across and remaps resolution and mode through the helpers below, e.g. resolution 2 becomes
     * 110 and mode 2 becomes 0.
     */
    public static TRTCCloudDef.TRTCVideoEncParam convertVideoQualityToEncodeParams(RTCVideoQualityParams rtcVideoQualityParams) {
        if (rtcVideoQualityParams == null) {
            return null;
        }

        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = convertResolutionLevel( rtcVideoQualityParams.getVideoResolution());
        encParam.videoBitrate = rtcVideoQualityParams.getVideoBitRate();
        encParam.minVideoBitrate = rtcVideoQualityParams.getMinVideoBitRate();
        encParam.videoFps = rtcVideoQualityParams.getVideoFps();
        encParam.enableAdjustRes = rtcVideoQualityParams.isEnableAdjustRes();
        encParam.videoResolutionMode = convertResolutionMode(rtcVideoQualityParams.getVideoResolutionMode());
        return encParam;
    }

    /**
     * Gives the pixel size for engine resolution levels 0 to 4; any other value falls back to 1280
     * x 720, the same size as level 3, just as convertResolutionLevel falls back to the level 3
     * code.
     */
    public static RTCSize getResolutionSize(int videoResolution) {
        switch (videoResolution) {
            case 0:
                return new RTCSize(480, 270);
            case 1:
                return new RTCSize(640, 360);
            case 2:
                return new RTCSize(960, 540);
            case 3:
                return new RTCSize(1280, 720);
            case 4:
                return new RTCSize(1920, 1080);
            default:
                return new RTCSize(1280, 720);
        }
    }

    /**
     * Only the floating view is carried over; every other TRTC share field keeps whatever the
     * constructor set. Null input gives null.
     */
    public static TRTCCloudDef.TRTCScreenShareParams convertScreenCaptureParamToScreenShareParam(RTCScreenCaptureParams rtcScreenCaptureParams) {
        if (rtcScreenCaptureParams == null) {
            return null;
        }

        TRTCCloudDef.TRTCScreenShareParams screenShareParams = new TRTCCloudDef.TRTCScreenShareParams();
        screenShareParams.floatingView = rtcScreenCaptureParams.getFloatingView();
        return screenShareParams;
    }

    /**
     * rtcRoomParams must be non-null. A null user signature is rejected with
     * IllegalArgumentException before any TRTC object is built. The role goes through
     * convertRTCRoleType, so role 1 becomes 21 and anything else 20, and the long room id is cast
     * to int.
     */
    public static TRTCCloudDef.TRTCParams convertRoomParams(RTCRoomParams rtcRoomParams) throws IllegalArgumentException {
        if (rtcRoomParams.getUserSig() == null) {
            throw new IllegalArgumentException("UserSig is null");
        }
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.userId = rtcRoomParams.getUserId();
        trtcParams.userSig = rtcRoomParams.getUserSig();
        trtcParams.role = convertRTCRoleType(rtcRoomParams.getRoleType());
        trtcParams.roomId = (int) rtcRoomParams.getRoomId();
        trtcParams.streamId = rtcRoomParams.getStreamId();
        trtcParams.userDefineRecordId = rtcRoomParams.getUserDefineRecordId();
        trtcParams.businessInfo = rtcRoomParams.getBussinessInfo();
        return trtcParams;
    }

    /**
     * Same signature check as convertRoomParams, but only the room id and signature are filled for
     * a room switch.
     */
    public static TRTCCloudDef.TRTCSwitchRoomConfig convertToTRTCSwitchRoomConfig(RTCRoomParams rtcRoomParams) throws IllegalArgumentException {
        if (rtcRoomParams.getUserSig() == null) {
            throw new IllegalArgumentException("userSig is null");
        }
        TRTCCloudDef.TRTCSwitchRoomConfig trtcSwitchRoomConfig = new TRTCCloudDef.TRTCSwitchRoomConfig();
        trtcSwitchRoomConfig.roomId = (int) rtcRoomParams.getRoomId();
        trtcSwitchRoomConfig.userSig = rtcRoomParams.getUserSig();
        return trtcSwitchRoomConfig;
    }


    /**
     * Only the fill mode follows the input; mirror type and rotation are set to 0 whatever the
     * engine params hold. renderParams must be non-null.
     */
    public static TRTCCloudDef.TRTCRenderParams convertRenderParams(RTCRenderParams renderParams) {
        TRTCCloudDef.TRTCRenderParams trtcRenderParams = new TRTCCloudDef.TRTCRenderParams();
        trtcRenderParams.fillMode = convertFillMode(renderParams.getFillMode());
        trtcRenderParams.mirrorType = 0;
        trtcRenderParams.rotation = 0;
        return trtcRenderParams;
    }

    /**
     * Fills a caller-owned statistics object in place instead of returning a new one; a null
     * target is a no-op, while trtcStatistics and its local and remote arrays must be non-null.
     * Common and network figures are copied first, then both per-stream lists are rebuilt.
     */
    public static void convertToRTCQuality(RTCQualityStatistics statistics, com.tencent.trtc.TRTCStatistics trtcStatistics) {
        if (statistics == null) {
            return;
        }
        statistics.commonStatistics.appCpuUsage = trtcStatistics.appCpu;
        statistics.commonStatistics.sysCpuUsage = trtcStatistics.systemCpu;
        statistics.networkStatistics.upLoss = trtcStatistics.upLoss;
        statistics.networkStatistics.downLoss = trtcStatistics.downLoss;
        statistics.networkStatistics.sentBytes = trtcStatistics.sendBytes;
        statistics.networkStatistics.receiveBytes = trtcStatistics.receiveBytes;
        statistics.networkStatistics.rtt= trtcStatistics.rtt;
        updateLocalStat(statistics, trtcStatistics);
        updateRemoteStat(statistics, trtcStatistics);
    }

    private static void updateLocalStat(RTCQualityStatistics statistics, com.tencent.trtc.TRTCStatistics trtcStatistics) {
        // Clearing first means a statistics object reused across callbacks holds only the streams
        // from the latest report, with no entries left over from earlier ones.
        statistics.localStatistics.clear();
        for (com.tencent.trtc.TRTCStatistics.TRTCLocalStatistics trtcLocalStatistics : trtcStatistics.localArray) {
            RTCQualityStatistics.RTCLocalStatistics localStatistics = new RTCQualityStatistics.RTCLocalStatistics();
            localStatistics.videoStreamType = trtcLocalStatistics.streamType;
            localStatistics.videoBitrate = trtcLocalStatistics.videoBitrate;
            localStatistics.frameRate = trtcLocalStatistics.frameRate;
            localStatistics.width = trtcLocalStatistics.width;
            localStatistics.height = trtcLocalStatistics.height;

            localStatistics.audioBitrate = trtcLocalStatistics.audioBitrate;
            localStatistics.audioSampleRate = trtcLocalStatistics.audioSampleRate;
            statistics.localStatistics.add(localStatistics);
        }
    }

    private static void updateRemoteStat(RTCQualityStatistics statistics, com.tencent.trtc.TRTCStatistics trtcStatistics) {
        // Cleared for the same reason as the local list, so a remote user missing from the latest
        // array no longer appears.
        statistics.remoteStatistics.clear();
        for (com.tencent.trtc.TRTCStatistics.TRTCRemoteStatistics trtcRemoteStatistics : trtcStatistics.remoteArray) {
            RTCQualityStatistics.RTCRemoteStatistics remoteStatistics = new RTCQualityStatistics.RTCRemoteStatistics();
            remoteStatistics.userId = trtcRemoteStatistics.userId;
            remoteStatistics.finalLoss = trtcRemoteStatistics.finalLoss;
            remoteStatistics.jitterBufferDelay = trtcRemoteStatistics.jitterBufferDelay;
            remoteStatistics.point2PointDelay = trtcRemoteStatistics.point2PointDelay;

            remoteStatistics.videoStreamType = trtcRemoteStatistics.streamType;
            remoteStatistics.width = trtcRemoteStatistics.width;
            remoteStatistics.height = trtcRemoteStatistics.height;
            remoteStatistics.videoBitrate = trtcRemoteStatistics.videoBitrate;
            remoteStatistics.frameRate = trtcRemoteStatistics.frameRate;
            remoteStatistics.videoBlockRate = trtcRemoteStatistics.videoBlockRate;
            remoteStatistics.videoTotalBlockTime = trtcRemoteStatistics.videoTotalBlockTime;


            remoteStatistics.audioBitrate = trtcRemoteStatistics.audioBitrate;
            remoteStatistics.audioBlockRate = trtcRemoteStatistics.audioBlockRate;
            remoteStatistics.audioSampleRate = trtcRemoteStatistics.audioSampleRate;
            remoteStatistics.audioTotalBlockTime = trtcRemoteStatistics.audioTotalBlockTime;

            statistics.remoteStatistics.add(remoteStatistics);

        }
    }

    /**
     * Builds a one-line debug description; null gives an empty string. Texture fields are appended
     * only when a texture is attached, and the EGL contexts are reported only as null or not, e.g.
     * ",egl10null: true,egl14null: false".
     */
    public static String printTRTCVideoFrame(TRTCCloudDef.TRTCVideoFrame trtcVideoFrame) {
        if (trtcVideoFrame == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("pixFormat: " + trtcVideoFrame.pixelFormat);
        stringBuilder.append(",w x h: " + trtcVideoFrame.width + " x " + trtcVideoFrame.height);
        stringBuilder.append(",pts: " + trtcVideoFrame.timestamp);
        stringBuilder.append(",rotation: " + trtcVideoFrame.rotation);
        stringBuilder.append(",bufType: " + trtcVideoFrame.bufferType);

        if (trtcVideoFrame.texture != null) {
            stringBuilder.append(",texture: " + trtcVideoFrame.texture.textureId);
            stringBuilder.append(",egl10null: " + (trtcVideoFrame.texture.eglContext10 == null));
            stringBuilder.append(",egl14null: " + (trtcVideoFrame.texture.eglContext14 == null));
        }

        return stringBuilder.toString();
    }

    public static RTCAudioFrame convertToRTCAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        // Wraps the PCM bytes as a single plane whose line size is the full byte length; data[0]
        // refers to the source array itself. trtcAudioFrame and its data must be non-null.
        byte[][] data = new byte[1][trtcAudioFrame.data.length];
        data[0] = trtcAudioFrame.data;
        int[] lineSize = new int[] {trtcAudioFrame.data.length};
        // 1 = mono layout, 2 = stereo layout
        int channelLayout = trtcAudioFrame.channel == AUDIO_CHANNEL_NUM_ONE ? 1 : 2;
        // The timestamp is multiplied by 1000L so the product is computed in long, e.g. 40 becomes
        // 40000, before it reaches the microsecond setter.
        return new RTCAudioFrame.Builder()
                .setData(data)
                .setLineSize(lineSize)
                .setChannels(trtcAudioFrame.channel)
                .setChannelLayout(channelLayout)
                .setSampleRate(trtcAudioFrame.sampleRate)
                .setTimeStampUs(trtcAudioFrame.timestamp * 1000L)
                .build();
    }

    /**
     * Null gives null. Builds a texture-backed TRTC frame carrying both EGL contexts as given; the
     * timestamp is set to 0 rather than taken from the source frame.
     */
    public static TRTCCloudDef.TRTCVideoFrame convertTextureFrame(RTCTextureFrame rtcTextureFrame) {
        if (rtcTextureFrame == null) {
            return null;
        }

        TRTCCloudDef.TRTCVideoFrame requestFrame = new TRTCCloudDef.TRTCVideoFrame();
        // 2D texture pixel format, texture buffer type
        requestFrame.pixelFormat = 2;
        requestFrame.bufferType = 3;
        requestFrame.texture = new TRTCCloudDef.TRTCTexture();
        requestFrame.texture.textureId = rtcTextureFrame.getTextureId();
        requestFrame.texture.eglContext10 = rtcTextureFrame.getEglContext10();
        requestFrame.texture.eglContext14 = rtcTextureFrame.getEglContext14();
        requestFrame.width = rtcTextureFrame.getWidth();
        requestFrame.height = rtcTextureFrame.getHeight();
        requestFrame.timestamp = 0;

        return requestFrame;
    }

    /**
     * Byte frames are passed as one plane sized to the full data length, so data must be non-null.
     * The TRTC pixel format is mapped by convertToRTCVideoFormat, e.g. 2 becomes 4.
     */
    public static RTCBufferFrame convertToRTCBufferFrame(TRTCCloudDef.TRTCVideoFrame trtcVideoFrame) {
        byte[][] data = new byte[1][trtcVideoFrame.data.length];
        data[0] = trtcVideoFrame.data;
        int[] lineSize = new int[] {trtcVideoFrame.data.length};
        return new RTCBufferFrame.Builder().setSize(trtcVideoFrame.width, trtcVideoFrame.height).setTimestamp(trtcVideoFrame.timestamp).setRotation(trtcVideoFrame.rotation)
                .setData(data, lineSize, convertToRTCVideoFormat(trtcVideoFrame.pixelFormat)).build();
    }

    /**
     * The frame must carry a texture. The EGL 1.0 context wins when present; otherwise the 1.4
     * context is used even if it is also null.
     */
    public static RTCTextureFrame convertToRTCTextureFrame(TRTCCloudDef.TRTCVideoFrame trtcVideoFrame) {
        RTCTextureFrame.Builder builder = new RTCTextureFrame.Builder();
        builder.setWidthAndHeight(trtcVideoFrame.width, trtcVideoFrame.height);
        if (trtcVideoFrame.texture.eglContext10 != null) {
            builder.setTextureWithContext10(trtcVideoFrame.texture.eglContext10, trtcVideoFrame.texture.textureId);
        } else {
            builder.setTextureWithContext14(trtcVideoFrame.texture.eglContext14, trtcVideoFrame.texture.textureId);
        }
        builder.setTimestamp(trtcVideoFrame.timestamp);
        builder.setRotation(trtcVideoFrame.rotation);
        return builder.build();
    }

    /**
     * The numeric room id is turned into a string with String.valueOf, e.g. 1234 becomes "1234".
     * The stream type is set to 0 whatever the input.
     */
    public static TRTCCloudDef.TRTCMixUser convertRTCMixUser(RTCMixUser rtcMixUser) {
        TRTCCloudDef.TRTCMixUser trtcMixUser = new TRTCCloudDef.TRTCMixUser();
        trtcMixUser.userId = rtcMixUser.getUserId();
        trtcMixUser.roomId = String.valueOf(rtcMixUser.getRoomId());
        trtcMixUser.x = rtcMixUser.getX();
        trtcMixUser.y = rtcMixUser.getY();
        trtcMixUser.width = rtcMixUser.getWidth();
        trtcMixUser.height = rtcMixUser.getHeight();
        trtcMixUser.inputType = convertRTCMixInputType(rtcMixUser.getInputType());
        trtcMixUser.zOrder = rtcMixUser.getZOrder();
        trtcMixUser.streamType = 0;
        return trtcMixUser;
    }

    /**
     * Scalar fields copy straight across, with only the mode remapped. mixUsers is assigned only
     * when the source list is non-null and non-empty; otherwise the TRTC default stays in place.
     * Each mix user is converted in list order.
     */
    public static TRTCCloudDef.TRTCTranscodingConfig convertRTCTranscodingConfig(RTCTranscodingConfig rtcTranscodingConfig) {
        TRTCCloudDef.TRTCTranscodingConfig trtcTranscodingConfig = new TRTCCloudDef.TRTCTranscodingConfig();
        trtcTranscodingConfig.mode = convertRTCTranscodingConfigMode(rtcTranscodingConfig.getMode());
        trtcTranscodingConfig.appId = rtcTranscodingConfig.getAppId();
        trtcTranscodingConfig.bizId = rtcTranscodingConfig.getBizId();
        trtcTranscodingConfig.videoWidth = rtcTranscodingConfig.getVideoWidth();
        trtcTranscodingConfig.videoHeight = rtcTranscodingConfig.getVideoHeight();
        trtcTranscodingConfig.videoBitrate = rtcTranscodingConfig.getVideoBitrate();
        trtcTranscodingConfig.videoFramerate = rtcTranscodingConfig.getVideoFramerate();
        trtcTranscodingConfig.videoGOP = rtcTranscodingConfig.getVideoGOP();
        trtcTranscodingConfig.backgroundColor = rtcTranscodingConfig.getBackgroundColor();
        trtcTranscodingConfig.backgroundImage = rtcTranscodingConfig.getBackgroundImage();
        trtcTranscodingConfig.audioSampleRate = rtcTranscodingConfig.getAudioSampleRate();
        trtcTranscodingConfig.audioBitrate = rtcTranscodingConfig.getAudioBitrate();
        trtcTranscodingConfig.audioChannels = rtcTranscodingConfig.getAudioChannels();
        trtcTranscodingConfig.streamId = rtcTranscodingConfig.getStreamId();
        if (rtcTranscodingConfig.getMixUsers() != null && !rtcTranscodingConfig.getMixUsers().isEmpty()) {
            trtcTranscodingConfig.mixUsers = new ArrayList<>();
            for (RTCMixUser rtcMixUser : rtcTranscodingConfig.getMixUsers()) {
                trtcTranscodingConfig.mixUsers.add(convertRTCMixUser(rtcMixUser));
            }
        }
        return trtcTranscodingConfig;
    }

    /**
     * Passes 1 and 2 through; 0 and any unlisted value become 0.
     */
    public static int convertAudioSystemVolumeType(int systemVolumeType) {
        switch (systemVolumeType) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Only 1 survives; every other value, including negatives, becomes 0.
     */
    private static int convertFillMode(int fillMode) {
        switch (fillMode) {
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Values 1 to 3 pass through; anything else, such as 7, collapses to 0.
     */
    public static int convertRTCMixInputType(int inputType) {
        switch (inputType) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Inverse of convertToRTCVideoFormat on 1, 4, 5 and 6, e.g. 4 gives 2 and
     * convertToRTCVideoFormat(2) gives back 4; unlisted values become 0 in both directions.
     */
    public static int convertRTCPixelFormat(int format) {
        switch (format) {
            case 1:
                return 1;
            case 4:
                return 2;
            case 5:
                return 4;
            case 6:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Only role 1 maps to 21; 0 and every other value map to 20.
     */
    public static int convertRTCRoleType(int role) {
        if (role == 1) {
            return 21;
        }

        return 20;
    }

    /**
     * Unlike the other helpers the fallback here is 1, not 0: 0, 2 and 3 pass through, while 1 or
     * any unlisted value gives 1.
     */
    public static int convertRTCScene(int scene) {
        switch (scene) {
            case 0:
                return 0;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Modes 1 to 4 pass through; any other value gives 0.
     */
    public static int convertRTCTranscodingConfigMode(int mode) {
        switch (mode) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 0;
        }
    }


    /**
     * Levels 0 to 4 map to the even codes 106 to 114 in steps of 2, e.g. 1 gives 108; unlisted
     * levels get 112, the same as level 3.
     */
    public static  int convertResolutionLevel(int resolutionMode) {
        if (3 == resolutionMode) {
            return 112;
        } else if (4 == resolutionMode) {
            return 114;
        } else if (2 == resolutionMode) {
            return 110;
        } else if (1 == resolutionMode) {
            return 108;
        } else if (0 == resolutionMode) {
            return 106;
        } else {
            return 112;
        }
    }

    /**
     * 0 and 2 give 0; every other value, including 1 and negatives, gives 1.
     */
    public static int convertResolutionMode(int indexMode) {
        if (0 == indexMode || 2 == indexMode) {
            return 0;
        }
        return 1;
    }

    /**
     * Used by convertToRTCBufferFrame: 1 passes through, while 2, 4 and 5 shift to 4, 5 and 6, and
     * anything else gives 0.
     */
    public static int convertToRTCVideoFormat(int format) {
        switch (format) {
            case 1:
                return 1;
            case 2:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * 1 becomes 2 and 3 stays 3; any other type, including 2, gives 0.
     */
    public static int convertToTRTCBufferType(int type) {
        switch (type) {
            case 1:
                return 2;
            case 3:
                return 3;
            default:
                return 0;

        }
    }
}
