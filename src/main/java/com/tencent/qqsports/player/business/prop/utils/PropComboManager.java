/*
 * Runs a combo of one prop item, where the user sends the same prop repeatedly. It works out how
 * many sends remain: from the item count, or from the diamond balance when the count is used up,
 * capped by the prop's max combo. setPropInfo and updateBalance both recompute that figure through
 * updateNum, so one of them must run before onCombo can succeed. Each onCombo spends one send,
 * updates the local count or balance and notifies the listener. It also forwards to
 * PropBuyManager: start on the first hit, combo on every fifth hit, and finish from onFinish.
 */
package com.tencent.qqsports.player.business.prop.utils;

import android.content.Context;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.config.boss.WDKMatchEvent;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;
import com.tencent.qqsports.player.business.prop.view.PropFloatView;

/**
 *          - UI部分将连击，连送的具体逻辑交由PropComboManager实现
 *          - PropComboManager通知外界监听者这些变化
 *          - 外界根据回调刷新对应的UI
 */
public class PropComboManager implements PropFloatView.PropComboCallback {
    private static final String TAG = PropComboManager.class.getSimpleName();

    /**
     * 逻辑回调
     */
    private PropChangedListener mPropChangedListener;
    private String userIdx;
    private PropBuyManager propBuyManager;

    //道具信息数据
    private PropItemInfo propInfo;

    //连击次数,连送成功后重置为0
    private int comboNum;

    //道具可用次数
    private int availableNum;

    //连击时使用的是钻石
    private boolean isDiamond;

    //用户当前钻石余额
    private int balance;

    //记录首次设置时的钻石个数
    private int originalDiamondCount = -1;

    //本轮连击是否包含免费次数
    private boolean tmpContainsFree;

    private Context context;

    public PropComboManager(Context context, PropChangedListener listener) {
        this.context = context;
        mPropChangedListener = listener;
    }

    public void setPropBuyManager(PropBuyManager propBuyManager) {
        this.propBuyManager = propBuyManager;
    }

    /**
     * Every balance change recomputes availableNum and isDiamond, because diamond mode depends on
     * the balance.
     */
    public void updateBalance(int balance) {
        if (originalDiamondCount < 0) {
            originalDiamondCount = balance;
        }
        this.balance = balance;
        updateNum();
    }

    /**
     * Subtracts diamonds already spent since the first balance, floored at 0. Example: baseline
     * 100, balance 70, propDiamond 50 gives used 30 and a result of 20. If the balance rose, used
     * is negative and propDiamond is returned unchanged.
     */
    public int adjustUsedDiamond(int propDiamond) {
        int  usedDiamond = originalDiamondCount -  balance;
        //已经使用过钻石
        if(usedDiamond > 0) {
            propDiamond = Math.max(0, propDiamond - usedDiamond);
        }
        return propDiamond;
    }

    public void setParams(final String userIdx) {
        this.userIdx = userIdx;
    }

    /**
     * 缓存当前的道具信息,任何信息都从PropComboManager这里获取
     */
    @Override
    public void setPropInfo(PropItemInfo info) {
        propInfo = info;
        // A new prop starts a new combo, so the free flag for the next PropBuyManager.start is
        // recomputed at the first hit.
        comboNum = 0;
        tmpContainsFree = false;
        updateNum();
    }

    @Override
    public boolean onCombo() {
        // When nothing is available, comboNum is left untouched and no buy call is made.
        if (availableNum <= 0) {
            return false;
        }

        comboNum++;
        availableNum--;
        int propDiamond = 0;
        int propNum = 0;
        Loger.d(TAG, "prop combo = " + comboNum + ", free = " + tmpContainsFree);

        // Runs after comboNum is incremented, so the first hit sees 1. It also runs before this
        // hit's free times are decremented, so isContainsFree reflects the state before the hit.
        executePropBuy();

        boolean isHitAble = true;

        //更新道具数量或钻石余额
        if(propInfo != null) {
            if(isDiamond) {
                // In diamond mode the balance drops locally by the unit price, and the listener
                // gets the negative delta.
                propDiamond = -propInfo.getUnitPrice();
                //正在连击中，余额实时变化
                balance += propDiamond;
            } else {
                // A free use is consumed first when one remains; the item count is reduced on
                // every hit either way.
                int num = propInfo.getFreeTimes();
                if(num >= 1) {
                    propInfo.setFreeTimes(num - 1);
                }
                propNum = propInfo.getNum() - 1;
                propInfo.setNum(propNum);
            }
            // Returning false tells the caller to stop accepting hits: either the prop does not
            // support hits, or this was the last available send.
            isHitAble = propInfo.isHitAbled() && availableNum > 0;
        }
        if(mPropChangedListener != null) {
            if(isDiamond) {
                mPropChangedListener.onDiamondChanged(balance, propDiamond);
            } else {
                mPropChangedListener.onPropChanged(propNum);
            }
            mPropChangedListener.onPropCombo(propInfo);
        }
        return isHitAble;
    }

