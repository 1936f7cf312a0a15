/*
 * Receives a mini-program descriptor parsed by Gson and exposes it read-only; there are no setters
 * or constructor, so the values are filled in by reflection, as Gson does.
 */
package com.tencent.qqsports.tads.common.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * wx_mini_program:{
 *   "user_name":"",
 *   "path":"pasges/home/main",
 *   "token":"xxoo",
 *   "wx_appid":"wsx_appid"
 * }
 */
public class WXMiniProgram implements Serializable {

    @SerializedName("user_name")
    private String userName;
    private String path;
    private String token;
    @SerializedName("wx_appid")
    private String wxAppid;
    @SerializedName("ad_trace_data")
    private String adTraceData;

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }

    public String getToken() {
        return token;
    }

    public String getWxAppid() {
        return wxAppid;
    }

    public String getAdTraceData() {
        return adTraceData;
    }
}
