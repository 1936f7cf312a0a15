/*
 * Holds one video source as a JSON-mapped entity: a URL, a title, result and status strings, and
 * timing fields such as offset, duration and the preview start and end positions. Its encrypt
 * method rewrites the URL in place. UrlListVideo calls it for each entry of its list.
 */
package com.lanvenex.projection.common.entity.urlmessage;

import com.google.gson.annotations.SerializedName;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.utils.CryptoUtil;

/**
 * 片源地址
 */
public class SingleUrlVideo {

    public SingleUrlVideo(String url, String title) {
        this.url = url;
        this.title = title;
    }

    /**
     * 片源地址url
     */
    public String url;
    /**
     * 片源标题等信息
     */
    public String title;
    public String res;
    public String status;
    public String result;

    /**
     * 电影起始偏移位置
     */
    public long offset;

    /**
     * 播放多久结束
     */
    public long duration;

    /**
     * 多久失效
     */
    public long invalid;

    /**
     * 片花开始位置
     */
    @SerializedName("start_pos")
    public long startPos;

    /**
     * 片花结束位置
     */
    @SerializedName("end_pos")
    public long endPos;

    /**
     * Replaces url with CryptoUtil.encrypt(ticket, url), so a second call encrypts the result
     * again. It logs the value before and after under the same tag.
     */
    void encrypt(String ticket) {
        String before = url;
        ICLog.debug("SingleUrlVideo", "before:" + before);
        String result = CryptoUtil.encrypt(ticket, before);
        url = result;
        ICLog.debug("SingleUrlVideo", "after:" + url);
    }
}
