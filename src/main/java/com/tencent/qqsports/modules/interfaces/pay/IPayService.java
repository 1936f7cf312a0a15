/*
 * Declares the payment module's contract: wallet counts and their updates, VIP status queries and
 * change listeners, purchase, exchange and ticket operations, payment dialogs, and web-view
 * payment hooks. PayModuleMgr forwards each of its static calls here after looking the
 * implementation up in ModulesMgr. Asynchronous operations report back through the listener
 * interfaces of this package, such as ExchangeTicketListener, ConsumeTicketListener,
 * PayCallBackListener, WalletInfoListener and IVipTakeEffectListener. Methods returning counts or
 * states give plain ints, so a caller going through PayModuleMgr must also handle its -1 fallback.
 */
package com.tencent.qqsports.modules.interfaces.pay;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.annoation.Repeater;
import com.tencent.qqsports.common.function.Consumer;
import com.tencent.qqsports.modules.IModuleInterface;
import com.tencent.qqsports.servicepojo.pay.BuyDiamondDataPO;
import com.tencent.qqsports.servicepojo.vip.VipConfigPO;
import com.tencent.qqsports.servicepojo.wallet.UniversalWalletBalanceDetailInfo;
import com.tencent.qqsports.servicepojo.wallet.WalletBalanceDetail;

import java.util.HashMap;

@Repeater
public interface IPayService extends IModuleInterface {
    void initMidas();

    void startNWalletActivity(Context context);

    void startWalletActivity(Context context);

    /**
     * contentId is an int here, unlike the String matchId and vid used by the other purchase entry
     * points.
     */
    void startBuyDiamondActivity(Context context, int contentId);

    void startWalletTicketActivity(Context context);

    /**
     * The four count getters and the rate below return raw ints; PayModuleMgr replaces each with
     * -1 when no implementation is registered.
     */
    int getKbCount();

    int getDiamondCnt();

    int getTicketCnt();

    int getCouponCnt();

    int getDiamond2KbRate();

    /**
     * add and sync variants take the same int argument but are separate calls; nothing in this
     * interface ties one to the other.
     */
    void addDiamondCnt(int diamondCnt);

    void syncDiamondCnt(int diamondCnt);

    void addKCoinCnt(int kbCnt);

    void addTicketCnt(int ticketCnt);

    void syncWalletInfo(WalletBalanceDetail walletInfo);

    void syncBalanceInfo(UniversalWalletBalanceDetailInfo info);

    /**
     * Both wallet requests report through WalletInfoListener.onGetWalletInfo, which carries a
     * success flag and a cancelled flag.
     */
    void requestWalletInfo(WalletInfoListener walletInfoListener);

    /**
     * doubleDelayMs is passed through unchanged by PayModuleMgr; no unit conversion happens there.
     */
    void requestWalletInfoInDelay(WalletInfoListener walletInfoListener, int doubleDelayMs);

    /**
     * Returns an int state; the PayModuleMgr fallback of -1 does not collide with the 0x1 to 0x3
     * balance-state constants in PayConstants.
     */
    int obtainBalanceDescState(int incomeDiamondCnt);

    int getToExchangeDiamondCnt(int exchangeKB);

    UniversalWalletBalanceDetailInfo getBalanceDetailInfo();

    void clearWalletInfo();

    /**
     * Result arrives asynchronously in ExchangeTicketListener.onTicketExchangeDone, including the
     * exchanged amount.
     */
    void exchangeTicket(int payMethod, int diamondCnt, ExchangeTicketListener callback);

    void consumeTicket(String matchId, ConsumeTicketListener callback);

    /**
     * Needs an Activity rather than a Context; completion is delivered through
     * PayCallBackListener.onPayResult.
     */
    void buyMidasDiamond(Activity activity, int diamondCnt, PayCallBackListener listener);

    boolean isVip();

    boolean isSeniorVip();

    boolean isNormalVip();

    boolean isStatusVip(final String status);
    /**
     * PayModuleMgr names the first argument vipStatus and forwards it here, in the same position,
     * as vipMember.
     */
    void syncVipInfo(int vipMember, boolean needReloadVipStatus, String vipPackageId);
    /**
     * 更改了vipType成员
     *
     * @param vipType 目前为vipStatus
     */
    void syncVipStatus(int vipType);

    int getVipIconRes(int vipLevel);

    String getH5PayUrl(final String contentIdSubContntId, final String pid, final String matchId, final String mode, final String source);

    String getH5VipCenterUrl();

    void notifyVipChange();

    void reloadVipStatus();

    /**
     * Priority and ordinary VIP listeners have separate add and remove methods; remove a listener
     * through the pair it was added with.
     */
    void addPriorityVipChangeListener(IVipChangeListener listener);

    void removePriorityVipChangeListener(IVipChangeListener listener);

    void addVipChangeListener(IVipChangeListener vipChangeListener);

    void removeVipChangeListener(IVipChangeListener vipChangeListener);

    /**
     * Overload keyed by an order id; the one-argument form below takes only the listener.
     */
    void waitTillVipTakeEffect(String orderId, IVipTakeEffectListener listener);

    void waitTillVipTakeEffect(IVipTakeEffectListener listener);

    void showBuyTicketPanelDialog(Context context, FragmentManager fragmentManager, IBuyTicketResultListener buyCallback, String panelTipText);

    void showDiamondShortageDialog(Context context, FragmentManager fm, int needDiamond, IDiamondShortageDialogListener listener);

    /**
     * The video and live panels share IDiamondBuyVideoResultListener, which also reports diamond
     * balance changes.
     */
    void showDiamondBuyVideoPanelDialog(Context context, FragmentManager fm, IDiamondBuyVideoResultListener listener, final String matchId, final String vid, final String pid, final String streamSource, final String streamType);

    void showDiamondBuyLivePanelDialog(Context context, FragmentManager fm, IDiamondBuyVideoResultListener listener, final String matchId, final String streamSource, final String titleContent);

    void h5Release();

    void h5PayInitX5(Activity context, View webview);

    /**
     * Returns an int; PayModuleMgr returns -1 in its place when the service is missing.
     */
    int h5PayHookX5(Activity activity, View webView, String purl, String p2, Object obj);

    String getRemarkForH5Pay(final String oriRemark, final String source, final String matchId, final String streamSource);

    String getMidasVersionInfo();

    void startExchangeDiamond2Kcoin(int diamondCnt, ExchangeDiamondListener callback);

    void requestDiamondProductList(Consumer<BuyDiamondDataPO> callback);

    /**
     * 购买钻石弹窗
     */
    void showBuyDiamondDialog(final int titleId, final String offerId, FragmentManager fm, String pageId, HashMap<String, String> params);

    /**
     * Same as the five-argument form plus a container that receives onBuyDiamondBegin and
     * onBuyDiamondDone.
     */
    void showBuyDiamondDialog(int titleId, String offerId, FragmentManager fm, String pageId, HashMap<String, String> params, IBuyDiamondPanelOuterContainer container);

    /**
     * Takes the FragmentManager and pageId also given to the show methods, which is what the
     * dialog is matched by.
     */
    void dissmissBuyDiamondDialog(FragmentManager fm, String pageId);

    /**
     * 购买钻石沉浸式弹窗
     */
    void showFullScreenBuyDiamondDialog(int titleId, String offerId, FragmentManager fm, String pageId, HashMap<String, String> params);

    /**
     * PayModuleMgr names this argument modulId and forwards it unchanged as vipType.
     */
    VipConfigPO.Item getVipConfigPO(String vipType);
}
