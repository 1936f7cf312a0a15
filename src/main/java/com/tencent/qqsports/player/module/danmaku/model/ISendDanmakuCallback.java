/*
 * Receives a send result with server ids, tip text and the posted parameters.
 */
package com.tencent.qqsports.player.module.danmaku.model;

import java.util.Map;

public interface ISendDanmakuCallback {
    void onSendDanmakuFinished(boolean success, String userIdx, String commentId, String tips, Map<String, Object> finalParams);
}
