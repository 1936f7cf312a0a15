package com.tencent.ilive.base.event;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.ilive.base.event.core.EventImpl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The event buses of the live pages that are open, by page. Code outside a page (float windows,
 * web pages) posts to or observes a page through it.
 */
public class EventManger {
    private static final EventManger INSTANCE = new EventManger();

    private final Map<LifecycleOwner, EventImpl> eventMap = new LinkedHashMap<>();

    public static EventManger getInstance() {
        return INSTANCE;
    }

    public synchronized EventImpl register(LifecycleOwner owner) {
        EventImpl event = eventMap.get(owner);
        if (event == null) {
            event = new EventImpl(owner);
            eventMap.put(owner, event);
        }
        return event;
    }

    public synchronized void unregister(LifecycleOwner owner) {
        EventImpl event = eventMap.remove(owner);
        if (event != null) {
            event.clear();
        }
    }

    /** A copy, so callers may post while iterating. */
    public synchronized Map<LifecycleOwner, EventImpl> getEventMap() {
        return new LinkedHashMap<>(eventMap);
    }

    public void post(LifecycleOwner owner, ModuleEventInterface event) {
        EventImpl impl;
        synchronized (this) {
            impl = eventMap.get(owner);
        }
        if (impl != null) {
            impl.post(event);
        }
    }

    public <T> void observe(LifecycleOwner owner, Observer<T> observer, Class<T> eventClass) {
        EventImpl impl;
        synchronized (this) {
            impl = eventMap.get(owner);
        }
        if (impl != null) {
            impl.observe(eventClass, observer);
        }
    }
}
