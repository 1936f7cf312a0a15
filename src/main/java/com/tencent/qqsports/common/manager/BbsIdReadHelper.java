/*
 * Passes topic read-state calls to the shared IdReadManager singleton, with the same fixed prefix
 * on every call, so callers give only a bare topic id.
 */
package com.tencent.qqsports.common.manager;

/**
 * Description: 话题（论坛）相关的已读管理帮助函数
 */

public class BbsIdReadHelper {
    /**
     * Sent as the first argument of all four calls, so lookups, notifications and listeners for
     * one id all use the same key.
     */
    private static final String PREFIX = "topic_";

    public static void registerIdReadListener(final String id, final IdReadManager.IIdReadListener listener) {
        IdReadManager.getInstance().registerListener(PREFIX, id, listener);
    }

    public static void unregisterIdReadListener(final String id, final IdReadManager.IIdReadListener listener) {
        IdReadManager.getInstance().unRegisterListener(PREFIX, id, listener);
    }

    public static boolean isHasReaded(final String id) {
        return IdReadManager.getInstance().isIdHasRead(PREFIX, id);
    }

    public static void notifyIdRead(final String id) {
        IdReadManager.getInstance().notifyRead(PREFIX, id);
    }
}
