/*
 * Holds an Olympic theme switch and an icon URL. isThemeOn is true only when theme is exactly "1",
 * so "0", null or other values mean off.
 */
package com.tencent.qqsports.config.remoteConfig.pojo;

import android.text.TextUtils;

import java.io.Serializable;

public class OlymThemeInfoPO implements Serializable{

    private static final long serialVersionUID = -9171390464672221335L;
    private String theme; // 是否显示奥运主题，0-不使用，1-使用
    private String icon; // 显示icon的url

    public boolean isThemeOn() {
        return TextUtils.equals("1", theme);
    }

    public String getIconUrl() {
        return icon;
    }

}
