/*
 * Holds three auto-play switches as strings. Each is-method is true only when its field is exactly
 * "1", so null, empty or any other value means off.
 */
package com.tencent.qqsports.config.remoteConfig.pojo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 自动播放的配置项
 */

public class AutoPlayConfig implements Serializable {
    //1流悬浮，2流详情，1流评论详情页里的视频解析
    private String feed;
    private String detail;
    private String videoInNews;
    private static final long serialVersionUID = 812235609022950828L;

    public boolean isFloatAutoPlay() {
        return TextUtils.equals("1", feed);
    }

    public boolean isDetailAutoPlay() {
        return TextUtils.equals("1", detail);
    }

    public boolean isNewsDetailAutoPlay() {
        return TextUtils.equals("1", videoInNews);
    }
}
