/*
 * Holds a video detail response: the current video, its cover with the full episode list, and
 * related documentaries. Each accessor delegates to video or cover and returns null when that part
 * is absent, so callers must null-check results rather than the parts.
 */
package com.tencent.qqsports.servicepojo.video;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.homevideo.DocumentaryItem;

import java.util.List;

/**
 * Description : 视频详情的数据模型（包含视频信息和封面信息）
 */
public class VideoDetailInfo extends BaseDataPojo {
    private static final long serialVersionUID = 5488639221819028746L;

    public VideoItemInfo video; //视频PO
    public VideoCoverInfo cover; // 封面PO
    public List<DocumentaryItem> documentory; // 相关纪录片
    private String secondTitle; // 二标题

    /**
     * 返回当前视频的PO
     */
    public VideoItemInfo getVideoInfo() {
        return video;
    }

    /**
     * 从当前选集下，根据ID找出下一集
     */
    public VideoItemInfo getNextVideo(String curVid) {
        // This is the cover's wrap-around lookup, so the last episode leads back to the first, and
        // a cover with one video gives null.
        return cover != null ? cover.getNextVideo(curVid) : null;
    }

    /**
     * 从video里取得targetId
     */
    public String getTargetId() {
        return video != null ? video.targetId : null;
    }

    /**
     * 从cover对象获取整个video列表
     */
    public List<VideoItemInfo> getCoverVideoList() {
        // A fresh copy is built on each call, so repeated calls return different list instances.
        return cover != null ? cover.getVideos() : null;
    }

    /**
     * 获取选集名称
     */
    public String getCoverTitle() {
        return cover != null ? cover.title : null;
    }

    /**
     * 返回视频的二标题
     */
    public String getSecondTitle() {
        return this.secondTitle;
    }
}
