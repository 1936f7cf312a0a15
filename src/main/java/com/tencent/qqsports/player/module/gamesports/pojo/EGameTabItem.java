/*
 * Serializable value for one tab. It holds a type key, a display title and an optional icon
 * resource, and is built only through the static factories. Two items are equal when their type
 * and title match. The icon is ignored by both equals and hashCode, so items that differ only by
 * icon count as the same key in sets and maps.
 */
package com.tencent.qqsports.player.module.gamesports.pojo;

import java.io.Serializable;
import java.util.Objects;

public class EGameTabItem implements Serializable {
    private static final long serialVersionUID = 1475081218457583914L;
    protected String mTitle;
    protected int mIconRes;
    protected String mType;

    public static EGameTabItem newInstance(String type, String title) {
        // The two-argument form leaves the icon resource at 0.
        return newInstance(type, title, 0);
    }

    public static EGameTabItem newInstance(String type, String title, int iconRes) {
        EGameTabItem instance = new EGameTabItem();
        instance.mTitle = title;
        instance.mIconRes = iconRes;
        instance.mType = type;
        return instance;
    }

    public String getType() {
        return mType;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EGameTabItem that = (EGameTabItem) o;
        return mType.equals(that.mType) && Objects.equals(mTitle, that.mTitle);
    }

    @Override
    public int hashCode() {
        // Null-safe hash that mixes the type and then the title with multiplier 31, matching the
        // fields equals compares.
        int result = mType != null ? mType.hashCode() : 0;
        result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
        return result;
    }
}
