/*
 * An ad request transfer that keeps each parsed reply in a static per-channel cache for later
 * lookup. onReceived hands the body to AdParser, which fills the inherited orderMap and
 * channelMap. When both hold data, the orders go to AdOrderManager and dispatchResponse stores
 * this transfer under its channel; otherwise a no-fill record is logged. Readers call
 * getChannelAdItem, which leaves the entry in place, and then getOrderMap, which removes it.
 */
package com.tencent.qqsports.tads.stream.request;

import android.text.TextUtils;

import com.tencent.ams.splash.service.SplashData;
import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.qqsports.tads.common.data.AdOrder;
import com.tencent.qqsports.tads.common.data.ChannelAdItem;
import com.tencent.qqsports.tads.common.http.AdHttpResponse;
import com.tencent.qqsports.tads.common.manager.AdOrderManager;
import com.tencent.qqsports.tads.common.report.dp3.AdMonitor;
import com.tencent.qqsports.tads.common.report.dp3.Dp3FillItem;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.common.util.AdWXUtil;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RtStreamSsp extends AbstractSspRequestTransfer {

    /**
     * Shared across instances and threads; it holds one transfer per channel, and a newer reply
     * replaces the older one.
     */
    private static ConcurrentHashMap<String, RtStreamSsp> cache = new ConcurrentHashMap<>();
    /**
     * Must be set before a reply arrives, because dispatchResponse uses it as a ConcurrentHashMap
     * key and a null key throws.
     */
    private String channel;

    public RtStreamSsp(String requestId) {
        super(requestId);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public JSONArray createSlotJsonArray() {
        return null;
    }

    @Override
    public void onReceived(AdHttpResponse str) {
        AdParser.parseAdJson(str.response, this);
        // Success is judged by the maps rather than by parseAdJson's return value; orderMap may be
        // empty as long as channelMap has entries.
        if(orderMap != null && !AdCommonUtil.isEmpty(channelMap)){
            AdOrderManager.getInstance().addOrder(orderMap);
            ALog.getInstance().d("dispatchResponse");
            dispatchResponse();
        } else {
            // 上报无广告
            AdMonitor.reqCacheLog(new Dp3FillItem.Builder().adType(1).channel(channel)
                    .errorCode(910).build(), true);
        }
    }

    /**
     * 缓存响应，供按频道取用
     */
    @Override
    public void dispatchResponse() {
        cache.put(channel, this);
    }

    @Override
    public JSONObject createRequestJson() {
        final JSONArray slotJsonArray = createSlotJsonArray();
        if (slotJsonArray == null) {
            return null;
        }
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("adtype", playRoundType);
            requestJson.put("pf", "aphone");
            requestJson.put("app_channel", AdAppInfoManager.getInstance().getInstallFrom());
            JSONObject extObj = new JSONObject();
            JSONObject mobObj = new JSONObject();
            mobObj.put("mobstr", AdCommonUtil.getEncryptDataStr(requestId));
            extObj.put("mob", mobObj);
            requestJson.put("ext", extObj);
            requestJson.put("appversion", "210314");
            requestJson.put("chid", 5);
            requestJson.put("slot", slotJsonArray);
            requestJson.put("wxversion", String.valueOf(AdWXUtil.getWXAppSupportAPI()));
            requestJson.put("attri_device_info", SplashData.getAmsTraceIdsJson());
        } catch (Throwable e) {
            return null;
        }
        return requestJson;
    }

    @Override
    public String getUrl() {
        return AdConfig.getInstance().getLviewUrl();
    }

    /**
     * Reads without removing the cache entry, so it can be called repeatedly. It returns null for
     * an empty channel, a missing cached reply, or no item for that channel.
     */
    public static ChannelAdItem getChannelAdItem(String channel){
        if(TextUtils.isEmpty(channel)){
            return null;
        }
        RtStreamSsp transfer = cache.get(channel);
        if(transfer == null || AdCommonUtil.isEmpty(transfer.channelMap)){
            return null;
        }
        return transfer.channelMap.get(channel);
    }

    /**
     * Removes the cached transfer while returning its orders, so a second call, or a later
     * getChannelAdItem for the same channel, returns null until the next reply is cached.
     */
    public static HashMap<String, AdOrder> getOrderMap(String channel){
        if(TextUtils.isEmpty(channel)){
            return null;
        }
        RtStreamSsp transfer = cache.get(channel);
        if(transfer == null){
            return null;
        }
        cache.remove(channel);
        return transfer.orderMap;
    }
}
