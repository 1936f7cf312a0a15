package com.tencent.qqsports.basebusiness.customshare.videoeditor;

import java.io.Serializable;

/**
 * One thumbnail of the video editor's strip: the image file and the time (ms) it shows.
 */
public class VideoFrameInfo implements Serializable {
    private static final long serialVersionUID = -4826139624573028418L;

    private String path;
    private long time;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
