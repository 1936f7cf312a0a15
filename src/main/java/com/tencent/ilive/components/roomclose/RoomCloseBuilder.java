package com.tencent.ilive.components.roomclose;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.roomclosecomponent.RoomCloseComponentImpl;

/** Builds the room's close button; RoomCloseBtnModule listens to it. */
public class RoomCloseBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new RoomCloseComponentImpl();
    }
}
