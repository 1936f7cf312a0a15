/*
 * Array of football events with a null-safe count.
 */
package com.tencent.qqsports.servicepojo.video;

import java.io.Serializable;

/**
 * Description: 足球事件接口数据
 */
public class MatchStatFootballEventGroup extends MatchDetailBaseGrp implements Serializable {
    private static final long serialVersionUID = 2554126728730030654L;
    public MatchStatFootballEventItem[] events; // 足球事件

    /**
     * Gives 0 when events is null.
     */
    public int getEventSize() {
        return events != null ? events.length : 0;
    }
}
