/*
 * Component builder whose build returns a new CustomDistanceBroadcastComponentImpl on every call,
 * typed as a plain Object for the framework.
 */
package com.tencent.qqsports.lvlib.uicomponent.distancebroadcast;

import com.tencent.ilive.base.component.BaseComponentBuilder;

public final class CustomDistanceBroadcastCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        CustomDistanceBroadcastComponentImpl component = new CustomDistanceBroadcastComponentImpl();
        return component;
    }
}
