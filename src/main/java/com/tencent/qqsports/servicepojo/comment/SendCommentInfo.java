package com.tencent.qqsports.servicepojo.comment;

import java.io.Serializable;

/**
 * A comment on its way to the server (handed to the bbs and news modules).
 */
public class SendCommentInfo implements Serializable {
    private static final long serialVersionUID = -3523391104652306005L;
}
