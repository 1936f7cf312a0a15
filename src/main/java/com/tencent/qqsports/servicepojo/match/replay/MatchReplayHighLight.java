/*
 * One highlight tab of a match: a name, a count text, filter items and a list of videos. It finds
 * a video by vid and offers the first video as the default one. Equality compares name and num,
 * but only the sizes of filter and list, not their contents. The selection flag is UI state and is
 * left out of equals and hashCode.
 */
package com.tencent.qqsports.servicepojo.match.replay;

import android.text.TextUtils;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;
import com.tencent.qqsports.servicepojo.utils.ObjectSyncer;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 集锦的数据列表里面的每个节点
 *
 */
public class MatchReplayHighLight implements IReplayTabItem, Serializable {

    private static final long serialVersionUID = -5654061473288844072L;

    private String name;
    private String num;
    private List<MatchReplayFilterItem> filter;
    private List<VideoItemInfo> list;

    /**
     * Carries ObjectSyncer.IgnoreSync; it takes no part in equals or hashCode.
     */
    @ObjectSyncer.IgnoreSync
    private boolean isSelected = false;

    /**
     * filter and list stay null in an instance built this way.
     */
    public static MatchReplayHighLight newInstance(String name, String num) {
        MatchReplayHighLight highlight = new MatchReplayHighLight();
        highlight.name = name;
        highlight.num = num;
        return highlight;
    }

    public IVideoInfo getDefaultVideo() {
        // Asks CollectionUtils for index 0 of list, with null as the fallback.
        return CollectionUtils.get(list, 0, null);
    }

    public boolean containsVid(String vid) {
        return getVideoInfoByVid(vid) != null;
    }

    public int getFilterSize() {
        return CollectionUtils.sizeOf(filter);
    }

    public BaseVideoInfo getVideoInfoByVid(String vid) {
        // Matches on vid and skips null entries; containsVid is true exactly when this finds a
        // video.
        return CollectionUtils.get(list, video -> (video != null && TextUtils.equals(video.getVid(), vid)));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNum() {
        return num;
    }

    public List<MatchReplayFilterItem> getFilter() {
        return filter;
    }

    public List<VideoItemInfo> getList() {
        return list;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MatchReplayHighLight that = (MatchReplayHighLight) o;

        if (!Objects.equals(name, that.name)) return false;
        if (!Objects.equals(num, that.num)) return false;
        // Two highlights with the same name and num, each holding three different videos, compare
        // equal, because only the counts are checked.
        if (CollectionUtils.sizeOf(filter) != CollectionUtils.sizeOf(that.filter)) return false;
        return CollectionUtils.sizeOf(list) == CollectionUtils.sizeOf(that.list);
    }

    @Override
    public int hashCode() {
        // Uses the same four inputs as equals, so equal objects hash alike.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (num != null ? num.hashCode() : 0);
        result = 31 * result + CollectionUtils.sizeOf(filter);
        result = 31 * result + CollectionUtils.sizeOf(list);
        return result;
    }

    @Override
    public String toString() {
        return "MatchReplayHighLight" +
                "[" + "name=" + name +
                ", num=" + num +
                ']';
    }
}
