/*
 * Carries one combo purchase through PropBuyModel. start sends the first buy, combo sends
 * intermediate totals once an orderId is known, and finish sends the final total. Server responses
 * arrive through IDataListener and drive status: -1 idle, 0 waiting for the first response, 1
 * active with an orderId, 2 finishing, 3 failed. When a response arrives in status 2 and the model
 * reports hit end, endListener gets onTransactionEnd and reset clears everything. Any response
 * first passes through onTransactionOngoing. Two transactions are equal when userIdx, propId and
 * transactionId match.
 */
package com.tencent.qqsports.player.business.prop.utils;

import android.text.TextUtils;

import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.business.prop.model.PropBuyModel;
import com.tencent.qqsports.player.business.prop.pojo.PropBuyResp;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;
import com.tencent.qqsports.servicepojo.level.LevelMsg;
import com.tencent.qqsports.servicepojo.prop.PropMp4Item;

import java.util.concurrent.atomic.AtomicLong;

class PropComboTransaction implements IDataListener {
    private static final String TAG = "PropComboTransaction";

    private int status = -1;//0：请求尚未返回，无有效的orderId，1：请求返回后为有效状态，2：连击结束，等待最后一个连击购买请求的回包, 重置 -1 ,送礼物失败 3
    private String userIdx;
    private String propId;
    private int comboNum;
    private boolean containsFree;
    private PropItemInfo propInfo;
    private String cycleType;
    private String liveUid;
    private String orderId;
    /**
     * Each instance takes an id on construction, and start takes a fresh one, so each started run
     * has a distinct id.
     */
    private long transactionId = idGenerator.incrementAndGet();//连击事务唯一id

    private TransactionEndListener endListener;

    private PropBuyModel buyModel;
    /**
     * The static counter is shared by all instances and initialized when the class loads, before
     * any instance field reads it. AtomicLong keeps concurrent increments distinct.
     */
    private static AtomicLong idGenerator = new AtomicLong();

    /**
     * Must be called before start, which copies these values onto the new model.
     */
    void setBuyParams(String cycleType, String liveUid) {
        this.cycleType = cycleType;
        this.liveUid = liveUid;
    }

    boolean start(String uIdx, String pId, PropItemInfo info, boolean isFullScreen, boolean containFree, boolean isSkinTrial, String propTrialIdx, TransactionEndListener listener) {
        Loger.d(TAG, "start - propId = " + pId);
        // Rejected starts change no state and send nothing.
        if(TextUtils.isEmpty(pId) || info == null) {
            return false;
        }

        transactionId = idGenerator.incrementAndGet();
        userIdx = uIdx;
        propId = pId;
        comboNum = 1;
        containsFree = containFree;
        propInfo = info;
        endListener = listener;
        //不支持HIT的道具直接进入结束状态
        if (propInfo.isHitAbled()) {
            setStatus(0);
        } else {
            setStatus(2);
        }

        // Each start builds its own model with this transaction as listener, so responses from
        // this model come back here.
        buyModel = new PropBuyModel(userIdx, this);
        buyModel.setNotifyExtraField(false);
        buyModel.setFullScreen(isFullScreen);
        buyModel.setLiveUid(liveUid);
        buyModel.setCycleType(cycleType);
        buyModel.doBuyProp(propId, propInfo.getTargetCode(), propInfo.isHitAbled(), containFree, isSkinTrial, propTrialIdx);
        return true;
    }

    void combo(int currentNum, boolean containFree) {
        Loger.d(TAG, "combo - currentNum = " + currentNum);
        comboNum = currentNum;
        containsFree = containFree;
        //如果该链接有有效订单号则直接请求
        if(!TextUtils.isEmpty(orderId) && buyModel != null) {
            buyModel.comboBuyProp(currentNum, containFree);
        }
    }

    void finish(int finalNum, boolean containFree) {
        Loger.d(TAG, "finish - finalNum = " + finalNum + ", status = " + getStatus() + ", orderId = " + orderId);
        if (buyModel != null) {
            // Once finish is under way and the model reports hit end, further finish calls are
            // ignored.
            if(getStatus() == 2 && buyModel.isHitEnd()) {
                return;
            }
            setStatus(2);
            comboNum = finalNum;
            containsFree = containFree;
            Loger.d(TAG, "finish - isloading = " + buyModel.isLoading());
            //此时有orderId则说明第一次连送已经请求成功了
            if(!TextUtils.isEmpty(orderId)) {
                // The final total supersedes any request still in flight, so that request is
                // cancelled first.
                if(buyModel.isLoading()) {
                    buyModel.cancelNetReq();
                }
                buyModel.finishBuyProp(finalNum, containFree);
            } else if(!buyModel.isLoading()) {
                //没有进行中的请求，直接发送结束请求
                buyModel.finishBuyProp(finalNum, containFree);
            } else {
                // The first buy is still pending without an orderId. Status 2 is already set, so
                // handleBuyResult completes the finish when the orderId arrives.
                Loger.d(TAG, "finish - HIT empty.....");
            }
        }
    }

