/*
 * Video list entry carrying two image URLs: the cover is always imgurl, while the thumbnail
 * prefers imgurl2 and falls back to imgurl when imgurl2 is empty.
 */
package com.tencent.qqsports.servicepojo.news;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.player.VideoListItem;

public class NewsItemVideoSpecial extends VideoListItem {

    private static final long serialVersionUID = 1198242250428641088L;

    private String imgurl2;

    public String getImgurl2() {
        return imgurl2;
    }

    public void setImgurl2(String imgurl2) {
        this.imgurl2 = imgurl2;
    }
    private String imgurl;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    @Override
    public String getCoverUrl() {
        return imgurl;
    }

    @Override public String getThumbnailUrl() {
        return  !TextUtils.isEmpty(imgurl2) ? imgurl2 : imgurl;
    }

    /**
     * An empty inherited views value is replaced with "0" in place before being parsed and
     * formatted by CommonUtil.tenTh2wan.
     */
    @Override
    public String getViewCount() {
        if (TextUtils.isEmpty(views)) {
            views = "0";
        }
        return CommonUtil.tenTh2wan(CommonUtil.optInt(views));
    }
}
