package com.tencent.ilive.components.startlivecomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.startlivebuttoncomponent.StartLiveButtonComponentImpl;

/** Builds the start-live button; StartLiveModule gives it its adapter. */
public class StartLiveButtonCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new StartLiveButtonComponentImpl();
    }
}
