/*
 * Transfer form of a video to play, with JSON keys set by SerializedName and toString rendered as
 * JSON. It is built either from a VideoInfo, copying its catalogue fields, clarities and flags, or
 * from a UrlVideo, taking media type, offset, URL list and title from the URL side. copy() and
 * toVideoInfo() duplicate the data back out: both rebuild clarity entries and the playright list
 * as new objects but share playExtraInfo, and copy() also shares playUrls.
 */
package com.lanvenex.projection.common.entity;

import com.google.gson.annotations.SerializedName;
import com.lanvenex.aiagent.base.utils.JSON;
import com.lanvenex.projection.common.entity.urlmessage.SingleUrlVideo;
import com.lanvenex.projection.common.entity.urlmessage.UrlListVideo;
import com.lanvenex.projection.common.entity.urlmessage.UrlVideo;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class TsVideoInfo {
    public String cid;
    @SerializedName("cid_title")
    public String cidTitle;
    public String lid;
    @SerializedName("lid_title")
    public String lidTitle;
    public String vid;
    @SerializedName("vid_title")
    public String vidTitle;
    public String pid;
    @SerializedName("pid_title")
    public String pidTitle;
    /**
     * Defaults to "video"; only the UrlVideo constructor sets another value.
     */
    @SerializedName("media_type")
    public String mediaType = "video";
    public ClarityInfo clarity;
    /**
     * A copy-on-write list, so iterating it works on a snapshot even if another thread adds
     * entries meanwhile.
     */
    public CopyOnWriteArrayList<ClarityInfo> clarityList;
    public long duration;
    public long offset;
    @SerializedName("is_skip_op")
    public boolean isSkipOp;  // 是否跳过片头
    @SerializedName("is_play_ad")
    public boolean isPlayAd;  // 剧集类型是否跳过片头视频
    @SerializedName("from_platform")
    public String fromPlatform; // 片源平台
    public ArrayList<Integer> playright; // 是否会员影片
    public int toushe = 0;
    public String status;
    public String result;
    @SerializedName("play_urls")
    public UrlListVideo playUrls;
    public PlayExtraInfo playExtraInfo;

    public TsVideoInfo() {
    }

    /**
     * Clarity entries are rebuilt as new ClarityInfo objects, so later edits on either side stay
     * separate, while playExtraInfo is shared by reference.
     */
    public TsVideoInfo(VideoInfo info) {
        cid = info.cid;
        cidTitle = info.cidTitle;
        lid = info.lid;
        lidTitle = info.lidTitle;
        vid = info.vid;
        vidTitle = info.vidTitle;
        pid = info.pid;
        pidTitle = info.pidTitle;
        duration = info.duration;
        offset = info.offset;
        if (info.clarity != null) {
            clarity = new ClarityInfo();
            clarity.name = info.clarity.name;
            clarity.value = info.clarity.value;
        }
        // An empty or null source list leaves clarityList null rather than empty, and null entries
        // are dropped; the same holds for playright below.
        if (info.clarityList != null && info.clarityList.size() > 0) {
            clarityList = new CopyOnWriteArrayList<>();
            for (ClarityInfo item : info.clarityList) {
                if (item != null) {
                    ClarityInfo tnew = new ClarityInfo();
                    tnew.name = item.name;
                    tnew.value = item.value;
                    clarityList.add(tnew);
                }
            }
        }
        isSkipOp = info.isSkipOp;
        isPlayAd = info.isPlayAd;
        fromPlatform = info.fromPlatform;
        if (info.playright != null && info.playright.size() > 0) {
            playright = new ArrayList<>();
            playright.addAll(info.playright);
        }
        toushe = info.toushe;
        status = info.status;
        playExtraInfo = info.playExtraInfo;
    }

    /**
     * url, vidTitle and playUrls come from the URL side here, while catalogue ids such as cid and
     * vid stay null.
     */
    public TsVideoInfo(UrlVideo video) {
        mediaType = video.mediaType;
        offset = video.offset;
        playUrls = video.getPlayUrls();
        if (playUrls != null) {
            SingleUrlVideo singleUrlVideo = playUrls.getSingleUrlVideo();
            url = singleUrlVideo.url;
            vidTitle = singleUrlVideo.title;
            // The entry's start position is used only when the video has no positive offset of its
            // own; e.g. offset 0 and startPos 120 give 120, while offset 30 stays 30.
            if (offset <= 0 && singleUrlVideo.startPos > 0) {
                offset = singleUrlVideo.startPos;
            }
        }
        playExtraInfo = video.playExtraInfo;
    }

    /**
     * Set from the single URL entry in the UrlVideo constructor and carried over by copy();
     * toVideoInfo leaves it out, as VideoInfo has no such field.
     */
    public String url;

    /**
     * Empty clarity or playright lists come out as null in the copy, the same as in the VideoInfo
     * constructor.
     */
    public TsVideoInfo copy() {
        TsVideoInfo ret = new TsVideoInfo();
        ret.cid = cid;
        ret.cidTitle = cidTitle;
        ret.lid = lid;
        ret.lidTitle = lidTitle;
        ret.vid = vid;
        ret.vidTitle = vidTitle;
        ret.pid = pid;
        ret.pidTitle = pidTitle;
        ret.duration = duration;
        ret.offset = offset;
        if (clarity != null) {
            ret.clarity = new ClarityInfo();
            ret.clarity.name = clarity.name;
            ret.clarity.value = clarity.value;
        }
        if (clarityList != null && clarityList.size() > 0) {
            ret.clarityList = new CopyOnWriteArrayList<>();
            for (ClarityInfo item : clarityList) {
                if (item != null) {
                    ClarityInfo one = new ClarityInfo();
                    one.name = item.name;
                    one.value = item.value;
                    ret.clarityList.add(one);
                }
            }
        }
        ret.isSkipOp = isSkipOp;
        ret.isPlayAd = isPlayAd;
        ret.fromPlatform = fromPlatform;
        if (playright != null && playright.size() > 0) {
            ret.playright = new ArrayList<>();
            ret.playright.addAll(playright);
        }
        ret.toushe = toushe;
        ret.status = status;
        ret.url = url;
        ret.playUrls = playUrls;
        ret.playExtraInfo = playExtraInfo;
        return ret;
    }

    @Override
    public String toString() {
        return JSON.getInstance().toJson(this);
    }

    /**
     * Turns the copy-on-write clarity list into an ArrayList with new entries; media type, url and
     * playUrls have no VideoInfo counterpart and are left behind.
     */
    public VideoInfo toVideoInfo() {
        VideoInfo info = new VideoInfo();
        info.cid = cid;
        info.cidTitle = cidTitle;
        info.lid = lid;
        info.lidTitle = lidTitle;
        info.vid = vid;
        info.vidTitle = vidTitle;
        info.pid = pid;
        info.pidTitle = pidTitle;
        info.duration = duration;
        info.offset = offset;
        if (clarity != null) {
            info.clarity = new ClarityInfo();
            info.clarity.name = clarity.name;
            info.clarity.value = clarity.value;
        }
        if (clarityList != null && clarityList.size() > 0) {
            info.clarityList = new ArrayList<>();
            for (ClarityInfo item : clarityList) {
                if (item != null) {
                    ClarityInfo one = new ClarityInfo();
                    one.name = item.name;
                    one.value = item.value;
                    info.clarityList.add(one);
                }
            }
        }
        info.isSkipOp = isSkipOp;
        info.isPlayAd = isPlayAd;
        info.fromPlatform = fromPlatform;
        if (playright != null && playright.size() > 0) {
            info.playright = new ArrayList<>();
            info.playright.addAll(playright);
        }
        info.toushe = toushe;
        info.status = status;
        info.result = result;
        info.playExtraInfo = playExtraInfo;
        return info;
    }
}
