/*
 * Item view contract for hosting an embedded player: it supplies the player's parent view and, by
 * default, no experiment id for a vid.
 */
package com.tencent.qqsports.player.view;

import android.view.ViewGroup;

import com.tencent.qqsports.common.interfaces.IVideoItemViewBase;

/**
 * Description: 须内嵌播放器视图的视图接口定义
 */

public interface IEmbeddedPlayerViewWrapper extends IVideoItemViewBase {
    ViewGroup getPlayerViewParent();
    default String getExpIdForVid(String vid) {
        return null;
    }
}
