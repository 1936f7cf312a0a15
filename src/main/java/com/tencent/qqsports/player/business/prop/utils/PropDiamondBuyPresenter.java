/*
 * Buys a chosen number of bags of a prop with diamonds. setPropInfo loads the unit diamond price
 * and the items per bag. onCountChanged, driven by the count view, sets the bag count and reports
 * the new total price. buy checks the balance held in PayModuleMgr and sends the request through
 * PropBuyDiamondModel; diamondAdd repeats that attempt after the balance has grown. A response
 * updates the prop count and the shared diamond count and then notifies the listener. isBuyEnable
 * stays false while a request is pending.
 */
package com.tencent.qqsports.player.business.prop.utils;

import android.content.Context;

import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.config.boss.WDKMatchEvent;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;
import com.tencent.qqsports.player.business.prop.model.PropBuyDiamondModel;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;
import com.tencent.qqsports.player.business.prop.view.PropBuyViewManager;

public class PropDiamondBuyPresenter implements IDataListener, PropBuyViewManager.OnCountChangedListener {

    private PropBuyDiamondModel propBuyDiamondModel;

    private PropItemInfo propItemInfo;
    private String mId;
    private String propId;
    private int mCount;
    private int mPrice;     //单个道具换算的钻石价格
    private int mNumPerBag; // 单个道具包含的道具个数
    private OnPropBuyListener onPropBuyListener;
    private boolean isBuyEnable;    //是否可用

    /**
     * Used to ignore buy calls less than 1000 ms after the previous one.
     */
    private long buyTimestamp;  //点击确认购买的时间戳

    public PropDiamondBuyPresenter() {
        propBuyDiamondModel = new PropBuyDiamondModel(this);
    }

    public void setOnPropBuyListener(OnPropBuyListener propBuyListener) {
        this.onPropBuyListener = propBuyListener;
    }

    public void buy() {

        // Ignored with no prop loaded, within one second of the last click, or while a request is
        // pending.
        if(propItemInfo == null || System.currentTimeMillis() - buyTimestamp < 1000 || !isBuyEnable) {
            return;
        }
        // The timestamp is set before the balance check, so a click that ends in "not enough" also
        // starts the one-second wait.
        buyTimestamp = System.currentTimeMillis();
        int price = getPrice();

        int diamond = PayModuleMgr.getDiamondCnt();
        // Example: 20 diamonds per bag × 3 bags = 60 needed from the local count.
        if(diamond >= price) {
            if (onPropBuyListener != null) {
                onPropBuyListener.onPropBuyBegin();
            }

            propBuyDiamondModel.doPropBuy(mId, propId, mCount, price, getNum());
            // Stays disabled until onDataComplete or onDataError runs.
            isBuyEnable = false;
        } else {
            if(onPropBuyListener != null) {
                onPropBuyListener.onPropBuyDiamondNotEnough(price);
            }
        }
        // The click is tracked whether or not the purchase started.
        if(onPropBuyListener != null) {
            WDKMatchEvent.trackPropBuyClick(onPropBuyListener.getContext(), propId, propItemInfo.isVip(), getNum(), mPrice, mNumPerBag);
        }
    }

    public boolean diamondAdd(int diamond) {
        // Needs a loaded prop and a nonzero count. It returns true only when it actually started a
        // purchase, which also requires the listener to report isReady.
        boolean isPrepared = propItemInfo != null && mCount != 0 && propId != null;
        if(isPrepared) {
            int price = getPrice();
            int balance = PayModuleMgr.getDiamondCnt();

            if(balance >= price && onPropBuyListener != null && onPropBuyListener.isReady()) {
                onPropBuyListener.onPropBuyDiamondEnough();
                onPropBuyListener.onPropBuyBegin();
                propBuyDiamondModel.doPropBuy(mId, propId, mCount, price, getNum());
                isBuyEnable = false;
                return true;
            }
        }
        return false;
    }

