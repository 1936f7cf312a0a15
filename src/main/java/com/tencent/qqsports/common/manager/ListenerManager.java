/*
 * Holds an ordered, duplicate-free list of listeners behind the instance's lock, and walks it with
 * an INotifyCallBack that receives each listener as an Object. The list is created lazily on the
 * first add, so every reader treats a null list as empty. Listeners can be appended or placed
 * first. Notification runs from the last entry to the first, so prepended listeners are notified
 * last.
 */
package com.tencent.qqsports.common.manager;

import com.tencent.qqsports.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 侦听管理类，保存侦听以及提供回调
 */
public class ListenerManager<T> {
    private static final int DEFAULT_CAPACITY = 6;
    private List<T> mListeners;

    public ListenerManager() {
    }

    public synchronized boolean prependListener(T listener) {
        return addListener(0, listener);
    }

    public synchronized boolean addListener(T listener) {
        return addListener(-1, listener);
    }

    /**
     * An index of -1, or any index outside 0..size, appends. A listener already present is not
     * added again, and false is returned.
     */
    private synchronized boolean addListener(int index, T listener) {
        boolean result = false;
        if (listener != null) {
            if (mListeners == null) {
                mListeners = new ArrayList<>(DEFAULT_CAPACITY);
            }
            if (!mListeners.contains(listener)) {
                if (index >= 0 && index <= mListeners.size()) {
                    mListeners.add(index, listener);
                } else {
                    mListeners.add(listener);

                }
                result = true;
            }
        }
        return result;
    }

    public synchronized boolean removeListener(T listener) {
        return listener != null && mListeners != null && mListeners.remove(listener);
    }

    public synchronized T getListener(int index) {
        // An index at or past the end gives null rather than throwing.
        return mListeners != null && mListeners.size() > index ? mListeners.get(index) : null;
    }

    public synchronized int getListenerSize() {
        return mListeners != null ? mListeners.size() : 0;
    }

    /**
     * notify the listener in the reversed order
     */
    public synchronized void startNotifyBack(INotifyCallBack callBack) {
        if (callBack != null && mListeners != null) {
            // Walking backwards means a callback that removes its own listener does not shift the
            // positions still to be visited. Callbacks run while this object's lock is held.
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                T listener = CollectionUtils.get(mListeners, i, null);
                if (listener != null) {
                    callBack.onNotify(listener);
                }
            }
        }
    }

    /**
     * notify the last listener only
     */
    public synchronized void notifyLastBack(INotifyCallBack callBack) {
        if (callBack != null && mListeners != null && mListeners.size() > 0) {
            int i = mListeners.size() - 1;
            T listener =  mListeners.get(i);
            if (listener != null) {
                callBack.onNotify(listener);
            }
        }
    }

    public synchronized void notifyListenerBack(INotifyCallBack callBack, T listener) {
        // Calls back only if the given listener is currently registered.
        if (callBack != null && mListeners != null && mListeners.size() > 0 && mListeners.contains(listener)) {
            if (listener != null) {
                callBack.onNotify(listener);
            }
        }
    }

    public synchronized boolean contains(T listener) {
        return listener != null && mListeners != null && mListeners.contains(listener);
    }

    public synchronized void clear() {
        if (mListeners != null) {
            mListeners.clear();
        }
    }

    public interface INotifyCallBack {
        void onNotify(Object listener);
    }
}
