/*
 * Data for exchanging diamonds to K coin: a Balance of both currencies and the list of exchange
 * products. Each getter turns a missing balance or list into 0, so a 0 result does not tell
 * absence apart from an empty or zero value.
 */
package com.tencent.qqsports.servicepojo.pay;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.io.Serializable;
import java.util.List;

/**
 * Class desp: 钻石兑换K币POJO
 *
 */
public class ExchangeKCoinInfoPO extends BaseDataPojo {
    private static final long serialVersionUID = -1676845371137397427L;

    public Balance balance;

    public List<ExchangeKCoinPO> products;

    public int getProductsSize() {
        return products == null ? 0 : products.size();
    }

    public int getDiamondCnt() {
        return balance == null ? 0 : balance.diamondCount;
    }

    public int getKCoinCnt() {
        return balance == null ? 0 : balance.kbCount;
    }

    public static class Balance implements Serializable {
        private static final long serialVersionUID = 1547398711189562755L;
        public int diamondCount;
        public int kbCount;

        /**
         * Adds the deltas in place, so negative values deduct. For example, updateBalance(-10, 1)
         * moves 10 diamonds out and 1 K coin in. There is no range check, so the counts can go
         * negative or overflow int.
         */
        public void updateBalance(int diamondChange, int kbChange) {
            diamondCount += diamondChange;
            kbCount += kbChange;

        }
    }

    /**
     * One exchange option: product id, a vol value, the diamond and K coin amounts, and a
     * discount, all ints except the id.
     */
    public static class ExchangeKCoinPO implements Serializable {
        private static final long serialVersionUID = -7820754439769535425L;

        public String productId;
        public int vol;
        public int diamondCount;
        public int kbCount;
        public int discount;
    }
}
