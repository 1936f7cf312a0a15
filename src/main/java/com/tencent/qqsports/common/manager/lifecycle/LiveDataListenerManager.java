/*
 * Typed form of the live listener manager: setData pushes a value into the shared live data, and
 * each active registered Observer gets it in onChanged, cast to D.
 */
package com.tencent.qqsports.common.manager.lifecycle;

import androidx.lifecycle.Observer;

import com.tencent.qqsports.common.manager.ListenerManager;

public class LiveDataListenerManager<T extends Observer<D>, D>  extends LiveListenerManager<T> {

    public void setData(Object d) {
        mLiveData.setValue(d);
    }

    @Override
    protected void notifyOnChanged(ObserverWrapper listenerWrapper, Object data) {
        listenerWrapper.mListener.onChanged((D)data);
    }

    @Override
    public void startNotifyAsync(ListenerManager.INotifyCallBack callBack) {
    }

}
