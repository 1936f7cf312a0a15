/*
 * Callback reporting whether a wallet-info request succeeded or was cancelled, given to
 * requestWalletInfo.
 */
package com.tencent.qqsports.modules.interfaces.pay;

/**
 * 从服务器获取咪币/观赛卡情况
 */

public interface WalletInfoListener {

    public void onGetWalletInfo(boolean success, boolean isCanceled);
}
