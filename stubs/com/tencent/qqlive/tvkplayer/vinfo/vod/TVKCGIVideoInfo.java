// Stand-in for the TVK player SDK's TVKCGIVideoInfo (maker's player engine, not served): the video-info server's answer.
package com.tencent.qqlive.tvkplayer.vinfo.vod;

public class TVKCGIVideoInfo {
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }
}
