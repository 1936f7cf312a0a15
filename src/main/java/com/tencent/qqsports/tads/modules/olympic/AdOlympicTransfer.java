/*
 * Sends one banner request described by an AdRequestInfo and writes the returned orders into the
 * shared AdOlympicOrderLoader. sendRequest copies the playRoundType and hands off to the base
 * class, and createSlotJsonArray builds the single slot holding the loids, channel and optional
 * column. dispatchResponse picks the first channel item that carries any requested loid and stamps
 * each matched order with request data. It then stores one clone per column id. setRequestInfo
 * must be called before sendRequest, or nothing is sent.
 */
package com.tencent.qqsports.tads.modules.olympic;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.data.AdLocItem;
import com.tencent.qqsports.tads.common.data.AdOrder;
import com.tencent.qqsports.tads.common.data.ChannelAdItem;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.stream.request.AbstractRealTimeTransfer;
import com.tencent.qqsports.tads.stream.utils.UploadLog4Ad;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
class AdOlympicTransfer extends AbstractRealTimeTransfer<AdOlympicOrderLoader> {

    private AdOlympicOrderLoader loader;
    private AdRequestInfo requestInfo;

    public AdOlympicTransfer(String loadId, AdOlympicOrderLoader loader) {
        super(loadId, loader.channel);
        this.loader = loader;
    }

    public void setRequestInfo(AdRequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public AdRequestInfo getRequestInfo() {
        return requestInfo;
    }

    @Override
    public void dispatchResponse() {
        ChannelAdItem item = findChannelItem();
        // Even when no item matches, notifyUI still runs, and with it the loader's dp3 report.
        if (item == null) {
            notifyUI();
            return;
        }

        // Every requested loid is checked against the same item, and an error code is recorded for
        // each loid the item lacks.
        for (int loid : requestInfo.loids) {
            addOrdersForLoid(item, loid);
        }

        UploadLog4Ad.getInstance().i("AdOlympicTransfer", logString.toString());
        notifyUI();
    }

    private ChannelAdItem findChannelItem() {
        // Both the channel map and the order map must be non-empty, or no item is returned.
        if (AdCommonUtil.isEmpty(channelMap)) return null;
        if (AdCommonUtil.isEmpty(orderMap)) return null;

        for (Map.Entry<String, ChannelAdItem> entry : channelMap.entrySet()) {
            if (entry == null || TextUtils.isEmpty(entry.getKey())) continue;

            ChannelAdItem item = entry.getValue();

            // Returns the first entry, in map iteration order, that has at least one requested
            // loid; later channels are ignored.
            for (int loid : requestInfo.loids) {
                if (item.getItem(loid) != null) {
                    return item;
                }
            }
        }
        return null;
    }

    private void addOrdersForLoid(ChannelAdItem item, int loid) {
        if (item == null) return;

        final AdLocItem locItem = item.getItem(loid);
        if (locItem == null) {
            // Error code 900: the chosen item has no location for this loid.
            loader.addErrorCode(loid, 900);
            return;
        }

        if (AdCommonUtil.isEmpty(locItem.getOrderArray())) {
            // Error code 901: the location exists but lists no order ids.
            loader.addErrorCode(loid, 901);
            return;
        }

        // Replaces the transfer's channel with the matched item's channel, which is then written
        // into every order.
        channel = item.getChannel();
        String[] orderArr = locItem.getOrderArray();
        for (int index = 0; index < orderArr.length; index++) {
            String oid = orderArr[index]; //广告id
            AdOrder order = orderMap.get(oid);
            // Called for every index, even when the id is unknown, so the loid's column map exists
            // after any non-empty order array and isOrderMapEmpty becomes false.
            HashMap<String, AdOrder> columnMap = loader.getOrCreateOrderMap(loid);
            // Ids that are missing from orderMap are skipped without an error code or placeholder.
            if (order != null) {
                //填充订单返回的数据
                order.loid = loid;
                order.channel = channel;
                order.requestId = requestId;
                order.loadId = requestId;
                order.channelId = item.getChannelId();
                // Falls back to 0 when the seq array is missing or shorter than the order array.
                order.seq = getSeq(locItem, index);
                order.loc = locItem.getLoc();
                order.serverData = locItem.getServerData(index);
                order.orderSource = locItem.getOrderSource(index);

                cacheOrderForColumns(order, columnMap);
                logString.append("<").append(order.toLogFileString()).append(">");
            }
        }
    }

    private void cacheOrderForColumns(AdOrder order, HashMap<String, AdOrder> columnMap) {
        // An order with no column ids is not cached, so no column can show it.
        if (AdCommonUtil.isEmpty(order.columnIds)) return;

        for (String columnId : order.columnIds) {
            // One clone per column: columnIds "a","b" gives two entries whose currentColumnId is
            // "a" and "b". A later order for the same loid and column replaces the earlier entry.
            AdOrder newOrder = order.clone();
            newOrder.currentColumnId = columnId;
            columnMap.put(columnId, newOrder);
        }
    }

    private int getSeq(AdLocItem locItem, int index) {
        int seq = 0;
        // Example: a seq array [3,5] with index 2 fails the length check and returns 0.
        if (locItem != null && locItem.getSeqArray() != null && index < locItem.getSeqArray().length) {
            seq = locItem.getSeqArray()[index];
        }
        return seq;
    }

    @Override
    public JSONArray createSlotJsonArray() {
        // With no loids, null is returned instead of a slot array.
        if (AdCommonUtil.isEmpty(requestInfo.loids)) {
            return null;
        }

        try {
            JSONObject loc = new JSONObject();
            // The loids are joined into one comma string inside a single slot, for example [17,19]
            // becomes "17,19".
            String loids = TextUtils.join(",", requestInfo.loids);
            logString.append(",ch=").append(channel).append(",l=").append(loids);
            loc.put("loid", loids);
            loc.put("channel", channel);
            // The preload's empty column id leaves column_id out entirely.
            if (!TextUtils.isEmpty(requestInfo.columnId)) {
                loc.put("column_id", requestInfo.columnId);
            }

            JSONArray slots = new JSONArray();
            slots.put(loc);
            return slots;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void addErrorCode(int errorCode) {
        logString.append(" Ec=").append(errorCode);
        // A request-level error is recorded on the loader for every requested loid.
        if (!AdCommonUtil.isEmpty(requestInfo.loids) && loader != null) {
            for (int loid : requestInfo.loids) {
                loader.addErrorCode(loid, errorCode);
            }
        }
    }

    @Override
    protected void notifyUI() {
        super.notifyUI();
        //主动调用页面已显示，强制触发上报dp3
        if (loader != null) {
            loader.onPageShown();
        }
    }

    @Override
    public void sendRequest() {
        if (requestInfo == null) return;
        // playRoundType is copied just before sending, so it follows the AdRequestInfo that was
        // set last.
        this.playRoundType = requestInfo.playRoundType;
        super.sendRequest();
    }
}
