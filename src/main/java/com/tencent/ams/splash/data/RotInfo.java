/*
 * Describes one splash ad entry for ordering: its ids, the time ranges in which it applies,
 * pass-through server strings, empty and low-priority flags, app info and an order type. Entries
 * sort in ascending order of offset through compareTo. They pass through a Parcel in the fixed
 * field order shared by writeToParcel and the Parcel constructor. setEffectTimes turns a
 * comma-separated string into the list of ranges.
 */
package com.tencent.ams.splash.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.service.AppTadConfig;
import com.tencent.ams.splash.utility.TadUtil;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 开屏广告排序信息
 */
public class RotInfo implements Parcelable, Serializable, Comparable<RotInfo> {
    private static final String TAG = "RotInfo";

    private static final long serialVersionUID = -8699276660599052020L;

    // 广告id
    private String oid;

    // 广告唯一id
    private String uoid;

    // 开屏广告生效时间段
    private List<String> effectTimeArrayList;

    // 服务端透传参数
    private String serverData;

    // 是否为空单
    private boolean isEmptyOrder = true;

    // 是否为低优先级单
    private boolean isLowPriority;

    // rot扩展字段
    private String rotEx;

    // 服务端透传扩展参数
    private String serverDataEx;

    // 排序用的偏移量
    private int offset;

    // app信息
    private HashMap<String, String> appInfo;

    // 订单类型
    private int orderType = ORDER_TYPE_BRAND;

    public static final int ORDER_TYPE_BRAND = 0;
    public static final int ORDER_TYPE_EFFECT = 1;

    @Retention(RetentionPolicy.CLASS)
    @interface OrderType {
    }

    /**
     * The field order must mirror writeToParcel. Flag bytes read as true when nonzero, and the app
     * info map is read with the class loader that AppTadConfig currently supplies.
     */
    protected RotInfo(Parcel in) {
        oid = in.readString();
        uoid = in.readString();
        effectTimeArrayList = in.createStringArrayList();
        serverData = in.readString();
        isEmptyOrder = in.readByte() != 0;
        isLowPriority = in.readByte() != 0;
        rotEx = in.readString();
        serverDataEx = in.readString();
        appInfo = in.readHashMap(AppTadConfig.getInstance().getCurrentClassLoader());
        orderType = in.readInt();
    }

    public RotInfo(String oid) {
        this.oid = oid;
    }

    public static final Creator<RotInfo> CREATOR = new Creator<RotInfo>() {
        @Override
        public RotInfo createFromParcel(Parcel in) {
            return new RotInfo(in);
        }

        @Override
        public RotInfo[] newArray(int size) {
            return new RotInfo[size];
        }
    };

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getUoid() {
        return uoid;
    }

    public void setUoid(String uoid) {
        this.uoid = uoid;
    }

    public List<String> getEffectTimes() {
        return effectTimeArrayList;
    }

    /**
     * Splits on commas and keeps only the non-empty pieces, replacing any previous list; for
     * example "a,,b" becomes ["a", "b"]. A null or empty string returns early and leaves the
     * existing list as it was.
     */
    public void setEffectTimes(String timeRangeStr) {
        SLog.d(TAG, "setEffectTimes, effectTimes: " + timeRangeStr);
        if (TextUtils.isEmpty(timeRangeStr)) {
            return;
        }

        String[] timeRangeArr = timeRangeStr.split(",");
        if (TadUtil.isEmpty(timeRangeArr)) {
            return;
        }
        effectTimeArrayList = new ArrayList<>();
        for (String timeRange : timeRangeArr) {
            if (!TextUtils.isEmpty(timeRange)) {
                effectTimeArrayList.add(timeRange);
            }
        }
    }

    public String getServerData() {
        return serverData;
    }

    public void setServerData(String serverData) {
        this.serverData = serverData;
    }

    public boolean isEmptyOrder() {
        return isEmptyOrder;
    }

    public void setEmptyOrder(boolean emptyOrder) {
        isEmptyOrder = emptyOrder;
    }

    public boolean isLowPriority() {
        return isLowPriority;
    }

    public void setLowPriority(boolean lowPriority) {
        isLowPriority = lowPriority;
    }

    public String getRotEx() {
        return rotEx;
    }

    public void setRotEx(String rotEx) {
        this.rotEx = rotEx;
    }

    public String getServerDataEx() {
        return serverDataEx;
    }

    public void setServerDataEx(String serverDataEx) {
        this.serverDataEx = serverDataEx;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public HashMap<String, String> getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(HashMap<String, String> appInfo) {
        this.appInfo = appInfo;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the exact order the Parcel constructor reads them, so any field added
        // here must be read at the same position there.
        dest.writeString(oid);
        dest.writeString(uoid);
        dest.writeStringList(effectTimeArrayList);
        dest.writeString(serverData);
        dest.writeByte((byte) (isEmptyOrder ? 1 : 0));
        dest.writeByte((byte) (isLowPriority ? 1 : 0));
        dest.writeString(rotEx);
        dest.writeString(serverDataEx);
        dest.writeMap(appInfo);
        dest.writeInt(orderType);
    }

    @Override
    public String toString() {
        return "[oid: " + oid + ", uoid: " + uoid + ", effectTimeArrayList: "
                + TadUtil.arrayListToString(effectTimeArrayList) + ", serverData: " + serverData + ", isEmptyOrder: "
                + isEmptyOrder + ", isLowPriority: " + isLowPriority + ", orderType: " + orderType + ", appInfo: "
                + appInfo + "]";
    }

    /**
     * Sorts by ascending offset. For offsets 3 and 5 the result is 3 - 5 = -2, so the entry with
     * offset 3 comes first. Equal offsets compare as 0, so a stable sort keeps their existing
     * order.
     */
    @Override
    public int compareTo(RotInfo another) {
        return offset - another.getOffset();
    }
}
