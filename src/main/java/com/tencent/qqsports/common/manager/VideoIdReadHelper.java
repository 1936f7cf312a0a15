/*
 * Tracks read state for video ids by passing each call to the shared IdReadManager with the
 * "video_" prefix, so video ids are checked, marked and listened to under their own prefix.
 */
package com.tencent.qqsports.common.manager;

/**
 * @Description 视频id已读帮助类
 */
public class VideoIdReadHelper {
    private static final String PREFIX = "video_";

    public static boolean isHasReaded(String id) {
        return IdReadManager.getInstance().isIdHasRead(PREFIX, id);
    }

    public static void notifyIdRead(String id) {
        IdReadManager.getInstance().notifyRead(PREFIX, id);
    }

    public static void registerIdReadListener(String id, IdReadManager.IIdReadListener listener) {
        IdReadManager.getInstance().registerListener(PREFIX, id, listener);
    }

    public static void unregisterIdReadListener(String id, IdReadManager.IIdReadListener listener) {
        IdReadManager.getInstance().unRegisterListener(PREFIX, id, listener);
    }
}
