/*
 * Supplies the title text and logo image shown for a pre-roll video ad.
 */
package com.tencent.qqsports.common.interfaces;

public interface IVideoAdInfo {

    /**
     * 视频Pre-Roll广告展示的title
     * @return
     */
     String getTitle();

    /**
     * 视频Pre-Roll广告展示的title图片，至少为3:2比例，会被拉伸
     * 右下角显示此内容
     * @return
     */
    String getLogo();
}
