package com.tencent.ilive.base.event.core;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.ilive.base.event.ModuleEvent;

/** The event bus of one live page, as EventManger keeps it. */
public class EventImpl extends ModuleEvent {
    public EventImpl(LifecycleOwner owner) {
        super(owner);
    }
}
