/*
 * Holds listeners through soft references, so registering here does not by itself keep a listener
 * alive, and drops entries whose referent is gone whenever the list is walked. All public methods
 * lock the manager, so adds, removals, lookups and notifications do not interleave; the list is
 * created on the first add. Listeners are matched by identity (==), not equals.
 */
package com.tencent.qqsports.common.manager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 监听软引用管理类
 */
public class SoftListenerMgr<T> {
    /**
     * Starting capacity of the list created on the first add.
     */
    private static final int DEFAULT_CAPACITY = 6;
    private List<SoftReference<T>> mListeners;

    /**
     * Returns true only when t is newly added; null and already registered listeners are ignored.
     */
    public synchronized boolean addListener(T t) {
        boolean isAdd = false;
        if (t != null) {
            if (mListeners == null) {
                mListeners = new ArrayList<>(DEFAULT_CAPACITY);
            }
            if (!containsListener(t)) {
                mListeners.add(new SoftReference<>(t));
                isAdd = true;
            }
        }
        return isAdd;
    }

    public synchronized boolean removeListener(T t) {
        boolean isRemove = false;
        int size = mListeners != null ? mListeners.size() : 0;
        if (t != null && size > 0) {
            // Walks backwards so removing entry i does not shift the lower entries still to be
            // visited; cleared entries are purged on the way.
            for (int i = size - 1; i >= 0; i--) {
                SoftReference<T> softReference;
                T tt = null;
                if ((softReference = mListeners.get(i)) != null) {
                    tt = softReference.get();
                }
                if (tt == null) {
                    mListeners.remove(i);
                } else {
                    if (tt == t) {
                        mListeners.remove(i);
                        isRemove = true;
                    }
                }
            }
        }
        return isRemove;
    }

    /**
     * Returns null for an index out of range or a cleared entry; indexes count cleared entries not
     * yet purged.
     */
    public synchronized T getListener(int index) {
        T t = null;
        if (mListeners != null && mListeners.size() > index && index >= 0) {
            SoftReference<T> reference = mListeners.get(index);
            if (reference != null) {
                t = reference.get();
            }
        }
        return t;
    }

    /**
     * Callbacks run while the lock is held, so a callback that calls back into this manager from
     * another thread will wait.
     */
    public synchronized void startNotifyBack(INotifyCallBack callBack) {
        if (callBack != null && mListeners != null) {
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                //正序遍历时，remove操作会有漏掉被回调的情况，因此倒序遍历
                SoftReference<T> reference = mListeners.get(i);
                T t = reference != null ? reference.get() : null;
                if (t != null) {
                    callBack.onNotify(t);
                } else {
                    mListeners.remove(i);
                }
            }
        }
    }

    /**
     * Only called from addListener, which already holds the lock; purges cleared entries like
     * removeListener.
     */
    private boolean containsListener(T t) {
        boolean isContains = false;
        int size = mListeners != null ? mListeners.size() : 0;
        if (t != null && size > 0) {
            for (int i = size - 1; i >= 0; i--) {
                SoftReference<T> softReference;
                T tt = null;
                if ((softReference = mListeners.get(i)) != null) {
                    tt = softReference.get();
                }
                if (tt == null) {
                    mListeners.remove(i);
                } else {
                    if (tt == t) {
                        isContains = true;
                    }
                }
            }
        }
        return isContains;
    }

    /**
     * The count includes cleared entries that have not been purged yet.
     */
    public synchronized int getListenerSize() {
        return mListeners != null ? mListeners.size() : 0;
    }

    public synchronized void clear() {
        if (mListeners != null) {
            mListeners.clear();
        }
    }

    public interface INotifyCallBack<T> {
        void onNotify(T t);
    }
}
