/*
 * Identifies which mini-card button was clicked or exposed when passed to
 * IMiniCardBtnClickListener.
 */
package com.tencent.qqsports.lvlib.uicomponent.dialog;

public enum MiniCardBtnType {
    /**
     * 关注按钮
     */
    FOLLOW,

    /**
     * 个人主页按钮
     */
    HOME_PAGE,

    /**
     * 管理按钮
     */
    ADMIN,

    /**
     * 禁言按钮
     */
    BAN,

    /**
     * 踢出按钮
     */
    KICK_OUT,

    /**
     * 访问直播间按钮
     */
    LIVE_ROOM
}
