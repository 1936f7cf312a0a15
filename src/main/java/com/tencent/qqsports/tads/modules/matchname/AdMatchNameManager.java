/*
 * Keeps a process-wide table from match id to ad order, rebuilt whenever onResponse is called and
 * read by match id through getAdOrder. onResponse replaces the whole table and clones each order
 * once per match id, so each copy carries its own matchId. onExposure sends the PV ping and then
 * the exposure ping for a shown order.
 */
package com.tencent.qqsports.tads.modules.matchname;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.data.AdOrder;
import com.tencent.qqsports.tads.common.data.AdPoJo;
import com.tencent.qqsports.tads.common.report.ping.AdPing;
import com.tencent.qqsports.tads.common.util.ALog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdMatchNameManager {
    private static final Map<String, AdOrder> sOrderMap = new ConcurrentHashMap<>();

    public static void onResponse(List<AdPoJo> orders) {
        // The table is cleared before the null check, so a null list leaves it empty and any
        // lookup then returns null.
        sOrderMap.clear();
        if (orders == null) return;

        for (AdPoJo adPoJo : orders) {
            if (!(adPoJo instanceof AdOrder)) continue;

            AdOrder adOrder = (AdOrder) adPoJo;
            for (String matchId : adOrder.matchIds) {
                // One clone per match id: an order listing "a" and "b" becomes two entries whose
                // matchId is "a" and "b". A repeated id in a later order overwrites the earlier
                // entry.
                AdOrder newOrder = adOrder.clone();
                newOrder.matchId = matchId;
                sOrderMap.put(matchId, newOrder);
            }
        }
    }

    public static AdOrder getAdOrder(String matchId) {
        if (TextUtils.isEmpty(matchId)) return null;

        AdOrder order = sOrderMap.get(matchId);
        ALog.getInstance().d("matchId = " + matchId + ",order = " + order);
        return order;
    }

    public static void onExposure(AdPoJo pojo) {
        pojo.isExposured = false;
        AdPing.pingPv(pojo);
        AdPing.pingExposure(pojo);
    }
}