    int getComboNum() {
        return comboNum;
    }

    /**
     * Returns to idle and destroys the model; endListener is cleared, so no further notifications
     * go out.
     */
    void reset() {
        setStatus(-1);
        userIdx = null;
        orderId = null;
        propId = null;
        comboNum = 0;
        containsFree = false;
        propInfo = null;
        endListener = null;
        if (buyModel != null) {
            buyModel.onDestroy();
        }
        buyModel = null;
    }

    @Override
    public void onDataComplete(BaseDataModel model, int userTag) {
        Loger.d(TAG, "onDataComplete");
        if(model instanceof PropBuyModel) {
            Object extObj = model.getExtraFieldObj();
            // A valid level message on the response updates the prop and its cart item before the
            // buy result is processed.
            if (extObj instanceof LevelMsg) {
                LevelMsg levelMsg = (LevelMsg)extObj;
                if (levelMsg.isValid() && propInfo != null) {
                    //更新级别
                    propInfo.setLevelMsg(levelMsg);
                    PropMp4Item propMp4Item = propInfo.getCartInfo();
                    if(propMp4Item != null) {
                        propMp4Item.setActionType(2);  //动作类型设为2，附带级别消息
                        propMp4Item.setActionObj(extObj);
                    }
                }
            }

            handleBuyResult(model);
        }
    }

    private void handleBuyResult(BaseDataModel<?> model) {
        if(propInfo != null) {
            String newOrderId = ((PropBuyModel)model).getOrderId();
            PropBuyResp respData = (PropBuyResp) model.getResponseData();
            notifyTransactionOngoing(respData);
            // First orderId seen. It is stored first, because completing a finish in status 2
            // may reset the transaction. In status 0 the transaction becomes active; in status 2
            // finish was already requested and is completed now.
            if(TextUtils.isEmpty(orderId)) {
                if(!TextUtils.isEmpty(newOrderId)) {
                    //首次拿到orderId
                    orderId = newOrderId;
                    if (getStatus() == 0) {
                        setStatus(1);
                    } else if (getStatus() == 2) {
                        handleTransactionResult(respData);
                    }
                }
            } else if(getStatus() == 2) {
                handleTransactionResult(respData);
            }
        }
    }

    private void handleTransactionResult(PropBuyResp respData) {
        if(buyModel != null) {
            Loger.d(TAG, "onDataComplete, current status = " + getStatus() + ", ishitend = " + buyModel.isHitEnd());
            // Trace: finish was asked for before any orderId, so no finish request went out. The
            // first response then lands here with hit end false, sends finishBuyProp, and returns.
            // The next response ends the transaction.
            if(!buyModel.isHitEnd()) {
                finish(getComboNum(), containsFree);
                return;
            }
            // Notification comes before reset, so the listener can still read propInfo through the
            // callback arguments.
            notifyTransactionEnd(respData);
            reset();
        }
    }

    @Override
    public void onDataError(BaseDataModel model, int retCode, String retMsg, int flag) {
        Loger.d(TAG, "onDataError, retMsg = " + retMsg + ", retCode = " + retCode);
        if (model instanceof PropBuyModel) {
            // An error ends the transaction only before an orderId exists or when retCode is 1005;
            // other errors leave it running.
            if (TextUtils.isEmpty(orderId) || retCode == 1005) {
                setStatus(3);
                notifyTransactionEnd(null);
                reset();
            }
        }
    }

    private void setStatus(int value) {
        Loger.d(TAG, "setStatus - " + value);
        status = value;
    }

    private int getStatus() {
        return status;
    }

    /**
     * Status 3 lasts only during notifyTransactionEnd, because reset sets -1 right after. This
     * returns true only inside that callback.
     */
    boolean isError() {
        return getStatus() == 3;
    }

    public interface TransactionEndListener {
        void onTransactionEnd(PropItemInfo propItemInfo, PropBuyResp respData, PropComboTransaction thiz);
        void onTransactionOngoing(PropBuyResp respData);
    }

    private void notifyTransactionEnd(PropBuyResp respData) {
        if(endListener != null) {
            endListener.onTransactionEnd(propInfo, respData, this);
        }
    }

    private void notifyTransactionOngoing(PropBuyResp respData) {
        if(endListener != null) {
            endListener.onTransactionOngoing(respData);
        }
    }

    PropItemInfo getPropInfo() {
        return propInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        }
        if(obj instanceof PropComboTransaction) {
            // After reset, userIdx and propId are null, so equality then rests on transactionId.
            return TextUtils.equals(userIdx, ((PropComboTransaction) obj).userIdx) &&
                    TextUtils.equals(propId, ((PropComboTransaction)obj).propId) &&
                    transactionId == ((PropComboTransaction)obj).transactionId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares; the long id is folded in by the int
        // cast.
        int base = userIdx != null ? userIdx.hashCode() : 0;
        base = base * 31 + (propId != null ? propId.hashCode() : 0);
        base = (int)(base * 31 + transactionId);
        return base;
    }
}
