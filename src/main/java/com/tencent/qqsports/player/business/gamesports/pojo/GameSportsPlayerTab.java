/*
 * One leaderboard tab: its name, its type and the ranked players. It exposes these through
 * IGSNavDataListener, so navigation code can treat it like the other tab types.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.player.business.gamesports.listener.IGSNavDataListener;

import java.io.Serializable;
import java.util.List;

public class GameSportsPlayerTab implements IGSNavDataListener, Serializable {
    private static final long serialVersionUID = 2929972802267553177L;

    public String tabName;

    public String tabType;

    public List<GameSportsPlayerRankItem> list;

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
        // A null or empty list both report 0, so callers get a size without a null check.
        return CollectionUtils.isEmpty(list)? 0 : list.size();
    }
}
