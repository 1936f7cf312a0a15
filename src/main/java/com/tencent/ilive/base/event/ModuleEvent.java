package com.tencent.ilive.base.event;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * The event bus of one page: one channel per event class. Observers hear each event posted after
 * they subscribed, on the main thread.
 */
public class ModuleEvent {
    private final Map<Class<?>, MutableLiveData<Object>> channels = new HashMap<>();
    private final Map<Observer<?>, Observer<Object>> wrappers = new HashMap<>();
    private final LifecycleOwner owner;

    public ModuleEvent(LifecycleOwner owner) {
        this.owner = owner;
    }

    public LifecycleOwner getOwner() {
        return owner;
    }

    private synchronized MutableLiveData<Object> channel(Class<?> eventClass) {
        MutableLiveData<Object> data = channels.get(eventClass);
        if (data == null) {
            data = new MutableLiveData<>();
            channels.put(eventClass, data);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    public <T> void observe(Class<T> eventClass, final Observer<T> observer) {
        final MutableLiveData<Object> data = channel(eventClass);
        // The pending value of the channel is an event posted before this observer came, so it is
        // skipped: only later posts reach the observer.
        final Object skip = data.getValue();
        Observer<Object> wrapper = new Observer<Object>() {
            private boolean skipped = skip == null;

            @Override
            public void onChanged(Object o) {
                if (!skipped) {
                    skipped = true;
                    if (o == skip) {
                        return;
                    }
                }
                observer.onChanged((T) o);
            }
        };
        synchronized (this) {
            wrappers.put(observer, wrapper);
        }
        data.observeForever(wrapper);
    }

    public <T> void removeObserver(Class<T> eventClass, Observer<T> observer) {
        Observer<Object> wrapper;
        synchronized (this) {
            wrapper = wrappers.remove(observer);
        }
        if (wrapper != null) {
            channel(eventClass).removeObserver(wrapper);
        }
    }

    /** Delivers the event to the observers of its class: at once on the main thread, else posted there. */
    public void post(ModuleEventInterface event) {
        if (event == null) {
            return;
        }
        MutableLiveData<Object> data = channel(event.getClass());
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            data.setValue(event);
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> data.setValue(event));
        }
    }

    /** Delivers the event to the observers of its class before it returns; called on the main thread. */
    public void syncPost(ModuleEventInterface event) {
        if (event != null) {
            channel(event.getClass()).setValue(event);
        }
    }

    public synchronized void clear() {
        for (Map.Entry<Class<?>, MutableLiveData<Object>> e : channels.entrySet()) {
            for (Observer<Object> w : wrappers.values()) {
                e.getValue().removeObserver(w);
            }
        }
        wrappers.clear();
        channels.clear();
    }
}
