/*
 * Parcelable item carrying an oid, channel, loc and loid; two items count as the same by oid
 * alone, and all parcelled state comes from the superclass.
 */
package com.tencent.ams.splash.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ams.splash.utility.TadUtil;

public class TadEmptyItem extends TadPojo {

    public static final Parcelable.Creator<TadEmptyItem> CREATOR = new Parcelable.Creator<TadEmptyItem>() {
        @Override
        public TadEmptyItem createFromParcel(Parcel in) {
            return new TadEmptyItem(in);
        }

        @Override
        public TadEmptyItem[] newArray(int size) {
            return new TadEmptyItem[size];
        }
    };
    /**
     * Transient, so Java serialization skips it; writeToParcel does not write it either, so it is
     * null after either round trip.
     */
    public transient RotInfo rotInfo;

    public TadEmptyItem() {
    }

    public TadEmptyItem(String oid, String channel, String loc, int loid) {
        this.oid = oid;
        this.channel = channel;
        this.loc = loc;
        this.loid = loid;
    }

    protected TadEmptyItem(Parcel in) {
        super(in);
    }

    /**
     * Two nulls count as the same and a single null as different; otherwise the oids are compared
     * ignoring case, so ab and AB match.
     */
    public static boolean isSame(TadEmptyItem item1, TadEmptyItem item2) {
        if (item1 == null && item2 == null) {
            return true;
        }
        if (item1 != null && item2 != null) {
            return TadUtil.isSameIgnoreCase(item1.oid, item2.oid);
        }
        return false;
    }

    @Override
    public String toString() {
        return oid + "," + channel + "," + loc + "," + loid + "," + serverData + "," + seq + "," + index + ","
                + "," + loadId + "," + requestId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
