/*
 * Builds the lock-screen component by plain construction; unlike the other builders, it calls no
 * init and passes no adapter.
 */
package com.tencent.ilive.components.lockscreencomponent;

import com.tencent.ilive.base.component.ComponentBuilder;
import com.tencent.ilive.lockscreencomponent.LockScreenComponentImpl;

public class LockScreenCreateBuilder implements ComponentBuilder{
    @Override
    public Object build() {
        LockScreenComponentImpl component = new LockScreenComponentImpl();

        return component;
    }
}
