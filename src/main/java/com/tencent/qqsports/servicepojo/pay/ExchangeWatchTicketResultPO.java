/*
 * Result of a watch-ticket exchange that carries only the resulting count, with no logic.
 */
package com.tencent.qqsports.servicepojo.pay;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

public class ExchangeWatchTicketResultPO extends BaseDataPojo {
        private static final long serialVersionUID = -892025891407430183L;
        public int buyCount; // 兑换后尊贵球迷卡数量
    }
