/*
 * Turns one loid's ad location data into a wrapper of matched orders, unmatched empty slots and
 * error codes. fetch walks the location's sequence array by index and looks up each order id in
 * the order map. A match gets its placement fields stamped onto the found AdOrder; a miss becomes
 * a new AdEmptyItem. Only fetch fills the wrapper's lists, which are created on first add, so
 * callers read them through foreach and size methods that accept null lists.
 */
package com.tencent.qqsports.tads.modules.bbs.util;

import android.text.TextUtils;

import com.tencent.qqsports.common.function.Consumer;
import com.tencent.qqsports.tads.common.data.AdEmptyItem;
import com.tencent.qqsports.tads.common.data.AdLocItem;
import com.tencent.qqsports.tads.common.data.AdOrder;
import com.tencent.qqsports.tads.common.data.ChannelAdItem;
import com.tencent.qqsports.tads.common.manager.AbstractAdLoader;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdDataFetcher {

    /**
     * Returns null only when the loader, channel item or order map is null; otherwise a wrapper is
     * returned, possibly holding only an error code. Example: for seq [1, 3], where getOrderId
     * gives "a" and then an empty id and the map holds "a", the result is one order with seq 1 and
     * one empty item with seq 3.
     */
    public static AdDataWrapper fetch(AbstractAdLoader loader, ChannelAdItem channelAdItem, Map<String, AdOrder> orderMap, int loid) {
        if (loader == null || channelAdItem == null || orderMap == null) {
            return null;
        }
        AdDataWrapper adFetchData = new AdDataWrapper(loid);
        AdLocItem adLocItem = channelAdItem.getItem(loid);
        // A missing location item records 900 and returns the wrapper with no items, so
        // setHotSelection still records the code.
        if (adLocItem == null) {
            adFetchData.addErrorCode(900);
            return adFetchData;
        }
        int[] seqArray = adLocItem.getSeqArray();
        String[] orderArray = adLocItem.getOrderArray();
        // If either array is empty, 901 is recorded and no item is built.
        if (AdCommonUtil.isEmpty(seqArray) || AdCommonUtil.isEmpty(orderArray)) {
            adFetchData.addErrorCode(901);
            return adFetchData;
        }
        // A length mismatch records the same 901 but does not stop the fetch; the loop still runs
        // over the length of seqArray.
        if (seqArray.length != orderArray.length) {
            adFetchData.addErrorCode(901);
        }
        String loc = adLocItem.getLoc();
        for (int i = 0; i < seqArray.length; i++) {
            int seq = seqArray[i];
            String uoid = adLocItem.getOrderId(i);
            AdOrder order;
            // An empty order id is never looked up, so that slot always becomes an empty item.
            if (!TextUtils.isEmpty(uoid)) {
                order = orderMap.get(uoid);
            } else {
                order = null;
            }
            if (order == null) {
                // Empty items take the loader's channel, while matched orders take the channel
                // item's channel and id.
                AdEmptyItem adEmptyItem = new AdEmptyItem(uoid, loader.channel, loc, loid);
                adEmptyItem.seq = seq;
                adEmptyItem.serverData = adLocItem.getServerData(i);
                adEmptyItem.index = 1;
                adEmptyItem.loadId = loader.loadId;
                adEmptyItem.requestId = adLocItem.getRequestId();
                adEmptyItem.orderSource = adLocItem.getOrderSource(i);
                adEmptyItem.matchNewsId = adLocItem.getMatchNewsId(i);
                adEmptyItem.emptyAdReportUrl = adLocItem.getEmptyAdReportUrl(i);
                adFetchData.addAdEmptyItem(adEmptyItem);
            } else {
                // The AdOrder from the map is changed in place, so these fields overwrite any
                // earlier values on the same object.
                order.orderSource = adLocItem.getOrderSource(i);
                order.index = 1;
                order.loid = loid;
                order.channel = channelAdItem.getChannel();
                order.channelId = channelAdItem.getChannelId();
                order.seq = seq;
                order.loadId = loader.loadId;
                order.uoid = uoid;
                order.loc = loc;
                order.serverData = adLocItem.getServerData(i);
                order.matchNewsId = adLocItem.getMatchNewsId(i);
                // reset inserted flag
                order.isInserted = false;
                adFetchData.addAdOrder(order);
            }
        }
        return adFetchData;
    }

    /**
     * Getters may return null lists, while the size and foreach methods treat null as empty.
     */
    public static class AdDataWrapper {
        private int loid;
        private List<AdOrder> adOrderList;
        private List<AdEmptyItem> adEmptyItemList;
        private List<Integer> errorCodeList;

        public AdDataWrapper(int loid) {
            this.loid = loid;
        }

        public int getLoid() {
            return loid;
        }

        private void addAdOrder(AdOrder adOrder) {
            if (adOrderList == null) {
                adOrderList = new ArrayList<>();
            }
            adOrderList.add(adOrder);
        }

        private void addAdEmptyItem(AdEmptyItem adEmptyItem) {
            if (adEmptyItemList == null) {
                adEmptyItemList = new ArrayList<>();
            }
            adEmptyItemList.add(adEmptyItem);
        }

        private void addErrorCode(int errorCode) {
            if (errorCodeList == null) {
                errorCodeList = new ArrayList<>();
            }
            errorCodeList.add(errorCode);
        }

        public List<AdOrder> getAdOrderList() {
            return adOrderList;
        }

        public List<AdEmptyItem> getAdEmptyItemList() {
            return adEmptyItemList;
        }

        public List<Integer> getErrorCodeList() {
            return errorCodeList;
        }

        public int getAdOrderListSize() {
            return adOrderList != null ? adOrderList.size() : 0;
        }

        public int getAdEmptyItemListSize() {
            return adEmptyItemList != null ? adEmptyItemList.size() : 0;
        }

        /**
         * Orders are visited in the order fetch added them, which is index order in the location's
         * arrays.
         */
        public void foreachAdOrder(Consumer<AdOrder> consumer) {
            if (adOrderList != null) {
                for (AdOrder order : adOrderList) {
                    consumer.accept(order);
                }
            }
        }

        public void foreachAdEmptyItem(Consumer<AdEmptyItem> consumer) {
            if (adEmptyItemList != null) {
                for (AdEmptyItem item : adEmptyItemList) {
                    consumer.accept(item);
                }
            }
        }

        public void foreachErrorCode(Consumer<Integer> consumer) {
            if (errorCodeList != null) {
                for (Integer errorCode : errorCodeList) {
                    consumer.accept(errorCode);
                }
            }
        }
    }
}
