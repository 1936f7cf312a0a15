/*
 * Static facade over the payment module: each method looks up IPayService from ModulesMgr at call
 * time and forwards its arguments unchanged. When the lookup returns null, void methods do
 * nothing, int methods return -1, boolean methods return false and object methods return null;
 * nothing is thrown. Nothing is cached, so each call reflects what ModulesMgr returns at that
 * moment, and a sequence of reads does one lookup per read. Listeners handed to any method are
 * never invoked when the service is absent, so code waiting on a callback must not rely on it
 * then.
 */
package com.tencent.qqsports.modules.interfaces.pay;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.common.function.Consumer;
import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.servicepojo.pay.BuyDiamondDataPO;
import com.tencent.qqsports.servicepojo.vip.VipConfigPO;
import com.tencent.qqsports.servicepojo.wallet.UniversalWalletBalanceDetailInfo;
import com.tencent.qqsports.servicepojo.wallet.WalletBalanceDetail;

import java.util.HashMap;

/**
 * Has no fields; all state lives behind IPayService.
 */
public final class PayModuleMgr {

    /**
     * Dropped, not queued, when the service is missing, so initialisation only happens on a call
     * made once the service exists.
     */
    public static void initMidas() {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.initMidas();
        }
    }

    /**
     * With no service no activity opens and the caller gets no signal of that.
     */
    public static void startNWalletActivity(Context context) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.startNWalletActivity(context);
        }
    }

    public static void startWalletActivity(Context context) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.startWalletActivity(context);
        }
    }

    /**
     * contentId passes through unchanged; no range check happens here.
     */
    public static void startBuyDiamondActivity(Context context, int contentId) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.startBuyDiamondActivity(context, contentId);
        }
    }

    public static void startWalletTicketActivity(Context context) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.startWalletTicketActivity(context);
        }
    }

    /**
     * -1 marks a missing service; check for it before display or sums, e.g. getDiamondCnt() +
     * getTicketCnt() gives -2 with no service.
     */
    public static int getKbCount() {
        IPayService payService = ModulesMgr.get(IPayService.class);
        return payService != null ? payService.getKbCount() : -1;
    }

    /**
     * Same -1 fallback as getKbCount.
     */
    public static int getDiamondCnt() {
        IPayService payService = ModulesMgr.get(IPayService.class);
        return payService != null ? payService.getDiamondCnt() : -1;
    }

    /**
     * Same -1 fallback as getKbCount.
     */
    public static int getTicketCnt() {
        IPayService payService = ModulesMgr.get(IPayService.class);
        return payService != null ? payService.getTicketCnt() : -1;
    }

    /**
     * Same -1 fallback as getKbCount.
     */
    public static int getCouponCnt() {
        IPayService payService = ModulesMgr.get(IPayService.class);
        return payService != null ? payService.getCouponCnt() : -1;
    }

    /**
     * Guard the -1 fallback before multiplying, e.g. 10 diamonds times -1 gives -10.
     */
    public static int getDiamond2KbRate() {
        IPayService payService = ModulesMgr.get(IPayService.class);
        return payService != null ? payService.getDiamond2KbRate() : -1;
    }

    /**
     * The delta is forwarded as is, negative values included; no check happens here.
     */
    public static void addDiamondCnt(int diamondCnt) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.addDiamondCnt(diamondCnt);
        }
    }

    /**
     * Forwards the count unchanged; silently skipped without the service.
     */
    public static void syncDiamondCnt(int diamondCnt) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.syncDiamondCnt(diamondCnt);
        }
    }

    /**
     * Forwards kbCnt unchanged, with no sign or range check.
     */
    public static void addKCoinCnt(int kbCnt) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.addKCoinCnt(kbCnt);
        }
    }

    /**
     * Forwards ticketCnt unchanged, with no sign or range check.
     */
    public static void addTicketCnt(int ticketCnt) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.addTicketCnt(ticketCnt);
        }
    }

    /**
     * A null walletInfo is passed straight through; handling it is left to the implementation.
     */
    public static void syncWalletInfo(WalletBalanceDetail walletInfo) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.syncWalletInfo(walletInfo);
        }
    }

    /**
     * A null info is passed straight through to the implementation.
     */
    public static void syncBalanceInfo(UniversalWalletBalanceDetailInfo info) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.syncBalanceInfo(info);
        }
    }

    /**
     * With no service walletInfoListener is never called, so nothing reaches onGetWalletInfo.
     */
    public static void requestWalletInfo(WalletInfoListener walletInfoListener) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.requestWalletInfo(walletInfoListener);
        }
    }

    /**
     * Both arguments forwarded unchanged; the listener is never called without the service.
     */
    public static void requestWalletInfoInDelay(WalletInfoListener walletInfoListener, int doubleDelayMs) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.requestWalletInfoInDelay(walletInfoListener, doubleDelayMs);
        }
    }

    /**
     * -1 without the service, outside the PayConstants balance states 0x1 to 0x3, so treat it as
     * "unknown".
     */
    public static int obtainBalanceDescState(int incomeDiamondCnt) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        return payService != null ? payService.obtainBalanceDescState(incomeDiamondCnt) : -1;
    }

    /**
     * -1 without the service; check before using it as a diamond amount.
     */
    public static int getToExchangeDiamondCnt(int exchangeKB) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        return payService != null ? payService.getToExchangeDiamondCnt(exchangeKB) : -1;
    }

    /**
     * null without the service; callers must null-check before reading fields.
     */
    public static UniversalWalletBalanceDetailInfo getBalanceDetailInfo() {
        IPayService payService = ModulesMgr.get(IPayService.class);
        return payService != null ? payService.getBalanceDetailInfo() : null;
    }

    /**
     * No-op when the service is absent.
     */
    public static void clearWalletInfo() {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.clearWalletInfo();
        }
    }

    /**
     * Without the service the exchange is never started and callback never fires.
     */
    public static void exchangeTicket(int payMethod, int diamondCnt, ExchangeTicketListener callback) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.exchangeTicket(payMethod, diamondCnt, callback);
        }
    }

    /**
     * Without the service the ticket is not consumed and callback never fires.
     */
    public static void consumeTicket(String matchId, ConsumeTicketListener callback) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.consumeTicket(matchId, callback);
        }
    }

    /**
     * Without the service no payment starts and listener.onPayResult is never called.
     */
    public static void buyMidasDiamond(Activity activity, int diamondCnt, PayCallBackListener listener) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.buyMidasDiamond(activity, diamondCnt, listener);
        }
    }

    /**
     * Short-circuit && yields false without the service, so a missing module reads as non-VIP
     * rather than as unknown.
     */
    public static boolean isVip() {
        IPayService payService = ModulesMgr.get(IPayService.class);
        return payService != null && payService.isVip();
    }

    /**
     * Same false fallback as isVip.
     */
    public static boolean isSeniorVip() {
        IPayService payService = ModulesMgr.get(IPayService.class);
        return payService != null && payService.isSeniorVip();
    }

    /**
     * Same false fallback as isVip.
     */
    public static boolean isNormalVip() {
        IPayService payService = ModulesMgr.get(IPayService.class);
        return payService != null && payService.isNormalVip();
    }

    /**
     * status is forwarded as is, null included; false without the service.
     */
    public static boolean isStatusVip(final String status) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        return payService != null && payService.isStatusVip(status);
    }

    /**
     * Arguments keep their order; vipStatus arrives in the interface's vipMember position.
     */
    public static void syncVipInfo(int vipStatus, boolean needReloadVipStatus, String vipPackageId) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.syncVipInfo(vipStatus, needReloadVipStatus, vipPackageId);
        }
    }

    /**
     * Skipped silently when the service is absent.
     */
    public static void syncVipStatus(int vipStatus) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.syncVipStatus(vipStatus);
        }
    }


    /**
     * -1 without the service; check for it before using the result as a resource id.
     */
    public static int getVipIconRes(int vipLabelId) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        return payService != null ? payService.getVipIconRes(vipLabelId) : -1;
    }

    /**
     * null without the service; check before loading it into a web view.
     */
    public static String getH5PayUrl(final String contentIdSubContntId, final String pid, final String matchId, final String mode, final String source) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        return payService != null ? payService.getH5PayUrl(contentIdSubContntId, pid, matchId, mode, source) : null;
    }

    /**
     * null without the service, like getH5PayUrl.
     */
    public static String getH5VipCenterUrl() {
        IPayService payService = ModulesMgr.get(IPayService.class);
        return payService != null ? payService.getH5VipCenterUrl() : null;
    }

    /**
     * No listeners are notified when the service is absent.
     */
    public static void notifyVipChange() {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.notifyVipChange();
        }
    }

    /**
     * Skipped silently when the service is absent.
     */
    public static void reloadVipStatus() {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.reloadVipStatus();
        }
    }

    /**
     * With no service the listener is not registered, so it will receive no VIP changes.
     */
    public static void addPriorityVipChangeListener(IVipChangeListener listener) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.addPriorityVipChangeListener(listener);
        }
    }

    /**
     * Pairs with addPriorityVipChangeListener; a no-op without the service.
     */
    public static void removePriorityVipChangeListener(IVipChangeListener listener) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.removePriorityVipChangeListener(listener);
        }
    }

    /**
     * Ordinary registration, separate from the priority pair above.
     */
    public static void addVipChangeListener(IVipChangeListener vipChangeListener) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.addVipChangeListener(vipChangeListener);
        }
    }

    /**
     * Pairs with addVipChangeListener; a no-op without the service.
     */
    public static void removeVipChangeListener(IVipChangeListener vipChangeListener) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.removeVipChangeListener(vipChangeListener);
        }
    }

    /**
     * Overload without an order id; the listener never fires without the service.
     */
    public static void waitTillVipTakeEffect(IVipTakeEffectListener listener) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.waitTillVipTakeEffect(listener);
        }
    }

    /**
     * Forwards orderId and listener unchanged to the two-argument interface method.
     */
    public static void waitTillVipTakeEffect(String orderId, IVipTakeEffectListener listener) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.waitTillVipTakeEffect(orderId, listener);
        }
    }

    /**
     * No panel appears and buyCallback never fires when the service is missing.
     */
    public static void showBuyTicketPanelDialog(Context context, FragmentManager fragmentManager, IBuyTicketResultListener buyCallback, String panelTipText) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.showBuyTicketPanelDialog(context, fragmentManager, buyCallback, panelTipText);
        }
    }

    /**
     * No dialog appears without the service, so neither button callback can run.
     */
    public static void showDiamondShortageDialog(Context context, FragmentManager fm, int needDiamond, IDiamondShortageDialogListener diamondBuyListener) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.showDiamondShortageDialog(context, fm, needDiamond, diamondBuyListener);
        }
    }

    /**
     * All five String ids go through unchanged and unchecked for null.
     */
    public static void showDiamondBuyVideoPanelDialog(Context context, FragmentManager fm, IDiamondBuyVideoResultListener listener, final String matchId, final String vid, final String pid, final String streamSource, final String streamType) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.showDiamondBuyVideoPanelDialog(context, fm, listener, matchId, vid, pid, streamSource, streamType);
        }
    }

    /**
     * Same fallback as the video panel: nothing shown, listener never called.
     */
    public static void showDiamondBuyLivePanelDialog(Context context, FragmentManager fm, IDiamondBuyVideoResultListener listener, final String matchId, final String streamSource, final String titleContent) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.showDiamondBuyLivePanelDialog(context, fm, listener, matchId, streamSource, titleContent);
        }
    }

    //x5支付释放
    public static void h5Release() {
        // No-op when the service is absent.
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.h5Release();
        }
    }

    //x5支付初始化
    public static void h5PayInitX5(Activity context, View webview) {
        // The web view is passed as a plain View; no type check happens here.
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.h5PayInitX5(context, webview);
        }
    }

    //x5支付Hook
    public static int h5PayHookX5(Activity activity, View webView, String purl, String p2, Object obj) {
        // Uses an explicit if and return instead of a ternary but gives the same -1 fallback.
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            return payService.h5PayHookX5(activity, webView, purl, p2, obj);
        }
        // Reached only when the lookup returned null.
        return -1;
    }

    /**
     * 获取发起支付时填写的payinfo
     */
    public static String getRemarkForH5Pay(final String oriRemark, final String source, final String matchId, final String streamSource) {
        // null without the service; each argument is forwarded as is.
        IPayService payService = ModulesMgr.get(IPayService.class);
        return payService != null ? payService.getRemarkForH5Pay(oriRemark, source, matchId, streamSource) : null;
    }

    /**
     * 获取米大师版本号
     */
    public static String getMidasVersionInfo() {
        // null without the service.
        IPayService payService = ModulesMgr.get(IPayService.class);
        return payService != null ? payService.getMidasVersionInfo() : null;
    }

    /**
     * Without the service callback.onExchange is never called.
     */
    public static void startExchangeDiamond2Kcoin(int diamondCnt, ExchangeDiamondListener callback) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.startExchangeDiamond2Kcoin(diamondCnt, callback);
        }
    }

    /**
     * Without the service the Consumer is never invoked, so a waiting screen gets no product list.
     */
    public static void requestDiamondProductList( Consumer<BuyDiamondDataPO> callback) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.requestDiamondProductList(callback);
        }
    }

    /**
     * Variant without a container; no begin or done notifications reach the caller.
     */
    public static void showBuyDiamondDialog(final int titleId, final String offerId, FragmentManager fm, String pageId, HashMap<String, String> params) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.showBuyDiamondDialog(titleId, offerId, fm, pageId, params);
        }
    }

    /**
     * The container receives begin and done notifications only when the service exists.
     */
    public static void showBuyDiamondDialog(int titleId, String offerId, FragmentManager fm, String pageId, HashMap<String, String> params, IBuyDiamondPanelOuterContainer container) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.showBuyDiamondDialog(titleId, offerId, fm, pageId, params, container);
        }
    }

    /**
     * Needs the same fm and pageId given to the show call; a no-op without the service.
     */
    public static void dissmissBuyDiamondDialog(FragmentManager fm, String pageId) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.dissmissBuyDiamondDialog(fm, pageId);
        }
    }

    /**
     * Same arguments as the five-argument showBuyDiamondDialog.
     */
    public static void showFullScreenBuyDiamondDialog(int titleId, String offerId, FragmentManager fm, String pageId, HashMap<String, String> params) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        if (payService != null) {
            payService.showFullScreenBuyDiamondDialog(titleId, offerId, fm, pageId, params);
        }
    }

    /**
     * null without the service; modulId is forwarded as the vipType argument.
     */
    public static VipConfigPO.Item getVipConfigPO(String modulId) {
        IPayService payService = ModulesMgr.get(IPayService.class);
        return payService != null ? payService.getVipConfigPO(modulId) : null;
    }

}
