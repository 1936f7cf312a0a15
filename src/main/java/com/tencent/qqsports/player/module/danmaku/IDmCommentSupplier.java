/*
 * Callback contract through which a caller receives a freshly obtained list of danmaku comments.
 */
package com.tencent.qqsports.player.module.danmaku;

import com.tencent.qqsports.player.module.danmaku.core.pojo.DMComment;

import java.util.List;

/**
 * 接收弹幕列表的回调
 */

public interface IDmCommentSupplier {

    void onDmCommentReceived(List<DMComment> dmCommentList, boolean playMode);

}
