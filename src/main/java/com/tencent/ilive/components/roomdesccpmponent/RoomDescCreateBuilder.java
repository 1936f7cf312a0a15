/*
 * Creates the room description component and initialises it with an anonymous adapter whose only
 * job is to supply a logger. The component is returned as a plain Object.
 */
package com.tencent.ilive.components.roomdesccpmponent;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.roomdesccomponent.RoomDescComponentImpl;
import com.tencent.ilive.roomdesccomponent_interface.RoomDescComponent;
import com.tencent.ilive.roomdesccomponent_interface.RoomDescComponentAdapter;

/** Builds the room title input with a logger adapter. */
public class RoomDescCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        RoomDescComponent component = new RoomDescComponentImpl();
        component.init(new RoomDescComponentAdapter() {
            @Override
            public LogInterface getLogger() {
                // The logger is looked up on every call rather than captured at build time, so it
                // comes from whatever live accessor the builder holds when the component asks.
                return getLiveAccessor().getService(LogInterface.class);
            }
        });
        return component;
    }
}
