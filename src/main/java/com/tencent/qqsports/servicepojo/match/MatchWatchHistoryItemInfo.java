/*
 * Schedule match item with watch-history fields that can be turned into notify match data.
 */
package com.tencent.qqsports.servicepojo.match;

import com.tencent.qqsports.servicepojo.channel.NotifyContentPO;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;

public class MatchWatchHistoryItemInfo extends ScheduleMatchItem {
    private static final long serialVersionUID = 1707720395328712704L;

    public String watchTime;
    public String displayText;
    public String displayDuration;

    /**
     * Passes display text, display duration, the inherited jumpData and getMatchInfo() into a new
     * NotifyMatchDataPO; watchTime is not carried over.
     */
    public NotifyContentPO.NotifyMatchDataPO convert2NotifyMatchData() {
        return new NotifyContentPO.NotifyMatchDataPO(this.displayText, this.displayDuration, this.jumpData,
                getMatchInfo());
    }
}
