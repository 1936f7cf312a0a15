/*
 * Pairs one reply, typed as BbsTopicReplyListPO, with a UserInfo; both are plain settable holders
 * with no logic.
 */
package com.tencent.qqsports.servicepojo.bbs;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.match.UserInfo;

public class BbsReplyDetailPO extends BaseDataPojo {
    private BbsTopicReplyListPO reply;
    private UserInfo user;

    public BbsTopicReplyListPO getReply() {
        return reply;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setReply(BbsTopicReplyListPO reply) {
        this.reply = reply;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
