/*
 * A topic with id, name, icon, discussion count and tag, passed between Android components as a
 * Parcelable. The parcel constructor reads the five strings in exactly the order writeToParcel
 * writes them. CREATOR is the hook Android uses to rebuild instances.
 */
package com.tencent.qqsports.servicepojo.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 话题: a subject a post or comment can name ("#name#"), with its icon, discussion count and badge tag.
 */
public class Subject implements Parcelable {
    private String id;
    private String name;
    private String icon;
    /**
     * The discussion count is kept as a string, as received, not as a number.
     */
    private String discuss;
    private String tag;

    public Subject() {
    }

    /**
     * The order must match writeToParcel (id, name, icon, discuss, tag); a new field has to go at
     * the same position in both, or values shift into the wrong fields.
     */
    protected Subject(Parcel in) {
        id = in.readString();
        name = in.readString();
        icon = in.readString();
        discuss = in.readString();
        tag = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDiscuss() {
        return discuss;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(discuss);
        dest.writeString(tag);
    }

    @Override
    public int describeContents() {
        // Nothing written holds a file descriptor, so no content flags are set.
        return 0;
    }

    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel in) {
            return new Subject(in);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };
}
