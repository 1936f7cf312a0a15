/*
 * Describes media to play as JSON: a media type that defaults to "video", the play URL list, extra
 * play info and a start offset. toString turns the whole object into that JSON.
 */
package com.lanvenex.projection.common.entity.urlmessage;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.lanvenex.projection.common.entity.PlayExtraInfo;

/**
 * url信息
 */
public class UrlVideo {
    @SerializedName("media_type")
    public String mediaType = "video";
    @SerializedName("play_urls")
    public UrlListVideo mPlayUrls;

    public PlayExtraInfo playExtraInfo;

    /**
     * 播放开始处需要的偏移值
     */
    public int offset;

    /**
     * Wraps the single source in a one-group, one-entry UrlListVideo.
     */
    public UrlVideo(SingleUrlVideo urlVideo) {
        mPlayUrls = new UrlListVideo(urlVideo);
    }

    public UrlVideo(UrlListVideo urlListVideo) {
        mPlayUrls = urlListVideo;
    }

    /**
     * 片源地址列表
     */
    public UrlListVideo getPlayUrls() {
        return mPlayUrls;
    }

    //TODO 两个方法形成间接重复代码
    public UrlListVideo getUrlListVideo() {
        return mPlayUrls;
    }

    @Override
    public String toString() {
        // Builds a Gson with default settings, which writes mediaType and mPlayUrls under their
        // "media_type" and "play_urls" keys.
        return new GsonBuilder().create().toJson(this);
    }
}
