/*
 * Holds the state that BaseMediaPushMgr reads and writes through VideoStateAdapter. The room, room
 * type and anchor are read from the request info given by setMediaRequestInfo. Status and quality
 * start as PLAYING and OK, and change only when the push manager updates them or a play-over
 * arrives. onPlayOver sets the status to STOP before calling the listener, so the listener already
 * sees the stopped state.
 */
package com.tencent.ilivesdk.trtcservice.state;

import com.tencent.ilivesdk.basemediaservice.logic.VideoQuality;
import com.tencent.ilivesdk.basemediaservice.logic.VideoStatus;
import com.tencent.ilivesdk.basemediaservice.push.BaseMediaPushMgr;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaRequestInfo;

/**
 * The anchor room's video state as the push manager reads and updates it: which room and anchor,
 * whether the stream plays, its quality; a play-over push ends the push through the listener.
 */
public class TRTCVideoStateAdapter implements BaseMediaPushMgr.VideoStateAdapter {
    public interface VideoPlayOverListener {
        void onPlayOver(String desc);
    }

    /**
     * Read on every getter call, so setting new request info changes the ids returned from then
     * on.
     */
    private TRTCMediaRequestInfo mediaRequestInfo;
    private VideoPlayOverListener playOverListener;
    private VideoStatus videoStatus = VideoStatus.PLAYING;
    private VideoQuality videoQuality = VideoQuality.OK;
    private int beauty;
    private int clear;

    public void setPlayOverListener(VideoPlayOverListener listener) {
        playOverListener = listener;
    }

    public void setMediaRequestInfo(TRTCMediaRequestInfo info) {
        mediaRequestInfo = info;
    }

    @Override
    public long getRoomId() {
        // Returns 0 for the room id, and likewise for room type and anchor, until
        // setMediaRequestInfo has been called.
        return mediaRequestInfo == null ? 0 : mediaRequestInfo.roomId;
    }

    @Override
    public int getRoomType() {
        return mediaRequestInfo == null ? 0 : mediaRequestInfo.mRoomType;
    }

    @Override
    public long getAnchorUin() {
        return mediaRequestInfo == null ? 0 : mediaRequestInfo.anchorUin;
    }

    @Override
    public VideoStatus getVideStatus() {
        return videoStatus;
    }

    @Override
    public void updateVideoStatus(VideoStatus status) {
        videoStatus = status;
    }

    @Override
    public VideoQuality getVideoQuality() {
        return videoQuality;
    }

    @Override
    public void updateVideoQuality(VideoQuality quality) {
        videoQuality = quality;
    }

    @Override
    public void onPlayOver(String noteInfo) {
        // Set even when no listener is registered, so the push manager sees STOP either way.
        videoStatus = VideoStatus.STOP;
        if (playOverListener != null) {
            playOverListener.onPlayOver(noteInfo);
        }
    }

    /** Keeps the beauty and clear levels the backend pushed. */
    @Override
    public void onBeautyChange(int beauty, int clear) {
        this.beauty = beauty;
        this.clear = clear;
    }
}
