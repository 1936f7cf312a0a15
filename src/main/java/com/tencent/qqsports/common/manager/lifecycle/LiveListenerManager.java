/*
 * Attaches listeners to one MutableLiveData by wrapping each in an ObserverWrapper, which is also
 * kept in mObservers so a listener can be found by reference. addListener registers the wrapper
 * either forever, when there is no owner, or bound to a LifecycleOwner. Removal goes through
 * InnerLiveData.removeObserver, which also drops the wrapper from mObservers, so the set and the
 * live data stay in step. When the value changes, each wrapper forwards to notifyOnChanged, which
 * subclasses override. Adding, removing and notifying must happen on the main thread or an
 * IllegalStateException is thrown.
 */
package com.tencent.qqsports.common.manager.lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;

import java.util.HashSet;
import java.util.Iterator;

/**
 * listener manager for list data or others using LiveData
 */
public class LiveListenerManager<T> {
    private static final String TAG = "LiveListenerManager";

    //live data that the observer wrappers are registered on
    protected final InnerLiveData mLiveData = new InnerLiveData();
    //container for ObserverWrapper that wrap Observer
    protected final HashSet<ObserverWrapper> mObservers = new HashSet<>();


    public void addListener(LifecycleOwner owner, T listener) {
        assertMainThread("addListener");
        // A null listener, or one already wrapped (same reference), is logged and ignored, so each
        // listener has at most one wrapper.
        if (listener == null || contains(listener)) {
            Loger.e(TAG, "addListener(), null or exist, listener = " + listener);
            return;
        }
        if (owner == null) {
            // With no owner the wrapper stays registered until removeListener or clear is called.
            Loger.d(TAG, "addListener(), observeForever, listener = " + listener);
            mLiveData.observeForever(onCreateObserveWrapper(listener));
        } else {
            Loger.d(TAG, "addListener(), observe, listener = " + listener);
            mLiveData.observe(owner, onCreateObserveWrapper(listener));
        }
    }

    public void removeListener(T listener) {
        assertMainThread("addListener");
        // An unknown listener finds no wrapper, and the call does nothing.
        ObserverWrapper wrapper = getObserveWrapper(listener);
        if (wrapper != null) {
            mLiveData.removeObserver(wrapper);
        }
    }

    public void startNotifyAsync(ListenerManager.INotifyCallBack callBack) {
        assertMainThread("startNotifyBack");
        Loger.d(TAG, "startNotifyBack() - callback = " + callBack);
        // The callback runs right away on the calling thread for each wrapped listener, in HashSet
        // order rather than add order, and only if the live data has any observers.
        if (callBack != null && mLiveData.hasObservers()) {
            for (ObserverWrapper wrapper : mObservers) {
                callBack.onNotify(wrapper.mListener);
            }
        }
    }


    /**
     * remove all listener instance
     */
    public void clear() {
        // Iterates over a copy because removeListener ends in InnerLiveData.removeObserver, which
        // removes from mObservers; looping over the set itself would throw
        // ConcurrentModificationException.
        for (Iterator<ObserverWrapper> iterator = new HashSet<>(mObservers).iterator(); iterator.hasNext();) {
            ObserverWrapper wrapper = iterator.next();
            removeListener(wrapper.mListener);
        }
        mObservers.clear();
    }

    private ObserverWrapper onCreateObserveWrapper(T listener) {
        ObserverWrapper wrapper = new ObserverWrapper(listener);
        mObservers.add(wrapper);
        return wrapper;
    }

    /**
     * Linear scan comparing by reference (==), not equals.
     */
    private synchronized ObserverWrapper getObserveWrapper(T listener) {
        for (ObserverWrapper wrapper : mObservers) {
            if (wrapper != null && wrapper.mListener == listener) {
                return wrapper;
            }
        }
        return null;
    }

    private synchronized boolean contains(T listener) {
        return getObserveWrapper(listener) != null;
    }



    /**
     * Called for each wrapper when the live data value changes; does nothing here.
     */
    protected void notifyOnChanged(ObserverWrapper listenerWrapper, Object data) {

    }


    private void assertMainThread(String methodName) {
        if (!UiThreadUtil.isMainThread()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on a background"
                    + " thread");
        }
    }


    /**
     * ObserverWrapper does not override equals or hashCode, so mObservers and the live data tell
     * wrappers apart by identity.
     */
    protected class ObserverWrapper implements Observer<Object> {
        protected final T mListener;

        private ObserverWrapper(T listener) {
            this.mListener = listener;
        }

        @Override
        public void onChanged(Object data) {
            notifyOnChanged(this, data);
        }

        @Override
        public String toString() {
            // Delegates to the listener so log lines show the listener rather than the wrapper.
            return mListener.toString();
        }
    }


    protected class InnerLiveData extends MutableLiveData<Object> {
        @Override
        public void removeObserver(Observer<? super Object> observer) {
            super.removeObserver(observer);
            // Keeps mObservers matching the live data for every removal that goes through this
            // method.
            mObservers.remove(observer);
            Loger.d(TAG, "removeListener(), listener = " + observer);
        }
    }

}
