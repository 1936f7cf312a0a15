/*
 * Click callback for navigation items, passing the clicked View together with its
 * GsNavFillDataItem.
 */
package com.tencent.qqsports.player.business.gamesports.listener;

import android.view.View;

import com.tencent.qqsports.player.business.gamesports.pojo.GsNavFillDataItem;

/**
 * Description: 导航点击监听器
 */
public interface IGSNavClickListener {

    void onViewClicked(View view, GsNavFillDataItem item);
}
