/*
 * Holds a flag and three strings that tie a splash ad to a stream ad order, and can be passed as a
 * Parcel or through Java serialization. The Parcel constructor reads in the same order
 * writeToParcel writes: one flag byte, then three strings. deepCopy overwrites this instance's
 * fields with another's.
 */
package com.tencent.ams.splash.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OneShotInfo implements Parcelable, Serializable {
    private static final String TAG = "OneShotInfo";

    private static final long serialVersionUID = -4673533095708640960L;

    // 表示当前下发的广告为一闪而过广告
    public boolean isOneshotSplash;

    // 一闪而过广告对应的流广告oid
    public String oneshotStreamOid;

    // 一闪而过物料对应的播放vid
    public String playVid;

    // 一闪而过物料对应的流广告订单信息
    public String streamOrderInfo;

    /**
     * A byte of 1 reads as true and anything else as false. A null parcel leaves the defaults,
     * false and nulls.
     */
    protected OneShotInfo(Parcel in) {
        if (in == null) {
            return;
        }

        isOneshotSplash = in.readByte() == 1;
        oneshotStreamOid = in.readString();
        playVid = in.readString();
        streamOrderInfo = in.readString();
    }

    public OneShotInfo() {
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

        dest.writeByte((byte) (isOneshotSplash ? 1 : 0));
        dest.writeString(oneshotStreamOid);
        dest.writeString(playVid);
        dest.writeString(streamOrderInfo);
    }

    public static final Creator<OneShotInfo> CREATOR = new Creator<OneShotInfo>() {
        @Override
        public OneShotInfo createFromParcel(Parcel in) {
            return new OneShotInfo(in);
        }

        @Override
        public OneShotInfo[] newArray(int size) {
            return new OneShotInfo[size];
        }
    };

    /**
     * Copies all four fields. A null source leaves this object unchanged.
     */
    public void deepCopy(OneShotInfo in) {
        if (in == null) {
            return;
        }

        this.isOneshotSplash = in.isOneshotSplash;
        this.oneshotStreamOid = in.oneshotStreamOid;
        this.playVid = in.playVid;
        this.streamOrderInfo = in.streamOrderInfo;
    }
}
