package com.tencent.qqsports.servicepojo;

import java.io.Serializable;

/**
 * Answer of a video upload (sptvideo/video/upload): the video id and url, plus what the app knows
 * of the local file.
 */
public class UploadVideoPojo implements Serializable {
    private static final long serialVersionUID = -2391001542113950717L;

    private int code = -1;
    private String msg;
    private String vid;
    private String url;
    private UploadVideoLocalData videoLocalData;

    public int getCode() {
        return code;
    }

    public String getVid() {
        return vid;
    }

    public String getVideoUrl() {
        return url;
    }

    public String getVideoPath() {
        return videoLocalData != null ? videoLocalData.videoPath : null;
    }

    public UploadVideoLocalData getVideoLocalData() {
        return videoLocalData;
    }

    public void setVideoLocalData(UploadVideoLocalData videoLocalData) {
        this.videoLocalData = videoLocalData;
    }

    /** The local file's path, width/height ratio, thumbnail and length in ms. */
    public static class UploadVideoLocalData implements Serializable {
        private static final long serialVersionUID = 6400563218473364208L;

        public String videoPath;
        public float aspect;
        public String picUrl;
        public long durationL;
    }
}
