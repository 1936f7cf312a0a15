package com.tencent.ilive.components.recordscreen;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.recordcomponent.RecordComponentImpl;

/** Builds the screen-recording component; its module inits it with the room's adapter. */
public class RecordScreenBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new RecordComponentImpl();
    }
}
