/*
 * Match info extended with basketball quarter goals, jump data, and a start day and hour. The
 * extra fields are private with getters only and no setters in this class.
 */
package com.tencent.qqsports.servicepojo.homevideo;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.match.MatchInfo;

import java.io.Serializable;
import java.util.List;

public class ExtendedMatchInfo extends MatchInfo implements Serializable {
    private static final long serialVersionUID = 2208286474037322063L;

    private List<BasketballQuarterGoalInfo> goals;
    private AppJumpParam jumpData;
    /**
     * Start hour and day are kept as separate strings and are not parsed here.
     */
    private String startHour;
    private String startDay;

    public List<BasketballQuarterGoalInfo> getGoals() {
        return goals;
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }
    public String getStartDay() {
        return startDay;
    }

    public String getStartHour() {
        return startHour;
    }
}
