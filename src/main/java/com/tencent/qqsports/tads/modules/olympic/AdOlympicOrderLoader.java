/*
 * Caches banner orders in two levels, first by loid and then by column id. AdOlympicTransfer fills
 * it through getOrCreateOrderMap, and AdOlympicManager reads it through getOrder.
 */
package com.tencent.qqsports.tads.modules.olympic;

import com.tencent.qqsports.tads.common.data.AdOrder;
import com.tencent.qqsports.tads.common.manager.AbstractAdLoader;

import java.util.HashMap;

class AdOlympicOrderLoader extends AbstractAdLoader {

    /**
     * The outer key is the loid and the inner key is the column id. A missing key at either level
     * makes getOrder return null.
     */
    private HashMap<Integer, HashMap<String, AdOrder>> orderMaps = new HashMap<>();

    public AdOlympicOrderLoader(String channel) {
        super(channel);
    }

    @Override
    public void onPageShown() {
        reportDp3();
    }

    public AdOrder getOrder(int loid, String columnId) {
        if (orderMaps == null) return null;

        HashMap<String, AdOrder> map = orderMaps.get(loid);
        if (map == null) return null;

        return map.get(columnId);
    }

    public HashMap<String, AdOrder> getOrCreateOrderMap(int loid) {
        if (orderMaps == null) {
            orderMaps = new HashMap<>();
        }

        HashMap<String, AdOrder> map = orderMaps.get(loid);
        if (map == null) {
            map = new HashMap<>();
            orderMaps.put(loid, map);
        }
        return map;
    }

    /**
     * True only while no loid map exists. getOrCreateOrderMap adds a map even when no order ends
     * up stored in it.
     */
    public boolean isOrderMapEmpty() {
        return orderMaps.isEmpty();
    }
}
