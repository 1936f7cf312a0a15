/*
 * Callbacks for a line chart touch, one for horizontal movement and one for release or cancel.
 */
package com.tencent.qqsports.player.business.gamesports.listener;

/**
 * @Description: 折线图表数据点击监听器
 */
public interface IGSLineChartTouchListener {

    void onActionMoveInXAxis();

    void onActionUpOrCancel();
}
