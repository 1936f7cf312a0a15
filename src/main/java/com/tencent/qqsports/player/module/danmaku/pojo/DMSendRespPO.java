/*
 * Serializable reply to sending a danmaku, giving the new comment's id and the sender's user index
 * through read-only getters.
 */
package com.tencent.qqsports.player.module.danmaku.pojo;

import java.io.Serializable;

public class DMSendRespPO implements Serializable {
    private static final long serialVersionUID = 780908925344658752L;

    private String commentId;

    private String userIdx;


    public String getUserIdx() {
        return userIdx;
    }

    public String getCommentId() {
        return commentId;
    }
}
