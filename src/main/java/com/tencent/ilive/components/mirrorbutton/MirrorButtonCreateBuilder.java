/*
 * Returns a new mirror button component with no adapter or init step.
 */
package com.tencent.ilive.components.mirrorbutton;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.mirrorbuttoncomponent.MirrorButtonComponentImpl;

/** Builds the mirror button. */
public class MirrorButtonCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new MirrorButtonComponentImpl();
    }
}
