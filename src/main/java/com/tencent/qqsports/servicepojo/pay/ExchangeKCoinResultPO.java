/*
 * Single-field result of an exchange, with no behavior beyond Java serialization.
 */
package com.tencent.qqsports.servicepojo.pay;

import java.io.Serializable;

public class ExchangeKCoinResultPO implements Serializable {
        private static final long serialVersionUID = -8734413006231784881L;
        public int buyCount; // 兑换后尊贵球迷卡数量
    }
