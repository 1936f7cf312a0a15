/*
 * Wire form of the video being cast, serialized with Gson. The no-argument constructor leaves
 * every field at its default and is what LanPlayControl uses, while the TsVideoInfo constructor
 * copies identity, title, position and URL fields across.
 */
package com.lanvenex.projection.lan.castmessage;

import com.google.gson.annotations.SerializedName;
import com.lanvenex.aiagent.base.utils.JSON;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.common.entity.urlmessage.UrlListVideo;

import java.util.ArrayList;

/**
 * lan视频信息<br>
 */

public class LanVideoInfo {
    public String vid = ""; // 要播放的视频id
    public String cid = ""; // 要播放的专辑id
    @SerializedName("vid_title")
    public String vidTitle = "";
    @SerializedName("cid_title")
    public String cidTitle = "";
    @SerializedName("start_time")
    public long   startTime = 0;       // 开始播放时间
    @SerializedName("end_time")
    public long   endTime = 0;         // 结束播放时间
    public long   pos  = 0;                      // 当前播放到的时间
    @SerializedName("history_time")
    public long   historyTime  = 0;              // 当前历史播放时间，和pos一致
    public int    toushe = 0;
    @SerializedName("from_platform")
    public String fromPlatform = "";
    public String    pid = "";      // 电视剧系列 或者综艺id
    @SerializedName("pid_title")
    public String    pidTitle = ""; // 电视剧、电影、综艺 系列 名称
    @SerializedName("media_type")
    public String mediaType = "video";

    /**
     * Neither constructor fills def or defList, so both stay null unless set elsewhere.
     */
    public LanPlayDef def; //当前播放清晰度
    public ArrayList<LanPlayDef> defList; // 可选择清晰度列表

    @SerializedName("play_urls")
    public UrlListVideo playUrls;

    /**
     * Leaves empty strings, zero times, media_type "video" and null def, defList and play_urls.
     */
    public LanVideoInfo() {
    }

    public LanVideoInfo(TsVideoInfo tsVideoInfo) {
        this.cid = tsVideoInfo.cid;
        this.cidTitle = tsVideoInfo.cidTitle;
        this.vid = tsVideoInfo.vid;
        this.vidTitle = tsVideoInfo.vidTitle;
        this.toushe = tsVideoInfo.toushe;
        this.fromPlatform = tsVideoInfo.fromPlatform;
        this.pid = tsVideoInfo.pid;
        this.pidTitle = tsVideoInfo.pidTitle;
        // The single offset seeds pos, start_time and history_time alike: for offset 120 all three
        // read 120, while end_time stays 0.
        this.pos = tsVideoInfo.offset;
        this.startTime = tsVideoInfo.offset;
        this.historyTime = tsVideoInfo.offset;
        // Overwrites the "video" default with whatever the source holds.
        this.mediaType = tsVideoInfo.mediaType;
        // Assigns the same UrlListVideo reference, not a copy.
        this.playUrls = tsVideoInfo.playUrls;
    }

    @Override
    public String toString() {
        return JSON.gson().toJson(this);
    }
}
