/*
 * Adapter contract for real-time stream ads: building request JSON or a request parameter string
 * for a channel, and parsing returned ad data.
 */
package com.tencent.qqsports.tads.injector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 适配层接口
 */
public interface IRtStreamManager {
    JSONObject generateAdReqJson(JSONArray adLocJsonArray, int channelId, String channel);
    String generateRTStreamReqParam(String channel, int jdtFrame);
    void parseContextAd(String adDataJson, String channel);
}
