/*
 * Holds a live-list page: current and upcoming lists, header texts and picture, a live flag, and
 * paging state as an offset and a has-more flag. hasLive treats only a flag value of 1 as a live
 * being present.
 */
package com.tencent.qqsports.servicepojo.bbs;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.util.List;

public class LiveListPO extends BaseDataPojo {
    private static final long serialVersionUID = -845484994510982033L;
    private static final int FLAG_1 = 1;

    /**
     * list and preList are kept separately, each with its own getter and setter.
     */
    private List<LiveItemInfo> list;
    private List<LiveItemInfo> preList;
    private String headTitle;
    private String headPic;
    private String headSubTitle;
    private int liveFlag;
    /**
     * Paging cursor, kept together with hasMore.
     */
    private int offset;
    private boolean hasMore;
    public AppJumpParam jumpData;

    public String getHeadTitle() {
        return headTitle;
    }

    public String getHeadSubTitle() {
        return headSubTitle;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getLiveFlag() {
        return liveFlag;
    }

    public void setLiveFlag(int liveFlag) {
        this.liveFlag = liveFlag;
    }

    public List<LiveItemInfo> getList() {
        return list;
    }

    public void setList(List<LiveItemInfo> list) {
        this.list = list;
    }


    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public List<LiveItemInfo> getPreList() {
        return preList;
    }

    public void setPreList(List<LiveItemInfo> preList) {
        this.preList = preList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean hasLive() {
        // True only when liveFlag equals 1.
        return FLAG_1 == liveFlag;
    }
}
