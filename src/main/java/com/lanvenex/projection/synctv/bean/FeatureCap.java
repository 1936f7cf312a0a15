/*
 * Feature flags for danmu, both false by default; toString renders them as JSON through the shared
 * Gson.
 */
package com.lanvenex.projection.synctv.bean;

import com.lanvenex.aiagent.base.utils.JSON;

public class FeatureCap {
    public boolean isSupportDanmu = false;//是否支持弹幕
    public boolean isDanmuTvRecord = false;

    @Override
    public String toString() {
        return JSON.gson().toJson(this);
    }
}
