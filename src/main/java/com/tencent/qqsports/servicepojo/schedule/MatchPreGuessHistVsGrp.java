/*
 * Expandable list group that shows the odds entries first and the history vs entries after them,
 * as one flat child index range. updateData replaces both lists together, and getChildrenCount and
 * getChild must keep the same order.
 */
package com.tencent.qqsports.servicepojo.schedule;

import com.tencent.qqsports.servicepojo.expandablelist.ExpandableListGroupBase;

import java.util.List;

public class MatchPreGuessHistVsGrp extends ExpandableListGroupBase<MatchHistoryVs> {

    private static final long serialVersionUID = -1149188489560286370L;
    private List<MatchGuessInfo> odds;

    public void updateData(List<MatchHistoryVs> vs, List<MatchGuessInfo> odds) {
        this.mChildItemList = vs;
        this.odds = odds;
    }

    @Override
    public int getChildrenCount() {
        int cnt = odds != null ? odds.size() : 0;
        cnt += mChildItemList != null ? mChildItemList.size() : 0;
        return cnt;
    }

    @Override
    public Object getChild(int index) {
        // Indexes below the odds size read odds; the rest are shifted into the vs list. With 2
        // odds and 3 vs, index 1 gives odds[1], index 3 gives vs[1], and index 5 or more gives
        // null.
        int oddsSize = odds != null ? odds.size() : 0;
        if (index < oddsSize && odds != null) {
            return odds.get(index);
        }
        index = index - oddsSize;
        int size = mChildItemList != null ? mChildItemList.size() : 0;
        if (index < size && mChildItemList != null) {
            return mChildItemList.get(index);
        }
        return null;
    }
}
