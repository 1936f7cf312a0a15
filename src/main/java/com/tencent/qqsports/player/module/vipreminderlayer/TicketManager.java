/*
 * Queries, buys and spends match-viewing tickets for the current match, reporting results to a
 * TicketOperationListener. A query shows a progress dialog and requests wallet info;
 * onGetWalletInfo passes the balance, or null on failure, to the listener and then dismisses the
 * dialog. Spending starts with showTicketConsumeConfimDialog, which stores the remaining count and
 * stats properties; the positive button leads to consumeTicket, which takes the match id from the
 * context and calls the pay module, whose callback dismisses progress and reports the outcome.
 * Buying is handed to the pay module's panel.
 */
package com.tencent.qqsports.player.module.vipreminderlayer;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.components.AbsActivity;
import com.tencent.qqsports.config.boss.WDKPayEvent;
import com.tencent.qqsports.dialog.MDAlertDialogFragment;
import com.tencent.qqsports.dialog.MDDialogFragment;
import com.tencent.qqsports.dialog.MDDialogInterface;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.pay.ConsumeTicketListener;
import com.tencent.qqsports.modules.interfaces.pay.IBuyTicketResultListener;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;
import com.tencent.qqsports.modules.interfaces.pay.WalletInfoListener;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.match.MatchInfoSupplyListener;
import com.tencent.qqsports.servicepojo.wallet.UniversalWalletBalanceDetailInfo;

import java.util.Properties;

/**
 * 观赛券的查询、兑换与使用（消耗观赛券观看当前比赛）.
 */

public class TicketManager implements MDDialogInterface.OnDialogClickListener, ConsumeTicketListener, WalletInfoListener {
    private static final String TAG = TicketManager.class.getSimpleName();
    private static final int DIALOG_TICKET_CONSUME_CONFIRM = 1;

    /**
     * Must be an AbsActivity for progress dialogs, a FragmentActivity for the confirm dialog and a
     * MatchInfoSupplyListener to consume; with other contexts those steps are silently skipped.
     */
    private Context mContext;
    private TicketOperationListener mTicketOperationListener = null;
    /**
     * Count left after spending, computed when the confirm dialog opens and reported in the click
     * statistics.
     */
    private int mRemainingTicketCnt;
    private UniversalWalletBalanceDetailInfo mLatestBalanceData = null;
    /**
     * Properties handed to the confirm dialog and reused, with the ticket count added, when the
     * click is tracked.
     */
    private Properties mBossProperties;


    public TicketManager(Context context, TicketOperationListener ticketOperationListener) {
        this.mContext = context;
        this.mTicketOperationListener = ticketOperationListener;
    }

    //查询最新个数
    public void getLatestTicketCount() {
        showProgressDialog("正在查询观赛券");
        // 请求钱包余额数据
        PayModuleMgr.requestWalletInfo(this);
    }

    @Override
    public void onGetWalletInfo(boolean succeeded, boolean changed) {
        // The changed flag is ignored; any success re-reads the balance from the pay module.
        if (succeeded) {
            mLatestBalanceData = PayModuleMgr.getBalanceDetailInfo();
            notifyQueryResult(mLatestBalanceData);
        } else {
            notifyQueryResult(null);
        }
    }

    private void notifyQueryResult(UniversalWalletBalanceDetailInfo queryResult) {
        Loger.d(TAG, "-->notifyQueryResult(), queryResult=" + queryResult);
        if (mTicketOperationListener != null) {
            mTicketOperationListener.onTicketQueryDone(queryResult);
        }
        dismissProgressDialog();
    }

