/*
 * Creates the link-mic operation component and initializes it with an adapter before returning it.
 * Logging and data reporting are looked up from the live accessor. Push receivers come from the
 * room push service, which is reached through the room accessor rather than the live one.
 */
package com.tencent.ilive.components.linkmicioperatecomponent;

import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.linkmicoperatecomponent.LinkMicOperateComponentImpl;
import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateAdapter;
import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateComponent;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;

public class LinkMicOperateBuilder extends BaseComponentBuilder {

    @Override
    public Object build() {
        LinkMicOperateComponent component = new LinkMicOperateComponentImpl();
        component.init(new LinkMicOperateAdapter() {
            @Override
            public LogInterface getLogger() {
                return LinkMicOperateBuilder.this.getLiveAccessor().getService(LogInterface.class);
            }

            @Override
            public DataReportInterface getReporter() {
                return LinkMicOperateBuilder.this.getLiveAccessor().getService(DataReportInterface.class);
            }

            @Override
            public PushReceiver createPushReceiver() {
                // Each call asks the room push service for a new receiver. The builder keeps no
                // reference to it and does not release it.
                return LinkMicOperateBuilder.this.getRoomAccessor().getService(RoomPushServiceInterface.class).createRoomPushReceiver();
            }
        });
        return component;
    }
}
