/*
 * Ad entry for the World Cup tab. It is classified as logo or banner by exact type string, and
 * carries an icon, a target url and a width-to-height ratio for layout.
 */
package com.tencent.qqsports.servicepojo.schedule;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;

/**
 * Description:世界杯Tab广告对应的信息
 */

public class WorldCupAdInfo implements Serializable {
    private static final long serialVersionUID = -72462228262678931L;
    private static final String TYPE_AD_LOGO = "logo";
    private static final String TYPE_AD_BANNER = "banner";

    private String type;
    private String adIcon;
    private String adUrl;
    private String widthRatio;
    private String heightRatio;

    public String getType() {
        return type;
    }

    public float getWHRatio(){
        int widthVal = CommonUtil.optInt(widthRatio, 1);
        int heightVal = CommonUtil.optInt(heightRatio, 1);
        // Width or height of zero or below is replaced by 1 before dividing, so the divisor is
        // never zero. Values read as 16 and 9 give about 1.78, and 0 and 2 give 0.5.
        return (1.0f* (widthVal > 0 ? widthVal : 1)) / (heightVal > 0 ? heightVal : 1);
    }

    public String getAdIcon() {
        return adIcon;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public boolean isAdLogo() {
        // A null type, or any type other than the two exact strings, matches neither isAdLogo nor
        // isAdBanner.
        return TextUtils.equals(TYPE_AD_LOGO, type);
    }

    public boolean isAdBanner() {
        return TextUtils.equals(TYPE_AD_BANNER, type);
    }

    public boolean isAdIconEmpty() {
        return TextUtils.isEmpty(adIcon);
    }

    public boolean isAdUrlEmpty() {
        return TextUtils.isEmpty(adUrl);
    }
}
