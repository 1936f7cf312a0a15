/*
 * Serializable body of a live chat response. Counts, offset and loop interval arrive as strings,
 * and list holds raw DanMu messages for CommentDataHelper.
 */
package com.tencent.qqsports.player.business.comment.pojo;

import com.tencent.qqsports.proto.comment.nano.DanMu;

import java.io.Serializable;

public class MatchChatHttpPO implements Serializable {
    private static final long serialVersionUID = -9041108761419906251L;

    public String userIdx;
    public String count;
    public String lastOffset;
    public String loopInterval;
    public DanMu[] list;
}
