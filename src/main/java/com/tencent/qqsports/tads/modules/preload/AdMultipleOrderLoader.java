/*
 * Holds per-loid lists of orders and placeholders, filled by AdPreloadTransfer and read back by
 * AdPreloadManager through getOrderMap. Lists are created on demand by getAdPoJoList.
 */
package com.tencent.qqsports.tads.modules.preload;

import com.tencent.qqsports.tads.common.data.AdPoJo;
import com.tencent.qqsports.tads.common.manager.AbstractAdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配合一次性加载多个loid的广告使用，按loid保存订单
 */
public class AdMultipleOrderLoader extends AbstractAdLoader {
    /**
     * Stays null until getAdPoJoList is first called.
     */
    private HashMap<Integer, List<AdPoJo>> orderMap;

    public AdMultipleOrderLoader(String channel) {
        super(channel);
    }

    @Override
    public void onPageShown() {
        reportDp3();
    }

    public void addOrder(int loid, AdPoJo adOrder) {
        if (adOrder == null) return;

        List<AdPoJo> list = getAdPoJoList(loid);
        try {
            // Stores a clone when cloning succeeds; if clone throws, the original object is added
            // instead.
            adOrder = adOrder.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        list.add(adOrder);
    }

    /**
     * For an unseen loid, creates and registers an empty list, so even a read-only call makes that
     * loid appear in getOrderMap.
     */
    public List<AdPoJo> getAdPoJoList(int loid) {
        if (orderMap == null) {
            orderMap = new HashMap<>();
        }

        List<AdPoJo> list = orderMap.get(loid);
        if (list == null) {
            list = new ArrayList<>();
            orderMap.put(loid, list);
        }
        return list;
    }

    public Map<Integer, List<AdPoJo>> getOrderMap() {
        // Before any list exists, returns a new empty map that is not kept, so writes to it are
        // lost.
        return orderMap == null ? new HashMap<>(1) : orderMap;
    }
}
