/*
 * Reports the current navigation tab's name, type and sub-item count.
 */
package com.tencent.qqsports.player.business.gamesports.listener;

/**
 * Description: 导航当前数据接口
 */
public interface IGSNavDataListener {
    int getCurrentTabSubItemSize();
    String getNavTabName();
    String getNavTabType();
}
