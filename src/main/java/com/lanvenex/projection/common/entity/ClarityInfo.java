/*
 * Parcelable name/value pair describing one clarity option, used both singly and in lists by the
 * video info types.
 */
package com.lanvenex.projection.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ClarityInfo implements Parcelable {
    public String name;
    public String value;
    public ClarityInfo() {}

    /**
     * Reads fields in the same order that writeToParcel writes them, name then value; changing one
     * side without the other misaligns the parcel.
     */
    protected ClarityInfo(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClarityInfo> CREATOR = new Creator<ClarityInfo>() {
        @Override
        public ClarityInfo createFromParcel(Parcel in) {
            return new ClarityInfo(in);
        }

        @Override
        public ClarityInfo[] newArray(int size) {
            return new ClarityInfo[size];
        }
    };
}
