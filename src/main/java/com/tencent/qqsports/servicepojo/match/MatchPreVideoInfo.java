/*
 * Video info built from a vid and a cover URL whose own non-empty cover URL overrides the one
 * inherited from BaseVideoInfo.
 */
package com.tencent.qqsports.servicepojo.match;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;

public class MatchPreVideoInfo extends BaseVideoInfo {
    private static final long serialVersionUID = -4206527418483755056L;

    private String url;

    public static MatchPreVideoInfo newVideoInfo(String vid, String coverUrl) {
        MatchPreVideoInfo preVideoInfo = new MatchPreVideoInfo();
        preVideoInfo.setVid(vid);
        preVideoInfo.url = coverUrl;
        return preVideoInfo;
    }

    @Override
    public String getCoverUrl() {
        // A null or empty local url falls back to the superclass cover.
        return !TextUtils.isEmpty(url) ? url : super.getCoverUrl();
    }

    @Override
    public void setCoverUrl(String url) {
        this.url = url;
    }
}
