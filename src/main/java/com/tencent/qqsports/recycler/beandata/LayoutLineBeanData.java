/*
 * Describes a line or spacer row: its height, four paddings, line color and background color, plus
 * an optional id. The constructors cover different subsets of those values; anything a constructor
 * does not take stays 0, and the height is set only through setLineHeight.
 */
package com.tencent.qqsports.recycler.beandata;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.IBaseItem;

/**
 * Description: 描述view显示的bean类
 */
public class LayoutLineBeanData implements IBaseItem {
    private String uniqueId;
    private int lineHeight;
    private int paddingLeft, paddingRight, paddingTop, paddingBottom;
    private int lineColor;
    private int bgColor;

    /**
     * Only left and right padding are set; top, bottom, both colors and the height remain 0.
     */
    public LayoutLineBeanData(int paddingLeft, int paddingRight) {
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    public LayoutLineBeanData(int paddingLeft, int paddingRight, int lineColor) {
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.lineColor = lineColor;
    }

    /**
     * The only constructor that sets uniqueId; otherwise it stays null until setUniqueId.
     */
    public LayoutLineBeanData(String uniqueId, int paddingLeft, int paddingRight, int lineColor) {
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.lineColor = lineColor;
        this.uniqueId = uniqueId;
    }

    public LayoutLineBeanData(int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    public LayoutLineBeanData(int paddingLeft, int paddingRight, int paddingTop, int paddingBottom, int lineColor) {
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.lineColor = lineColor;
    }

    /**
     * The only constructor that takes a background color.
     */
    public LayoutLineBeanData(int paddingLeft, int paddingRight, int paddingTop, int paddingBottom,
                              int lineColor, int bgColor) {
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.lineColor = lineColor;
        this.bgColor = bgColor;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    @Override
    public String getUniqueId() {
        // Falls back to a fixed string when uniqueId is null or empty, so all lines without an id
        // report the same value.
        return !TextUtils.isEmpty(uniqueId) ? uniqueId : "LayoutLineBeanData";
    }

    @Override
    public Object getChangePayloads(Object newItem) {
        // Always null, so no partial-update payload is offered.
        return null;
    }
}
