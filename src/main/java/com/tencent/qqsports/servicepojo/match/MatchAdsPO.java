/*
 * Serializable container for live-room ad settings: a keyed map of floating icon ads, a pre-match
 * icon ad, a banner under the live commentary, a list of images to preload, and the nested in-room
 * MatchAdInfo. Only the banner and the nested detail can change through this class, via
 * removeLiveCommentBanner and setAdMatchDetail.
 */
package com.tencent.qqsports.servicepojo.match;

import com.tencent.qqsports.servicepojo.jumpdata.JumpDataLink;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 直播间icon广告
 *
 */
public class MatchAdsPO implements Serializable {
    private static final long serialVersionUID = -2754575960889599137L;

    private HashMap<String, JumpDataLink> iconAd;//悬浮icon广告(信息流)
    private JumpDataLink iconAdBefore;//比赛开始前icon广告
    private JumpDataLink banner;    // 实况下方广告banner
    private String[] actImageList;  //预加载的图片列表
    private MatchAdInfo adMatchDetail; // 直播间内的广告配置

    /**
     * 悬浮icon广告(信息流)
     */
    public HashMap<String, JumpDataLink> getIconAds() {
        // Returns the field's own map, not a copy, so a caller that edits it changes this object.
        return iconAd;
    }

    /**
     * 比赛开始前icon广告
     */
    public JumpDataLink getIconAdBefore() {
        return iconAdBefore;
    }

    /**
     * 实况下方广告banner
     */
    public JumpDataLink getLiveCommentBanner() {
        return banner;
    }

    /**
     * Clears the banner, so later getLiveCommentBanner calls return null.
     */
    public void removeLiveCommentBanner() {
        banner = null;
    }
    /**
     * 预加载的图片列表
     */
    public String[] getPreloadImageList() {
        // Returns the stored array itself; element changes by callers show up here too.
        return actImageList;
    }

    /**
     * 获取直播间内的广告信息
     */
    public MatchAdInfo getADMatchDetail() {
        return adMatchDetail;
    }

    public void setAdMatchDetail(MatchAdInfo adMatchDetail) {
        this.adMatchDetail = adMatchDetail;
    }
}
