/*
 * Wallet summary that wraps a single balance detail with four int counters and no logic.
 */
package com.tencent.qqsports.servicepojo.pay;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.io.Serializable;

public class WalletDataPO extends BaseDataPojo {
        private static final long serialVersionUID = 2737163842939841563L;

        public BalanceDetail balanceDetail;

        /**
         * Every counter is a primitive int, so a missing value reads as 0, not null.
         */
        public static class BalanceDetail implements Serializable {
            private static final long serialVersionUID = 2735637526953225956L;
            public int kbCount; // 尊贵球迷卡余额
            public int diamondCount; // 钻石余额
            public int coupon; // 优惠券的个数
            public int ticket; // 门票的个数
        }
    }
