// Stand-in for the ad SDK's share info (com.tencent.ams.adcore.data), which no registry serves:
// a parcelable logo, title, subtitle and url.
package com.tencent.ams.adcore.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AdShareInfo implements Parcelable, Serializable {

    private final String logo;
    private final String title;
    private final String subtitle;
    private final String url;

    public AdShareInfo(String logo, String title, String subtitle, String url) {
        this.logo = logo;
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
    }

    public String getLogo() { return logo; }
    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public String getUrl() { return url; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(logo);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(url);
    }

    public static final Creator<AdShareInfo> CREATOR = new Creator<AdShareInfo>() {
        @Override
        public AdShareInfo createFromParcel(Parcel in) {
            return new AdShareInfo(in.readString(), in.readString(), in.readString(),
                    in.readString());
        }

        @Override
        public AdShareInfo[] newArray(int size) {
            return new AdShareInfo[size];
        }
    };
}
