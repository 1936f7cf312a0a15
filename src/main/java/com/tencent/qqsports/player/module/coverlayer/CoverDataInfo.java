/*
 * Mutable holder for what the cover view needs to draw one state. The controller reuses one
 * instance and overwrites only the fields each state needs, so any field a state does not set
 * keeps its earlier value.
 */
package com.tencent.qqsports.player.module.coverlayer;

import com.tencent.qqsports.common.interfaces.IVideoAdInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.servicepojo.player.KingCardPO;

public class CoverDataInfo {
    public boolean isNeedCoverImg;
    public IVideoInfo videoInfo;
    public KingCardPO kingCardPO; //非定向包，免流卡信息
    public IVideoAdInfo videoAdInfo;
    public boolean isFullBtnExist;
    public boolean isFullScreen;
    public boolean isNeedBackLive;   //是否需要回直播按钮
    public boolean isUnicomKingcard;
    String getCoverUrl(){
        // Null when no video info is set, so callers must handle a missing cover URL.
        return videoInfo != null ? videoInfo.getCoverUrl() : null;
    }

    String getVideoId(){
        return videoInfo != null ? videoInfo.getVid():null;
    }

    boolean isShowFsBtn(){
        // The fullscreen button shows only when one exists and the player is not already
        // fullscreen.
        return isFullBtnExist && !isFullScreen;
    }

    @Override
    public String toString() {
        return  "CoverDataInfo{" +
                ", isFullScreen=" + isFullScreen +
                ", isFullBtnExist=" + isFullBtnExist +
                ", isUnicomKingcard=" + isUnicomKingcard +
                "videoInfo=" + videoInfo +
                ", kingCardPO=" + kingCardPO +
                ", videoAdInfo=" + videoAdInfo +
                '}';
    }
}
