/*
 * Holds what a diamond ticket purchase needs: a purchase cap, a per-ticket diamond price and a
 * nested balance snapshot. It has no behavior of its own.
 */
package com.tencent.qqsports.servicepojo.pay;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.io.Serializable;

public class BuyTicketInfoPO extends BaseDataPojo {
        public int limit; // 限购数量
        public int price; // 钻石兑换门票的价格
        public Balance balance;

        public static class Balance implements Serializable {
            private static final long serialVersionUID = -795532482795294132L;
            public int kbCount; // 尊贵球迷卡余额
            public int diamondCount; // 钻石余额
        }
    }
