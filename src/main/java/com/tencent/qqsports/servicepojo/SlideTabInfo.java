/*
 * One tab in a sliding tab bar: name, type, flag and extra string parameters. Equality and hash
 * use only name and type, so two tabs that differ only in flag or params are equal. It can be
 * parceled or Java-serialized, and the parcel round trip carries all four fields.
 */
package com.tencent.qqsports.servicepojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

public class SlideTabInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 7506995566505033286L;
    public String tabName;

    public int tabType;

    public String tabFlag;

    public Map<String, String> params;

    public SlideTabInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass is compared, a subclass instance never equals a plain SlideTabInfo.
        if (o == null || getClass() != o.getClass()) return false;
        SlideTabInfo tabItem = (SlideTabInfo) o;
        return tabType == tabItem.tabType && Objects.equals(tabName, tabItem.tabName);
    }

    @Override
    public int hashCode() {

        return Objects.hash(tabName, tabType);
    }

    public static SlideTabInfo newInstance(String tabName, int tabType) {
        SlideTabInfo tabItem = new SlideTabInfo();
        tabItem.tabName = tabName;
        tabItem.tabType = tabType;
        return tabItem;
    }

    protected SlideTabInfo(Parcel in) {
        tabName = in.readString();
        tabType = in.readInt();
        tabFlag = in.readString();
        // readHashMap gives back a HashMap, or null when a null map was written; the class loader
        // is used to load the map contents.
        params = in.readHashMap(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tabName);
        dest.writeInt(tabType);
        dest.writeString(tabFlag);
        // Must stay in step with the Parcel constructor: name, type, flag, then the map.
        dest.writeMap(params);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SlideTabInfo> CREATOR = new Creator<SlideTabInfo>() {

        @Override
        public SlideTabInfo createFromParcel(Parcel in) {
            return parseSlideTabInfo(in);
        }

        @Override
        public SlideTabInfo[] newArray(int size) {
            return newSlideTabInfoArray(size);
        }

        public SlideTabInfo parseSlideTabInfo(Parcel in) {
            return new SlideTabInfo(in);
        }

        public SlideTabInfo[] newSlideTabInfoArray(int size) {
            return new SlideTabInfo[size];
        }
    };
}
