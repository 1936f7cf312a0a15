/*
 * One entry of a spending log, whose signed consume string decides whether the entry is a gain.
 */
package com.tencent.qqsports.servicepojo.pay;

import android.text.TextUtils;

import java.io.Serializable;

public class ExpenseTrackerPO implements Serializable {
        private static final long serialVersionUID = -783080083636144345L;
        public String event; // 事件
        public String consume; // 尊贵球迷卡数量 ，注意加前缀号，获得和花费不同的颜色
        public String date; // 生效时间

        /**
         * True only when consume is non-empty and starts with '+': "+5" gives true, while "-5",
         * "5", null and "" all give false.
         */
        public boolean isPositive() {
            return !TextUtils.isEmpty(consume) && consume.startsWith("+");
        }
    }
