/*
 * Parses the response to supporting a topic: msg, code, and a nested data block whose only field
 * is an addMoney string.
 */
package com.tencent.qqsports.servicepojo.bbs;

import android.text.TextUtils;

import com.tencent.qqsports.logger.Loger;

import java.io.Serializable;

public class BbsSupportTopicPO implements Serializable {
    private static final long serialVersionUID = -3068159213094295033L;

    public String msg;
    public int code;
    private BbsSupportTopicDataContent data;

    /**
     * Returns 0 when data is missing, addMoney is empty or parsing fails. On failure only a fixed
     * message is logged, not the exception.
     */
    public int getMoneyAdded() {
        int added = 0;
        if (data != null && !TextUtils.isEmpty(data.addMoney)) {
            try {
                added = Integer.parseInt(data.addMoney);
            } catch (Exception e) {
                Loger.e("QQSports", "parse support integer error");
            }
        }
        return added;
    }

    private static class BbsSupportTopicDataContent implements Serializable {
        private static final long serialVersionUID = -8050414640242905461L;

        String addMoney;
    }
}
