/*
 * Contract for a named predicate that decides whether a video passes a replay filter.
 */
package com.tencent.qqsports.player.business.replay.filter;

import com.tencent.qqsports.common.interfaces.IVideoInfo;

/**
 * Description：过滤器接口
 */
public interface FilterItem {
    String filterName();

    boolean isValid(IVideoInfo info);
}
