/*
 * Holds one tab of a video set: its title, the videos it lists and its jump data, each behind a
 * plain getter and setter.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;

import java.io.Serializable;
import java.util.List;

public class VideoSetTab implements Serializable {

    private static final long serialVersionUID = -1465619971400191341L;

    private String title;

    private List<VideoItemInfo> videoList;

    private AppJumpParam jumpData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VideoItemInfo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoItemInfo> videoList) {
        // Keeps the caller's list reference without copying or a null check, so getVideoList may
        // return null or a list the caller still changes.
        this.videoList = videoList;
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }

    public void setJumpData(AppJumpParam jumpData) {
        this.jumpData = jumpData;
    }
}
