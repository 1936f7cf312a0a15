/*
 * Declares a room session: entering, leaving, switching and linking rooms, changing role,
 * server-side mixing, remote views, remote audio and statistics. IRTCRoomListener carries a
 * callback named after each of enterRoom, exitRoom, connectOtherRoom, disconnectOtherRoom,
 * switchRole, switchRoom and setMixTranscodingConfig, and that listener is supplied through
 * setRoomListener. The IllegalStateException and IllegalArgumentException in the throws clauses
 * are unchecked, so callers are not forced to catch them.
 */
package com.tencent.rtcengine.api.room;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.tencent.rtcengine.api.render.data.RTCRenderParams;
import com.tencent.rtcengine.api.room.data.RTCQualityStatistics;
import com.tencent.rtcengine.api.room.data.RTCRoomParams;
import com.tencent.rtcengine.api.room.data.RTCTranscodingConfig;

import java.lang.ref.WeakReference;

/**
 * Room control: enter and leave a room, link with another room, remote views and audio.
 */
public interface IRTCRoomCtrl {
    void setRoomListener(IRTCRoomListener roomListener) throws IllegalArgumentException;

    void setRemoteAudioFrameListener(IRTCRemoteAudioFrameListener audioFrameListener);

    void enterRoom(RTCRoomParams roomParams) throws IllegalStateException, IllegalArgumentException;

    void exitRoom() throws IllegalStateException;

    void connectOtherRoom(RTCRoomParams roomParams) throws IllegalStateException, IllegalArgumentException;

    void disconnectOtherRoom() throws IllegalStateException;

    void switchRole(int role) throws IllegalStateException, IllegalArgumentException;

    void switchRoom(RTCRoomParams roomParams) throws IllegalStateException, IllegalArgumentException;

    void setMixTranscodingConfig(RTCTranscodingConfig config) throws IllegalStateException;

    void setRemoteVideoRenderListener(String userId, int pixelFormat, int bufferType,
            IRTCRemoteVideoRenderListener listener) throws IllegalStateException, IllegalArgumentException;

    /**
     * Only a WeakReference to the container is passed, so the caller must keep its own strong
     * reference to the ViewGroup for as long as the remote view should show.
     */
    void startRemoteView(String userId, WeakReference<ViewGroup> weakContainer)
            throws IllegalStateException, IllegalArgumentException;

    void setRemoteRenderParams(String userId, RTCRenderParams renderParams)
            throws IllegalStateException, IllegalArgumentException;

    void stopRemoteView(String userId) throws IllegalStateException, IllegalArgumentException;

    void stopAllRemoteView() throws IllegalStateException;

    void disableSendLocalVideo(boolean disable);

    void setVideoMuteImage(Bitmap image, int fps) throws IllegalArgumentException;

    void muteRemoteAudio(String userId, boolean mute) throws IllegalStateException, IllegalArgumentException;

    void muteAllRemoteAudio(boolean mute) throws IllegalStateException, IllegalArgumentException;

    long getDynamicVolume(String userId);

    void setVideoEncodeType(int codecType) throws IllegalArgumentException;

    /**
     * The returned RTCQualityStatistics always has non-null containers, since they are final
     * fields built with the object.
     */
    RTCQualityStatistics getQualityStatistics();
}
