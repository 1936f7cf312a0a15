package com.tencent.rtcengine.core.trtc.room;

import com.tencent.rtcengine.api.room.IRTCRemoteVideoRenderListener;
import com.tencent.rtcengine.core.trtc.utils.RTCConvertHelper;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

/**
 * Hands a remote user's SDK frames to the caller's listener as engine frames: texture frames when
 * the SDK sends a texture, buffer frames otherwise.
 */
public class RTCRemoteVideoDataWrapper implements TRTCCloudListener.TRTCVideoRenderListener {
    private final IRTCRemoteVideoRenderListener mListener;

    public RTCRemoteVideoDataWrapper(IRTCRemoteVideoRenderListener listener) {
        mListener = listener;
    }

    @Override
    public void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
        if (mListener == null || frame == null) {
            return;
        }
        if (frame.texture != null) {
            mListener.onRenderVideoFrame(userId, streamType, RTCConvertHelper.convertToRTCTextureFrame(frame));
        } else if (frame.data != null) {
            mListener.onRenderVideoFrame(userId, streamType, RTCConvertHelper.convertToRTCBufferFrame(frame));
        }
    }
}
