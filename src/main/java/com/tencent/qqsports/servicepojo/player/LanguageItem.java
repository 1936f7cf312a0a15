/*
 * One selectable language in the video language picker: its name, whether it is a VIP language,
 * and an icon type. Instances are built only through newInstance because the fields have no
 * setters.
 */
package com.tencent.qqsports.servicepojo.player;

import java.util.Objects;

/**
 * Description: 视频语言选择中的语言Item实体
 */

public class LanguageItem {
    //语言名称
    private String langName;
    private boolean isVip;      //是否是VIP语言
    private String iconType;    //是否免流量展示的icon

    public static LanguageItem newInstance(String langName, boolean isVip, String iconType) {
        LanguageItem item = new LanguageItem();
        item.langName = langName;
        item.isVip = isVip;
        item.iconType = iconType;
        return item;
    }

    public String getLangName() {
        return langName;
    }

    public boolean isVip() {
        return isVip;
    }

    public String getIconType() {
        return iconType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LanguageItem that = (LanguageItem) obj;
        // Only langName counts, so two items that share a name but differ in VIP flag or icon are
        // equal. Two null names are equal as well.
        return Objects.equals(langName, that.langName);
    }

    @Override
    public int hashCode() {
        // Hashes langName alone to stay consistent with equals, and uses 0 for a null name.
        return langName == null ? 0 : langName.hashCode();
    }
}
