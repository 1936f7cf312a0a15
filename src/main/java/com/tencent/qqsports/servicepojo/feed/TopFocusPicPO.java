/*
 * Holds one headline focus picture for the feed, filled either by Gson from JSON, where
 * annotations map the snake_case names, or through newInstance with just picture, video id and
 * title. Its id for list diffing is the video id when present, else cid, and equality and hashing
 * are handed to ObjectUtils.
 */
package com.tencent.qqsports.servicepojo.feed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.servicepojo.IBaseItem;
import com.tencent.qqsports.servicepojo.utils.ObjectUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * Description: 头条焦点图片对象
 *
 */
public class TopFocusPicPO implements IBaseItem, Serializable {
    private static final long serialVersionUID = -5395355030713961724L;
    public String pic;
    public String cid;
    public String vid;
    public String title;
    private String ifHasVideo;
    public Map<String, String> report;
    public String commentsNum;
    @SerializedName("news_type_color")
    private int newsTypeColor;
    @SerializedName("news_type")
    public String newsType;
    @SerializedName("pub_time")
    public String pubTime;

    /**
     * Leaves cid, report and the video flag unset, so isVideo is false for items made here.
     */
    public static TopFocusPicPO newInstance(String picUrl, String vid, String title) {
        TopFocusPicPO item = new TopFocusPicPO();
        item.pic = picUrl;
        item.vid = vid;
        item.title = title;
        return item;
    }

    public boolean isVideo() {
        return TextUtils.equals("1", ifHasVideo);
    }

    /**
     * 获取唯一Id
     */
    @Override
    public String getUniqueId() {
        // 视频报道，使用vid
        return !TextUtils.isEmpty(vid) ? vid : cid; // 资讯报道，使用cid
    }

    @Override
    public Object getChangePayloads(Object newItem) {
        // Always null, whatever the new item is.
        return null;
    }


    @Override
    public boolean equals(Object other) {
        return ObjectUtils.equals(other, this);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashCode(this);
    }
}
