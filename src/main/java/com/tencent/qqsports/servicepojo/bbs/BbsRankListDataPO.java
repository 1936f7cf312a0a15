/*
 * Carries a forum circle's ranking for one month: the ranked entries, the viewer's own rank, a
 * bulletin, whether the viewer follows the circle, and four icon strings. isDataEmpty treats a
 * null list and an empty list the same way, and setList lets callers replace the entries after
 * parsing.
 */
package com.tencent.qqsports.servicepojo.bbs;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.io.Serializable;
import java.util.List;

public class BbsRankListDataPO extends BaseDataPojo {
    private static final long serialVersionUID = 2234506390693094966L;

    private String bulletin;
    private boolean isFollowed;  // 当前登录用户是否关注了该圈子
    private int month;
    private BbsRankPO myRank;
    private List<BbsRankPO> list;
    private Icons icons;

    public boolean isFollowed() {
        return isFollowed;
    }

    public String getBulletin() {
        return bulletin;
    }

    public int getMonth() {
        return month;
    }

    public BbsRankPO getMyRank() {
        return myRank;
    }

    public List<BbsRankPO> getList() {
        return list;
    }

    public void setList(List<BbsRankPO> list) {
        this.list = list;
    }

    public Icons getIcons() {
        return icons;
    }

    /**
     * Checks only list, so a response that holds just myRank or a bulletin still counts as empty.
     */
    public boolean isDataEmpty() {
        return list == null || list.size() == 0;
    }

    /**
     * Gson reads each icon from either its plain key or the underscored alternate, so both server
     * spellings fill the same field.
     */
    public static class Icons implements Serializable {
        private static final long serialVersionUID = 8610173136456323266L;

        @SerializedName(value = "icon0", alternate = "icon_0")
        public String icon0;
        @SerializedName(value = "icon1", alternate = "icon_1")
        public String icon1;
        @SerializedName(value = "icon2", alternate = "icon_2")
        public String icon2;
        @SerializedName(value = "icon3", alternate = "icon_3")
        public String icon3;
    }
}
