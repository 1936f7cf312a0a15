/*
 * Holds the detail-page data for one circle: its module, follow state, pinned, bulletin and PK
 * topic lists, monthly ranking, plugin entries and club VIP info. The add methods create their
 * lists on demand, and remove searches the three topic lists to take one topic out.
 */
package com.tencent.qqsports.servicepojo.bbs;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.login.ClubVipInfo;
import com.tencent.qqsports.servicepojo.match.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class BbsCircleDetailDataPO extends BaseDataPojo implements Serializable {

    private static final long serialVersionUID = 1216219392918500424L;

    public AppJumpParam jumpData; // 圈子外链跳转信息
    public BbsCirclePO module; // 圈子信息
    public InfoPO info; // 圈子信息
    public ArrayList<BbsTopicPO> top; // 最新置顶
    public ArrayList<BbsTopicPO> bulletin; // 公告
    public ArrayList<BbsTopicPO> pk; //最新PK
    public RankPO rank; // 榜单
    public ArrayList<BbsTopicPluginPO> plugIn; //外链入口

    private ClubVipInfo clubInfo; // 圈子VIP信息

    /**
     * Returns "" instead of null when module is missing.
     */
    public String getModuleName() {
        return module != null ? module.name : "";
    }

    public boolean isFollowed() {
        return info != null && info.isFollowed;
    }

    /**
     * Creates the pinned list on first use, so this works on a response with no top field. The
     * topic is appended at the end without a duplicate check.
     */
    public void addTopTopic(BbsTopicPO topic) {
        if (top == null) {
            top = new ArrayList<>();
        }
        top.add(topic);
    }

    public void addBulletinTopic(BbsTopicPO topic) {
        if (bulletin == null) {
            bulletin = new ArrayList<>();
        }
        bulletin.add(topic);
    }

    /**
     * Matches by id with TextUtils.equals, so two null ids also match. The lists are searched in
     * the order top, bulletin, pk, each from its end, and the method stops at the first hit, so a
     * topic held twice loses only one copy. Returns false for null input or when nothing matches;
     * plugIn is never searched.
     */
    public boolean remove(BbsTopicPO topicPO) {
        if (topicPO == null) {
            return false;
        }
        if (top != null) {
            for (int i = top.size() - 1; i >= 0; i--) {
                BbsTopicPO item = top.get(i);
                if (item != null && TextUtils.equals(item.getId(), topicPO.getId())) {
                    top.remove(i);
                    return true;
                }
            }
        }
        if (bulletin != null) {
            for (int i = bulletin.size() - 1; i >= 0; i--) {
                BbsTopicPO item = bulletin.get(i);
                if (item != null && TextUtils.equals(item.getId(), topicPO.getId())) {
                    bulletin.remove(i);
                    return true;
                }
            }
        }
        if (pk != null) {
            for (int i = pk.size() - 1; i >= 0; i--) {
                BbsTopicPO item = pk.get(i);
                if (item != null && TextUtils.equals(item.getId(), topicPO.getId())) {
                    pk.remove(i);
                    return true;
                }
            }
        }
        return false;
    }

    public ClubVipInfo getClubInfo() {
        return clubInfo;
    }

    public void setClubInfo(ClubVipInfo clubInfo) {
        this.clubInfo = clubInfo;
    }

    /**
     * Returns "" when no club info is set; otherwise returns whatever the club's name getter
     * gives.
     */
    public String getClubVipName(){
        if (null == clubInfo ) {
            return "";
        }
        return  clubInfo.getClubName();
    }

    public static class RankPO implements Serializable {
        private static final long serialVersionUID = -914609698922813228L;
        public int month; // 具体是几月
        public ArrayList<BbsRankPO> list;

        /**
         * A null list and an empty list count alike.
         */
        public boolean isEmpty() {
            return list == null || list.size() == 0;
        }
    }

    public static class InfoPO implements Serializable {
        private static final long serialVersionUID = -8308577218273735538L;
        public boolean isFollowed; //是否关注圈子
        public ArrayList<UserInfo> leaders; // 圈主信息
    }
}
