/*
 * Sends prop purchases to nprops/send and supports combo purchases that share one order. doBuyProp
 * starts a purchase with one hit and no order id. onGetResponse keeps any non-empty orderId the
 * server returns. comboBuyProp resends the running hit count only while that id exists.
 * finishBuyProp sends the final count marked as ended and then clears the id. getUrl builds each
 * request from the fields these calls set, and nothing is cached.
 */
package com.tencent.qqsports.player.business.prop.model;

import android.text.TextUtils;

import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.business.prop.pojo.PropBuyResp;

/**
 * 道具购买请求的Model
 */
public class PropBuyModel extends BaseDataModel<PropBuyResp> {
    private static final String TAG = "PropBuyModel";
    public static final int INSUFFICIENT_ITEMS_ERROR = 1005;

    private String mReqPropId;         // 需要购买的道具ID
    private String roomVid;            // 直播间比赛VID
    private int totalHits;             // 连击数
    /**
     * A value of 1 means the hit sequence is finished, and 0 means more combo requests may follow;
     * isHitEnd() reports the first case.
     */
    private int isHitEnd;              // 连击是否结束标志位
    private String mid;                // 当前发送车轮信息的mid
    private String targetCode;
    private String orderId;
    private String sceneFrom;
    private boolean isContainsFree;

    private String cycleType;
    private String liveUid;

    private boolean consumeDiamond;
    private boolean isFullScreen = false;

    /**
     * 构造方法，需要传入URL中的必要参数
     *
     * @param mid          当前发送车轮信息的mid
     * @param listener     数据加载监听器
     */
    public PropBuyModel(String mid, IDataListener listener) {
        super(listener);
        this.mid = mid;
    }

    public void setFullScreen(boolean fullscreen){
        isFullScreen = fullscreen;
    }

    public void setChatRoomVid(String roomVid){
        this.roomVid = roomVid;
    }

    public void setSceneFrom(String sceneFrom){
        this.sceneFrom = sceneFrom;
    }

    public void setCycleType(String cycleType) {
        this.cycleType = cycleType;
    }

    public void setLiveUid(String liveUid) {
        this.liveUid = liveUid;
    }

    @Override
    protected String getUrl(int i) {
        // orderId is included only when non-empty. noFree is the inverse of isContainsFree, so
        // containing free props sends noFree=0.
        String preUrl = URLConstants.getUrl() + "nprops/send?propsId=" + mReqPropId
                + "&totalHits=" + totalHits
                + (TextUtils.isEmpty(orderId) ? "" : "&orderId=" + orderId)
                + "&isHitEnd=" + isHitEnd + "&fullscreen=" + (isFullScreen ? "1" : "0") + "&consumeDiamond=" + (consumeDiamond ? "1" : "0")
                + "&noFree=" + (isContainsFree ? "0" : "1");
        String url = appendParams(preUrl);
        Loger.d(TAG, "doBuyProp, url = " + url);
        return url;
    }

    /**
     * Each optional parameter is added only when non-empty, so an unset value is left out of the
     * URL instead of being sent as null.
     */
    private String appendParams(String url){
        if (!TextUtils.isEmpty(roomVid)) {
            url +=  "&boxId=" + roomVid;
        }
        if (!TextUtils.isEmpty(mid)) {
            url += "&mid=" + mid;
        }
        if (!TextUtils.isEmpty(targetCode)) {
            url += "&targetCode=" + targetCode;
        }
        if (!TextUtils.isEmpty(sceneFrom)) {
            url += "&sceneFrom=" + sceneFrom;
        }
        if(!TextUtils.isEmpty(cycleType)){
            url += "&cycleType=" + cycleType;
        }
        if(!TextUtils.isEmpty(liveUid)){
            url += "&liveUid=" + liveUid;
        }
        return url;
    }

    public void doBuyProp(String propId, String code, boolean isQuickClick, boolean containFreeProps, boolean isDiamond, String sceneCode) {
        Loger.d(TAG, "doBuyProp, propId: " + propId + ", consume = " + isDiamond);
        mReqPropId = propId;
        totalHits = 1;
        // A quick click keeps the sequence open with isHitEnd 0 so later comboBuyProp calls can
        // continue it; otherwise the single buy ends at once with 1.
        isHitEnd = isQuickClick ? 0 : 1;
        // Clearing the old orderId makes this request start a new order.
        orderId = null;
        targetCode = code;
        isContainsFree = containFreeProps;
        consumeDiamond = isDiamond;
        sceneFrom = sceneCode;
        loadData();
    }

    public void comboBuyProp(int comboCount, boolean containFreeProps){
        Loger.d(TAG, "comboBuyProp, totalNum = " + comboCount + ", orderid = " + orderId + ", consume = " + consumeDiamond);
        // If no orderId has been stored yet, the call sends nothing, and comboBuyProp(5, true)
        // then leaves totalHits unchanged.
        if(!TextUtils.isEmpty(orderId)) {
            totalHits = comboCount;
            isContainsFree = containFreeProps;
            isHitEnd = 0;
            loadData();
        }
    }

    public void finishBuyProp(int comboCount, boolean containFreeProps) {
        Loger.d(TAG, "finishBuyProp, totalNum = " + comboCount + ", orderid = " + orderId + ", consume = " + consumeDiamond);
        totalHits = comboCount;
        isContainsFree = containFreeProps;
        isHitEnd = 1;
        loadData();
        // orderId is cleared only after loadData is called, so later comboBuyProp calls do nothing
        // until a response stores a new id.
        orderId = null;
    }

    public boolean isHitEnd(){
        return isHitEnd == 1;
    }

    @Override
    protected Class<?> getClazz() {
        return PropBuyResp.class;
    }

    @Override
    protected void onGetResponse(PropBuyResp data, int type) {
        // An empty or missing orderId in the response leaves the stored one unchanged.
        if (data != null && !TextUtils.isEmpty(data.orderId)) {
            orderId = data.orderId;
        }
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }
}
