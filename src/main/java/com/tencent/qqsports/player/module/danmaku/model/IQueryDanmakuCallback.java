/*
 * Receives a danmaku query result with its comments and time window; live results pass -1 bounds.
 */
package com.tencent.qqsports.player.module.danmaku.model;

import com.tencent.qqsports.player.module.danmaku.core.pojo.DMComment;

import java.util.List;

public interface IQueryDanmakuCallback {
    void onQueryDanmakuDone(boolean success, List<DMComment> commentList, long startMs, long endMs);
}
