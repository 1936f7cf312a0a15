/*
 * Keeps the ad orders delivered to the app in one process-wide instance and tracks which creatives
 * the user disliked or removed. Incoming order batches go through addOrder, which stores them by
 * oid, resets their show counts and lifts earlier dislikes. Other code then looks orders up by oid
 * or patches click data onto them. Dislike and removal lookups key on cid first and fall back to
 * uoid, and clearOrders empties every collection at once.
 */
package com.tencent.qqsports.tads.common.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.cache.AdFreqLimit;
import com.tencent.qqsports.tads.common.cache.AdStat;
import com.tencent.qqsports.tads.common.data.AdOrder;
import com.tencent.qqsports.tads.common.data.IAdvert;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;

public class AdOrderManager {


    /**
     * Hashtable rejects null keys and values, so each order put here needs a non-null oid.
     */
    private Hashtable<String, AdOrder> rtOrderMap = new Hashtable<>(); // 从下发的数据转换过来的所有订单
    /**
     * Values hold the dislike time in milliseconds; a dislike given only by uoid is keyed with the
     * UOID_ prefix.
     */
    private Hashtable<String, Long> dislikeCidMap = new Hashtable<>(); // 一次启动周期内dislike的广告
    /**
     * Holds disliked cids, or the bare uoid when no cid was given; unlike dislikeCidMap, addOrder
     * does not clear entries here, so only clearOrders empties it.
     */
    private HashSet<String> removedCid = new HashSet<>();
    private static final String TAG = AdOrderManager.class.getSimpleName();
    public static final String STREAM_AD_REMOVE = "stream.ad.remove";

    public IAdvert openAppAdvert;

    private HashMap<String, AdOrder> mPreVideoOrderMap  = new HashMap<>(); // 前贴广告缓存

    private AdOrderManager() {

    }

    /**
     * The holder class is initialized by the JVM once, on the first call, so the instance is
     * created lazily without any locking.
     */
    public static AdOrderManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AdOrderManager instance = new AdOrderManager();
    }

    /**
     * Returns null for an empty oid or when no order with that oid has been stored.
     */
    public AdOrder getRtOrderByOid(String oid) {
        if (TextUtils.isEmpty(oid)) {
            return null;
        }

        if (!AdCommonUtil.isEmpty(rtOrderMap)) {
            return rtOrderMap.get(oid);
        }

        return null;
    }

    public AdOrder getPreVideoOrderByOid(String oid) {
        if (TextUtils.isEmpty(oid)) {
            return null;
        }

        if (!AdCommonUtil.isEmpty(mPreVideoOrderMap)) {
            return mPreVideoOrderMap.get(oid);
        }

        return null;
    }

    public void putPreVideoOrderMap(AdOrder ad) {
        if (ad == null) {
            return;
        }

        mPreVideoOrderMap.put(ad.oid, ad);
    }

    public void putToRtOrderMap(AdOrder adOrder) {
        if (adOrder == null) {
            return;
        }
        rtOrderMap.put(adOrder.oid, adOrder);
    }

    /**
     * Writes the click id and package url straight onto the stored order object, so every holder
     * of that AdOrder sees them; nothing happens unless all three arguments are non-empty and the
     * oid is known.
     */
    public void updateClickIdAndUrlDownloadAd(String oid, String clickId, String url) {
        if (TextUtils.isEmpty(oid) || TextUtils.isEmpty(clickId) || TextUtils.isEmpty(url)) {
            return;
        }

        AdOrder o = getRtOrderByOid(oid);
        if (o != null) {
            o.clickId = clickId;
            o.pkgUrl = url;
        }
    }

    // 移除指定广告
    public void removeStreamAd(IAdvert advert, String remove) {
        if (advert == null) {
            return;
        }

        // Receivers registered for STREAM_AD_REMOVE read these extras to find the ad; the remove
        // value is passed through unchanged.
        Intent intent = new Intent(STREAM_AD_REMOVE);
        intent.putExtra("channel", advert.getChannel());
        intent.putExtra("oid", advert.getOid());
        intent.putExtra("cid", advert.getCid());
        intent.putExtra("uoid", advert.getUoid());
        intent.putExtra("remove", remove);
        AdAppInfoManager.getInstance().getApplication().sendBroadcast(intent);
    }

    /**
     * Empties all four collections; openAppAdvert is left as it is.
     */
    public void clearOrders() {
        rtOrderMap.clear();
        dislikeCidMap.clear();
        removedCid.clear();
        mPreVideoOrderMap.clear();
    }

    public void addOrder(HashMap<String, AdOrder> orders) {
        if (AdCommonUtil.isEmpty(orders)) {
            return;
        }

        ALog.getInstance().d(TAG, "addOrder: " + orders.size());

        // Orders in a later batch overwrite stored orders with the same oid.
        rtOrderMap.putAll(orders);

        ArrayList<String> oids = new ArrayList<String>();

        // Any exception is only logged, and orders after the failing one are left unprocessed.
        try {
            for (AdOrder order : orders.values()) {
                if (null != order) {
                    // The oids list makes the show-count reset run once per oid even if several
                    // orders share it.
                    if (!oids.contains(order.oid)) {
                        AdStat.getInstance().resetAdShowTimes(order.oid);
                        oids.add(order.oid);
                    }
                    if (!TextUtils.isEmpty(order.cid)) {
                        // A fresh order for a cid lifts its dislike, but removedCid still keeps
                        // that cid.
                        dislikeCidMap.remove(order.cid);
                    }
                    AdFreqLimit.getInstance().removeDislikeId(order.oid);
                }
            }

        } catch (Exception e) {
            ALog.getInstance().d(e.getMessage());
        }
    }

    /**
     * cid wins when both are given; for example dislikeCid("", "42") stores key UOID_42 in the
     * dislike map and 42 in the removed set.
     */
    public void dislikeCid(String cid, String uoid) {
        if (TextUtils.isEmpty(cid) && TextUtils.isEmpty(uoid)) {
            return;
        }

        if (!TextUtils.isEmpty(cid)) {
            dislikeCidMap.put(cid, System.currentTimeMillis());
            removedCid.add(cid);
        } else if (!TextUtils.isEmpty(uoid)) {
            dislikeCidMap.put("UOID_" + uoid, System.currentTimeMillis());
            removedCid.add(uoid);
        }
    }

    /**
     * Checks the cid whenever it is non-empty and then ignores uoid; only with an empty cid is the
     * UOID_ key checked, matching how dislikeCid stored it.
     */
    public boolean isInDislikeList(String cid, String uoid) {
        if (AdCommonUtil.isEmpty(dislikeCidMap)) {
            return false;
        }

        boolean inDislikeList = false;
        if (!TextUtils.isEmpty(cid)) {
            inDislikeList = dislikeCidMap.containsKey(cid);
        } else if (!TextUtils.isEmpty(uoid)) {
            inDislikeList = dislikeCidMap.containsKey("UOID_" + uoid);
        }
        return inDislikeList;
    }

    /**
     * Same precedence as isInDislikeList, but the uoid is looked up without the prefix, as
     * dislikeCid added it to this set.
     */
    public boolean isInRemovedList(String cid, String uoid) {
        if (AdCommonUtil.isEmpty(removedCid)) {
            return false;
        }

        boolean inRemovedCid = false;
        if (!TextUtils.isEmpty(cid)) {
            inRemovedCid = removedCid.contains(cid);
        } else if (!TextUtils.isEmpty(uoid)) {
            inRemovedCid = removedCid.contains(uoid);
        }
        return inRemovedCid;
    }
}
