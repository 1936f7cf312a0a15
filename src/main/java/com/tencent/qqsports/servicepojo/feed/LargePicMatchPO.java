/*
 * Holds the data for a large-picture match component: title, subtitle, display flags, a list of
 * LargePicItemPO entries, team names, jump data and a background image. getHeadAttendMatches keeps
 * only the entries that are matches, and getLiveInteractionList walks the topics of those matches
 * to build a short list with no repeated ids. The flag fields arrive as strings and are read as
 * true only when they equal "1". viewPagerState is transient, so Java serialization skips it and
 * it lives only in memory.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:    大图对战组件
 */

public class LargePicMatchPO extends BaseDataPojo {
    private static final long serialVersionUID = -5720545512829550901L;
    /**
     * Read by showAttendGuid; any value other than "1", null included, hides the guide.
     */
    private String guideAttend; // 关注引导控制, "1"时显示
    //"1":登录
    private String isLogin; //是否登录
    private String title; //组件标题(关注)
    private String subTitle; //组件副标题
    /**
     * The only field with a setter, so callers can change it after the object is parsed.
     */
    private String hasPick;
    private List<LargePicItemPO> headAttendContent;
    private List<String> headAttendContentTeams;
    private AppJumpParam jumpData;
    private String background; //轮播图背景
    public transient RecyclerViewPagerState viewPagerState;

    /**
     * Upper bound on the size of the list returned by getLiveInteractionList.
     */
    private static final int LIVE_INTERACTION_MAX_NUM = 3;

    /**
     * Uses "1".equals(...) so a null guideAttend gives false instead of throwing.
     */
    public boolean showAttendGuid() {
        return "1".equals(guideAttend);
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public boolean isLogin() {
        return "1".equals(isLogin);
    }

    public List<String> getAttendTeams() {
        return headAttendContentTeams;
    }

    /**
     * Gives 0 instead of throwing when headAttendContentTeams is null.
     */
    public int getAttendTeamsSize() {
        return headAttendContentTeams != null ? headAttendContentTeams.size() : 0;
    }

    //去重后的直播互动列表
    public List<LiveInteractionPO> getLiveInteractionList() {
        // This list is never null because getHeadAttendMatches always returns a new list, so the
        // loop needs no null check.
        final List<ScheduleMatchItem> headAttendMatches = getHeadAttendMatches();
        List<LiveInteractionPO> liveInteractionList = new ArrayList<>();
        for (ScheduleMatchItem item : headAttendMatches) {
            if (item != null && item.topics != null) {
                for (LiveInteractionPO liveInteractionPO : item.topics) {
                    // The method reference calls candidate.hasSameId(existing). A candidate whose
                    // id is null never counts as a duplicate and is always added. Example: topic
                    // ids A, A, B, C, D give A, B, C, because the second A is skipped and the
                    // method returns as soon as three are collected.
                    if (CollectionUtils.indexOf(liveInteractionList, liveInteractionPO::hasSameId) < 0) {
                        liveInteractionList.add(liveInteractionPO);
                        if (liveInteractionList.size() >= LIVE_INTERACTION_MAX_NUM) {
                            return liveInteractionList;
                        }
                    }
                }
            }
        }
        return liveInteractionList;
    }

    /**
     * Builds a new list on each call. It is empty when headAttendContent is null, and null entries
     * are skipped.
     */
    public List<ScheduleMatchItem> getHeadAttendMatches() {
        List<ScheduleMatchItem> headAttendMatches = new ArrayList<>();
        if (this.headAttendContent != null) {
            for (LargePicItemPO largePicItemPO : this.headAttendContent) {
                // An entry must pass both matchType() and the instanceof check before the cast.
                // Entries that fail either check are left out.
                if (largePicItemPO != null && largePicItemPO.matchType() && largePicItemPO.getInfo() instanceof ScheduleMatchItem) {
                    headAttendMatches.add((ScheduleMatchItem) largePicItemPO.getInfo());
                }
            }
        }
        return headAttendMatches;
    }

    public List<LargePicItemPO> getHeadAttendContent() {
        return headAttendContent;
    }

    /**
     * True for both a null list and an empty list.
     */
    public boolean isHeadAttendContentEmpty(){
        return headAttendContent == null || headAttendContent.isEmpty();
    }

    public String getHasPick() {
        return hasPick;
    }

    public void setHasPick(String hasPick) {
        this.hasPick = hasPick;
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }

    public String getBackground() {
        return background;
    }

}