    private void consumeTicket() {
        String mid = null;
        int isPay = 0;
        if (mContext instanceof MatchInfoSupplyListener) {
            mid = ((MatchInfoSupplyListener)mContext).getMatchMid();
            MatchDetailInfo detailInfo = ((MatchInfoSupplyListener) mContext).getMatchDetailInfo();
            isPay = detailInfo != null ? detailInfo.isPay : 0;
        }
        // Without a non-empty match id no request or progress dialog is made, but the click
        // statistic below is still sent with a null id.
        if (!TextUtils.isEmpty(mid)) {
            showProgressDialog("正在验证观赛券");
            PayModuleMgr.consumeTicket(mid, this);
        }
        // Writes the ticket count into the stored properties object itself when one was given.
        Properties properties = mBossProperties != null ? mBossProperties : WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "ticket", String.valueOf(mRemainingTicketCnt));
        WDKPayEvent.tackPayClickEvent(mContext, "click", "btn_ticket_use", properties, mid);
    }

    @Override
    public void onTicketConsumeDone(boolean succeeded, int errNo, String errMsg) {
        // Progress is dismissed before the listener runs, so the listener may open its own
        // dialogs.
        dismissProgressDialog();
        if (mTicketOperationListener != null) {
            mTicketOperationListener.onTicketUsed(succeeded, errNo, errMsg);
        }
    }

    void showTicketConsumeConfimDialog(int ticketCount, int ticketCost, Properties properties) {
        Loger.d(TAG, "-->showTicketConsumeConfimDialog(), availableCnt=" + ticketCount + ", consumeCnt=" + ticketCost);
        // Without a FragmentActivity nothing is shown, and neither the remaining count nor the
        // properties are updated.
        if (mContext == null || !(mContext instanceof FragmentActivity)) {
            return;
        }
        // E.g. 3 available and a cost of 1 gives 2 remaining.
        int remain = ticketCount - ticketCost;
        final MDAlertDialogFragment dialogFragment = MDAlertDialogFragment.newInstance("温馨提示", Html.fromHtml("即将使用1张观赛券观看本场比赛，是否确认使用？使用后，背包内剩余" + remain + "张观赛券"), "立即使用", "先不用咯");
        mRemainingTicketCnt = remain;
        dialogFragment.setOnDialogClickListener(this);
        dialogFragment.setRequestCode(DIALOG_TICKET_CONSUME_CONFIRM);
        dialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager());
        mBossProperties = properties;
    }

    public void showTicketExchangeDialog(FragmentManager fragmentManager, IBuyTicketResultListener ticketResultListener, MatchDetailInfo matchDetailInfo) {
        Loger.d(TAG, "showTicketExchangeDialog: ");
        // Both a context and a fragment manager are required; the match id is null when no detail
        // info is given.
        if (mContext == null || fragmentManager == null) {
            return;
        }
        String mid = matchDetailInfo != null ? matchDetailInfo.getMid() : null;
        PayModuleMgr.showBuyTicketPanelDialog(mContext, fragmentManager, ticketResultListener, mid);
    }

    @Override
    public void onDialogClick(MDDialogFragment dialogFragment, int buttonId, int requestCode) {
        switch (requestCode) {
            case DIALOG_TICKET_CONSUME_CONFIRM:
                // Only button id -1 on the confirm dialog starts consumption; other buttons and
                // request codes do nothing.
                if (buttonId == -1) {
                    onConfirmConsumeTicket();
                }
                break;
            default:
                break;
        }
    }

    private void onConfirmConsumeTicket() {
        // Consumption needs a context that supplies match info, since the match id comes from it.
        if (mContext instanceof MatchInfoSupplyListener) {
            consumeTicket();
        }
    }

    /****************弹窗相关**********************/
    private void showProgressDialog(String message) {
        if (mContext instanceof AbsActivity) {
            ((AbsActivity) mContext).showProgressDialog(false, message);
        }
    }

    private void dismissProgressDialog() {
        if (mContext instanceof AbsActivity) {
            ((AbsActivity) mContext).dismissProgressDialog();
        }
    }

    /*************** ticket manager相关interface ********************/
    public interface TicketOperationListener {
        void onTicketQueryDone(UniversalWalletBalanceDetailInfo userTicketInfo);

        void onTicketUsed(boolean succeeded, int errNo, String errMsg);
    }
}
