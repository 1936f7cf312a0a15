/*
 * Answers every pay call locally without any billing: K coin, diamond and ticket counts live in
 * three int fields that the add and sync methods change, clearWalletInfo zeroes, and the balance
 * checks read. Purchase, exchange and ticket calls report failure to their callback at once on the
 * calling thread and do nothing when the callback is null. Some calls, such as
 * requestDiamondProductList, never call back at all. VIP queries answer false, and the URL and
 * config getters return null. VIP change listeners share one copy-on-write list, with priority
 * listeners placed at its front.
 */
package com.tencent.qqsports.pay;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.common.function.Consumer;
import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.modules.interfaces.pay.ConsumeTicketListener;
import com.tencent.qqsports.modules.interfaces.pay.ExchangeDiamondListener;
import com.tencent.qqsports.modules.interfaces.pay.ExchangeTicketListener;
import com.tencent.qqsports.modules.interfaces.pay.IBuyDiamondPanelOuterContainer;
import com.tencent.qqsports.modules.interfaces.pay.IBuyTicketResultListener;
import com.tencent.qqsports.modules.interfaces.pay.IDiamondBuyVideoResultListener;
import com.tencent.qqsports.modules.interfaces.pay.IDiamondShortageDialogListener;
import com.tencent.qqsports.modules.interfaces.pay.IPayService;
import com.tencent.qqsports.modules.interfaces.pay.IVipChangeListener;
import com.tencent.qqsports.modules.interfaces.pay.IVipTakeEffectListener;
import com.tencent.qqsports.modules.interfaces.pay.PayCallBackListener;
import com.tencent.qqsports.modules.interfaces.pay.PayConstants;
import com.tencent.qqsports.modules.interfaces.pay.WalletInfoListener;
import com.tencent.qqsports.modules.interfaces.pay.helper.VipHelper;
import com.tencent.qqsports.servicepojo.pay.BuyDiamondDataPO;
import com.tencent.qqsports.servicepojo.vip.VipConfigPO;
import com.tencent.qqsports.servicepojo.wallet.UniversalWalletBalanceDetailInfo;
import com.tencent.qqsports.servicepojo.wallet.WalletBalanceDetail;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the billing (Midas) pay service, which this build does not hold: registered by
 * LibModuleConfig, it keeps the wallet counts that the app adds and syncs, and answers unpaid:
 * no purchase, exchange or ticket use succeeds and no user is a VIP.
 */
public class PayModuleService implements IPayService {
    /**
     * Error code sent with MSG_NO_BILLING to the failure callbacks of exchangeTicket,
     * consumeTicket and startExchangeDiamond2Kcoin.
     */
    private static final int ERR_NO_BILLING = -1;
    private static final String MSG_NO_BILLING = "no billing service in this build";

    /**
     * Counts kept only in memory on this instance; they start at 0 and the add methods never let
     * them go below 0.
     */
    private int mKbCount;
    private int mDiamondCnt;
    private int mTicketCnt;
    /**
     * Copy-on-write, so notifyVipChange can iterate while a listener adds or removes itself inside
     * its callback without a ConcurrentModificationException.
     */
    private final List<IVipChangeListener> mVipListeners = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate() {
        ModulesMgr.register(IPayService.class, this);
    }

    @Override
    public void onDestroy() {
        ModulesMgr.unregister(IPayService.class);
    }

    @Override
    public void initMidas() {
    }

    @Override
    public void startNWalletActivity(Context context) {
    }

    @Override
    public void startWalletActivity(Context context) {
    }

    @Override
    public void startBuyDiamondActivity(Context context, int contentId) {
    }

    @Override
    public void startWalletTicketActivity(Context context) {
    }

    @Override
    public int getKbCount() {
        return mKbCount;
    }

    @Override
    public int getDiamondCnt() {
        return mDiamondCnt;
    }

    @Override
    public int getTicketCnt() {
        return mTicketCnt;
    }

    @Override
    public int getCouponCnt() {
        return 0;
    }

    @Override
    public int getDiamond2KbRate() {
        // A rate of 1 makes one K coin worth one diamond in obtainBalanceDescState and
        // getToExchangeDiamondCnt.
        return 1;
    }

    @Override
    public void addDiamondCnt(int diamondCnt) {
        // Adds a signed delta and floors the result at zero: with 5 diamonds, addDiamondCnt(-8)
        // leaves 0, not -3. A sum that overflows past Integer.MAX_VALUE wraps negative and is then
        // clamped to 0.
        mDiamondCnt = Math.max(0, mDiamondCnt + diamondCnt);
    }

