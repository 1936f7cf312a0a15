/*
 * Holds display settings for a group title row: title text, an optional more label, colors, bold
 * flag, a left image resource, a wrapper height and an extra object. Instances are made through
 * the newInstance factories, and the remaining fields are set afterward.
 */
package com.tencent.qqsports.recycler.beandata;

import com.tencent.qqsports.servicepojo.IBaseItem;

public class GroupTitleBeanData implements IBaseItem {
    private String title;
    private int bgColor;
    private int textColor;
    private String moreTitle;
    private boolean bold;
    private boolean isHasMore = false;
    private Object extraObj;
    private int leftImgRes;
    /**
     * Set only through setWrapperHeight; stays 0 otherwise.
     */
    private int mWrapperHeight;

    private GroupTitleBeanData() {}

    public static GroupTitleBeanData newInstance(String title, String moreTitle, boolean isHasMore) {
        // The shorter factories pass 0 as leftImgRes and, here, null as extraObj.
        return newInstance(title, 0, moreTitle, isHasMore, null);
    }

    public static GroupTitleBeanData newInstance(String title, String moreTitle, boolean isHasMore, Object extraObj) {
        return newInstance(title, 0, moreTitle, isHasMore, extraObj);
    }

    public static GroupTitleBeanData newInstance(String title, int leftImgRes, String moreTitle, boolean isHasMore, Object extraObj) {
        GroupTitleBeanData beanData = new GroupTitleBeanData();
        beanData.setTitle(title);
        beanData.setLeftImgRes(leftImgRes);
        beanData.setMoreTitle(moreTitle);
        beanData.setHasMore(isHasMore);
        beanData.setExtraObj(extraObj);
        return beanData;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public String getTitle() {
        // A null title reads as an empty string, unlike getUniqueId, which returns the raw field.
        return title == null ? "" : title;
    }

    public String getMoreTitle() {
        return moreTitle == null ? "" : moreTitle;
    }

    public boolean isHasMore() {
        return isHasMore;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
    }

    public void setHasMore(boolean isHasMore) {
        this.isHasMore = isHasMore;
    }

    public void setExtraObj(Object extraObj) {
        this.extraObj = extraObj;
    }

    public Object getExtraObj() {
        return extraObj;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setLeftImgRes(int leftImgRes) {
        this.leftImgRes = leftImgRes;
    }

    public int getLeftImgRes() {
        return leftImgRes;
    }

    public void setWrapperHeight(int headerHeight) {
        this.mWrapperHeight = headerHeight;
    }

    public int getWrapperHeight() {
        return mWrapperHeight;
    }

    @Override
    public String getUniqueId() {
        // Returns the raw title, so two rows with the same title share an id and a null title
        // gives a null id.
        return title;
    }

    @Override
    public Object getChangePayloads(Object newItem) {
        // Always null, so no partial-update payload is offered for a changed row.
        return null;
    }
}
