/*
 * Holds one loc's rotation entries, its request id and optional first-play and preview entries,
 * and carries them through Parcel or Java serialization.
 */
package com.tencent.ams.splash.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ams.splash.service.AppTadConfig;

import java.io.Serializable;
import java.util.Arrays;

public class TadLocItem implements Parcelable, Serializable {

    private static final long serialVersionUID = -3722108114002442434L;
    public static final Creator<TadLocItem> CREATOR = new Creator<TadLocItem>() {
        @Override
        public TadLocItem createFromParcel(Parcel in) {
            return new TadLocItem(in);
        }

        @Override
        public TadLocItem[] newArray(int size) {
            return new TadLocItem[size];
        }
    };
    private static final String TAG = "TadLocItem";
    /**
     * Held by reference: the constructor stores the caller's array, and getRotInfos returns that
     * same array.
     */
    private RotInfo[] rotInfos;
    private String loc;
    private String reqId;
    /**
     * Optional entries that TadCacheSplash checks alongside rotInfos when deciding whether an
     * order is still referenced.
     */
    private RotInfo firstPlayRotInfo;
    private RotInfo previewRotInfo;

    public TadLocItem(RotInfo[] rotInfos) {
        this.rotInfos = rotInfos;
    }

    /**
     * Delegates to the array constructor, then sets both single entries, either of which may be
     * null.
     */
    public TadLocItem(RotInfo[] rotInfos, RotInfo firstPlayRotInfo, RotInfo previewRotInfo) {
        this(rotInfos);
        setFirstPlayRotInfo(firstPlayRotInfo);
        setPreviewRotInfo(previewRotInfo);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The two single entries are
     * loaded with the class loader from AppTadConfig, which readParcelable uses to find the
     * RotInfo class.
     */
    protected TadLocItem(Parcel in) {
        this.rotInfos = in.createTypedArray(RotInfo.CREATOR);
        loc = in.readString();
        reqId = in.readString();
        // keep order
        firstPlayRotInfo = in.readParcelable(
                AppTadConfig.getInstance().getCurrentClassLoader());
        previewRotInfo = in.readParcelable(
                AppTadConfig.getInstance().getCurrentClassLoader());
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public RotInfo getFirstPlayRotInfo() {
        return firstPlayRotInfo;
    }

    public RotInfo getPreviewRotInfo() {
        return previewRotInfo;
    }

    public void setFirstPlayRotInfo(RotInfo info) {
        firstPlayRotInfo = info;
    }

    public void setPreviewRotInfo(RotInfo info) {
        previewRotInfo = info;
    }

    public RotInfo[] getRotInfos() {
        return rotInfos;
    }

    /**
     * Gives the same text as toString.
     */
    public String describe() {
        return loc + "," + reqId + ",rotInfos:" + Arrays.toString(rotInfos)
                + ",firstPlayRotInfo:" + firstPlayRotInfo
                + ",previewRotInfo:" + previewRotInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedArray and writeParcelable accept null values, and the Parcel constructor reads
        // those back as null.
        dest.writeTypedArray(rotInfos, flags);
        dest.writeString(loc);
        dest.writeString(reqId);
        dest.writeParcelable(firstPlayRotInfo, flags);
        dest.writeParcelable(previewRotInfo, flags);
    }

    @Override
    public String toString() {
        return loc + "," + reqId + ",rotInfos:" + Arrays.toString(rotInfos)
                + ",firstPlayRotInfo:" + firstPlayRotInfo
                + ",previewRotInfo:" + previewRotInfo;
    }
}
