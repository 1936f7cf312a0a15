/*
 * Static wrappers that forward each call unchanged to com.tencent.falco.utils.ThreadCenter;
 * downloader code calls these instead of that class. HandlerKeyable extends the SDK's key type, so
 * a downloader key can be passed straight to the SDK's delayed-task and clear methods.
 */
package com.tencent.falco.base.downloader.utils;

/** The downloader's task threads: the SDK's ThreadCenter under the downloader's own name. */
public final class ThreadCenter {
    /**
     * An empty sub-interface: any object implementing it is also the SDK's HandlerKeyable and is
     * passed through as it is.
     */
    public interface HandlerKeyable extends com.tencent.falco.utils.ThreadCenter.HandlerKeyable {
    }

    private ThreadCenter() {
    }

    public static void postDefaultUITask(Runnable task) {
        com.tencent.falco.utils.ThreadCenter.postDefaultUITask(task);
    }

    public static void removeDefaultUITask(Runnable task) {
        com.tencent.falco.utils.ThreadCenter.removeDefaultUITask(task);
    }

    public static void postDelayedUITask(HandlerKeyable key, Runnable task, long delayMillis) {
        com.tencent.falco.utils.ThreadCenter.postDelayedUITask(key, task, delayMillis);
    }

    /**
     * Takes the same key object given to postDelayedUITask.
     */
    public static void clear(HandlerKeyable key) {
        com.tencent.falco.utils.ThreadCenter.clear(key);
    }

    public static void postLogicTask(Runnable task) {
        com.tencent.falco.utils.ThreadCenter.postLogicTask(task);
    }

    public static void postLogicTask(Runnable task, String threadName) {
        com.tencent.falco.utils.ThreadCenter.postLogicTask(task, threadName);
    }
}
