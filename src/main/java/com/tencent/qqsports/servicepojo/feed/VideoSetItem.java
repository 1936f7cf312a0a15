/*
 * Holds a video set card: a head picture and title plus a list of VideoSetTab tabs, each behind a
 * plain getter and setter with no checks on any value.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.util.List;

public class VideoSetItem extends BaseDataPojo {

    private static final long serialVersionUID = 8970341454016160114L;
    private String headPic;
    private String headTitle;
    private List<VideoSetTab> list;

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }

    public List<VideoSetTab> getList() {
        return list;
    }

    /**
     * Stores the given list reference itself, so later changes by the caller show through getList.
     */
    public void setList(List<VideoSetTab> list) {
        this.list = list;
    }
}
