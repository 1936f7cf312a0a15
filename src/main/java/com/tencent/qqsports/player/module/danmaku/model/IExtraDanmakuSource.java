/*
 * Supplies extra danmaku comments for a play-time window given in milliseconds.
 */
package com.tencent.qqsports.player.module.danmaku.model;

import com.tencent.qqsports.player.module.danmaku.core.pojo.DMComment;

import java.util.List;

public interface IExtraDanmakuSource {
    List<DMComment> queryDanmakus(long startMs, long endMs);
}