    @Override
    public void syncDiamondCnt(int diamondCnt) {
        // Replaces the count outright instead of adding to it; a negative value becomes 0.
        mDiamondCnt = Math.max(0, diamondCnt);
    }

    @Override
    public void addKCoinCnt(int kbCnt) {
        mKbCount = Math.max(0, mKbCount + kbCnt);
    }

    @Override
    public void addTicketCnt(int ticketCnt) {
        mTicketCnt = Math.max(0, mTicketCnt + ticketCnt);
    }

    @Override
    public void syncWalletInfo(WalletBalanceDetail walletInfo) {
    }

    @Override
    public void syncBalanceInfo(UniversalWalletBalanceDetailInfo info) {
    }

    @Override
    public void requestWalletInfo(WalletInfoListener walletInfoListener) {
        if (walletInfoListener != null) {
            // Calls back synchronously with fixed flags true and false and fetches nothing, so the
            // counts stay as they were.
            walletInfoListener.onGetWalletInfo(true, false);
        }
    }

    @Override
    public void requestWalletInfoInDelay(WalletInfoListener walletInfoListener, int doubleDelayMs) {
        // doubleDelayMs is ignored; the listener is called at once.
        requestWalletInfo(walletInfoListener);
    }

    /**
     * Whether the K coins, or else the diamonds, cover the given count.
     */
    @Override
    public int obtainBalanceDescState(int incomeDiamondCnt) {
        // With rate 1, 10 K coins and 30 diamonds, an income of 20 fails this test (10 < 20) and
        // then gets KB_NOT_ENOUGH_DIAMOND_ENOUGH (30 >= 20); 25 K coins would give KB_ENOUGH.
        // Since counts never drop below 0, an income of 0 or less always gives KB_ENOUGH.
        if (mKbCount * getDiamond2KbRate() >= incomeDiamondCnt) {
            return PayConstants.KB_ENOUGH;
        }
        return mDiamondCnt >= incomeDiamondCnt ? PayConstants.KB_NOT_ENOUGH_DIAMOND_ENOUGH : PayConstants.KB_DIAMOND_ALL_NOT_ENOUGH;
    }

    @Override
    public int getToExchangeDiamondCnt(int exchangeKB) {
        // With rate 1 this returns exchangeKB unchanged.
        return exchangeKB * getDiamond2KbRate();
    }

    @Override
    public UniversalWalletBalanceDetailInfo getBalanceDetailInfo() {
        return null;
    }

    @Override
    public void clearWalletInfo() {
        // Resets only the three counts; VIP listeners stay registered.
        mKbCount = 0;
        mDiamondCnt = 0;
        mTicketCnt = 0;
    }

    @Override
    public void exchangeTicket(int payMethod, int diamondCnt, ExchangeTicketListener callback) {
        if (callback != null) {
            // Fails at once with amount 0 and never touches mTicketCnt or mDiamondCnt.
            callback.onTicketExchangeDone(false, 0, ERR_NO_BILLING, MSG_NO_BILLING);
        }
    }

    @Override
    public void consumeTicket(String matchId, ConsumeTicketListener callback) {
        if (callback != null) {
            callback.onTicketConsumeDone(false, ERR_NO_BILLING, MSG_NO_BILLING);
        }
    }

    @Override
    public void buyMidasDiamond(Activity activity, int diamondCnt, PayCallBackListener listener) {
        if (listener != null) {
            listener.onPayResult(false, false);
        }
    }

    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    public boolean isSeniorVip() {
        return false;
    }

    @Override
    public boolean isNormalVip() {
        return false;
    }

    @Override
    public boolean isStatusVip(String status) {
        return false;
    }

    @Override
    public void syncVipInfo(int vipMember, boolean needReloadVipStatus, String vipPackageId) {
    }

    @Override
    public void syncVipStatus(int vipType) {
    }

    @Override
    public int getVipIconRes(int vipLevel) {
        // Delegates the icon lookup to VipHelper, so VIP icons still resolve even though isVip
        // always answers false.
        return VipHelper.getVipIconRes(vipLevel);
    }

    @Override
    public String getH5PayUrl(String contentIdSubContntId, String pid, String matchId, String mode, String source) {
        return null;
    }

    @Override
    public String getH5VipCenterUrl() {
        return null;
    }

    @Override
    public void notifyVipChange() {
        for (IVipChangeListener listener : mVipListeners) {
            // Every listener receives 0; priority listeners hear it first because they sit at the
            // head of the list.
            listener.onVipMemberChange(0);
        }
    }

    @Override
    public void reloadVipStatus() {
        // Fetches nothing and simply re-notifies every listener with 0.
        notifyVipChange();
    }

