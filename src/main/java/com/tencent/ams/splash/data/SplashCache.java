/*
 * Holds a parsed splash cache: indexMap maps date strings and "effect" to TadLocItem, orderMap
 * maps order ids to TadOrder, and two strings carry an AB-test value and a ping URL. The cache
 * moves between processes as a Parcelable and can be serialized. getPeriodOrders turns index
 * entries into a list of orders by looking up each rotation id in orderMap.
 */
package com.tencent.ams.splash.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.service.AppTadConfig;
import com.tencent.ams.splash.utility.TadUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplashCache implements Parcelable, Serializable {

    private static final long serialVersionUID = 4472059493178704350L;

    private static final String TAG = "SplashCache";
    @SuppressWarnings("all")
    protected HashMap<String, TadLocItem> indexMap;
    @SuppressWarnings("all")
    protected HashMap<String, TadOrder> orderMap;
    protected String amsABTest;
    protected String ipv4PingUrl;

    public static final Creator<SplashCache> CREATOR = new Creator<SplashCache>() {
        public SplashCache createFromParcel(Parcel source) {
            return new SplashCache(source);
        }

        public SplashCache[] newArray(int size) {
            return new SplashCache[size];
        }
    };

    public SplashCache() {
        super();
    }

    public HashMap<String, TadLocItem> getIndexMap() {
        return indexMap;
    }

    public void setIndexMap(HashMap<String, TadLocItem> indexMap) {
        this.indexMap = indexMap;
    }

    public HashMap<String, TadOrder> getOrderMap() {
        return orderMap;
    }

    public void setOrderMap(HashMap<String, TadOrder> orderMap) {
        this.orderMap = orderMap;
    }

    public String getAmsABTest() {
        return amsABTest;
    }

    public void setAmsABTest(String amsABTest) {
        this.amsABTest = amsABTest;
    }

    public String getIpv4PingUrl() {
        return ipv4PingUrl;
    }

    public void setIpv4PingUrl(String ipv4PingUrl) {
        this.ipv4PingUrl = ipv4PingUrl;
    }

    /**
     * Reads in the same order that writeToParcel writes: two maps, then two strings. The maps are
     * read with the class loader from AppTadConfig so that TadLocItem and TadOrder values can be
     * created. If reading them throws, the error is logged and the maps stay null, which makes
     * getPeriodOrders return null.
     */
    protected SplashCache(Parcel src) {
        try {
            final ClassLoader classloader = AppTadConfig.getInstance().getCurrentClassLoader();
            SLog.d(TAG, "TadCacheSplash, classLoader: " + classloader);
            indexMap = (HashMap<String, TadLocItem>) src.readHashMap(
                    classloader);
            orderMap = src.readHashMap(classloader);
        } catch (Throwable e) {
            SLog.e(TAG, "SplashCache Parcelable error.", e);
        }
        amsABTest = src.readString();
        ipv4PingUrl = src.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将数据写入 Parcel对象
     */
    public void writeToParcel(Parcel dest, int flags) {
        // These four writes must stay in the same order as the reads in the Parcel constructor.
        dest.writeMap(indexMap);
        dest.writeMap(orderMap);
        dest.writeString(amsABTest);
        dest.writeString(ipv4PingUrl);
    }

    /**
     * 获取从today开始count天内的订单，以及效果广告订单
     *
     * @param count 天数
     */
    public List<TadOrder> getPeriodOrders(int count) {
        if (indexMap == null || orderMap == null) { //由于在解析时失败会导致 indexMap 和 orderMap = null
            return null;
        }
        List<TadOrder> result = new ArrayList<>();
        // count 3 covers the date strings for offsets 0, 1 and 2 from today; a count of 0 or less
        // skips dates and yields only effect orders, if there are any.
        for (int i = 0; i < count; i++) {
            String date = TadUtil.getAfterTodayDate(i);
            TadLocItem item = indexMap.get(date);
            fillOrderListFromLocItem(result, item, date);
        }
        // Effect orders are appended after all dated ones.
        TadLocItem item = indexMap.get("effect");
        if (item != null) {
            fillOrderListFromLocItem(result, item, "effect");
        }
        return result;
    }

    private void fillOrderListFromLocItem(List<TadOrder> orders, TadLocItem item, String channel) {
        if (orders == null || item == null) {
            return;
        }
        RotInfo[] rotInfoArray = item.getRotInfos();
        if (rotInfoArray == null || rotInfoArray.length == 0) {
            return;
        }
        for (RotInfo rotInfo : rotInfoArray) {
            if (rotInfo != null) {
                TadOrder order = orderMap.get(rotInfo.getUoid());
                // An order listed under several dates or rotations is added once, by the list's
                // contains check, and keeps its first-seen position; ids missing from orderMap are
                // skipped.
                if (order != null && !orders.contains(order)) {
                    orders.add(order);
                    SLog.d(TAG,
                        "SplashCache getPeriodOrders channel:" + channel + ", order:" + rotInfo
                            .getUoid());
                }
            }
        }
    }
}
