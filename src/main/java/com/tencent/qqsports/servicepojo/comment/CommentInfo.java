/*
 * A data holder for one comment. id, content, time and author are public fields. The
 * system-comment type and text prop are private and are only written through setters here.
 */
package com.tencent.qqsports.servicepojo.comment;

import com.tencent.qqsports.servicepojo.prop.TxtPropItem;

import java.io.Serializable;

/**
 * One comment (or live-chat line): id, text, post time, author and an optional text prop.
 */
public class CommentInfo implements Serializable {
    private static final long serialVersionUID = 5870519431405214651L;

    /**
     * id, content and time have no setters and are assigned directly; the setters below cover the
     * remaining fields.
     */
    public String id;
    public String content;
    public String time;
    public CommentUserInfo userinfo;
    private String systemCommentType;
    private TxtPropItem txtPropInfo;

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserinfo(CommentUserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public void setSystemCommentType(String systemCommentType) {
        this.systemCommentType = systemCommentType;
    }

    public void setTxtPropInfo(TxtPropItem txtPropInfo) {
        this.txtPropInfo = txtPropInfo;
    }
}
