/*
 * Holds the chat CommentInfo list built by CommentDataHelper.parseLiveChatList.
 */
package com.tencent.qqsports.player.business.comment.pojo;

import com.tencent.qqsports.servicepojo.comment.CommentInfo;

import java.util.List;

public class LiveChatPO {

    public List<CommentInfo> list;
}
