/*
 * Holds the preview quotas the server sends as strings: the play time, the total time, and the
 * total and remaining counts, plus an optional guide. The int getters parse these strings through
 * CommonUtil.optInt, and NetVideoInfo reads them only through null-guarded wrappers.
 */
package com.tencent.qqsports.servicepojo.player;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.vip.VipOperateGuide;

import java.io.Serializable;

/**
 * Description: 预览参数信息
 */
public class PreviewInfo implements Serializable {

    private static final long serialVersionUID = -5563295864251546116L;

    // 试看时间
    private String playtime;

    // 总共时间
    private String totalPlaytime;

    // 预览的次数
    private String previewCnt;

    // 剩余预览的次数
    private String restPreviewCnt;

    private VipOperateGuide previewGuide;

    public PreviewInfo fakeRreviewInfo() {
        // An instance method that ignores this object and returns a new one with playtime "30" and
        // totalPlaytime "60"; both counts stay null.
        PreviewInfo previewInfo = new PreviewInfo();
        previewInfo.playtime = String.valueOf(30);
        previewInfo.totalPlaytime = String.valueOf(60);
        return previewInfo;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public void setTotalPlaytime(String playtime) {
        this.totalPlaytime = playtime;
    }

    public void setRestPreviewCnt(String cnt) {
        this.restPreviewCnt = cnt;
    }

    public void setPreviewCnt(String previewCnt) {
        this.previewCnt = previewCnt;
    }

    public int getRestPreviewTime() {
        // The remaining time is read from playtime, so setPlaytime drives this value and
        // NetVideoInfo.getRestPreviewTime.
        return CommonUtil.optInt(playtime);
    }

    public int getTotalPreviewTime() {
        return CommonUtil.optInt(totalPlaytime);
    }

    public int getRestPreviewCnt() {
        return CommonUtil.optInt(restPreviewCnt);
    }

    public int getTotalPreviewCnt() {
        return CommonUtil.optInt(previewCnt);
    }

    public VipOperateGuide getPreviewGuide() {
        return previewGuide;
    }

    @Override
    public String toString() {
        return "PreviewInfo{" +
                "playtime='" + playtime + '\'' +
                ", totalPlaytime='" + totalPlaytime + '\'' +
                ", previewCnt='" + previewCnt + '\'' +
                ", restPreviewCnt='" + restPreviewCnt + '\'' +
                '}';
    }
}
