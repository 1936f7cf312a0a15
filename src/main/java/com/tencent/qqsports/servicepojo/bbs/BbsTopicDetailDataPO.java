/*
 * Holds a topic detail page: the topic, its circle (module), recommended topics, the users who
 * held or lit it, and the viewer's roles. Nearly every method forwards to topic or module and does
 * nothing, or returns a default, when that field is null, so the page object works before a topic
 * is loaded. The marking methods (top, elite, activity, recommend, forced title refresh) change
 * the BbsTopicPO in place, so any other holder of that same object sees the change.
 */
package com.tencent.qqsports.servicepojo.bbs;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.match.UserInfo;

import java.util.List;

public class BbsTopicDetailDataPO extends BaseDataPojo {
    private static final long serialVersionUID = 6291119886734651511L;

    public BbsCirclePO module;     // 圈子的信息
    public boolean isMaster;        // 是否是圈主
    private boolean isAdmin;        // 是否是管理员或者运营
    private boolean channelRec;
    private String dealURL;
    private String bzTitle;      // 话题吧标题
    private List<BbsTopicPO> recmds;  // 推荐
    public BbsTopicPO topic;            // topic的信息
    public List<UserInfo> holdUsers;        // 顶贴的人
    public List<UserInfo> supportUsers;        // 点亮的人

    public String getLastReplyId() {
        // Returns an empty string, not null, when there is no topic, unlike getTopicId and
        // getAuthorId, which return null.
        return topic != null ? topic.getLastReplyId() : "";
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void updateModule(BbsCirclePO module) {
        this.module = module;
    }

    public BbsCirclePO getModule() {
        return module;
    }

    public BbsTopicPO getTopic() {
        return this.topic;
    }

    public String getVid() {
        // Null when either the topic or its video info is missing.
        return topic != null && topic.getVideoInfo() != null ? topic.getVideoInfo().getVid() : null;
    }

    /**
     * 是否是精华贴
     */
    public boolean isEliteTopic() {
        return this.topic != null && this.topic.isElite();
    }

    public void incReplyNum() {
        // Reply counts change directly on the topic; with no topic the call has no effect.
        if (this.topic != null) {
            this.topic.incReplyNum();
        }
    }

    public void decReplyNum() {
        if (this.topic != null) {
            this.topic.decReplyNum();
        }
    }

    public String getBzTitle() {
        return bzTitle;
    }

    public boolean isChannelRec() {
        return channelRec;
    }

    public void setChannelRec(boolean channelRec) {
        this.channelRec = channelRec;
    }

    public String getDealURL() {
        return dealURL;
    }

    public String getModuleId() {
        // Empty string when module is null, while getHeadImage returns null in the same case.
        return module != null ? module.id : "";
    }

    public String getTopicId() {
        return topic != null ? topic.getId() : null;
    }

    public String getBindMatchId() {
        return topic != null ? topic.getBindMatchId() : null;
    }

    public List<BbsTopicPO> getRecmds() {
        return recmds;
    }

    public void setRecmds(List<BbsTopicPO> insertRecmds) {
        this.recmds = insertRecmds;
    }

    public void setTop() {
        // Each toggle from here on looks up the topic once and forwards to it; none reports
        // whether anything changed.
        BbsTopicPO topic = getTopic();
        if (topic != null) {
            topic.setTop();
        }
    }

    public void cancelSetTop() {
        BbsTopicPO topic = getTopic();
        if (topic != null) {
            topic.cancelSetTop();
        }
    }

    public void setElite() {
        BbsTopicPO topic = getTopic();
        if (topic != null) {
            topic.setElite();
        }
    }

    public void cancelSetElite() {
        BbsTopicPO topic = getTopic();
        if (topic != null) {
            topic.cancelSetElite();
        }
    }

    public void setActivity() {
        BbsTopicPO topic = getTopic();
        if (topic != null) {
            topic.setActivity();
        }
    }

    public void cancelSetActivity() {
        BbsTopicPO topic = getTopic();
        if (topic != null) {
            topic.cancelSetActivity();
        }
    }

    public void setRecommend() {
        BbsTopicPO topic = getTopic();
        if (topic != null) {
            topic.setRecommend();
        }
    }

    public void cancelSetRecommend() {
        BbsTopicPO topic = getTopic();
        if (topic != null) {
            topic.cancelSetRecommend();
        }
    }

    public void setForceRefreshTitle() {
        BbsTopicPO topic = getTopic();
        if (topic != null) {
            // Only ever sets the flag to true; nothing in this class clears it.
            topic.setForceRefreshTitle(true);
        }
    }

    public String getAuthorId() {
        return topic != null ? topic.getAuthorId() : null;
    }

    public String getHeadImage() {
        return module != null ? module.headerImg : null;
    }

    public int getHoldUserNum() {
        // Counts the entries in the holdUsers list as sent, or 0 when it is null.
        return holdUsers != null ? holdUsers.size() : 0;
    }

    public boolean hasHoldenThisTopic() {
        // Reads the topic's holden field directly; false when there is no topic.
        return topic != null ? topic.holden : false;
    }

    public boolean isTimeoutOnWall() {
        return topic != null ? topic.isAlreadyHoldOnWall() : false;
    }

    public boolean isInHotRank() {
        // Counts as in the hot rank whenever the topic carries any hotRank object; the rank number
        // inside is not checked.
        return topic != null ? topic.hotRank != null : false;
    }

    public boolean isMy() {
        return topic != null ? topic.isMy() : false;
    }
}
