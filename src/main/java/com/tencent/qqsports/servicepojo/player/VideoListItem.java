/*
 * Video list entry built on BaseVideoInfo that maps two display getters onto it.
 */
package com.tencent.qqsports.servicepojo.player;

public class VideoListItem extends BaseVideoInfo {
    private static final long serialVersionUID = 6570004857000880829L;

    /**
     * Always returns an empty string and never null.
     */
    public String getViewCount() {
        // 暂时无数据
        return "";
    }

    /**
     * Returns exactly what getCoverUrl gives.
     */
    public String getThumbnailUrl() {
        return getCoverUrl();
    }
}
