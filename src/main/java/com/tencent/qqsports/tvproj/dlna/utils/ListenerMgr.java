/*
 * Holds listeners through soft references, so registering does not keep them alive, and calls back
 * the ones still reachable. Each public method locks on the instance. register first drops
 * references the collector has queued, then adds the listener only if that same object is not
 * already present. startNotify removes any reference it finds cleared while it delivers callbacks
 * in registration order.
 */
package com.tencent.qqsports.tvproj.dlna.utils;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Description: 监听器管理器，使用软引用保存监听器，防止内存泄露
 */
public class ListenerMgr<T> {

    /**
     * The collector enqueues each cleared SoftReference here, because every reference is created
     * with this queue; register drains it to prune the list.
     */
    private ReferenceQueue<T> mListenerReferenceQueue;
    private ConcurrentLinkedQueue<SoftReference<T>> mListenerList;

    public ListenerMgr() {
        mListenerReferenceQueue = new ReferenceQueue();
        mListenerList = new ConcurrentLinkedQueue();
    }

    /**
     * 注册监听器
     * @param listener 待注册的监听器
     */
    public void register(T listener) {
        if (listener == null) {
            return;
        }

        synchronized (this) {
            // clear had transform void object Reference which is in the ReferenceQueue
            Reference<? extends T> ref = null;
            // After clear(), references still waiting in this queue are no longer in the list, so
            // their remove is a no-op.
            while ((ref = mListenerReferenceQueue.poll()) != null) {
                mListenerList.remove(ref);
            }

            // find if had been register.
            for (SoftReference<T> listenerRef : mListenerList) {
                if (listenerRef.get() == listener) {
                    return;
                }
            }

            // register.
            SoftReference<T> newListenerRef = new SoftReference<T>(listener, mListenerReferenceQueue);
            mListenerList.add(newListenerRef);
        }
    }

    /**
     * 去除对某个监听器的注册
     * @param listener 待去除的监听器，从管理器中移除
     */
    public void unregister(T listener) {
        if (listener == null) {
            return;
        }

        // Only the first identical entry is removed; register lets a given object in just once, so
        // that is the only one.
        synchronized (this) {
            for (SoftReference<T> listenerRef : mListenerList) {
                if (listenerRef.get() == listener) {
                    mListenerList.remove(listenerRef);
                    break;
                }
            }
        }
    }

    /**
     * 开始给监听器队列回调，已被回收的监听器会被移除
     */
    public void startNotify(INotifyCallback<T> callback) {
        synchronized (this) {
            Iterator<SoftReference<T>> itr = mListenerList.iterator();
            // The queue's iterator is weakly consistent, and the lock is reentrant, so a callback
            // on this thread that calls register or unregister throws no
            // ConcurrentModificationException.
            while (itr.hasNext()) {
                SoftReference<T> softRef = itr.next();
                T listener = softRef.get();
                // A reference cleared since registration is removed here, so it is never passed to
                // the callback.
                if (listener == null) {
                    itr.remove();
                    continue;
                }
                callback.onNotify(listener);
            }
        }
    }

    /**
     * 清空内部队列容器
     */
    public void clear() {
        synchronized (this) {
            mListenerList.clear();
        }
    }

    /**
     * 返回容器的大小
     */
    public int size() {
        synchronized (this) {
            return mListenerList.size();
        }
    }

    public interface INotifyCallback<T> {

        /**
         * 返回listener具体的通知事件
         */
        void onNotify(T listener);
    }
}
