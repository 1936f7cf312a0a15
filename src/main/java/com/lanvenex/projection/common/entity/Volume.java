/*
 * Parcelable volume state: the current level, its maximum and the last percentage set, as used by
 * PlayData. max starts at 0, which PlayData treats as an unknown maximum.
 */
package com.lanvenex.projection.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Volume implements Parcelable {
    /**
     * Parsed from either a "cur" or a "value" key, and written under "cur".
     */
    @SerializedName(value = "cur", alternate = "value")
    public volatile int value;
    public volatile int max = 0;
    public volatile int percent;

    public Volume() {}

    protected Volume(Parcel in) {
        value = in.readInt();
        max = in.readInt();
        percent = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
        dest.writeInt(max);
        dest.writeInt(percent);
    }

    @Override
    public String toString() {
        // e.g. value 7, max 15 and percent 47 print as "7/15 47%".
        return "" + value + "/" + max + " " + percent + "%";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Volume> CREATOR = new Creator<Volume>() {
        @Override
        public Volume createFromParcel(Parcel in) {
            return new Volume(in);
        }

        @Override
        public Volume[] newArray(int size) {
            return new Volume[size];
        }
    };
}