    /**
     * mId and the listener are kept, so setPropInfo can load a new prop afterwards.
     */
    public void clear() {
        propItemInfo = null;
        propId = null;
        mCount = 0;
        mPrice = 0;
        mNumPerBag = 0;
        isBuyEnable = false;
    }

    public void setPropInfo(PropItemInfo propItemInfo) {
        this.propItemInfo = propItemInfo;
        if(propItemInfo == null) {
            return;
        }
        propId = propItemInfo.id;
        mPrice = propItemInfo.getPrice();
        mNumPerBag = propItemInfo.getNumPerBag();
        // A count of 0 marks a fresh selection; the first change away from 0 counts as choosing
        // the prop.
        mCount = 0; //0是刚进入的页面的状态
        isBuyEnable = true;
    }

    public void setMid(String mid) {
        mId = mid;
    }

    private int getPrice() {
        return mPrice * mCount;
    }

    /**
     * Example: 3 bags × 5 items per bag = 15 items.
     */
    private int getNum() {
        return mCount * mNumPerBag;
    }

    @Override
    public void onCountChanged(int count) {
        // Repeated reports of the same count are ignored, so no duplicate price updates or
        // tracking events occur.
        if(propItemInfo != null && mCount != count) {
            int old = mCount;
            mCount = count;
            if(onPropBuyListener != null) {
                onPropBuyListener.onPriceChanged(getPrice());
                // Leaving 0 is tracked as selection; after that, the direction of the change picks
                // add or subtract tracking.
                if(old == 0) {
                    onPropBuyListener.onPropSelected();
                    WDKMatchEvent.trackPropBuyExp(onPropBuyListener.getContext(), propId, propItemInfo.isVip(), getNum(), mPrice, mNumPerBag);
                } else if(old < count) {
                    WDKMatchEvent.trackPropNumAddClick(onPropBuyListener.getContext(), propId, propItemInfo.isVip(), getNum(), mPrice, mNumPerBag);
                } else {
                    WDKMatchEvent.trackPropNumSubtractClick(onPropBuyListener.getContext(), propId, propItemInfo.isVip(), getNum(), mPrice, mNumPerBag);
                }
            }
        }
    }

    @Override
    public void onDataComplete(BaseDataModel baseDataModel, int flag) {
        if(baseDataModel instanceof PropBuyDiamondModel) {
            isBuyEnable = true;
            int num = getNum();
            if(propItemInfo != null) {
                // The prop count is set to the number just bought, taken from the current bag
                // count.
                propItemInfo.setNum(num);
            }
            // Adds the difference between the server's count and the local count, so the local
            // figure ends at the server's. Example: server 40, local 100 gives an update of -60.
            int updateDiamond = ((PropBuyDiamondModel) baseDataModel).getDiamondCount() - PayModuleMgr.getDiamondCnt();
            PayModuleMgr.addDiamondCnt(updateDiamond);
            if(onPropBuyListener != null) {
                // num is captured now, and the completion callback is posted 100 ms later through
                // UiThreadUtil.
                UiThreadUtil.postDelay(()->onPropBuyListener.onPropBuyCompleted(num, propId), 100L);
            }
        }
    }

    @Override
    public void onDataError(BaseDataModel baseDataModel, int flag, String errStr, int option) {
        if(baseDataModel instanceof PropBuyDiamondModel) {
            // Failure re-enables buying so the user can try again.
            isBuyEnable = true;
            if(onPropBuyListener != null) {
                onPropBuyListener.onPropBuyFailure(errStr);
            }
        }
    }

    public interface OnPropBuyListener {
        boolean isReady();  //可以购买回调
        void onPriceChanged(int price); //价格改变回调
        void onPropSelected();  //选中道具回调，即首次购买回调
        void onPropBuyDiamondNotEnough(int price);   //钻石不足回调
        void onPropBuyDiamondEnough();  //钻石够
        void onPropBuyBegin();  //开始购买
        void onPropBuyFailure(String failureReason); //购买失败回调
        void onPropBuyCompleted(int buyNum, String propId); //购买成功回调
        Context getContext();
    }
}
