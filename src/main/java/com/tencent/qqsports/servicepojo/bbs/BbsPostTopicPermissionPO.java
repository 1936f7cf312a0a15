/*
 * Describes what the current user may post in a forum: title and body length bounds, and whether a
 * video post is allowed. The server sends the bounds as strings in topic. Each length getter
 * passes one of them to CommonUtil.optInt with the matching class constant as fallback, and uses
 * that constant outright when topic is absent. Video permission comes from
 * video.userVideoUploadStatus, where one status code means uploads are open and another means the
 * video quota is used up.
 */
package com.tencent.qqsports.servicepojo.bbs;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.io.Serializable;

public class BbsPostTopicPermissionPO extends BaseDataPojo {
    private static final long serialVersionUID = 3703507078173107904L;

    /**
     * Public default message for the video limit; getLimitedContent does not fall back to it and
     * returns an empty string instead.
     */
    public static final String DEFAULT_LIMITED_CONTENT = "每天只能发5条视频贴，试试发图文帖吧";

    private static final String PERMISSION_WHITE_LIST_CAN_UPLOAD = "1";         // 白名单并且视频贴还没有超过最大次数
    private static final String PERMISSION_WHITE_LIST_CAN_NOT_UPLOAD = "2";     // 白名单，但是已经发满视频贴，不能发视频贴

    public static final int TITLE_MAX_LEN = 50;
    public static final int TITLE_MIN_LEN = 0;
    public static final int TOPIC_CONTENT_MAX_LEN = 50000;
    public static final int TOPIC_CONTENT_MIN_LEN = 1;

    private TopicLimit topic;  // 发表限制
    public VideoLimit video; // 视频限制

    /**
     * True only when video is present and its status equals the can-upload code. A missing video
     * block counts as not allowed, even though VideoLimit itself starts with that code.
     */
    public boolean canUploadVideo() {
        return video != null && PERMISSION_WHITE_LIST_CAN_UPLOAD.equals(video.userVideoUploadStatus);
    }

    /**
     * Both this and canUploadVideo are false for a null video or for any status other than the two
     * known codes.
     */
    public boolean isUploadVideoMax() {
        return video != null && PERMISSION_WHITE_LIST_CAN_NOT_UPLOAD.equals(video.userVideoUploadStatus);
    }

    public int getContentMaxLen() {
        return topic != null ? CommonUtil.optInt(topic.contentMaxLen, TOPIC_CONTENT_MAX_LEN) : TOPIC_CONTENT_MAX_LEN;
    }

    public int getContentMinLen() {
        return topic != null ? CommonUtil.optInt(topic.contentMinLen, TOPIC_CONTENT_MIN_LEN) : TOPIC_CONTENT_MIN_LEN;
    }

    public int getTitleMaxLen() {
        return topic != null ? CommonUtil.optInt(topic.titleMaxLen, TITLE_MAX_LEN) : TITLE_MAX_LEN;
    }

    public int getTitleMinLen() {
        return topic != null ? CommonUtil.optInt(topic.titleMinLen, TITLE_MIN_LEN) : TITLE_MIN_LEN;
    }

    /**
     * Returns the server's limit message, or an empty string (never null) when video or its
     * message is missing.
     */
    public String getLimitedContent() {
        return video != null && !TextUtils.isEmpty(video.limitedContent) ? video.limitedContent : "";
    }

    public static class VideoLimit implements Serializable {
        private static final long serialVersionUID = -2441746760367696459L;

        /**
         * Starts as the can-upload code, so a VideoLimit whose status is never set reads as
         * allowed.
         */
        private String userVideoUploadStatus = PERMISSION_WHITE_LIST_CAN_UPLOAD;
        private String limitedContent;

        public String getUserVideoUploadStatus() {
            return userVideoUploadStatus;
        }

        public void setUserVideoUploadStatus(String userVideoUploadStatus) {
            this.userVideoUploadStatus = userVideoUploadStatus;
        }
    }

    private static class TopicLimit implements Serializable {
        private static final long serialVersionUID = 2195703250061641548L;

        /**
         * Kept as received strings; the outer class parses them again on every getter call.
         */
        private String titleMaxLen;
        private String titleMinLen;
        private String contentMaxLen;
        private String contentMinLen;
    }
}
