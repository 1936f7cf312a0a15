/*
 * Holds the category and type strings that, together with an item id, form sync keys. The
 * categories are package-private, so only the sync helpers build keys with them. The type names
 * are public and reach listeners as the type argument of onSyncDataChanged.
 */
package com.tencent.qqsports.common.sync;

/**
 * 数据同步的分类与类型常量
 *
 */
public class DataSyncConstant {
    static final String CATEGORY_COMMENT_ITEM = "comment";
    static final String CATEGORY_VIDEO = "video";
    static final String CATEGORY_USER = "user";
    static final String CATEGORY_TOPIC = "topic";
    static final String CATEGORY_TOPIC_REPLY = "topicReply";
    static final String CATEGORY_NEWS = "news";
    public static final String TYPE_SUPPORT_CNT = "support_cnt";
    public static final String TYPE_SUPPORT_STATUS = "support_status";
    public static final String TYPE_REPLY_CNT = "reply_cnt";
    public static final String TYPE_VIEW_CNT = "view_cnt";
    public static final String TYPE_USER_FOLLWERS_CNT = "user_followers_cnt";
    public static final String TYPE_USER_ATTEND_STATUS = "user_attend_status";
}
