/*
 * Reads and updates reply read state through the shared IdReadManager singleton, passing the fixed
 * prefix "reply_" with every id so callers only deal with raw reply ids.
 */
package com.tencent.qqsports.common.manager;

public class ReplyIdReadHelper {
    private static final String PREFIX = "reply_";

    public static void notifyIdRead(String id) {
        IdReadManager.getInstance().notifyRead(PREFIX, id);
    }

    public static void registerIdReadListener(String id, IdReadManager.IIdReadListener listener) {
        IdReadManager.getInstance().registerListener(PREFIX, id, listener);
    }

    public static void unregisterIdReadListener(String id, IdReadManager.IIdReadListener listener) {
        IdReadManager.getInstance().unRegisterListener(PREFIX, id, listener);
    }

    public static boolean isHasReaded(String id) {
        return IdReadManager.getInstance().isIdHasRead(PREFIX, id);
    }

}
