/*
 * Base class for parcelable and serializable ad items. On top of AdCoreItem it adds order ids, pv
 * settings and sequencing, parcels six of these after the parent's fields, and keeps runtime flags
 * transient.
 */
package com.tencent.ams.splash.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.ams.adcore.data.AdCoreItem;
import com.tencent.ams.splash.manager.TadConfig;

import java.io.Serializable;

public abstract class TadPojo extends AdCoreItem implements Parcelable, Serializable {

    private static final long serialVersionUID = 3221195647883244591L;

    public static final int EXP_ACTION_DEF = 0;
    public static final int EXP_ACTION_PULLUP = 1;

    public String oid;
    public String cid;
    public String uoid;
    public transient String channel;
    public transient int loid;
    /**
     * 设置pv的类型:
     * 0：使用timeStamp计算pv
     * 1：使用android_id计算pv
     * */
    protected int pvType = -1;
    public transient String serverData;
    public transient String loc;
    public transient String requestId;
    // LP指定的素材排序
    public int seq = 2;
    public transient int index = 1;
    public transient String loadId;
    // 实际参数，决定曝光后针对点击的行为 1: 上拉弹出
    public transient int expAction;
    //为缺失了素材但是有订单的曝光计算pv做标记
    public transient boolean isPv;
    public transient boolean isExposured;
    // 标识是否已经插入缓存
    public transient boolean isInserted;
    public int position;

    public TadPojo() {
        super();
    }

    /**
     * Reads oid, cid, uoid, pvType, seq and position in the order writeToParcel writes them.
     * Subclasses read their own fields after these.
     */
    protected TadPojo(Parcel parcel) {
        super(parcel);
        this.oid = parcel.readString();
        this.cid = parcel.readString();
        this.uoid = parcel.readString();
        this.pvType = parcel.readInt();
        this.seq = parcel.readInt();
        this.position = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.oid);
        dest.writeString(this.cid);
        dest.writeString(this.uoid);
        dest.writeInt(this.pvType);
        dest.writeInt(this.seq);
        dest.writeInt(this.position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Comma-joins the six parcelled fields in parcel order, with no field names.
     */
    @Override
    public String toString() {
        return this.oid + "," + this.cid + "," + this.uoid + "," + this.pvType
                + "," + this.seq + "," + this.position;
    }

    /**
     * -1 means the value is unset. The first call fetches the global pvType from TadConfig and
     * caches it on the item, so later config changes do not affect this item. setPvType overrides
     * the cached value.
     */
    public int getPvType() {
        if (this.pvType == -1) {
            this.pvType = TadConfig.getInstance().getPvType();
        }
        return this.pvType;
    }

    public void setPvType(int pvType) {
        this.pvType = pvType;
    }

    /**
     * Ignores null or empty input, so a blank value never overwrites one that is already set.
     */
    public void setServerData(String serverData) {
        if (!TextUtils.isEmpty(serverData)) {
            this.serverData = serverData;
        }
    }
}
