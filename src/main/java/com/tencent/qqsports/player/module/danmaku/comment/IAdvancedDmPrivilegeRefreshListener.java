/*
 * Callback contract reporting whether the advanced danmaku privilege refresh succeeded, along with
 * the returned privilege data.
 */
package com.tencent.qqsports.player.module.danmaku.comment;

import com.tencent.qqsports.player.module.danmaku.comment.pojo.AdvancedDmPrivilegePO;

/**
 * 高级弹幕状态刷新回调
 */

public interface IAdvancedDmPrivilegeRefreshListener {
    void onAdvancedDmPrivilegeRefreshDone(boolean isSuccess, AdvancedDmPrivilegePO dmPrivilegePO);
}