    @Override
    public void addPriorityVipChangeListener(IVipChangeListener listener) {
        // Inserts at index 0, so the most recently added priority listener is notified first. A
        // listener already present (by equals) is neither moved nor added twice.
        if (listener != null && !mVipListeners.contains(listener)) {
            mVipListeners.add(0, listener);
        }
    }

    @Override
    public void removePriorityVipChangeListener(IVipChangeListener listener) {
        // Both remove methods work on the one shared list, so either one drops a listener however
        // it was added.
        mVipListeners.remove(listener);
    }

    @Override
    public void addVipChangeListener(IVipChangeListener vipChangeListener) {
        // Appends after every listener already present, including priority ones; duplicates are
        // skipped by equals.
        if (vipChangeListener != null && !mVipListeners.contains(vipChangeListener)) {
            mVipListeners.add(vipChangeListener);
        }
    }

    @Override
    public void removeVipChangeListener(IVipChangeListener vipChangeListener) {
        mVipListeners.remove(vipChangeListener);
    }

    @Override
    public void waitTillVipTakeEffect(String orderId, IVipTakeEffectListener listener) {
        // orderId is ignored; this is the same as the one-argument overload.
        waitTillVipTakeEffect(listener);
    }

    @Override
    public void waitTillVipTakeEffect(IVipTakeEffectListener listener) {
        if (listener != null) {
            // Reports that no VIP opening or upgrade happened, immediately and without waiting.
            listener.onVipOpenOrUpgradeEvent(false);
        }
    }

    @Override
    public void showBuyTicketPanelDialog(Context context, FragmentManager fragmentManager, IBuyTicketResultListener buyCallback, String panelTipText) {
        if (buyCallback != null) {
            buyCallback.onTicketExchangeDone(false, MSG_NO_BILLING);
        }
    }

    @Override
    public void showDiamondShortageDialog(Context context, FragmentManager fm, int needDiamond, IDiamondShortageDialogListener listener) {
        if (listener != null) {
            // No dialog is shown; the listener's onCancelBtn runs at once with the given context.
            listener.onCancelBtn(context);
        }
    }

    @Override
    public void showDiamondBuyVideoPanelDialog(Context context, FragmentManager fm, IDiamondBuyVideoResultListener listener, String matchId, String vid, String pid, String streamSource, String streamType) {
        if (listener != null) {
            listener.onBuyVideoExchangeDone(false);
        }
    }

    @Override
    public void showDiamondBuyLivePanelDialog(Context context, FragmentManager fm, IDiamondBuyVideoResultListener listener, String matchId, String streamSource, String titleContent) {
        if (listener != null) {
            listener.onBuyVideoExchangeDone(false);
        }
    }

    @Override
    public void h5Release() {
    }

    @Override
    public void h5PayInitX5(Activity context, View webview) {
    }

    /**
     * -1: the page's alert is no pay request taken over here (0 would consume it, see X5WebView.onJsAlert).
     */
    @Override
    public int h5PayHookX5(Activity activity, View webView, String purl, String p2, Object obj) {
        return -1;
    }

    @Override
    public String getRemarkForH5Pay(String oriRemark, String source, String matchId, String streamSource) {
        // Returns the remark unchanged; source, matchId and streamSource have no effect on it.
        return oriRemark;
    }

    @Override
    public String getMidasVersionInfo() {
        return null;
    }

    @Override
    public void startExchangeDiamond2Kcoin(int diamondCnt, ExchangeDiamondListener callback) {
        if (callback != null) {
            callback.onExchange(false, ERR_NO_BILLING, MSG_NO_BILLING);
        }
    }

    @Override
    public void requestDiamondProductList(Consumer<BuyDiamondDataPO> callback) {
    }

    @Override
    public void showBuyDiamondDialog(int titleId, String offerId, FragmentManager fm, String pageId, HashMap<String, String> params) {
    }

    @Override
    public void showBuyDiamondDialog(int titleId, String offerId, FragmentManager fm, String pageId, HashMap<String, String> params, IBuyDiamondPanelOuterContainer container) {
        if (container != null) {
            // Only this overload calls back (failure with 0). The five-argument overload and
            // dissmissBuyDiamondDialog do nothing, so a caller that needs a result must pass a
            // container.
            container.onBuyDiamondDone(false, 0);
        }
    }

    @Override
    public void dissmissBuyDiamondDialog(FragmentManager fm, String pageId) {
    }

    @Override
    public void showFullScreenBuyDiamondDialog(int titleId, String offerId, FragmentManager fm, String pageId, HashMap<String, String> params) {
    }

    @Override
    public VipConfigPO.Item getVipConfigPO(String vipType) {
        // Returns null for every vipType, so callers must handle a missing config.
        return null;
    }
}
