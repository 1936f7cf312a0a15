/*
 * Holds the splash action button's text, highlight colour and highlight duration, and carries them
 * through an Android Parcel or Java serialization. The Parcel constructor must read the fields in
 * the order writeToParcel writes them: text, colour, then duration.
 */
package com.tencent.ams.adcore.gesture;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** The splash's action button: its text and how long and in which colour it is highlighted. */
public class ActionBtnInfo implements Parcelable, Serializable {
    public String text;
    public String highlightBackgroundColor;
    /**
     * Starts at -1 until a duration is set.
     */
    public long highlightDuration = -1;

    public ActionBtnInfo() {
    }

    protected ActionBtnInfo(Parcel in) {
        text = in.readString();
        highlightBackgroundColor = in.readString();
        highlightDuration = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(highlightBackgroundColor);
        dest.writeLong(highlightDuration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActionBtnInfo> CREATOR = new Creator<ActionBtnInfo>() {
        @Override
        public ActionBtnInfo createFromParcel(Parcel in) {
            return new ActionBtnInfo(in);
        }

        @Override
        public ActionBtnInfo[] newArray(int size) {
            return new ActionBtnInfo[size];
        }
    };
}
