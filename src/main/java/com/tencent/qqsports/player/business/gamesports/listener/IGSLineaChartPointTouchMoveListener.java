/*
 * A single callback that reports whether an x-axis move on a line chart is happening.
 */
package com.tencent.qqsports.player.business.gamesports.listener;

public interface IGSLineaChartPointTouchMoveListener {
    void isXAsixMove(boolean isMove);
}
