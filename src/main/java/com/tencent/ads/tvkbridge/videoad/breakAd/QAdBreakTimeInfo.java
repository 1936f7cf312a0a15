/*
 * Plain data holder for one ad break point: play mode, key, time, slot index, requested ad type
 * and extra string data.
 */
package com.tencent.ads.tvkbridge.videoad.breakAd;

import java.util.Map;

/**
 * 广告打点信息封装类
 */
public class QAdBreakTimeInfo {
    // 扩展数据中, 体育角标信息的键
    public static final String EXTRA_INFO_KEY_LIVESPORTMSG = "liveSpotMsg";

    public int mPlayMode;
    public Object adBreakKey;
    public int adBreakTime;
    public int index;            // 广告对应的广告位索引
    public int requestAdType;
    public Map<String, String> extraInfo;
}
