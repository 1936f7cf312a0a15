/*
 * Serializable settings for a match's props and rank entrances, shut options, notice and Olympic
 * album. Each switch is a string flag that reads as on only when it equals "1".
 */
package com.tencent.qqsports.servicepojo.match;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.jumpdata.JumpDataLink;

import java.io.Serializable;

public class MatchPropInfo implements Serializable {
    private static final long serialVersionUID = 5355573991464213217L;
    private static final String ENTRANCE_ENABLE = "1";
    private static final String ENTRANCE_DISABLE = "2";

    private String propsEntrance;

    private String rankEntrance;
    // 是否任何人都可以关闭道具
    private String shutStatus;

    /**
     * A null userId is returned as an empty string so callers need no null check.
     */
    public String getUserId() {
        return userId == null ? "" : userId;
    }

    private String userId;

    private String notice;
    private JumpDataLink shutInfo;

    private OlympicAlbum olympicAlbum;

    public OlympicAlbum getOlympicAlbum() {
        return olympicAlbum;
    }

    public void setOlympicAlbum(OlympicAlbum olympicAlbum) {
        this.olympicAlbum = olympicAlbum;
    }

    public boolean isPropEnable() {
        // Null or any value other than "1" means the entrance is off.
        return ENTRANCE_ENABLE.equals(propsEntrance);
    }

    public boolean isRankEnable() {
        return ENTRANCE_ENABLE.equals(rankEntrance);
    }

    public JumpDataLink getShutInfo() {
        return shutInfo;
    }

    public String getNotice() {
        return notice;
    }

    public boolean isAnyoneCanShutProp() {
        // Reuses the entrance-on value "1" as the flag; TextUtils.equals treats null as unequal,
        // so a missing status reads false.
        return TextUtils.equals(ENTRANCE_ENABLE, shutStatus);
    }
}
