/*
 * Creates a new like-counter component on each build call, with no adapter or init step here.
 */
package com.tencent.ilive.components.roomlikecomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.roomlikecomponent.RoomlikeComponentImpl;

/** Builds the room's like counter. */
public class RoomlikeBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new RoomlikeComponentImpl();
    }
}
