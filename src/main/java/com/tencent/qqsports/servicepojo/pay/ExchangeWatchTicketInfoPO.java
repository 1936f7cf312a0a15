/*
 * Describes a watch-ticket exchange offer: an ad block with a title and description, the user's
 * two balances, a limit and an exchange rate. The nested types are plain serializable holders, and
 * the outer class computes nothing from its fields.
 */
package com.tencent.qqsports.servicepojo.pay;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.io.Serializable;

public class ExchangeWatchTicketInfoPO extends BaseDataPojo {
        private static final long serialVersionUID = -4142632315470125084L;
        public Ad ad;
        public Balance balance;
        public int limit; // 限制兑换的尊贵球迷卡数组，不传默认0
        /**
         * Only stored here, and nothing in this class converts kbCount or diamondCount with it.
         */
        public int rate; // 兑换比例

        public static class Balance implements Serializable {
            private static final long serialVersionUID = -795532482795294132L;
            public int kbCount; // 尊贵球迷卡余额
            public int diamondCount; // 钻石余额
        }

        /**
         * Both strings may be null when the payload omits them, and nothing here guards that.
         */
        public static class Ad implements Serializable {
            private static final long serialVersionUID = -8266777282347210874L;
            public String title;
            public String desc;
        }
    }
