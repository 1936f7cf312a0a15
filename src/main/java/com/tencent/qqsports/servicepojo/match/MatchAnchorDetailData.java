/*
 * Immutable, serializable value object for anchor details: name, icon, title and announcement are
 * set once in the constructor and only read afterwards, with no validation, so null arguments come
 * back unchanged from the getters.
 */
package com.tencent.qqsports.servicepojo.match;

import java.io.Serializable;

/**
 * 主播信息model类
 *
 */
public final class MatchAnchorDetailData implements Serializable {
    private final String anchorName;
    private final String anchorIcon;
    private final String title;
    private final String announcement;

    /**
     * Arguments are positional in name, icon, title, announcement order; swapping two strings
     * compiles but mislabels the data.
     */
    public MatchAnchorDetailData(String anchorName, String anchorIcon, String title, String announcement) {
        this.anchorName = anchorName;
        this.anchorIcon = anchorIcon;
        this.title = title;
        this.announcement = announcement;
    }

    public final String getAnchorName() {
        return anchorName;
    }


    public final String getAnchorIcon() {return anchorIcon;}

    public final String getTitle() {
        return title;
    }

    public final String getAnnouncement() {
        return announcement;
    }

}
