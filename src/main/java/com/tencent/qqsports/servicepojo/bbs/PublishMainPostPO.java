/*
 * Holds the server's reply to publishing a main post: a numeric result code, a message, and a
 * nested data object with the new id, a reward amount kept as text, and the topic. The outer
 * getters pass through to data and then to the topic, checking each level for null. When a level
 * is missing they return null, or 0 for the reward, so callers never touch data directly.
 */
package com.tencent.qqsports.servicepojo.bbs;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class PublishMainPostPO implements Serializable {
    private static final long serialVersionUID = 3426951361545822724L;
    public int code;
    public String version;
    public String msg;
    public MainPostID data;

    public static class MainPostID implements Serializable {
        private static final long serialVersionUID = 497518289278637516L;
        public String id;
        private String addMoney;
        public BbsTopicPO topic;

        ArrayList<BbsTopicDetailContentPO> getTopicContentList() {
            return topic != null ? topic.getTopicContent() : null;
        }

        /**
         * Parses addMoney as an int. Null or empty text gives 0, and text that will not parse,
         * such as "12a", prints the exception to stderr and also gives 0, so 0 covers both no
         * reward and unreadable input.
         */
        int getAddMoney() {
            if (!TextUtils.isEmpty(addMoney)) {
                try {
                    return Integer.parseInt(addMoney);
                } catch (Exception e) {
                    System.err.print(e);
                    return 0;
                }
            }
            return 0;
        }

        public String getTopicId() {
            return topic != null ? topic.getId() : null;
        }
    }

    public int getAddMoney() {
        return data != null ? data.getAddMoney() : 0;
    }

    public BbsTopicPO getTopicData() {
        return data != null ? data.topic : null;
    }

    public ArrayList<BbsTopicDetailContentPO> getTopicContentList() {
        return data != null ? data.getTopicContentList() : null;
    }

    public String getTopicId() {
        return data != null ? data.getTopicId() : null;
    }

    /**
     * Only code 0 counts as success; any other value, negative included, is a failure.
     */
    public boolean isResultOk() {
        return code == 0;
    }

    public String getRetMsg() {
        return msg;
    }
}
