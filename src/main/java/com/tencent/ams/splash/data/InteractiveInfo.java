package com.tencent.ams.splash.data;

/** What an interactive splash shows: its type, local H5 page and bonus video. */
public class InteractiveInfo {
    private int type;
    private String url;
    private String videoUrl;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
}
