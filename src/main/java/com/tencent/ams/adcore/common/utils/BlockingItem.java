/*
 * Holds at most one value handed from producers to consumers. put overwrites any held value and
 * wakes one waiter. take and tryTake wait under the same lock until a non-null value is present,
 * then clear it, so each stored value goes to one consumer.
 */
package com.tencent.ams.adcore.common.utils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

//单元素阻塞容器
public class BlockingItem<T> {
    private volatile T item;
    final Lock lock = new ReentrantLock();
    final Condition notEmpty = lock.newCondition();

    //生产者put数据
    public void put(T item) {
        lock.lock();
        try {
            this.item = item;
            // Putting null clears the slot without signalling, so a waiting take keeps waiting.
            if (this.item != null) {
                notEmpty.signal();
            }
        } finally {
            lock.unlock();
        }

    }

    //消费者取数据
    public T take() throws InterruptedException {
        lock.lock();
        try {
            // A loop rather than an if, because await can return spuriously or another consumer
            // may have emptied the slot first.
            while (item == null) {
                notEmpty.await();
            }
            T ret = item;
            item = null;
            return ret;
        } finally {
            lock.unlock();
        }
    }

    public T tryTake(long waitTimeMs) throws InterruptedException {
        lock.lock();
        try {
            while (item == null) {
                // Each wakeup that finds the slot still empty starts a new full wait of
                // waitTimeMs; null is returned once a wait times out.
                if (!notEmpty.await(waitTimeMs, TimeUnit.MILLISECONDS)) {
                    return null;
                }
            }
            T ret = item;
            item = null;
            return ret;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Reads the volatile field without the lock and leaves the value in place; may return null.
     */
    public T peek() {
        return item;
    }
}
