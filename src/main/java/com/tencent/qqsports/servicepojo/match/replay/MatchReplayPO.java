/*
 * The top-level replay result of a match: a list of full-match recordings and a list of highlight
 * tabs. It also holds a tab list that callers assign with setTabsList; newInstance does not fill
 * it. The size helpers count through CollectionUtils.sizeOf, and hasVideo is built on them.
 */
package com.tencent.qqsports.servicepojo.match.replay;

import com.tencent.qqsports.common.util.CollectionUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 赛事录像和视频
 *
 */
public class MatchReplayPO implements Serializable {

    private static final long serialVersionUID = 3888132877170454319L;

    private List<MatchReplayRecord> replay;
    private List<MatchReplayHighLight> highlights;
    /**
     * Null until setTabsList is called.
     */
    private List<IReplayTabItem> tabsList;

    public static MatchReplayPO newInstance(List<MatchReplayRecord> replay, List<MatchReplayHighLight> highLight) {
        MatchReplayPO po = new MatchReplayPO();
        po.replay = replay;
        po.highlights = highLight;
        return po;
    }

    public List<MatchReplayRecord> getReplay() {
        return replay;
    }

    public List<MatchReplayHighLight> getHighlights() {
        return highlights;
    }

    @Override
    public String toString() {
        // Prints only the list counts, not the items.
        return "MatchReplayPO" + "[replay:" + CollectionUtils.sizeOf(replay) + ", highlights:" +
                CollectionUtils.sizeOf(highlights) + ']';
    }

    public void setTabsList(List<IReplayTabItem> tabsList) {
        this.tabsList = tabsList;
    }

    public List<IReplayTabItem> getTabsList() {
        return tabsList;
    }

    public int getReplaySize() {
        return CollectionUtils.sizeOf(replay);
    }

    public int getHighLightSize() {
        return CollectionUtils.sizeOf(highlights);
    }

    public boolean hasVideo() {
        // True when either list has entries: 0 replays and 2 highlights gives true.
        return getReplaySize() > 0 || getHighLightSize() > 0;
    }
}
