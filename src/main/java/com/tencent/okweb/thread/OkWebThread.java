/*
 * Static entry point that sends UI tasks to Handlers on the main looper and logic tasks to a
 * worker pool, all through one shared OkWebThreadImpl. UI calls here always pass the default key,
 * so they all share one main-thread Handler. init must run before any logic task is posted,
 * because the pool and the timer are only created there.
 */
package com.tencent.okweb.thread;

public class OkWebThread {

    public interface HandlerKey {
    }

    private static OkWebThreadImpl mImpl = new OkWebThreadImpl();

    /**
     * Used as the key whenever no other key is given; its hashCode selects the cached main-thread
     * Handler.
     */
    static HandlerKey sDefaultHandlerKey = new HandlerKey() {
    };

    public static void init() {
        mImpl.init();
    }

    public static void postUITask(Runnable task) {
        mImpl.postToHandler(sDefaultHandlerKey, task, 0, false);
    }

    public static void postUITask(Runnable task, boolean head) {
        mImpl.postToHandler(sDefaultHandlerKey, task, 0, head);
    }

    public static void postUITask(Runnable task, long timeMs) {
        mImpl.postToHandler(sDefaultHandlerKey, task, timeMs, false);
    }

    public static void removeUITask(Runnable task) {
        mImpl.removeFromHandler(sDefaultHandlerKey, task);
    }

    public static void postLogicTask(Runnable task) {
        mImpl.postToPool(task, 0, false);
    }

    public static void postLogicTask(Runnable task, boolean head) {
        mImpl.postToPool(task, 0, head);
    }

    /**
     * The int delay is widened to long; zero or less runs at once with background priority.
     */
    public static void postDelayedLogicTask(Runnable task, int timeMs) {
        mImpl.postToPool(task, timeMs, false);
    }

    public static void removeLogicTask(Runnable task) {
        mImpl.removeFromPool(task);
    }

}
