/*
 * Builds one request slot for several loids on the _ALL_ channel and turns the response into
 * per-loid lists in its own AdMultipleOrderLoader. addLoids and setPlayRoundType must be called
 * before sendRequest. The loader is handed to the base class as mCallbackLoader. dispatchResponse
 * first registers all returned orders with AdOrderManager and then picks the first channel item
 * that carries a requested loid. For each order id it appends either the stamped order or an
 * AdEmptyItem placeholder, in response order.
 */
package com.tencent.qqsports.tads.modules.preload;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.data.AdEmptyItem;
import com.tencent.qqsports.tads.common.data.AdLocItem;
import com.tencent.qqsports.tads.common.data.AdOrder;
import com.tencent.qqsports.tads.common.data.AdPoJo;
import com.tencent.qqsports.tads.common.data.ChannelAdItem;
import com.tencent.qqsports.tads.common.manager.AdOrderManager;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.stream.request.AbstractRealTimeTransfer;
import com.tencent.qqsports.tads.stream.utils.UploadLog4Ad;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class AdPreloadTransfer extends AbstractRealTimeTransfer<AdMultipleOrderLoader> {

    /**
     * Accumulates across addLoids calls; a repeated loid is processed twice, so its entries are
     * appended twice.
     */
    private final ArrayList<Integer> loids = new ArrayList<>(2);
    /**
     * Field initializers run after the super constructor, so channel is read after that
     * constructor has run.
     */
    private final AdMultipleOrderLoader loader = new AdMultipleOrderLoader(channel);

    public AdPreloadTransfer(String loadId) {
        super(loadId, "_ALL_");
        // The loader shares the transfer's load id.
        loader.loadId = loadId;
        mCallbackLoader = loader;
    }

    @Override
    public void dispatchResponse() {
        ChannelAdItem item = findChannelItem();
        // Unlike the Olympic transfer, this returns without notifyUI, so neither the UI
        // notification nor the dp3 report runs.
        if (item == null) return;

        for (int loid : loids) {
            addOrdersForLoid(item, loid);
        }

        UploadLog4Ad.getInstance().i("AdPreloadTransfer", logString.toString());
        notifyUI();
    }

    private ChannelAdItem findChannelItem() {
        if (AdCommonUtil.isEmpty(channelMap)) return null;
        // Only a null orderMap is rejected. An empty one still proceeds, and every listed id then
        // becomes an AdEmptyItem.
        if (orderMap == null) return null;

        // All returned orders go to AdOrderManager before the item search, even if no item
        // matches.
        AdOrderManager.getInstance().addOrder(orderMap);
        for (Map.Entry<String, ChannelAdItem> entry : channelMap.entrySet()) {
            if (entry == null || TextUtils.isEmpty(entry.getKey())) continue;

            ChannelAdItem item = entry.getValue();

            // Returns the first channel item, in map iteration order, that has any requested loid.
            for (int loid : loids) {
                if (item.getItem(loid) != null) {
                    return item;
                }
            }
        }
        return null;
    }

    public void addLoids(List<Integer> loids) {
        this.loids.addAll(loids);
    }

    public void setPlayRoundType(int playRoundType) {
        this.playRoundType = playRoundType;
    }

    @Override
    public JSONArray createSlotJsonArray() {
        // With no loids, null is returned instead of a slot array.
        if (AdCommonUtil.isEmpty(loids)) {
            return null;
        }

        try {
            JSONObject loc = new JSONObject();
            // The loids are joined into one comma string, for example [73,71] becomes "73,71".
            // Unlike the Olympic slot, no column_id is sent.
            String loids = TextUtils.join(",", this.loids);
            logString.append(",ch=").append(channel).append(",l=").append(loids);
            loc.put("loid", loids);
            loc.put("channel", channel);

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
        if (!AdCommonUtil.isEmpty(loids) && loader != null) {
            for (int loid : loids) {
                loader.addErrorCode(loid, errorCode);
            }
        }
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

        // Replaces the transfer's channel with the matched item's channel, which is then copied
        // into every order and placeholder.
        channel = item.getChannel();
        String[] orderArr = locItem.getOrderArray();
        for (int index = 0; index < orderArr.length; index++) {
            String oid = orderArr[index]; //广告id
            AdOrder order = orderMap.get(oid);
            // The list is fetched at every index so the position below counts all entries added so
            // far, placeholders included.
            List<AdPoJo> list = loader.getAdPoJoList(loid);
            // 1-based position in the loid's list: with two entries already added, the next one
            // gets 3. An empty list gives 1, the same as size plus one.
            int orderIndex = AdCommonUtil.isEmpty(list) ? 1 : 1 + list.size();
            if (order != null) {
                //填充订单返回的数据
                order.loid = loid;
                order.channel = channel;
                order.requestId = requestId;
                order.loadId = requestId;
                order.channelId = item.getChannelId();
                order.seq = getSeq(locItem, index);
                order.loc = locItem.getLoc();
                order.serverData = locItem.getServerData(index);
                order.index = orderIndex;
                order.orderSource = locItem.getOrderSource(index);
                // The object taken from orderMap is appended itself, not a clone;
                // AdMultipleOrderLoader.addOrder's cloning is not used on this path.
                list.add(order);
                logString.append("<").append(order.toLogFileString()).append(">");
            } else { //版位返回了广告id，但拿不到订单时，记为一条空广告
                AdEmptyItem emptyItem = new AdEmptyItem(loid);
                emptyItem.serverData = locItem.getServerData(index);
                emptyItem.channelId = item.getChannelId();
                emptyItem.loc = locItem.getLoc();
                emptyItem.oid = oid;
                emptyItem.channel = channel;
                emptyItem.loadId = requestId;
                emptyItem.requestId = requestId;
                emptyItem.seq = getSeq(locItem, index);
                emptyItem.index = orderIndex;
                emptyItem.orderSource = locItem.getOrderSource(index);
                // The placeholder keeps the empty-ad report URL for this index, along with the
                // same request fields an order gets.
                emptyItem.emptyAdReportUrl = locItem.getEmptyAdReportUrl(index);
                list.add(emptyItem);
                logString.append("<").append(emptyItem.toLogFileString()).append(">");
            }
        }
    }

    private int getSeq(AdLocItem locItem, int index) {
        int seq = 0;
        // Falls back to 0 when the seq array is missing or shorter than the order array.
        if (locItem != null && locItem.getSeqArray() != null && index < locItem.getSeqArray().length) {
            seq = locItem.getSeqArray()[index];
        }
        return seq;
    }

    @Override
    protected void notifyUI() {
        super.notifyUI();
        //主动调用页面已显示，强制触发上报dp3
        if (loader != null) {
            loader.onPageShown();
        }
    }
}
