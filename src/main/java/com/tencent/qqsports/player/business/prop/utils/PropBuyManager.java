/*
 * Runs prop purchase transactions for combo sends and passes their lifecycle to registered
 * IPropBuyCallback listeners. Only one transaction is current at a time. start finishes any
 * previous one, takes a PropComboTransaction from a reuse pool or creates one, and starts it with
 * the settings stored by the setters. combo forwards counts to the current transaction and finish
 * ends it. A finished transaction waits in a pending set until transactionEndListener reports its
 * result, then is removed and recycled. Adding and removing listeners is synchronized, as are
 * three of the four notify methods.
 */
package com.tencent.qqsports.player.business.prop.utils;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.ObjectReuseCache;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.player.business.prop.interfaces.IPropBuyCallback;
import com.tencent.qqsports.player.business.prop.pojo.PropBuyResp;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.servicepojo.CommonImageInfo;
import com.tencent.qqsports.servicepojo.level.LevelMsg;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PropBuyManager {
    private static final String TAG = "PropBuyManager";

    private String mid;
    private boolean fullScreen;
    private String sceneFrom;
    private String cycleType;
    private String liveUid;
    private CommonImageInfo vipIcon;

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setSceneFrom(String sceneFrom) {
        this.sceneFrom = sceneFrom;
    }

    public String getSceneFrom() {
        return sceneFrom;
    }

    public void setCycleType(String cycleType) {
        this.cycleType = cycleType;
    }

    public void setLiveUid(String liveUid) {
        this.liveUid = liveUid;
    }

    public void setVipIcon(CommonImageInfo vipIcon) {
        this.vipIcon = vipIcon;
    }

    /**
     * Transactions return here when they end or fail to start, and start reuses them before
     * creating new ones.
     */
    private final ObjectReuseCache<PropComboTransaction> mTransactionPool = new ObjectReuseCache<>(2);
    /**
     * Holds locally finished transactions that are still waiting for a result from
     * transactionEndListener.
     */
    private final HashSet<PropComboTransaction> mPendingTransactions = new HashSet<>(2);
    private PropComboTransaction mCurrentTransaction = null;

    private List<IPropBuyCallback> mCallbacks = null;
    private final PropComboTransaction.TransactionEndListener transactionEndListener = new PropComboTransaction.TransactionEndListener() {
        @Override
        public void onTransactionEnd(PropItemInfo itemInfo, PropBuyResp buyResp, PropComboTransaction transaction) {
            // An error reports a buy end with isFinish false and clears the current slot if the
            // failed transaction is still current; success reports the real buy result with the
            // response.
            if (transaction != null) {
                if (transaction.isError()) {
                    notifyBuyEnd(false, transaction);
                    if (transaction.equals(mCurrentTransaction)) {
                        mCurrentTransaction = null;
                    }
                } else {
                    notifyRealBuyEnd(true, buyResp, itemInfo);
                }
                // In both outcomes the transaction leaves the pending set and goes back to the
                // pool, so no reference to it should be used afterwards.
                mPendingTransactions.remove(transaction);
                mTransactionPool.recycledObj(transaction);
            }
            printStatus();
        }

        @Override
        public void onTransactionOngoing(PropBuyResp buyResp) {
            notifyBuyRespData(buyResp);
        }
    };

    public void start(PropItemInfo propItem, String userIdx, boolean fromKeyboard, boolean isStatisticsUser) {
        String propId = propItem != null ? propItem.getId() : null;
        Loger.d(TAG, "PROP_TRANSACTION_start, propId = " + propId);
        // An unfinished current transaction is finished with finalNum -1, so its own combo count
        // is used, and it moves to pending.
        if (mCurrentTransaction != null) {
            finishTransaction(mCurrentTransaction, fromKeyboard);
            mCurrentTransaction = null;
        }

        mCurrentTransaction = mTransactionPool.obtainCachedObj();
        if (mCurrentTransaction == null) {
            mCurrentTransaction = new PropComboTransaction();
        }

        // userIdx is written onto the item only when non-empty; otherwise the item keeps its
        // previous value.
        if (propItem != null && !TextUtils.isEmpty(userIdx)) {
            propItem.userIdx = userIdx;
        }

        // Buy params are set before start so the transaction has the cycle type and live uid when
        // it begins.
        mCurrentTransaction.setBuyParams(cycleType, liveUid);

        boolean suc = mCurrentTransaction.start(mid, propId, propItem, fullScreen, fromKeyboard, isStatisticsUser, sceneFrom, transactionEndListener);
        // A failed start is reset and pooled without any begin notification, leaving no current
        // transaction.
        if (suc) {
            notifyBuyBegin(propItem);
        } else {
            mCurrentTransaction.reset();
            mTransactionPool.recycledObj(mCurrentTransaction);
            mCurrentTransaction = null;
        }
        printStatus();
    }

    /**
     * Counts are dropped when there is no current transaction.
     */
    void combo(int comboNum, boolean intermittent) {
        Loger.d(TAG, "PROP_TRANSACTION_combo, currentNum = " + comboNum);
        if (mCurrentTransaction != null) {
            mCurrentTransaction.combo(comboNum, intermittent);
        }
        printStatus();
    }

    public void finish(int finalNum, boolean isStatisticsUser) {
        Loger.d(TAG, "PROP_TRANSACTION_finish, finalNum = " + finalNum);
        // A null current transaction makes finishTransaction a no-op; the current slot is cleared
        // either way.
        finishTransaction(mCurrentTransaction, finalNum, isStatisticsUser);
        mCurrentTransaction = null;
        printStatus();
    }

    private void finishTransaction(PropComboTransaction trans, boolean isStatisticsUser) {
        finishTransaction(trans, -1, isStatisticsUser);
    }

    private void finishTransaction(PropComboTransaction trans, int finalNum, boolean isStatisticsUser) {
        if (trans != null) {
            // A non-positive finalNum falls back to the transaction's own count; for example,
            // finish(0) after 5 combos finishes with 5.
            finalNum = finalNum <= 0 ? trans.getComboNum() : finalNum;
            trans.finish(finalNum, isStatisticsUser);
            mPendingTransactions.add(trans);
            // This end notice fires at the local finish, before the server result, which arrives
            // later through notifyRealBuyEnd.
            notifyBuyEnd(true, trans);
        }
    }

    public synchronized void addBuyStateListener(IPropBuyCallback callback) {
        if (mCallbacks == null) {
            mCallbacks = new ArrayList<>();
        }
        // Null and duplicate callbacks are ignored.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public synchronized void removeBuyStateListener(IPropBuyCallback callback) {
        if (mCallbacks != null && callback != null) {
            mCallbacks.remove(callback);
        }
    }

    private synchronized void notifyBuyBegin(PropItemInfo itemInfo) {
        if (!CollectionUtils.isEmpty(mCallbacks) && itemInfo != null) {
            for (IPropBuyCallback callback : mCallbacks) {
                if (callback != null) {
                    callback.onPropBuyBegin(itemInfo);
                }
            }
        }
    }

    private synchronized void notifyBuyEnd(boolean isFinish, PropComboTransaction trans) {
        if (!CollectionUtils.isEmpty(mCallbacks) && trans != null) {
            PropItemInfo propInfo = trans.getPropInfo();
            if (propInfo != null) {
                // On error no message is built, so fillLevelMsg does nothing and callbacks receive
                // null.
                PropMsgPO item = isFinish ? obtainPropMsgFromItem(propInfo, trans) : null;
                fillLevelMsg(item, propInfo.getLevelMsg());
                for (IPropBuyCallback callback : mCallbacks) {
                    if (callback != null) {
                        callback.onPropBuyComplete(isFinish, item);
                    }
                }
            }
        }
    }

    private synchronized void notifyRealBuyEnd(boolean success, PropBuyResp buyResp, PropItemInfo itemInfo) {
        if (!CollectionUtils.isEmpty(mCallbacks)) {
            for (IPropBuyCallback callback : mCallbacks) {
                if (callback != null) {
                    callback.onPropRealBuyComplete(success, buyResp, itemInfo);
                }
            }
        }
    }
    private void notifyBuyRespData(PropBuyResp buyResp) {
        if (!CollectionUtils.isEmpty(mCallbacks)) {
            for (IPropBuyCallback callback : mCallbacks) {
                if (callback != null) {
                    callback.onPropSendResponse(buyResp);
                }
            }
        }
    }

    private void fillLevelMsg(PropMsgPO msgItem, LevelMsg levelMsg) {
        if (msgItem != null && levelMsg != null) {
            msgItem.setLevelMsg(levelMsg);
        }
    }

    private PropMsgPO obtainPropMsgFromItem(PropItemInfo propItem, PropComboTransaction theTrans) {
        if (propItem != null && theTrans != null) {
            PropMsgPO msgItem = PropMsgPO.getMyInstance(propItem);
            msgItem.setSceneFrom(sceneFrom);
            msgItem.setUserNick(LoginModuleMgr.getUserNickName());
            msgItem.setUserIcon(LoginModuleMgr.getUserLogo());
            msgItem.setUserId(LoginModuleMgr.getUid());
            // The message is marked for the match only when a match id is set.
            msgItem.setShowInMatch(!TextUtils.isEmpty(mid));
            if (propItem.isMp4Prop()) {
                msgItem.setTotalNum(1);
            } else if (propItem.isNormalProp()) {
                msgItem.setDisplayTime(propItem.getMsgDisplayTime());
                msgItem.setTotalNum(theTrans.getComboNum());
                msgItem.setMaxCombo(propItem.getMaxCombo());
                msgItem.setPropsShower(propItem.propsShower);
            }
            // Points are the combo count times the per-prop points, as a string; for example, 5
            // combos of a 10-point prop give "50". This is computed for every prop type, even
            // though MP4 props report a total of 1.
            msgItem.setPoints(String.valueOf(theTrans.getComboNum() * propItem.getPointsInt()));
            msgItem.enableVipIcon(vipIcon);
            return msgItem;
        }
        return null;
    }


    /**
     * Logs only in debug mode.
     */
    private void printStatus() {
        if (SystemUtil.getDebugMode()) {
            int pendingSize = CollectionUtils.sizeOf(mPendingTransactions);
            int cachedSize = mTransactionPool.cachedSize();
            Loger.i(TAG, "running = " + mCurrentTransaction + ", pending = " + pendingSize + ", pool = " + cachedSize);
        }
    }

    /**
     * The current transaction is reset but still referenced, and pending transactions are dropped
     * without being recycled.
     */
    public synchronized void onDestroy() {
        if (mCallbacks != null) mCallbacks.clear();
        if (mCurrentTransaction != null) mCurrentTransaction.reset();
        mPendingTransactions.clear();
    }
}
