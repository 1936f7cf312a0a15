/*
 * Holds an on switch plus four string values for match, article, video and post, exposed only
 * through getters. isOn is true only when the switch is exactly "1", with null treated as off.
 */
package com.tencent.qqsports.config.remoteConfig.pojo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 春节2021-公牛
 */
public class FestivalOx implements Serializable {

    private static final long serialVersionUID = -3188914168005381409L;

    private String isOn;

    private String match;
    private String article;
    private String video;
    private String post;

    public String getArticle() {
        return article;
    }

    public String getMatch() {
        return match;
    }

    public String getPost() {
        return post;
    }

    public String getVideo() {
        return video;
    }

    public boolean isOn() {
        return TextUtils.equals(isOn, "1");
    }
}