    private void executePropBuy() {
        if (propBuyManager != null) {
            ////从第一次的时候调用PropBuyManager.start()开始连击
            if (comboNum == 1) {
                tmpContainsFree = isContainsFree();
                propBuyManager.start(propInfo, userIdx, tmpContainsFree, isDiamond);
            } else { //到达5的整数倍时发送当前总数
                // Example: hits 1–5 carry the flag captured at hit 1; hit 5 sends combo(5, flag)
                // and then captures a new flag for hits 6–10.
                if(comboNum % 5 == 0) {
                    propBuyManager.combo(comboNum, tmpContainsFree);
                    tmpContainsFree = isContainsFree();
                }
            }
        }
    }

    //连击结束，通知PropBuyManager并回调发送结果
    @Override
    public void onFinish() {
        Loger.d(TAG, "onFinish" + comboNum + ", free = " + tmpContainsFree);
        // With no hits since the last finish, nothing is sent, so a repeated onFinish is a no-op.
        if (comboNum <= 0) {
            return;
        }

        if (propBuyManager != null) {
            propBuyManager.finish(comboNum, tmpContainsFree);
        }

        int points = 0;

        if (this.propInfo != null) {
            // Points per prop times hits. Example: points "10" with 3 hits gives 30.
            points = CommonUtil.optInt(this.propInfo.getPoints()) * comboNum;
        }

        if (mPropChangedListener != null) {
            mPropChangedListener.onPropSendFinish(propInfo, comboNum, points);
        }

        // Resetting to 0 makes the next hit call PropBuyManager.start again rather than combo.
        comboNum = 0;
    }

    //如果连击剩余次数不超过3次，则返回true
    @Override
    public boolean isComboIntervalLong() {
        return availableNum <= 3;
    }

    @Override
    public void onCompleted() {
        if(mPropChangedListener != null) {
            mPropChangedListener.onPropSendCompleted();
        }
    }

    @Override
    public void onTapClick(boolean isPositive) {
        if(propInfo != null) {
            WDKMatchEvent.trackPropSendClick(getContext(), propInfo.id, propInfo.isVip(), propInfo.getNum());
        }
        if(mPropChangedListener != null) {
            mPropChangedListener.onPropSingleClick(propInfo, isPositive);
        }
    }

    @Override
    public void onLongPress(boolean isPositive) {
        if(propInfo != null) {
            WDKMatchEvent.trackPropSendPress(getContext(), propInfo.id, propInfo.isVip(), propInfo.getNum());
        }
        if(mPropChangedListener != null) {
            mPropChangedListener.onPropLongPress(propInfo, isPositive);
        }
    }

    /**
     * 是否可点击
     */
    @Override
    public boolean isEnable() {
        // Besides answering, this raises onPropNotEnough when no send is available and one unit
        // costs more than the balance.
        boolean isEnable = availableNum > 0;
        // 仅当道具不可用且余额不足的时候，显示不足
        if(!isEnable && mPropChangedListener != null &&
                propInfo != null && propInfo.getUnitPrice() > balance) {
            mPropChangedListener.onPropNotEnough(propInfo.name, String.valueOf(propInfo.getUnitPrice()));
        }
        return isEnable;
    }

    private Context getContext() {
        return context;
    }

    private boolean isContainsFree() {
        // Free uses count only when paying with items; a diamond combo never contains free uses.
        return !isDiamond && propInfo != null && propInfo.getFreeTimes() > 0;
    }

    private void updateNum() {
        if(propInfo == null) {
            isDiamond = false;
            availableNum = 0;
            return;
        }

        int num = propInfo.getNum();
        // 道具不足时按钻石余额计算可用次数
        if(num <= 0 && propInfo.getUnitPrice() > 0 && balance >= propInfo.getUnitPrice()){
            num = balance / propInfo.getUnitPrice();
            isDiamond = true;
        } else {
            isDiamond = false;
        }
        // The cap applies in both modes. If items are gone and diamonds are short, num stays at or
        // below 0, and isEnable then reports false.
        availableNum = Math.min(num, propInfo.getMaxCombo());
    }

    /**
     * Callbacks fired by this manager; only onPropCombo has a default, empty body.
     */
    public interface PropChangedListener {
        void onDiamondChanged(int balance, int propDiamond);    //钻石变化时回调
        void onPropChanged(int num);    //更新道具数量回调，连击中回调
        default void onPropCombo(PropItemInfo propItemInfo) {};
        void onPropSendFinish(PropItemInfo propItemInfo, int comboNum, int points); //连击发送结束回调
        void onPropSendCompleted(); //发送完成回调
        void onPropNotEnough(String propName, String propPrice); //没有足够道具回调
        void onPropSingleClick(PropItemInfo propItemInfo, boolean isPositive);   //单击回调
        void onPropLongPress(PropItemInfo propItemInfo, boolean isPrositive); //长按回调
    }
}
