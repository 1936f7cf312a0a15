/*
 * Carries three string values, the comment id, target id and user index, readable only through
 * getters; nothing in this class assigns them.
 */
package com.tencent.qqsports.player.module.danmaku.core.pojo;

import java.io.Serializable;

public class DMSendRespPO implements Serializable {
    private static final long serialVersionUID = 780908925344658752L;

    private String commentId;
    private String targetId;
    private String userIdx;

    public String getUserIdx() {
        return userIdx;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getTargetId() {
        return targetId;
    }
}
