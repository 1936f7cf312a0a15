/*
 * Describes the server-side mix: output mode, ids, video size, bit rate, frame rate and GOP,
 * background, audio format, the output stream id and where each user's picture goes. Fields are
 * public and mutable with plain getters beside them, and there is no constructor, so numbers start
 * at 0 and backgroundImage, streamId and mixUsers at null until assigned.
 */
package com.tencent.rtcengine.api.room.data;

import java.util.ArrayList;

/**
 * How the server mixes the room's streams into one.
 */
public class RTCTranscodingConfig {
    public int mode;
    public int appId;
    public int bizId;
    public int videoWidth;
    public int videoHeight;
    public int videoBitrate;
    public int videoFramerate;
    public int videoGOP;
    public int backgroundColor;
    public String backgroundImage;
    public int audioSampleRate;
    public int audioBitrate;
    public int audioChannels;
    public String streamId;
    public ArrayList<RTCMixUser> mixUsers;

    public int getMode() {
        return mode;
    }

    public int getAppId() {
        return appId;
    }

    public int getBizId() {
        return bizId;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getVideoFramerate() {
        return videoFramerate;
    }

    public int getVideoGOP() {
        return videoGOP;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public String getStreamId() {
        return streamId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this config.
     */
    public ArrayList<RTCMixUser> getMixUsers() {
        return mixUsers;
    }
}
