/*
 * Tracks whether the device is on a king card connection and tells registered
 * UnicomCardStatusListener objects when that status changes. The singleton initializes
 * KcSdkManager in its constructor. Once init() hooks it to foreground and network events, each
 * foreground transition pulls the latest OrderCheckResult and registers for SDK change callbacks,
 * and each background transition unregisters them. SDK and network events all go through
 * delayUpdateNotify, which collapses bursts into one run of updateOnKingCardChange. That run
 * derives a status from the network type and the last check result, and notifies only when the
 * status differs from mCurrentStatus.
 */
package com.tencent.qqsports.player.kingcard;

import com.tencent.qqsports.boss.WDKRDEvent;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;

import dualsim.common.IKingCardInterface;
import dualsim.common.KcConfig;
import dualsim.common.OrderCheckResult;

import tmsdk.common.KcSdkManager;

/**
 * <p/>
 * Unicom KingCard Manager
 */
public class UnicomKingCardManager implements NetworkChangeReceiver.OnNetStatusChangeListener,
        Foreground.ForegroundListener, IKingCardInterface.OnChangeListener {
    private static final String TAG = "KcManager";

    /**
     * Passed to KcConfig.kingCardCheckRetryTimes during SDK setup; the value is 20.
     */
    private static final int CHECK_RETRY_TIME_IN_SECS = 10 * 2;

    /**
     * Status codes held in mCurrentStatus. getStatusFromOrderResult yields only
     * STATUS_UNICOM_KING_CARD, STATUS_UNICOM_NOT_KING_CARD or STATUS_UNKNOWN, and getNewStatus
     * adds STATUS_WIFI.
     */
    public static final int STATUS_UNICOM_KING_CARD = 7;
    public static final int STATUS_UNICOM_KING_CARD_WAP = 8;
    public static final int STATUS_UNICOM_NOT_KING_CARD = 6;
    public static final int STATUS_UNICOM_NO_DETAIL = 5;
    public static final int STATUS_MOBILE_NOT_UNICOM = 4;
    public static final int STATUS_MOBILE_NO_DETAIL = 3;
    private static final int STATUS_WIFI = 1;
    private static final int STATUS_UNKNOWN = 0;

    /**
     * Starts at STATUS_UNKNOWN, so the first computed status that differs from it triggers a
     * notification.
     */
    private int mCurrentStatus = STATUS_UNKNOWN;
    /**
     * Result of the last initTmsdk call; every SDK access below is gated on it, and
     * onBecameForeground retries init while it is false.
     */
    private boolean initSuccess;
    /**
     * Last non-null result delivered through onChanged; while it is still null,
     * getStatusFromOrderResult returns STATUS_UNKNOWN.
     */
    private OrderCheckResult mCheckResult;

    /**
     * The holder class is loaded on first call, so construction and SDK init happen lazily, and
     * JVM class-initialization rules make that creation happen once even under concurrent calls.
     */
    public static UnicomKingCardManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Field initializers, including mLisenerMgr and mUpdateNotifyAction, run before this body, so
     * they exist by the time init or any callback uses them.
     */
    private UnicomKingCardManager() {
        this.initSuccess = initTmsdk();
    }

    /**
     * Must be called for the manager to react at all; the constructor only initializes the SDK and
     * registers no listeners.
     */
    public void init() {
        Foreground.getInstance().addListener(this);
        NetworkChangeReceiver.getInstance().addOnNetStatusChangeListener(this);
        Loger.d(TAG, "init");
    }

    /**
     * Returns true only if KcSdkManager.init reports success. Any Throwable, including errors, is
     * caught and logged, so the constructor and the foreground retry never throw. The retry config
     * is applied after init, so an exception thrown by init skips it.
     */
    private boolean initTmsdk() {
        boolean ret = false;
        try {
            long startTime = System.currentTimeMillis();
            KcSdkManager.getInstance().setLogEnable(false);
            KcSdkManager.getInstance().setLogPrint(s -> Loger.i(TAG, s));
            ret = KcSdkManager.getInstance().init(CApplication.getAppContext());

            KcConfig config = new KcConfig();
            config.kingCardCheckRetryTimes = CHECK_RETRY_TIME_IN_SECS;
            KcSdkManager.getInstance().setConfig(config);
            long goThroughTime = System.currentTimeMillis() - startTime;
            Loger.d(TAG, "go through cost time: " + goThroughTime + "ms");
        } catch (Throwable ex) {
            Loger.e(TAG, "-->initTmsdk()--Fail to init TMSDK, exception: " + ex);
        }
        Loger.d(TAG, "-->initTmsdk()--initSuccess:" + ret);
        return ret;
    }

    /**
     * Repeated identical statuses are dropped here, so listeners and the tracking events fire only
     * on actual transitions.
     */
    private void notifyUpdateStatus(int newStatus) {
        Loger.i(TAG, "current status: " + mCurrentStatus + ", new status=" + newStatus);
        if (mCurrentStatus != newStatus) {
            mCurrentStatus = newStatus;
            notifyUnicomCardListener(newStatus);
            if (newStatus == STATUS_UNICOM_KING_CARD) {
                WDKRDEvent.trackFoundUnicomKingCardEvent(CApplication.getAppContext(), getTmsGuid());
            } else if (newStatus == STATUS_UNICOM_KING_CARD_WAP) {
                WDKRDEvent.trackFoundUnicomKingCardWithWapEvent(CApplication.getAppContext(), getTmsGuid());
            }
        }
    }

    /**
     * Reads only the cached status, so it stays false until a debounced update has run with a
     * king-card result.
     */
    public boolean isUnicomKingCard() {
        return mCurrentStatus == STATUS_UNICOM_KING_CARD;
    }

    private int getCurrentStatus() {
        return mCurrentStatus;
    }

    /**
     * Both getKingCardManager calls must succeed before the listener is registered; an exception
     * in the first one skips registration until the next foreground transition.
     */
    @Override
    public void onBecameForeground() {
        Loger.d(TAG, "onForeground....initSuccess:" + initSuccess);
        try {
            // When the retry of initTmsdk in the else branch succeeds, no result is pulled and no
            // SDK listener is registered until the app comes to the foreground again.
            if (initSuccess) {

                //进入前台再进一次
                onChanged(KcSdkManager.getInstance().getKingCardManager(CApplication.getAppContext()).getResult());

                //注册监听丢到前台操作
                KcSdkManager.getInstance().getKingCardManager(CApplication.getAppContext()).registerOnChangeListener
                        (this);
                // Re-adds the network listener that onBecameBackground removes.
                NetworkChangeReceiver.getInstance().addOnNetStatusChangeListener(this);
            } else {
                Loger.d(TAG, "onForeground....fail to init sdk previously ,try to init sdk again");
                //进入前台需要判断，如果还未初始化成功，再初始化直到成功为止
                initSuccess = initTmsdk();
            }
        } catch (Exception e) {
            Loger.e(TAG, "onBecameForeground, e = " + e);
        }
    }

    /**
     * Stops SDK and network callbacks while in the background, so the status is not recomputed
     * there; the next foreground transition pulls a fresh result instead.
     */
    @Override
    public void onBecameBackground() {
        Loger.d(TAG, "onBackground....initSuccess:" + initSuccess);
        try {
            if (initSuccess) {
                KcSdkManager.getInstance().getKingCardManager(CApplication.getAppContext()).unRegisterOnChangeListener
                        (this);
                NetworkChangeReceiver.getInstance().removeOnNetStatusChangeListener(this);
            }
        } catch (Exception e) {
            Loger.e(TAG, "onBecameBackground, e = " + e);
        }
    }

    public interface UnicomCardStatusListener {
        void onUnicomCardStatusChange(final int newStatus);
    }

    /**
     * Holds the status listeners; add and remove ignore null.
     */
    private final ListenerManager<UnicomCardStatusListener> mLisenerMgr = new ListenerManager<>();

    public void addUnicomCardStatusListener(UnicomCardStatusListener listener) {
        if (listener != null) {
            mLisenerMgr.addListener(listener);
        }
    }

    public void removeUnicomCardStatusListener(UnicomCardStatusListener listener) {
        if (listener != null) {
            mLisenerMgr.removeListener(listener);
        }
    }

    /**
     * The cast is guarded by instanceof, so a listener of another type is skipped rather than
     * throwing ClassCastException.
     */
    private void notifyUnicomCardListener(final int newStatus) {
        mLisenerMgr.startNotifyBack(listener -> {
            if (listener instanceof UnicomCardStatusListener) {
                ((UnicomCardStatusListener) listener).onUnicomCardStatusChange(newStatus);
            }
        });
    }

    @Override
    public void onNetworkChanged(OrderCheckResult orderCheckResult) {

    }

    /**
     * Null results are ignored, so mCheckResult keeps the last known answer; a non-null one is
     * stored and the status recomputed after the debounce delay. Also called directly from
     * onBecameForeground with the pulled result.
     */
    @Override
    public void onChanged(OrderCheckResult result) {
        Loger.i(TAG, "-->onChanged()--old mCheckResult:" + mCheckResult);
        Loger.i(TAG, "-->onChanged()--new mCheckResult:" + result);
        if (result != null) {
            mCheckResult = result;
            delayUpdateNotify();
        }

    }

    /**
     * Any network change, whatever the types passed, schedules a recompute.
     */
    @Override
    public void onStatusChanged(int oldNetStatus, int newNetStatus, int oldNetSubType, int newNetSubType) {
        delayUpdateNotify();
    }

    /**
     * Removing the pending runnable before posting makes this a debounce. For example, a network
     * change followed 100 ms later by an SDK result produces one recompute, 200 ms after the
     * second event.
     */
    private void delayUpdateNotify() {
        UiThreadUtil.removeRunnable(mUpdateNotifyAction);
        UiThreadUtil.postDelay(mUpdateNotifyAction, 200);
    }

    /**
     * A single shared instance, so removeRunnable can find and cancel the pending post.
     */
    private final Runnable mUpdateNotifyAction = () -> updateOnKingCardChange();

    /**
     * Does nothing while the SDK is uninitialized, leaving mCurrentStatus unchanged.
     */
    private void updateOnKingCardChange() {
        if (initSuccess) {
            final int newStatus = getNewStatus();
            notifyUpdateStatus(newStatus);
            dumpKingCardInfo();
        }
    }

    /**
     * Defaults to the current status when no branch applies. Losing the network while on
     * STATUS_WIFI falls back to the cached check result: with kingcard == 1 that gives
     * STATUS_UNICOM_KING_CARD (7), and with no result STATUS_UNKNOWN (0). Wi-Fi maps to
     * STATUS_WIFI, and mobile data to the check result.
     */
    private int getNewStatus() {
        int newStatus = mCurrentStatus;
        if (!NetworkChangeReceiver.isNetworkAvailable() && mCurrentStatus == STATUS_WIFI) {
            newStatus = getStatusFromOrderResult(mCheckResult);
        } else if (NetworkChangeReceiver.isWifiNetwork()) {
            newStatus = STATUS_WIFI;
        } else if (NetworkChangeReceiver.isMobileNetwork()) {
            newStatus = getStatusFromOrderResult(mCheckResult);
        }
        Loger.i(TAG, "getNewStatus: " + newStatus + ", cur status: " + mCurrentStatus + ", network: " + NetworkChangeReceiver.getDetailNetworkType());
        return newStatus;
    }

    /**
     * Any kingcard value other than 1 counts as not a king card; a null result means no check has
     * answered yet.
     */
    private int getStatusFromOrderResult(OrderCheckResult checkResult) {
        if (checkResult != null) {
            return checkResult.kingcard == 1 ? STATUS_UNICOM_KING_CARD : STATUS_UNICOM_NOT_KING_CARD;
        }
        return STATUS_UNKNOWN;
    }

    /**
     * Null when the SDK failed to initialize; dumpKingCardInfo then logs it as is.
     */
    private String getTmsGuid() {
        return initSuccess ? KcSdkManager.getInstance().getKingCardManager(CApplication.getAppContext()).getGuid() :
                null;
    }

    private static final int BOSS_IS_KING_CARD = 1;
    private static final int BOSS_NOT_KING_CARD = 0;
    private static final int BOSS_UNKNOWN_KING_CARD = 2;

    /**
     * STATUS_MOBILE_NOT_UNICOM, STATUS_UNICOM_NOT_KING_CARD and STATUS_UNICOM_KING_CARD_WAP give
     * 0, and STATUS_UNICOM_KING_CARD gives 1. Everything else, including STATUS_WIFI and
     * STATUS_UNKNOWN, gives 2.
     */
    public int getKingCardStatusForBoss() {
        int status = getCurrentStatus();
        return status == STATUS_MOBILE_NOT_UNICOM || status == STATUS_UNICOM_NOT_KING_CARD ?
                BOSS_NOT_KING_CARD : status == STATUS_UNICOM_KING_CARD ?
                BOSS_IS_KING_CARD : status == STATUS_UNICOM_KING_CARD_WAP ?
                BOSS_NOT_KING_CARD : BOSS_UNKNOWN_KING_CARD;
    }

    /**
     * Logs the check result, GUID and device and network details after every recompute, even when
     * the status did not change.
     */
    private void dumpKingCardInfo() {
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append("OrderCheckResult: \n")
                .append(mCheckResult != null ? mCheckResult.toString() : "null")
                .append("\n")
                .append("  tmsguid: " + getTmsGuid())
                .append("\n")
                .append("    Device Info: \n")
                .append("   --app version:" + SystemUtil.getAppVersion())
                .append("   --device manufacture:" + SystemUtil.getDeviceManufacturer())
                .append("   --device model:" + SystemUtil.getDeviceModel())
                .append("   --device name:" + SystemUtil.getDeviceName())
                .append("   --network:" + SystemUtil.getSimpleNetworkType())
                .append("   --IPv4:" + SystemUtil.getIPAddress(true))
                .append("   --IPv6:" + SystemUtil.getIPAddress(false));
        Loger.i(TAG, infoBuilder.toString());
    }


    private static class InstanceHolder {
        private static final UnicomKingCardManager instance = new UnicomKingCardManager();
    }
}
