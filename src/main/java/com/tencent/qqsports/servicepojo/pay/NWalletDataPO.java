/*
 * Wallet summary: balance detail, title, a rate string and a list of diamond products that reuses
 * BuyDiamondDataPO.BuyDiamondPO. getProductsSize treats a null list as 0.
 */
package com.tencent.qqsports.servicepojo.pay;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.wallet.UniversalWalletBalanceDetailInfo;

import java.util.List;

/**
 * 钱包汇总数据
 */
public class NWalletDataPO extends BaseDataPojo {
    private static final long serialVersionUID = -4244453404950113729L;
    public UniversalWalletBalanceDetailInfo balance;
    public String title;
    public String rate;
    public List<BuyDiamondDataPO.BuyDiamondPO> products;

    public int getProductsSize() {
        return products == null ? 0 : products.size();
    }
    public int getDiamond2KCoinRate(){
        // Passes 10 as the fallback to CommonUtil.optInt, so callers get 10 when rate cannot be
        // used.
        return CommonUtil.optInt(rate,10);
    }
}
