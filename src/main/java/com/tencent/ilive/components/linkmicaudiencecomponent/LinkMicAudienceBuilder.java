/*
 * Builds the link-mic audience component and initialises it with an adapter that supplies logging,
 * data reporting and push receivers from the room engine. Each adapter method looks its service up
 * through BizEngineMgr.getInstance().getRoomEngine() when it is called, not when build() runs. The
 * service therefore comes from whichever room engine is current at call time.
 */
package com.tencent.ilive.components.linkmicaudiencecomponent;

import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.base.component.ComponentBuilder;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.linkmicaudiencecomponent.LinkMicAudienceComponentImpl;
import com.tencent.ilive.linkmicaudiencecomponent_interface.LinkMicAudienceAdapter;
import com.tencent.ilive.linkmicaudiencecomponent_interface.LinkMicAudienceComponent;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;

public class LinkMicAudienceBuilder implements ComponentBuilder {
    @Override
    public Object build() {
        LinkMicAudienceComponent linkMicAudienceComponent = new LinkMicAudienceComponentImpl();
        linkMicAudienceComponent.init(new LinkMicAudienceAdapter() {
            @Override
            public LogInterface getLogger() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(LogInterface.class);
            }

            @Override
            public DataReportInterface getReporter() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(DataReportInterface.class);
            }

            @Override
            public PushReceiver createPushReceiver() {
                // Asks the room push service for a new receiver on every call; the adapter keeps
                // no receiver of its own.
                return BizEngineMgr.getInstance().getRoomEngine().getService(RoomPushServiceInterface.class).createRoomPushReceiver();
            }
        });
        return linkMicAudienceComponent;
    }
}
