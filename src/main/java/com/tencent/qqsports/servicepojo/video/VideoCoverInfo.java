/*
 * A collection or list node that carries an episode list plus its display metadata, serializable
 * through BaseDataPojo. getNextVideo finds a video by id and returns the one after it, wrapping
 * from the last entry back to the first. getVideos copies the array into a new list, and the
 * exposure id falls back to cid when the base class has none.
 */
package com.tencent.qqsports.servicepojo.video;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 列表节点
 */
public class VideoCoverInfo extends BaseDataPojo {
    private static final long serialVersionUID = -5854810362523302572L;

    public String cid;
    public String title;

    /**
     * Gson fills this from either the "stitle" or the "secondTitle" JSON key.
     */
    @SerializedName(value = "stitle", alternate = "secondTitle")
    public String stitle; //副标题
    public String pic;
    public String picVt;
    public String isPay;
    public String viewNum;
    public String columnId;
    public String programPublishDate; // 更新日期
    public VideoItemInfo[] videos;

    public int getVideoSize() {
        return videos == null ? 0 : videos.length;
    }

    public boolean isPay() {
        // Only the exact string "1" means paid, so null, "0" or any other text gives false.
        return "1".equals(isPay);
    }

    public VideoItemInfo getNextVideo(String videoId) {
        final int size = getVideoSize();
        // Lists with fewer than two entries always give null, even if the id matches. For vids
        // [a,b,c], "b" gives c and "c" wraps to a, while an unknown id or a null entry skipped by
        // the loop gives null.
        if (size > 1) {
            for (int i = 0; i < size; ++i) {
                final VideoItemInfo item = videos[i];
                if (item != null && TextUtils.equals(videoId, item.getVid())) { //找到该视频
                    return (i + 1 < size) ? videos[i + 1] : videos[0];
                }
            }
        }
        return null;
    }

    public List<VideoItemInfo> getVideos() {
        List<VideoItemInfo> list = null;
        if (videos != null) {
            // Each call builds a new list, so adding to or removing from it leaves the array
            // unchanged. A null array gives null, while an empty array gives an empty list.
            list = new ArrayList<>(videos.length);
            Collections.addAll(list, videos);
        }
        return list;
    }

    @Override
    public String getExposureId() {
        // The base exposure id is used when it is non-empty; otherwise cid identifies the cover.
        return TextUtils.isEmpty(super.getExposureId()) ? cid : super.getExposureId();
    }
}
