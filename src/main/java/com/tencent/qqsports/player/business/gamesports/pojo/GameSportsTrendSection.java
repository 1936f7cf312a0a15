/*
 * One trend chart tab: tab name and type, both team names, axis label strings, a quarter time, the
 * data points and the other timeline events. It exposes its name and type through
 * IGSNavDataListener.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

import com.tencent.qqsports.player.business.gamesports.listener.IGSNavDataListener;

import java.io.Serializable;
import java.util.List;

public class GameSportsTrendSection implements IGSNavDataListener, Serializable {
    private static final long serialVersionUID = -8512402757966693872L;

    public String tabName;

    public String tabType;

    public String leftTeamName;

    public String rightTeamName;

    public List<String> x;

    public List<String> y;

    public String quarterTime;

    public List<GameSportsTrendDotItem> list;

    public List<GameSportsTrendCommonEvent> otherEvents;

    @Override
    public String getNavTabName() {
        return tabName;
    }

    @Override
    public String getNavTabType() {
        return tabType;
    }

    @Override
    public int getCurrentTabSubItemSize() {
        // Always reports one sub item, whatever the list holds, since the whole section is drawn
        // as a single chart.
        return 1;
    }
}
