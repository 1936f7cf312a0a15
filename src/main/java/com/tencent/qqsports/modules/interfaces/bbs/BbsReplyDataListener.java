/*
 * Lets reply views ask their host for admin status or a page-view name. Views also use it to tell
 * the host after a reply is sent, deleted or reported.
 */
package com.tencent.qqsports.modules.interfaces.bbs;

import com.tencent.qqsports.servicepojo.bbs.BbsTopicReplyListPO;

public interface BbsReplyDataListener {
    void refresh();
    void openReplyReportFragment(BbsTopicReplyListPO reply);
    boolean isAdmin();
    void onSuccessfulSendReply(BbsTopicReplyListPO reply, int floor, int replyNum);
    String getBossPVName();
    void onSuccessfulDeleteReply(BbsTopicReplyListPO reply);
}
