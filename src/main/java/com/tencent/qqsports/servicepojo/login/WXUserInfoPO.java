/*
 * Wraps the nested WXUserInfo, which holds a WeChat OAuth reply; the SerializedName annotations
 * map the JSON keys access_token and refresh_token onto camel-case fields.
 */
package com.tencent.qqsports.servicepojo.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * WeChat's OAuth answers (token and refresh-token replies).
 */
public class WXUserInfoPO implements Serializable {
    private static final long serialVersionUID = -2306011740424513052L;

    public static class WXUserInfo implements Serializable {
        private static final long serialVersionUID = 6018874917305281094L;

        @SerializedName("access_token")
        public String accessToken;
        @SerializedName("refresh_token")
        public String refreshToken;
        public String openid;
        /** Set only when WeChat refuses the request. */
        public Integer errcode;
        public String errmsg;

        @Override
        public String toString() {
            // Prints only openid and the error fields; neither token appears in the output.
            return "WXUserInfo{openid=" + openid + ", errcode=" + errcode + ", errmsg=" + errmsg + '}';
        }
    }
}
