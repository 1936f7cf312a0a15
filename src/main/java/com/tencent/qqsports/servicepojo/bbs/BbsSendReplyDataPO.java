/*
 * Parses the response to sending a reply: msg and code sit at the top level, and a nested data
 * block holds the new reply and an addMoney string. Both getters return a default when data is
 * absent.
 */
package com.tencent.qqsports.servicepojo.bbs;

import android.text.TextUtils;

import com.tencent.qqsports.logger.Loger;

import java.io.Serializable;

public class BbsSendReplyDataPO implements Serializable {
    private static final long serialVersionUID = 9176910419866780016L;
    public String msg;
    public int code;
    private BbsSendReplyDataContent data;

    public BbsTopicReplyListPO getReply() {
        return data != null ? data.reply : null;
    }

    /**
     * Returns 0 when data or addMoney is missing or not an integer, and logs the parse error. For
     * example, "5" gives 5, while "5.0" gives 0.
     */
    public int getAddMoney() {
        int money = 0;
        if (data != null && !TextUtils.isEmpty(data.addMoney)) {
            try {
                money = Integer.parseInt(data.addMoney);
            } catch (Exception e) {
                Loger.e("", e);
            }
        }
        return money;
    }

    public static class BbsSendReplyDataContent implements Serializable {
        private static final long serialVersionUID = 6252130890878388921L;
        public String addMoney;
        public BbsTopicReplyListPO reply;
    }
}
