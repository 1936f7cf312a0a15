/*
 * Sends Runnables to the main thread through one shared Handler, or to background HandlerThreads
 * that are created on first use and kept per name in LOGIC. Keyed UI posts are also recorded per
 * owner in KEYED, so clear can cancel all of that owner's pending posts in one call; unkeyed posts
 * are not recorded. LOGIC is guarded by the class lock that logic holds, and KEYED by
 * synchronizing on the map itself.
 */
package com.tencent.falco.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs tasks on the main thread (UI tasks) or on background threads (logic tasks, one thread per
 * name). UI tasks may be keyed to an owner, so clear(owner) drops all that owner posted.
 */
public final class ThreadCenter {
    /** An owner of keyed UI tasks. */
    public interface HandlerKeyable {
    }

    /**
     * Thread name used when a logic call gives none or passes null; init creates this thread
     * early.
     */
    private static final String DEFAULT_LOGIC = "falco_logic";
    private static final Handler UI = new Handler(Looper.getMainLooper());
    private static final Map<String, Handler> LOGIC = new HashMap<>();
    private static final Map<HandlerKeyable, Set<Runnable>> KEYED = new HashMap<>();

    private ThreadCenter() {
    }

    public static void init() {
        logic(DEFAULT_LOGIC);
    }

    /**
     * Synchronized so that two callers asking for a new name at once cannot start two threads for
     * it. The remove methods also come through here, so removing by an unknown name starts that
     * thread.
     */
    private static synchronized Handler logic(String name) {
        String key = name == null ? DEFAULT_LOGIC : name;
        Handler handler = LOGIC.get(key);
        if (handler == null) {
            HandlerThread thread = new HandlerThread(key);
            // The thread must be started before getLooper, which waits until the thread's Looper
            // exists.
            thread.start();
            handler = new Handler(thread.getLooper());
            LOGIC.put(key, handler);
        }
        return handler;
    }

    public static void postDefaultUITask(Runnable task) {
        UI.post(task);
    }

    public static void postDefaultUITask(Runnable task, long delayMillis) {
        UI.postDelayed(task, delayMillis);
    }

    public static void removeDefaultUITask(Runnable task) {
        UI.removeCallbacks(task);
    }

    public static void postUITask(HandlerKeyable key, Runnable task) {
        postDelayedUITask(key, task, 0);
    }

    /** Runs at once when already on the main thread and asked to; else posts. */
    public static void postUITask(HandlerKeyable key, Runnable task, boolean runNowOnMain) {
        // A task run inline is not recorded under the key, so clear has nothing to cancel for it.
        if (runNowOnMain && Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            postUITask(key, task);
        }
    }

    public static void postDelayedUITask(HandlerKeyable key, final Runnable task, long delayMillis) {
        if (key == null) {
            UI.postDelayed(task, delayMillis);
            return;
        }
        final HandlerKeyable owner = key;
        synchronized (KEYED) {
            Set<Runnable> set = KEYED.get(owner);
            if (set == null) {
                // A HashSet stores a Runnable posted twice only once, but removeCallbacks still
                // cancels every pending post of it.
                set = new HashSet<>();
                KEYED.put(owner, set);
            }
            set.add(task);
        }
        UI.postDelayed(task, delayMillis);
    }

    public static void removeUITask(HandlerKeyable key, Runnable task) {
        UI.removeCallbacks(task);
        if (key != null) {
            synchronized (KEYED) {
                Set<Runnable> set = KEYED.get(key);
                if (set != null) {
                    set.remove(task);
                }
            }
        }
    }

    /** Drops every UI task the owner posted that has not run. */
    public static void clear(HandlerKeyable key) {
        Set<Runnable> set;
        synchronized (KEYED) {
            // The set is taken out under the lock and the callbacks are removed after the lock is
            // released; a task that has already run is simply not found by removeCallbacks.
            set = KEYED.remove(key);
        }
        if (set != null) {
            for (Runnable r : set) {
                UI.removeCallbacks(r);
            }
        }
    }

    public static void postLogicTask(Runnable task) {
        logic(DEFAULT_LOGIC).post(task);
    }

    public static void postLogicTask(Runnable task, String threadName) {
        logic(threadName).post(task);
    }

    public static void postDelayedLogicTask(Runnable task, long delayMillis) {
        logic(DEFAULT_LOGIC).postDelayed(task, delayMillis);
    }

    public static void postDelayedLogicTask(Runnable task, long delayMillis, String threadName) {
        logic(threadName).postDelayed(task, delayMillis);
    }

    public static void removeLogicTask(Runnable task) {
        logic(DEFAULT_LOGIC).removeCallbacks(task);
    }

    public static void removeLogicTask(Runnable task, String threadName) {
        logic(threadName).removeCallbacks(task);
    }
}
