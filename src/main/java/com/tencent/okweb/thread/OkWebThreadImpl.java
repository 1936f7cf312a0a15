/*
 * Runs tasks either on main-looper Handlers cached per key hash or on a two-thread pool, and parks
 * delayed pool tasks on a background HandlerThread timer first. Every pool task is wrapped in a
 * TaskProxy that carries a thread priority, and removeFromPool casts queued entries back to
 * TaskProxy to find the caller's Runnable. pendingDelayedTasks maps each original Runnable to its
 * timer wrapper, so a delayed task can be cancelled before it reaches the pool.
 */
package com.tencent.okweb.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.tencent.okweb.utils.OkWebLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class OkWebThreadImpl {

    private Handler timerHandler;

    private ThreadPoolExecutor threadPool;

    private ConcurrentHashMap<Object, Runnable> pendingDelayedTasks;

    /**
     * Keyed by the key's hashCode, not by the key itself, so two keys with equal hashes share one
     * Handler.
     */
    private ConcurrentHashMap<Integer, Handler> handlersByKey;

    private boolean initialized = false;

    {
        pendingDelayedTasks = new ConcurrentHashMap<>();
        handlersByKey = new ConcurrentHashMap<>();
    }

    void init() {
        // Only the first call builds the timer thread and the pool; later calls return here.
        if (initialized) {
            return;
        }
        initialized = true;

        HandlerThread thread = new HandlerThread("base_timer");
        thread.start();
        timerHandler = new Handler(thread.getLooper());

        // Core and max size are both 2, and PriorityBlockingQueue is unbounded (30 is only its
        // initial capacity), so there are never more than two workers. Queued items are ordered by
        // their natural ordering, which TaskProxy must supply.
        threadPool = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(30));
        OkWebLog.i("OkWebThreadImpl", "thread create ok");
    }

    void postToHandler(final OkWebThread.HandlerKey key, final Runnable task, long delayMs, boolean head) {
        if (task == null) {
            return;
        }

        OkWebThread.HandlerKey realKey = key == null ? OkWebThread.sDefaultHandlerKey : key;

        // Created lazily on the first post for each key; every Handler in this map is bound to the
        // main looper.
        Handler handler = handlersByKey.get(realKey.hashCode());
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            handlersByKey.put(realKey.hashCode(), handler);
        }

        // A positive delay ignores head: delay 0 with head true jumps the main queue, while delay
        // 500 with head true just waits 500 ms.
        if (delayMs > 0) {
            handler.postDelayed(task, delayMs);
        } else {
            if (head) {
                handler.postAtFrontOfQueue(task);
            } else {
                handler.post(task);
            }
        }
    }

    void postToPool(final Runnable task, long delayMs, boolean head) {
        if (task == null) {
            return;
        }

        if (delayMs > 0) {
            // Delayed pool tasks always get background priority, whatever head is.
            final Runnable command = new TaskProxy(Process.THREAD_PRIORITY_BACKGROUND, task);
            Runnable dealyedTask = new Runnable() {
                @Override
                public void run() {
                    // Removed before submitting, so a later removeFromPool no longer finds it here
                    // and searches the pool queue instead.
                    pendingDelayedTasks.remove(task);
                    threadPool.execute(command);
                }
            };
            // Keyed by the caller's Runnable, so posting the same Runnable twice with a delay
            // replaces the entry and only the newest wrapper stays cancellable.
            pendingDelayedTasks.put(task, dealyedTask);
            timerHandler.postDelayed(dealyedTask, delayMs);
        } else {
            Runnable command = new TaskProxy(head ? Process.THREAD_PRIORITY_DEFAULT
                    : Process.THREAD_PRIORITY_BACKGROUND, task);
            threadPool.execute(command);
        }
    }

    void removeFromHandler(OkWebThread.HandlerKey key, Runnable task) {
        if (task == null) {
            return;
        }
        // Unlike postToHandler, a null key is not replaced by the default key here, so the key
        // must be non-null.
        Handler handler = handlersByKey.get(key.hashCode());
        if (handler != null) {
            handler.removeCallbacks(task);
        }
    }

    void removeFromPool(Runnable task) {
        if (task == null) {
            return;
        }

        // Matches by identity and stops at the first hit; map keys are unique, so at most one
        // delayed entry is cancelled.
        for (Object key : pendingDelayedTasks.keySet()) {
            if (key == task) {
                Runnable storedTask = pendingDelayedTasks.get(key);
                timerHandler.removeCallbacks(storedTask);
                pendingDelayedTasks.remove(key);
                return;
            }
        }

        // Only reached when no delayed entry matched; it removes at most one queued copy, and a
        // task that a worker has already taken keeps running.
        for (Runnable obj : threadPool.getQueue()) {
            Runnable runnable = obj;
            if (((TaskProxy) runnable).task == task) {
                threadPool.getQueue().remove(runnable);
                break;
            }
        }
    }


}
