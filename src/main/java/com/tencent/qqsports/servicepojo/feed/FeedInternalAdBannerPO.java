/*
 * Serializable data for an internal ad banner: picture, size, ratio and jump target.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

/**
 * Description: 信息流新闻列表中间插入的内部广告banner数据
 */

public class FeedInternalAdBannerPO extends BaseDataPojo {
    private static final long serialVersionUID = -5343467875491008799L;

    public String pic;
    public int width;
    public int height;
    /**
     * Stored as delivered; nothing here derives it from width and height.
     */
    public float hwratio; //高宽比例

    public AppJumpParam jumpData;
}
