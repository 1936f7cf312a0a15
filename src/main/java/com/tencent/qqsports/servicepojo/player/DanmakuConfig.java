/*
 * Carries the danmaku toggle from the video config. Danmaku is enabled unless the flag is exactly
 * "1".
 */
package com.tencent.qqsports.servicepojo.player;

import java.io.Serializable;

/**
 * Description: 视频弹幕配置实体
 */
class DanmakuConfig implements Serializable {
    private static final long serialVersionUID = -4338356784741630384L;

    private String disableDanMu;        //是否禁止弹幕，"1" 表示隐藏

    boolean isEnableDanmaku() {
        // A null or missing flag counts as enabled.
        return !"1".equals(disableDanMu);
    }
}
