/*
 * Read-only view of a video entry's video, match and quarter score data, implemented by the normal
 * video list item.
 */
package com.tencent.qqsports.servicepojo.homevideo;

import com.tencent.qqsports.servicepojo.match.MatchInfo;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;

import java.util.List;

public interface IVideoDescInfo {
    public boolean hasBasketballQuarterGoalInfo();
    public List<BasketballQuarterGoalInfo> getGoals();
    public String getTargetId();
    public String getMatchId();
    public MatchInfo getMatchInfo();
    public VideoItemInfo getVideoInfo();
}
