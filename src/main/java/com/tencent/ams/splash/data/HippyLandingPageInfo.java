/*
 * Holds two on/off flags and five string identifiers for a landing page, and can be passed as a
 * Parcel or through Java serialization. The Parcel constructor and writeToParcel share one field
 * layout: two flag bytes, then five strings in a fixed order. deepCopy overwrites one instance's
 * fields with another's.
 */
package com.tencent.ams.splash.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HippyLandingPageInfo implements Parcelable, Serializable {
    private static final String TAG = "HippyLandingPageInfo";

    private static final long serialVersionUID = -6432156712671292342L;

    // 是否启用Hippy页面
    public boolean enable;

    // 是否启用预加载
    public boolean enablePreload;

    // Hippy moduleId
    public String moduleId;

    // Hippy destUrl
    public String destUrl;

    // Hippy pageId
    public String pageId;

    // Hippy APP productId
    public String productId;

    // Hippy APP subordinateProductId
    public String subordinateProductId;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A flag byte of 1 means true and
     * any other value means false. A null parcel leaves every field at its default.
     */
    protected HippyLandingPageInfo(Parcel in) {
        if (in == null) {
            return;
        }

        enable = in.readByte() == 1;
        enablePreload = in.readByte() == 1;
        moduleId = in.readString();
        destUrl = in.readString();
        pageId = in.readString();
        productId = in.readString();
        subordinateProductId = in.readString();
    }

    public HippyLandingPageInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest == null) {
            return;
        }

        // The order here defines the parcel layout, so reordering or adding a field needs the same
        // change in the Parcel constructor.
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeByte((byte) (enablePreload ? 1 : 0));
        dest.writeString(moduleId);
        dest.writeString(destUrl);
        dest.writeString(pageId);
        dest.writeString(productId);
        dest.writeString(subordinateProductId);
    }

    public static final Creator<HippyLandingPageInfo> CREATOR = new Creator<HippyLandingPageInfo>() {
        @Override
        public HippyLandingPageInfo createFromParcel(Parcel in) {
            return new HippyLandingPageInfo(in);
        }

        @Override
        public HippyLandingPageInfo[] newArray(int size) {
            return new HippyLandingPageInfo[size];
        }
    };

    /**
     * Copies every field from in onto this instance. The strings are shared references, and that
     * is enough because String is immutable. A null argument leaves this object unchanged.
     */
    public void deepCopy(HippyLandingPageInfo in) {
        if (in == null) {
            return;
        }

        this.enable = in.enable;
        this.enablePreload = in.enablePreload;
        this.moduleId = in.moduleId;
        this.destUrl = in.destUrl;
        this.pageId = in.pageId;
        this.productId = in.productId;
        this.subordinateProductId = in.subordinateProductId;
    }
}
