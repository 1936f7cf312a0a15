/*
 * Base class for an ad request. It builds the POST body from the subclass's slot array, queues an
 * AdRequestTask on AdTaskMgr, and receives that task's callbacks. onStart records the start time;
 * onReceived logs the cost and parses "adList" through AdParser into orderMap and channelMap. It
 * calls the subclass's dispatchResponse only when channelMap is non-empty; otherwise
 * onEmptyResponse runs and the request callback gets an error. Subclasses supply
 * createSlotJsonArray and dispatchResponse and may override getUrl, isParamValid and the failure
 * hooks.
 */
package com.tencent.qqsports.tads.stream.request;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.qqsports.tads.common.data.AdOrder;
import com.tencent.qqsports.tads.common.data.ChannelAdItem;
import com.tencent.qqsports.tads.common.http.AdHttpResponse;
import com.tencent.qqsports.tads.common.http.AdTaskMgr;
import com.tencent.qqsports.tads.common.report.dp3.AdMonitor;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.injector.AppAdServiceManager;
import com.tencent.qqsports.tads.stream.http.AdRequestTask;
import com.tencent.qqsports.tads.stream.request.ng.AdRequestCallback;
import com.tencent.qqsports.tads.stream.request.ng.AdRequestCallbackKt;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:广告请求转接类
 *
 */
public abstract class AbstractSspRequestTransfer {
    public static final int PLAY_ROUND_LVIEW = 0;
    public static final int PLAY_ROUND_SDK = 1;
    public static final int PLAY_ROUND_SDK_PRE_LOAD = 2;
    public static final int PLAY_ROUND_LVIEW_PRE_LOAD = 3;
    public static final int PLAY_ROUND_BACKUP = 4;
    public static final int PLAY_ROUND_CONTEXT = 5;
    public static final int PLAY_ROUND_OLYMPIC = 6;
    public static final int PLAY_ROUND_WHOLE = 7;
    public static final String REQ_LVIEW_RT = "lv-rt";

    /**
     * The runtime simple class name, so logs show the concrete subclass.
     */
    protected String tag = this.getClass().getSimpleName();
    protected final String requestId;
    protected String reqType = "lv";
    /**
     * Filled through setChannelMap and setOrderMap, which merge into these maps rather than
     * replace them.
     */
    protected HashMap<String, ChannelAdItem> channelMap = new HashMap<>(4);
    protected HashMap<String, AdOrder> orderMap = new HashMap<>();
    /**
     * Set by onStart; if onStart was not called, onReceived measures the cost from zero.
     */
    protected long startTag;
    protected String date;
    protected int playRoundType = PLAY_ROUND_LVIEW;
    protected int expAction = 0;
    protected String defIcon = "广告";

    //请求回调
    protected AdRequestCallback mAdRequestCallback;

    public AbstractSspRequestTransfer(String requestId) {
        this.requestId = requestId;
        ALog.getInstance().d(tag, "Constructor");
    }

    public void setAdRequestCallback(AdRequestCallback adRequestCallback) {
        this.mAdRequestCallback = adRequestCallback;
    }

    public void onStart() {
        startTag = System.currentTimeMillis();
    }

    public void onReceived(AdHttpResponse adTaskResult) {
        if (adTaskResult == null || TextUtils.isEmpty(adTaskResult.response)) {
            AdRequestCallbackKt.tryExecuteOnErrorCallback(mAdRequestCallback, new IllegalArgumentException("response is null or empty"));
            return;
        }

        final long endTag = System.currentTimeMillis();
        // Cost in milliseconds from onStart to arrival, logged with the request type.
        final long timeCost = endTag - startTag;
        AdMonitor.reqNetLog(reqType, timeCost, adTaskResult);

        try {
            // Only the "adList" string is parsed. A missing key gives "", which skips parsing and,
            // unless channelMap already holds entries, leads to the empty path.
            final String adList = new JSONObject(adTaskResult.response).optString("adList");
            if (!TextUtils.isEmpty(adList)) {
                //数据非空
                AdParser.parseAdJson(adList, this);
            }

            // Emptiness is judged by channelMap; an empty orderMap alone does not stop dispatch.
            if (orderMap == null || AdCommonUtil.isEmpty(channelMap)) {
                onEmptyResponse();
                AdRequestCallbackKt.tryExecuteOnErrorCallback(mAdRequestCallback, new IllegalArgumentException("orderMap is null or empty"));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            onEmptyResponse();
            AdRequestCallbackKt.tryExecuteOnErrorCallback(mAdRequestCallback, e);
            return;
        }

        ALog.getInstance().d("dispatchResponse");
        dispatchResponse();
    }

    public abstract void dispatchResponse();

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * 处理请求失败事件
     */
    public void onFailed() {
        // A cost of -1 marks a failed request in the network log.
        AdMonitor.reqNetLog(reqType, -1L);
    }

    /**
     * 处理空响应事件，adList的内容为空
     */
    public void onEmptyResponse() {

    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * 请求数据
     *
     */
    public void sendRequest() {
        // The request is queued only when getUrl returns an HTTP address; otherwise nothing
        // happens and no callback fires.
        if (!AdCommonUtil.isHttp(getUrl())) {
            return;
        }

        // The task reports back to this object, which it receives through setListener.
        AdRequestTask addRequestTask = new AdRequestTask(mAdRequestCallback);
        addRequestTask.setListener(this);
        AdTaskMgr.getInstance().addTask(addRequestTask);
    }

    /**
     * 获取请求地址
     *
     * @return URL
     */
    public String getUrl() {
        return AdConfig.getInstance().getRtStreamAdServer();
    }

    //异常则返回空
    public JSONObject createRequestJson() {
        // Returns null when there are no slots, when the service produces no request data, or when
        // building throws; AdRequestTask turns null into an error callback.
        JSONArray slotArray = createSlotJsonArray();
        if (slotArray == null) {
            return null;
        }

        JSONObject postData = new JSONObject();
        try {
            JSONObject adReqData = AppAdServiceManager.getAppAdService().obtainRtStreamManager()
                    .generateAdReqJson(slotArray, playRoundType, requestId);
            if (adReqData != null) {
                postData.put("adReqData", adReqData);
            } else {
                return null;
            }
        } catch (Throwable e) {
            return null;
        }
        return postData;
    }

    /**
     * slot 配置
     *
     * @return JSONArray
     */
    public abstract JSONArray createSlotJsonArray();

    /**
     * 是否合法
     *
     * @return true合法 false非法
     */
    public boolean isParamValid() {
        return true;
    }

    public void setOrderMap(HashMap<String, AdOrder> orderMap) {
        // HashMap.putAll throws NullPointerException for a null argument, in this setter and in
        // setChannelMap.
        this.orderMap.putAll(orderMap);
    }

    public void setChannelMap(HashMap<String, ChannelAdItem> channelMap) {
        this.channelMap.putAll(channelMap);
    }
}
