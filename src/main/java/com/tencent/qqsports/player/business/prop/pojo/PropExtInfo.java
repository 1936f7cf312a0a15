/*
 * Mutable bean of extra display settings for a prop: a background flag, left and right background
 * images, a middle fill colour, gradient and shade colours, and a jump target. Every value except
 * the jump target is a String. Each field has a plain getter and setter with no parsing or
 * defaults, so interpreting the colours and the flag is left to the callers.
 */
package com.tencent.qqsports.player.business.prop.pojo;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

/**
 * Description:道具扩展属性
 */

public class PropExtInfo implements Serializable {
    private static final long serialVersionUID = 8407803554880859299L;

    /**
     * Held as text rather than a boolean, so callers compare its string value.
     */
    private String isHavePropBackGround;
    private String leftBackGroundImage;
    private String rightBackGroundImage;
    private String middleFillColor;
    private String upTrailingGradientColor;
    private String downTrailingGradientColor;
    private String trailingShadeColor;
    private String upDigitalGradientColor;
    private String downDigitalGradientColor;
    private AppJumpParam jumpData;

    public String getIsHavePropBackGround() {
        return isHavePropBackGround;
    }

    public void setIsHavePropBackGround(String isHavePropBackGround) {
        this.isHavePropBackGround = isHavePropBackGround;
    }

    public String getLeftBackGroundImage() {
        return leftBackGroundImage;
    }

    public void setLeftBackGroundImage(String leftBackGroundImage) {
        this.leftBackGroundImage = leftBackGroundImage;
    }

    public String getRightBackGroundImage() {
        return rightBackGroundImage;
    }

    public void setRightBackGroundImage(String rightBackGroundImage) {
        this.rightBackGroundImage = rightBackGroundImage;
    }

    public String getMiddleFillColor() {
        return middleFillColor;
    }

    public void setMiddleFillColor(String middleFillColor) {
        this.middleFillColor = middleFillColor;
    }

    public String getUpTrailingGradientColor() {
        return upTrailingGradientColor;
    }

    public void setUpTrailingGradientColor(String upTrailingGradientColor) {
        this.upTrailingGradientColor = upTrailingGradientColor;
    }

    public String getDownTrailingGradientColor() {
        return downTrailingGradientColor;
    }

    public void setDownTrailingGradientColor(String downTrailingGradientColor) {
        this.downTrailingGradientColor = downTrailingGradientColor;
    }

    public String getTrailingShadeColor() {
        return trailingShadeColor;
    }

    public void setTrailingShadeColor(String trailingShadeColor) {
        this.trailingShadeColor = trailingShadeColor;
    }

    public String getUpDigitalGradientColor() {
        return upDigitalGradientColor;
    }

    public void setUpDigitalGradientColor(String upDigitalGradientColor) {
        this.upDigitalGradientColor = upDigitalGradientColor;
    }

    public String getDownDigitalGradientColor() {
        return downDigitalGradientColor;
    }

    public void setDownDigitalGradientColor(String downDigitalGradientColor) {
        this.downDigitalGradientColor = downDigitalGradientColor;
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }

    public void setJumpData(AppJumpParam jumpData) {
        this.jumpData = jumpData;
    }
}
